/*
 * Drives the bind-account screen, which opens with a phone number and verification code: the user
 * signs in with an email or user name through an OrdinaryLoginView, and the login result decides
 * what happens to that phone. initData reads the phone and code from the hosting activity's
 * intent, and onLoginSuccess uses both later. If the signed-in account has no mobile, the phone is
 * bound to its user id and the saved user is replaced. If it already has one, a toast reports the
 * conflict and a quick login with the phone and code runs instead.
 */
package com.calbedor.usedcar.funcmodule.user.login.bind;

import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.PhoneBindBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.user.login.BaseBindAccountLoginFragment;
import com.calbedor.usedcar.funcmodule.user.login.BaseLoginBindAccountView;
import com.calbedor.usedcar.funcmodule.user.login.ordinary.OrdinaryLoginView;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

/**
 * 绑定账号页面
 *
 */
public class BindAccountFragment extends BaseBindAccountLoginFragment {
    /**
     * Intent extra keys; whoever opens this screen must put the phone and code under them, or both
     * fields stay null and are passed on as null later.
     */
    public static final String KEY_MOBILE_PHONE = "key_mobile_phone";// 绑定的手机号
    public static final String KEY_VERIFICATION_CODE = "key_verification_code";// 绑定的校验码

    private String mMobilePhone;
    private String mVerificationCode;

    private OrdinaryLoginView mOrdinaryLoginView;

    @Override
    public BaseLoginBindAccountView getContentView() {
        // Kept in a field because setTitleAndUserNameHint calls into this same view instance.
        mOrdinaryLoginView = new OrdinaryLoginView(mContext, this);
        return mOrdinaryLoginView;
    }

    @Override
    protected void initData() {
        super.initData();
        AnalyticAgent.pvBindAccount(mContext, getClass().getSimpleName());

        // A missing intent leaves both values null.
        Intent intent = mContext.getIntent();
        if (intent != null) {
            mMobilePhone = intent.getStringExtra(KEY_MOBILE_PHONE);
            mVerificationCode = intent
                    .getStringExtra(KEY_VERIFICATION_CODE);
        }
    }

    @Override
    public void setTitleAndUserNameHint() {
        mOrdinaryLoginView.setTitleAndUserNameHint("绑定账号",
                "请输入邮箱/用户名");
    }

    /**
     * The loading dialog shown here is closed by dismissLoading in onLoginError or in one of the
     * callbacks started from onLoginSuccess.
     */
    @Override
    protected void onLoginBegin() {
        AnalyticAgent.cBindAccount(mContext, getClass().getSimpleName(), "登录");
        showLoading("登录中...");
    }

    @Override
    public void onFinish() {
        AnalyticAgent.cBindAccount(mContext, getClass().getSimpleName(), "放弃");
        finishActivity();
    }

    @Override
    protected void onLoginSuccess(User user) {
        // 判断登录的账户是否绑定过手机，如果没有，直接绑定
        String mobile = user.getMobile();
        // An empty or null mobile on the logged-in account means it can take the phone from the
        // intent.
        if (TextUtils.isEmpty(mobile)) {
            mLoginModel.requestPhoneBind(mContext, mMobilePhone,
                    mVerificationCode, user.getUserid(),
                    new BaseModel.OnModelRequestCallback<PhoneBindBean>() {
                        @Override
                        public void onSuccess(HttpRequest request,
                                              ResponseBean<PhoneBindBean> result) {
                            dismissLoading();
                            if (result != null) {
                                if (result.isSuccess()
                                        && result.result != null) {
                                    // This user is the bind response and shadows the logged-in
                                    // user parameter; it is saved before updateUserInfo and
                                    // loginProcessSuccessfully run.
                                    PhoneBindBean user = result.result;
                                    PersonCenterUtil.saveUser(user);
                                    updateUserInfo(null, false);

                                    loginProcessSuccessfully();
                                } else {
                                    // A response that failed, or succeeded with no result, shows
                                    // the server message, or a generic failure text when that
                                    // message is empty.
                                    String message = result.message;
                                    if (TextUtils.isEmpty(message)) {
                                        message = "绑定账号失败，请稍后再试";
                                    }
                                    CustomToast.showToast(mContext, message);
                                }
                            } else {
                                // A null response goes down the network failure path, so the user
                                // sees the connection error toast.
                                onFailure(request, null);
                            }
                        }

                        @Override
                        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                            dismissLoading();
                            CustomToast
                                    .showToast(
                                            mContext,
                                            mContext.getResources()
                                                    .getString(
                                                            R.string.connect_error_toast));
                        }
                    });
        } else {
            // The account already has a phone, so the intent's phone is not bound; the phone and
            // code are used to log in directly instead.
            CustomToast.showToast(mContext, "失败，当前账户已绑定其他手机号");

            startQuickLogin(mMobilePhone, mVerificationCode,
                    new BaseModel.OnModelRequestCallback<User>() {
                        @Override
                        public void onSuccess(HttpRequest request,
                                              ResponseBean<User> result) {
                            dismissLoading();
                            loginProcessSuccessfully();
                        }

                        @Override
                        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                            // Unlike the bind branch, a failed quick login only hides the loading
                            // dialog and shows no toast.
                            dismissLoading();
                        }
                    });
        }
    }

    @Override
    protected void onLoginError() {
        dismissLoading();
    }

    @Override
    public void onLoginSateChanged() {
        // Goes through onFinish, so the same "放弃" analytics event is recorded before the activity
        // closes.
        onFinish();
    }
}
