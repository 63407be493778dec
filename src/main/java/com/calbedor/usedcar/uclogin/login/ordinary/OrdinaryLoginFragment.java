/*
 * Password login screen in bind-account mode. It builds the form view and records page tracking.
 * It then reacts to login outcomes from the base class: users without a mobile number go to phone
 * binding, other successes show a brief success state, and failures are broadcast as a failure
 * event.
 */
package com.calbedor.usedcar.uclogin.login.ordinary;

import android.os.Handler;
import android.text.TextUtils;

import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.bean.event.LoginFailedEvent;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.uclogin.login.BaseBindAccountLoginFragment;
import com.calbedor.usedcar.uclogin.login.BaseLoginBindAccountView;
import com.calbedor.usedcar.util.UsedCarEventTracker;

public class OrdinaryLoginFragment extends BaseBindAccountLoginFragment {

    private OrdinaryLoginView loginView;

    @Override
    public BaseLoginBindAccountView createLoginView() {
        UsedCarEventTracker.showPasswordLogin(mContext, getClass().getSimpleName());
        BuyCarStatistics.trackRegistrationPv(mContext, getClass().getSimpleName(), "账号密码登录");
        // Kept in a field because initViews dereferences it, so createLoginView must have run
        // before initViews.
        loginView = new OrdinaryLoginView(mContext, this);
        return loginView;
    }

    @Override
    public void onBack() {
        finishActivity();
    }

    @Override
    public boolean isBindAccountMode() {
        return true;
    }

    @Override
    public void initViews() {
        loginView.setTitleAndHint("账号密码登录", "请输入手机号/邮箱/用户名");
    }

    @Override
    protected void showLoading2() {
        showLoading("登录中...");
        UsedCarEventTracker.clickTestingLogin(mContext, getClass().getSimpleName());
    }

    @Override
    protected void onLoginSucceeded(User user) {
        // 如果未绑定手机号
        if (TextUtils.isEmpty(user.getMobile())) {
            // An empty or null mobile skips the success state and hands the user id to the
            // phone-bind flow.
            dismissLoading();
            LoginUtil.startPhoneBind(mContext, loginSource, user.getUserId());
        } else {
            onProgressLoadingFinish("登录成功");
            // The success text stays on the loading indicator for 500 ms before it is dismissed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            }, 500);
        }
    }

    @Override
    protected void resetForm() {
        dismissLoading();
        // Uses the same -1000 code as the other generic login failures in these files.
        LoginFailedEvent.getInstance().notifyFailed(-1000, "登录失败");
    }

    @Override
    public void onLoginSateChanged() {
        // A login-state change simply closes the hosting activity through onBack.
        onBack();
    }
}
