/*
 * Supplies the account-and-password login screen to the bind-account login base class and reacts
 * to its login lifecycle hooks. getContentView records a page view and builds the view,
 * onLoginBegin shows loading, and onLoginSuccess either asks the user to bind a phone when the
 * returned user has no mobile or finishes the success flow after a short delay. onLoginError
 * dismisses loading and records a failure event, and a changed login state closes the activity.
 */
package com.calbedor.usedcar.funcmodule.user.login.ordinary;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.bean.event.LoginFailedEvent;
import com.calbedor.usedcar.funcmodule.user.LoginUtil;
import com.calbedor.usedcar.funcmodule.user.login.BaseBindAccountLoginFragment;
import com.calbedor.usedcar.funcmodule.user.login.BaseLoginBindAccountView;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

/**
 * 普通账号登录界面(和第三方账号绑定)
 */

public class OrdinaryLoginFragment extends BaseBindAccountLoginFragment {
    private OrdinaryLoginView mOrdinaryLoginView;

    @Override
    public BaseLoginBindAccountView getContentView() {
        AnalyticAgent.pvApp2scLoginPersonRegistration(mContext, getClass().getSimpleName(), "账号密码登录");
        // mOrdinaryLoginView is assigned only here, so setTitleAndUserNameHint needs
        // getContentView to have run first or it dereferences null.
        mOrdinaryLoginView = new OrdinaryLoginView(mContext, this);
        return mOrdinaryLoginView;
    }

    @Override
    public void onFinish() {
        finishActivity();
    }

    @Override
    public void setTitleAndUserNameHint() {
        mOrdinaryLoginView.setTitleAndUserNameHint("账号密码登录", "请输入手机号/邮箱/用户名");

    }

    @Override
    protected void onLoginBegin() {
        showLoading("登录中...");

    }

    @Override
    protected void onLoginSuccess(final User user) {
        final String mobile = user.getMobile();
        if (TextUtils.isEmpty(mobile)) {//返回的mobile为空，此时需要提示用户绑定手机号

            // Loading is hidden before the dialog appears; confirming opens phone binding for this
            // user id, while "下次再说" skips binding and runs the normal success flow.
            dismissLoading();
            DialogUtil.showBindPhoneDialog(mContext, getClass().getSimpleName(), "绑定手机", "就差最后一步啦！绑定手机号可以体验更多功能", "确定", "下次再说",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginUtil.startBindPhoneActivity(mContext, mSource, user.getUserid());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loginProcessSuccessfully();
                        }
                    });
        } else {
            onProgressLoadingFinish("登录成功");
            // The 500 ms delay keeps the "登录成功" progress text visible before loading is dismissed
            // and the success flow runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    loginProcessSuccessfully();
                }
            }, 500);

        }
    }

    @Override
    protected void onLoginError() {
        dismissLoading();
        LoginFailedEvent.getInstance().setMsg(-1000, "登录失败");

    }

    @Override
    public void onLoginSateChanged() {
        onFinish();
    }
}
