/*
 * Drives phone-plus-verification-code login and third-party platform login for the quick login
 * screen, acting as its view's callback. Phone login runs startLogin, then verifyVerificationCode,
 * then verifyMobilePhone, then login: the verification handler checks the code, the server checks
 * the phone number, and the return code decides between offering account binding, logging in
 * directly, or showing an error. A third-party result is turned into a User and stored, or
 * platform info opens a completion screen whose result fills the phone field.
 */
package com.calbedor.usedcar.funcmodule.user.login.quick;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.bean.VerifyMobileBean;
import com.calbedor.usedcar.bean.event.LoginFailedEvent;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.user.LoginUtil;
import com.calbedor.usedcar.funcmodule.user.VerificationHandler;
import com.calbedor.usedcar.funcmodule.user.login.BaseLoginFragment;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.PlatformUserInfo;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.ThirdPartyUserLoginResult;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

/**
 * 快捷登录
 * <p/>
 * 该界面登录包括手机快捷登录和第三方登录
 */

public class QuickLoginFragment extends BaseLoginFragment implements QuickLoginView.Callback {

    /**
     * 验证码用到的处理类
     */
    private VerificationHandler mVerificationHandler;

    /**
     * mQuickLoginView and mVerificationHandler stay null until onCreateView runs.
     */
    private QuickLoginView mQuickLoginView;

