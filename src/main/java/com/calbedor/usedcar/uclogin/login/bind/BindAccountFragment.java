/*
 * Screen that logs into an existing account by username or email and then binds to it the mobile
 * number and verified SMS code carried in the launching Intent. initLoginState reads those extras,
 * and createLoginView builds the OrdinaryLoginView that initViews then titles. In the overridden
 * onLoginSucceeded, the account is bound through changeMobile only when it has no mobile yet; on
 * success the bind state is saved and completeLogin runs. Giving up, or a login-state change,
 * tracks a give-up click and finishes the activity.
 */
package com.calbedor.usedcar.uclogin.login.bind;

import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.uclogin.bean.PhoneBindBean;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.uclogin.login.BaseBindAccountLoginFragment;
import com.calbedor.usedcar.uclogin.login.BaseLoginBindAccountView;
import com.calbedor.usedcar.uclogin.login.ordinary.OrdinaryLoginView;
import com.calbedor.usedcar.ucview.ToastUtil;

/**
 * 账号绑定
 */

public class BindAccountFragment extends BaseBindAccountLoginFragment {
    /**
     * Both extras are read in initLoginState; if they are absent the fields stay null and are
     * passed on unchanged to changeMobile.
     */
    public static final String EXTRA_MOBILE_PHONE = "key_mobile_phone";//需要传进来
    public static final String EXTRA_VERIFICATION_CODE = "key_verification_code";//需要传进来

    private OrdinaryLoginView loginView2;

    /**
     * 要进行绑定手机号的手机号
     */
    private String mobilePhone;//需要传进来

    /**
     * 对要进行绑定手机号的手机号的验证通过的验证码
     */
    private String verificationCode;//需要传进来

    @Override
    public BaseLoginBindAccountView createLoginView() {
        // Stored in loginView2 because initViews calls setTitleAndHint on it, so initViews depends
        // on this having run first.
        loginView2 = new OrdinaryLoginView(mContext, this);
        return loginView2;
    }

    @Override
    protected void initLoginState() {
        super.initLoginState();
        BuyCarStatistics.trackAccountBindPv(mContext, getClass().getSimpleName());
        Intent intent = mContext.getIntent();
        if (null != intent) {
            mobilePhone = intent.getStringExtra(EXTRA_MOBILE_PHONE);
            verificationCode = intent.getStringExtra(EXTRA_VERIFICATION_CODE);
        }
    }

    @Override
    public void initViews() {
        loginView2.setTitleAndHint("绑定账号","请输入邮箱/用户名");
    }

    @Override
    protected void showLoading2() {
        BuyCarStatistics.trackLoginAccountBindClick(mContext, getClass().getSimpleName(), "登录");
        showLoading("登录中...");
    }

    @Override
    public void onBack() {
        BuyCarStatistics.trackLoginAccountBindClick(mContext, getClass().getSimpleName(), "放弃");
        finishActivity();
    }

    @Override
    public boolean isBindAccountMode() {
        return false;
    }

    @Override
    protected void onLoginSucceeded(User user) {
        // An empty getBoundMobile means the account has no phone yet, so the phone and code from
        // the Intent are bound to its user id.
        if (TextUtils.isEmpty(user.getBoundMobile())) {//对应老接口的是否绑定
            loginApi.changeMobile(mContext, mobilePhone, verificationCode, user.getUserId(), new BaseRequest.ResponseCallback<PhoneBindBean>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<PhoneBindBean> responseBean) {
                    dismissLoading();
                    // A null response goes to onFailure with a null error and shows the same
                    // connection-error toast as a network failure.
                    if (null != responseBean) {
                        if (responseBean.isSuccess() && null != responseBean.result) {
                            PhoneBindBean phoneBindBean = responseBean.result;
                            //保存是否绑定手机的信息
                            UserSessionManager.savePhoneBind(mContext, phoneBindBean);

                            completeLogin(null, false);
                        } else {
                            String msg = TextUtils.isEmpty(responseBean.message) ? "绑定账号失败，请稍后再试" : responseBean.message;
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
        } else {
            // The account already has a phone: after the toast, loginWithPassword is called with
            // the Intent's phone and code as credentials, and both outcomes only dismiss the
            // loading dialog.
            ToastUtil.show(mContext, "失败，当前账户已绑定其他手机号");
            loginWithPassword(mobilePhone, verificationCode, new BaseRequest.ResponseCallback<User>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {
                    dismissLoading();
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    protected void resetForm() {
        // Resetting only hides the loading dialog; this method leaves the entered fields alone.
        dismissLoading();
    }

    @Override
    public void onLoginSateChanged() {
        // A login-state change is handled like giving up, so it is also tracked as a 放弃 click
        // before finishing.
        onBack();
    }
}
