/*
 * Screen that binds a mobile number to the account whose id arrives in the launching Intent.
 * BindPhoneView collects the phone and SMS code and calls back into onSubmit, onCancel or onClose.
 * onSubmit sends changeMobile; a successful result is saved with UserSessionManager.savePhoneBind
 * before completeLogin, and any other outcome shows a toast. Cancelling through the back key or
 * the title bar clears the logged-in user before finishing, while onClose and login-state changes
 * only finish.
 */
package com.calbedor.usedcar.uclogin.login.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.uclogin.bean.PhoneBindBean;
import com.calbedor.usedcar.uclogin.login.BaseLoginFragment;
import com.calbedor.usedcar.ucview.ToastUtil;

public class BindPhoneFragment extends BaseLoginFragment implements BindPhoneView.Callback2{
    public static final String EXTRA_USER_ID = "key_user_id";

    private BindPhoneView bindPhoneView;
    private long userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater oInflater, ViewGroup container, Bundle bundle) {
        bindPhoneView = new BindPhoneView(mContext, this);

        return bindPhoneView;
    }

    @Override
    protected void initLoginState() {
        super.initLoginState();
        BuyCarStatistics.trackAccountBindLoginPv(mContext, getClass().getSimpleName());

        Intent intent = mContext.getIntent();
        if (null != intent) {
            // Falls back to 0 when the extra is missing, and with no Intent the field keeps its
            // default 0; that 0 is then sent as the userId.
            userId = intent.getLongExtra(EXTRA_USER_ID, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through cancelBinding, so leaving this way also clears the
        // login state instead of just closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelBinding();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCancel() {
        BuyCarStatistics.trackAccountBindButtonClick(mContext, getClass().getSimpleName(), "取消");
        cancelBinding();
    }

    private void cancelBinding() {
        // 取消登录-清除登录态
        UserSessionManager.clearUser(mContext);
        onClose();
    }

    @Override
    public void onClose() {
        finishActivity();
    }

    @Override
    public void onSubmit(String mobile, String code) {
        BuyCarStatistics.trackAccountBindButtonClick(mContext, getClass().getSimpleName(), "确定");
        showLoading("正在绑定手机号...");
        loginApi.changeMobile(mContext, mobile, code, userId, new BaseRequest.ResponseCallback<PhoneBindBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<PhoneBindBean> responseBean) {
                dismissLoading();
                // A null response goes to onFailure with a null error, which shows the generic
                // connection-error toast.
                if (null != responseBean) {
                    if (responseBean.isSuccess() && null != responseBean.result) {
                        PhoneBindBean phoneBindBean = responseBean.result;
                        //保存是否绑定手机的信息
                        UserSessionManager.savePhoneBind(mContext, phoneBindBean);

                        completeLogin(null, false);
                    } else {
                        // Shows the server message when there is one, otherwise the fixed
                        // bind-failure text; loading is already dismissed and the screen stays
                        // open for another try.
                        String msg = TextUtils.isEmpty(responseBean.message) ? "绑定手机号失败，请稍后再试" : responseBean.message;
                        ToastUtil.show(mContext, msg);
                    }
                } else {
                    onFailure(request, null);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.connect_error_toast));
            }
        });
    }

    @Override
    public void onLoginSateChanged() {
        // Unlike cancelling, this closes without clearing the user.
        onClose();
    }
}