    /**
     * Used both as the request code when opening the completion screen and as the resultCode
     * matched in onActivityResult.
     */
    public static final int ACTIVITY_RESULT_CODE = 10;
    /**
     * Extra key under which the returned intent carries the phone number.
     */
    public static final String PHONE = "Phone";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mQuickLoginView = new QuickLoginView(mContext, this);
        // The handler comes from the view, so sending and checking the code go through one shared
        // instance.
        mVerificationHandler = mQuickLoginView.getVerificationHandler();
        return mQuickLoginView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticAgent.pvApp2scLoginPersonRegistration(mContext, getClass().getSimpleName(), "快捷登录");
        // Third-party login permissions are requested only when the host is a BaseActivity.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).thirdPartyPlatformLoginPermission();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键交给登录视图取消处理
            mQuickLoginView.cancel();
            // Returning true consumes the back key, so the base onKeyDown never sees it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onFinish() {
        finishActivityVertically();
    }


    @Override
    public void ordinaryLogin() {
        AnalyticAgent.cApp2scLoginOtherlogin(mContext, getClass().getSimpleName(), "账号密码登录");

        LoginUtil.startOrdinaryLoginActivity(mContext, mSource);
    }

    @Override
    public void startLogin(final String phone, final String verificationCode) {
        AnalyticAgent.cApp2scLoginQuicklogin(mContext, getClass().getSimpleName());

        // Loading stays up until a callback of the verification, mobile check or login step
        // dismisses it.
        showLoading("登录中...");

        verifyVerificationCode(phone, verificationCode);

    }

    @Override
    public void onThirdPlatformLoginSuccess(ThirdPartyUserLoginResult thirdPartyUserLoginResult, String thirdPlatformName) {
        if (thirdPartyUserLoginResult != null) {
            User user = new User();
            user.setUserid(thirdPartyUserLoginResult.userid);
            // A non-empty thirdPlatformName replaces the username from the result; null or ""
            // keeps the result's username.
            user.setUsername(TextUtils.isEmpty(thirdPlatformName) ? thirdPartyUserLoginResult.username : thirdPlatformName);
            user.setMobile(thirdPartyUserLoginResult.mobile);
            user.setType(thirdPartyUserLoginResult.type);
            user.setUserkey(thirdPartyUserLoginResult.userkey);
            user.setPcpopclub(thirdPartyUserLoginResult.pcpopclub);

            updateUserInfo(user, true);

        }
    }

    @Override
    public void onThirdPlatformClick(int flag) {
        showLoading("登录中...");

        //flag: 1 QQ，2 微博，3 微信
        String trackName = null;
        if (1 == flag) {
            trackName = "QQ登录";
        } else if (2 == flag) {
            trackName = "微博登录";
        } else if (3 == flag) {
            trackName = "微信登录";
        }
        AnalyticAgent.cApp2scLoginOtherlogin(mContext, getClass().getSimpleName(), trackName);
        AnalyticAgent.pvApp2scLoginPersonRegistration(mContext, getClass().getSimpleName(), trackName);
    }

    @Override
    public void onThirdPlatformError() {
        dismissLoading();
        LoginFailedEvent.getInstance().setMsg(-1000, "登录失败");

    }

    @Override
    public void onGetPlatformInfoSuccess(PlatformUserInfo platformUserInfo) {
        // Loading is hidden before the perfect-information screen opens with the platform info;
        // the request code is ACTIVITY_RESULT_CODE.
        dismissLoading();
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.PERFECT_INFORMATION);
        intent.putExtra("PlatformUserInfo", platformUserInfo);
        mContext.startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen hides any loading still showing.
        dismissLoading();
    }

    /**
     * 核对手机号与验证码的一致性
     *
     * @param phone            手机号
     * @param verificationCode 验证码
     */
    private void verifyVerificationCode(final String phone, final String verificationCode) {
        //核对验证码一致性
        mVerificationHandler.verifyVerificationCode(phone, verificationCode);
        // On success the checked phone and code move on to the server mobile check; on failure a
        // connection-error toast is shown, a failure event is recorded and loading is hidden.
        mVerificationHandler.setOnVerifyVerificationCodeListener(new VerificationHandler.OnVerifyVerificationCodeListener() {
            @Override
            public void onCheckPhone(String hintText) {
            }

            @Override
            public void onVerifySuccess(String phone, String verificationCode) {
                verifyMobilePhone(phone, verificationCode);
            }

            @Override
            public void onVerifyFailure() {
                CustomToast.showToast(UsedCarApplication.getContext(), mContext.getResources().getString(R.string.connect_error_toast));
                LoginFailedEvent.getInstance().setMsg(-1000, mContext.getResources().getString(R.string.connect_error_toast));
                //核对验证码一致性失败，隐藏loading
                dismissLoading();
            }
        });
    }

    /**
     * 校验手机唯一属性
     */
    private void verifyMobilePhone(final String phone, final String verificationCode) {
        // Outcomes: success shows the bind-account dialog, 2010600 logs in directly, 2010500
        // reports a wrong code, and any other code or a null response ends in onFailure.
        mLoginModel.requestMobileVerify(mContext,
                phone, new BaseModel.OnModelRequestCallback<VerifyMobileBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<VerifyMobileBean> responseBean) {
                        if (responseBean != null) {
                            if (responseBean.isSuccess()) {
                                dismissLoading();
                                String message = "绑定已有账号（邮箱，用户名），同步您的账户和浏览信息";
                                // "已有账号，去绑定" opens account binding with the phone and code;
                                // "跳过并登录" logs in directly with them.
                                DialogUtil.showBindAccountDialog(mContext, getClass().getSimpleName(), "绑定账号", message,
                                        "已有账号，去绑定", "跳过并登录", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                LoginUtil.startBindAccountActivity(mContext, mSource, phone, verificationCode);
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                login(phone, verificationCode);

                                            }
                                        });
                            } else {
                                if (responseBean.returncode == 2010600) {//2010600	手机未注册
                                    login(phone, verificationCode);
                                    // The return skips the fallback below, leaving loading to
                                    // login's own callbacks.
                                    return;
                                } else if (responseBean.returncode == 2010500) {//验证码错误
                                    dismissLoading();
                                    CustomToast.showToast(mContext, "验证码错误，请重新尝试");
                                    LoginFailedEvent.getInstance().setMsg(responseBean.returncode, responseBean.message);
                                    // The return keeps onFailure from adding a second,
                                    // connection-error toast.
                                    return;
                                } else {
                                    // Other codes show the server message and then fall through to
                                    // onFailure, so for example returncode 1 shows the server
                                    // message followed by the connection-error toast.
                                    CustomToast.showToast(mContext, responseBean.message);
                                }
                            }
                        }
                        // Reached only for a null response or an unhandled error code, both
                        // treated as a network error.
                        if (responseBean == null || !responseBean.isSuccess()) {
                            onFailure(request, HttpRequest.HttpError.NETWORK_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError errorType) {
                        dismissLoading();
                        // The error type and the connection-error text go to the failure event,
                        // and the same text is shown as a toast.
                        LoginFailedEvent.getInstance().setError(errorType, mContext.getResources().getString(R.string.connect_error_toast));
                        CustomToast.showToast(mContext, mContext.getResources().getString(R.string.connect_error_toast));

                    }

                });
    }

    private void login(final String phone, String verificationCode) {
        // The response body is not inspected; any success callback counts as a completed login.
        startQuickLogin(phone,
                verificationCode, new BaseModel.OnModelRequestCallback<User>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {
                        onProgressLoadingFinish("登录成功");

                        // The 500 ms delay keeps the "登录成功" text visible before loading is hidden
                        // and the success flow runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                loginProcessSuccessfully();
                            }
                        }, 500);

                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError errorType) {
                        dismissLoading();
                        // A failed login hides loading and records a failure event with code
                        // -1000.
                        LoginFailedEvent.getInstance().setMsg(-1000, "登录失败");
                    }

                });
    }


    @Override
    public void onLoginSateChanged() {

        // Any login state change closes the screen via finishActivityVertically.
        onFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mQuickLoginView != null) {
            // The view receives every result before the switch below runs.
            mQuickLoginView.onActivityResult(requestCode, resultCode, data);
        }
        // The switch tests resultCode, not requestCode; for ACTIVITY_RESULT_CODE, data must be
        // non-null or getStringExtra throws, and its PHONE extra is put in the phone field.
        switch (resultCode) {
            case ACTIVITY_RESULT_CODE:
                String phone = data.getStringExtra(PHONE);
                if (mQuickLoginView != null) {
                    mQuickLoginView.setPhoneText(phone);
                }
                break;
            default:
                break;
        }

    }
}
