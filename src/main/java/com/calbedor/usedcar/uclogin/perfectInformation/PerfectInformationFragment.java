/*
 * Lets a user who arrived through a third-party login link that platform account to a mobile
 * number, then finishes login. The activity intent supplies the platform user, and
 * PerfectInformationView collects the phone and code. The SmsCodeController from that view drives
 * the requests: a send request first checks whether the number is registered, and a verified code
 * leads to a mobile-code login. The login then binds the platform account and completes the login.
 * The mobileVerified flag, set once an unregistered number gets a code, decides whether leaving
 * asks the view for confirmation or closes at once.
 */
package com.calbedor.usedcar.uclogin.perfectInformation;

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
import com.calbedor.usedcar.uclogin.SmsCodeController;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.bean.VerifyMobileBean;
import com.calbedor.usedcar.uclogin.login.BaseLoginFragment;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.PlatformUserInfo;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.ThirdPartyUserBindResult;
import com.calbedor.usedcar.uclogin.thirdpartylogin.ThirdPartyLoginApi;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.util.AppDialogUtils;

public class PerfectInformationFragment extends BaseLoginFragment implements PerfectInformationView.PerfectInformationListener {

    public static final String EXTRA_PLATFORM_USER_INFO = "PlatformUserInfo";
    BaseRequest.ResponseCallback<User> loginCallback = new BaseRequest.ResponseCallback<User>() {
        @Override
        public void onSuccess(HttpRequest httpRequest, ResponseBean<User> responseBean) {
        }

        @Override
        public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
        }

    };
    /**
     * Built in onCreateView, so every later callback assumes onCreateView ran first.
     */
    private PerfectInformationView perfectInformationView;
    /**
     * Read from the activity intent in onActivityCreated, and null when the extra is absent; it is
     * passed unchanged to the bind request.
     */
    private PlatformUserInfo platformUserInfo = null;

    private ThirdPartyLoginApi thirdPartyBinder;

    /**
     * The controller owned by the view; the view's initViews creates it, so it is null until then.
     */
    private SmsCodeController loginHelper;
    /**
     * Stays false until a registration check reports the number unregistered and a code is sent.
     */
    private boolean mobileVerified;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The fragment passes itself as the listener, so the view's finish, submit and back events
        // come back to the methods below.
        perfectInformationView = new PerfectInformationView(mContext, this);
        return perfectInformationView.getRootView();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BuyCarStatistics.trackPersonFileUpdatePv(mContext,getClass().getSimpleName());
        // Must run before getInputHelper and setThirdUserName, because initViews creates the
        // controller and finds the name view; if it ran later, the helper would be null and the
        // name would be skipped.
        perfectInformationView.initViews();
        thirdPartyBinder = new ThirdPartyLoginApi();
        loginHelper = perfectInformationView.getInputHelper();
        Intent intent = mContext.getIntent();
        if (intent != null) {
            platformUserInfo = (PlatformUserInfo) intent.getSerializableExtra(EXTRA_PLATFORM_USER_INFO);
            if (platformUserInfo != null) {
                perfectInformationView.setThirdUserName(platformUserInfo.username);
            }
        }
        // Ties the controller's steps to the network calls: a send request checks registration, a
        // verified code starts the mobile login, and a failed send only clears the loading dialog.
        loginHelper.setCallback(new SmsCodeController.SendCallback() {
            @Override
            public void onSendMessage(String phone) {
                checkMobileRegistered(phone);
            }

            @Override
            public void onVerifySuccess(String phone, String code) {
                loginByPhone(phone, code);
            }

            @Override
            public void onSendFailed() {
               dismissLoading();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Once a code has been sent, back is routed through the view, which may ask for
            // confirmation; otherwise the activity closes directly. Returning true stops default
            // back handling in both cases.
            if (mobileVerified) {
                perfectInformationView.onBackRequested();
            } else {
                onFinish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinish() {
        finishActivity();
    }

    @Override
    public void onSubmit(String phoneNum, String verifyCode) {
        BuyCarStatistics.trackPersonFileUpdateClick(mContext,getClass().getSimpleName());
        // Dismissed when the login request fails or after the bind request returns.
        showLoading("绑定中...");
        submitLoginRequest(phoneNum, verifyCode);
    }

    @Override
    public void onBack() {
        if (mobileVerified) {
            perfectInformationView.onBackRequested();
        } else {
            onFinish();
        }
    }


    /**
     * 验证手机号，验证码
     */
    private void submitLoginRequest(String phone, String code) {
        // Null only if onActivityCreated has not yet fetched the controller; the submit is then
        // dropped.
        if (loginHelper == null) {
            return;
        }
        loginHelper.verifyAndLogin(phone, code);
    }

    /**
     * 检查手机号码是否注册过
     */
    private void checkMobileRegistered(String mobile) {
        loginApi.verifyMobilePhone(mContext, mobile, new BaseRequest.ResponseCallback<VerifyMobileBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<VerifyMobileBean> responseBean) {
                // Loading is dismissed first so every branch below, including the dialog, starts
                // with it hidden.
                dismissLoading();
                if (responseBean != null) {
                    if (responseBean.isSuccess()) { //未注册，发送验证码
                        if (loginHelper != null) {
                            loginHelper.sendVerificationCode();
                        }
                        mobileVerified = true;
                    } else if (responseBean.returncode == 2010600) {//已注册
                        // Either button ends the activity through returnPhoneResult: continuing
                        // returns the typed mobile, closing returns an empty string.
                        AppDialogUtils.showAlertFull(mContext, "手机号已注册", "是否直接登录？", "继续登录",
                                "关闭", new AppDialogUtils.ConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        returnPhoneResult(mobile);
                                    }
                                }, new AppDialogUtils.CancelListener() {
                                    @Override
                                    public void onClick() {
                                        returnPhoneResult("");
                                    }
                                });
                        return;
                    } else {
                        ToastUtil.show(mContext, responseBean.message);
                    }
                } else {
                    // A null response runs onFailure and shows only the connection toast.
                    onFailure(httpRequest,HttpRequest.HttpError.NETWORK_ERROR);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                dismissLoading();
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.connect_error_toast));
            }
        });
    }

    /**
     * 关联登录返回 mobile
     *
     * @param phone 手机号码
     */
    private void returnPhoneResult(String phone) {
        // The caller receives result code 10 with the number under the "Phone" key before the
        // activity is finished.
        Intent intent = new Intent();
        intent.putExtra("Phone", phone);
        // 10: 关联登录的返回码
        mContext.setResult(10, intent);
        onFinish();
    }

    /**
     * 验证码登录
     *
     * @param mobile 手机号码
     * @param code   验证码
     */
    private void loginByPhone(String mobile, String code) {
        loginApi.loginByMobileCode(mContext, mobile, code, new BaseRequest.ResponseCallback<User>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<User> responseBean) {
                if (responseBean != null) {
                    // A success flag without a result body counts as failure, so binding only
                    // starts with a real User. The loading dialog stays up through the bind
                    // request.
                    if (responseBean.isSuccess() && responseBean.result != null) {
                        User user = responseBean.result;
                        bindThirdPartyAccount(user);
                        return;
                    } else {
                        // The server message is preferred; an empty or null message falls back to
                        // the fixed retry text.
                        String tip = !TextUtils.isEmpty(responseBean.message) ? responseBean.message
                                : "登录失败，请稍后再试";
                        dismissLoading();
                        ToastUtil.show(mContext, tip);
                    }
                } else {
                    // A null response is routed to onFailure, so it shows the same connection
                    // toast as a network error.
                    onFailure(httpRequest,null);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                dismissLoading();
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.connect_error_toast));
            }
        });
    }

    /**
     * 绑定第三方账号
     */
    private void bindThirdPartyAccount(final User user) {
        thirdPartyBinder.insertPlatformRelation(mContext, user, platformUserInfo, new BaseRequest.ResponseCallback<ThirdPartyUserBindResult>() {

            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<ThirdPartyUserBindResult> responseBean) {
                // Every outcome of the bind request hides the loading dialog first, including a
                // null response, which then ends silently.
                dismissLoading();
                if (responseBean == null) {
                    return;
                }
                if (responseBean.isSuccess()) {
                    ThirdPartyUserBindResult bindResult = responseBean.result;
                    // The result body may be absent on success; the original name is copied onto
                    // the user only when present, before login completes.
                    if(bindResult != null){
                        user.setOriginalName(bindResult.orginalName);
                    }
                    completeLoginWithCallback(user,loginCallback,true);
                } else {
                    ToastUtil.show(mContext, responseBean.message);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                dismissLoading();
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.connect_error_toast));
            }
        });
    }

    @Override
    public void onLoginSateChanged(){
        // Any login state change closes the page.
        onFinish();
    }
}
