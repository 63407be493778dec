/*
 * SMS-code quick login screen that hosts QuickLoginView and answers its callbacks. Requesting a
 * code first checks the phone with verifyMobilePhone; on success an image-code dialog opens, and
 * passing it starts the SMS countdown. Submitting runs the SMS controller's verifyAndLogin. If
 * that succeeds, the phone is checked again, and the result either offers account binding or logs
 * in directly through loginWithPassword. Third-party logins arrive through the view and are either
 * turned into a User for completeLogin or sent to the information-completion page. A loading
 * indicator is shown when a login starts and dismissed on failure paths and on pause, and failures
 * are broadcast through LoginFailedEvent.
 */
package com.calbedor.usedcar.uclogin.login.quick;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.bean.event.LoginFailedEvent;
import com.calbedor.usedcar.uclogin.ImageCodeDialog;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.SmsCodeController;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.bean.VerifyMobileBean;
import com.calbedor.usedcar.uclogin.login.BaseLoginFragment;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.PlatformUserInfo;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.ThirdPartyUserLoginResult;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.util.AppDialogUtils;
import com.calbedor.usedcar.util.UsedCarEventTracker;

/**
 * 快速登录
 */
public class QuickLoginFragment extends BaseLoginFragment implements QuickLoginView.Callback {

    /**
     * Intent extra key read in onActivityResult to prefill the phone field from the returned data.
     */
    public static final String PHONE_EXTRA = "Phone";
    /**
     * Request code (10) passed when the information-completion page is started for a result.
     */
    public static final int PERFECT_INFO_REQUEST_CODE = 0X0a;

    private QuickLoginView quickLoginView;
    /**
     * The same SmsCodeController the view owns; requestVerifyLogin drives code verification
     * through it.
     */
    private SmsCodeController verificationHandler;
    /**
     * Created in onActivityCreated, so it stays null until then, which the image-code request
     * callback checks before showing it.
     */
    private ImageCodeDialog loginHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view gets this fragment as its Callback, so user actions in the view land in the
        // overrides below.
        quickLoginView = new QuickLoginView(mContext, this);
        verificationHandler = quickLoginView.getVerificationHandler();
        return quickLoginView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BuyCarStatistics.trackRegistrationPv(mContext, getClass().getSimpleName(), "快捷登录");
        loginHelper = new ImageCodeDialog(mContext);
        loginHelper.setListener(new ImageCodeDialog.ImageCodeListener() {
            @Override
            public void onVerified() {
                // Passing the image-code check is what starts the SMS countdown on the controller.
                quickLoginView.getVerificationHandler().startTicking();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {

            }
        });
        UsedCarEventTracker.showQuickLogin(getContext(), getClass().getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the view can ask for confirmation when the fields hold input,
        // instead of closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quickLoginView.onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClose() {
        finishActivityVertically();
    }

    @Override
    public void onRequestImageCode(final String phone) {
        UsedCarEventTracker.clickSmsCodeLogin(mContext, getClass().getSimpleName());
        // Reached from the view's click gate instead of sending an SMS directly; the phone is
        // checked on the server first.
        loginApi.verifyMobilePhone(mContext, phone, new BaseRequest.ResponseCallback<VerifyMobileBean>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<VerifyMobileBean> responseBean) {
                if (responseBean != null) {
                    if (responseBean.isSuccess()) {
                        if (loginHelper != null) {
                            // Success opens the image-code dialog for this phone and disables the
                            // send button; a non-success reply only re-enables the button, with no
                            // message.
                            loginHelper.show();
                            loginHelper.loadImageCode(phone, false);
                        }
                        if (quickLoginView != null) {
                            quickLoginView.getVerificationHandler().setClickEnabled(false);
                        }
                    } else {
                        if (quickLoginView != null) {
                            quickLoginView.getVerificationHandler().setClickEnabled(true);
                        }
                    }
                } else {
                    // Only a null body or a transport failure produces the image-code failure
                    // toast.
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.get_image_code_fail));
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                String msg;
                msg = mContext.getResources().getString(R.string.get_image_code_fail);
                ToastUtil.show(mContext, msg);
            }
        });
    }

    @Override
    public void onPasswordLogin() {
        BuyCarStatistics.trackOtherLoginClick(mContext, getClass().getSimpleName(), "账号密码登录");
        // Opens the password screen with the same login source so the origin of the login is
        // carried along.
        LoginUtil.startOrdinaryLogin(mContext, loginSource);
        UsedCarEventTracker.clickAccountLogin(getContext(), getClass().getSimpleName());
    }

    @Override
    public void onQuickLogin(String phone, String smsCode) {
        // Loading is dismissed later by the SMS controller's failure callback or by the
        // verifyPhoneBind and loginWithoutBind outcomes.
        showLoading("登录中...");
        BuyCarStatistics.trackQuickLoginClick(mContext, getClass().getSimpleName());
        requestVerifyLogin(phone, smsCode);
    }

    @Override
    public void onThirdPartyLoginSuccess(ThirdPartyUserLoginResult result, String userName) {
        // A null result returns silently and leaves in place any loading indicator shown by
        // onThirdPartyPlatform.
        if (result == null) {
            return;
        }
        User user = new User();
        // The numeric userid is widened to long; a blank userName from the view falls back to the
        // result's own username.
        user.setUserId((long) result.userid);
        user.setUserName(TextUtils.isEmpty(userName) ? result.username : userName);
        user.setMobile(result.mobile);
        user.setType(result.type);
        user.setUserKey(result.userkey);
        user.setPcpopclub(result.pcpopclub);
        completeLogin(user, true);
    }

    @Override
    public void onThirdPartyPlatform(final int platform) {
        showLoading("登录中...");
        String pvLoginName = null;
        // Platforms 1, 2 and 3 map to QQ, Weibo and WeChat labels; any other value leaves the
        // label null for all three tracking calls.
        if (1 == platform) {
            pvLoginName = "QQ登录";
        } else if (2 == platform) {
            pvLoginName = "微博登录";
        } else if (3 == platform) {
            pvLoginName = "微信登录";
        }
        UsedCarEventTracker.clickThirdPartyLogin(mContext, getClass().getSimpleName(), pvLoginName);
        BuyCarStatistics.trackOtherLoginClick(mContext, getClass().getSimpleName(), pvLoginName);
        BuyCarStatistics.trackRegistrationPv(mContext, getClass().getSimpleName(), pvLoginName);
    }

    @Override
    public void onLoginFailed() {
        dismissLoading();
        LoginFailedEvent.getInstance().notifyFailed(-1000, "登录失败");
    }

    @Override
    public void onPerfectInfoRequired(PlatformUserInfo userInfo) {
        dismissLoading();
        // Opens the information-completion fragment inside FragmentRootActivity with the platform
        // profile, started for a result with PERFECT_INFO_REQUEST_CODE.
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.PERFECT_INFORMATION);
        intent.putExtra("PlatformUserInfo", userInfo);
        mContext.startActivityForResult(intent, PERFECT_INFO_REQUEST_CODE);
    }

    @Override
    public void onLoginSateChanged() {
        onClose();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the loading indicator from staying up while another page, such
        // as a bind or completion screen, is in front.
        dismissLoading();
    }

    /**
     * 验证码登录
     *
     * @param phone   手机号
     * @param smsCode 验证码
     */
    private void requestVerifyLogin(final String phone, final String smsCode) {
        // The controller verifies the code; the callback below chooses between the bind check and
        // the connection-error failure.
        verificationHandler.verifyAndLogin(phone, smsCode);
        verificationHandler.setCallback(new SmsCodeController.SendCallback() {
            @Override
            public void onVerifySuccess(String phone, String smsCode) {
                verifyPhoneBind(phone, smsCode);
            }

            @Override
            public void onSendFailed() {
                ToastUtil.show(UsedCarApplication.getContext(), mContext.getResources().getString(R.string.connect_error_toast));
                // The same connection-error text is both shown and broadcast, so LoginFailedEvent
                // listeners receive the reason.
                LoginFailedEvent.getInstance().notifyFailed(-1000, mContext.getResources().getString(R.string.connect_error_toast));
                dismissLoading();
            }

            @Override
            public void onSendMessage(String msg) {
            }
        });
    }

    /**
     * @param phone   手机号
     * @param smsCode 验证码
     */
    private void verifyPhoneBind(final String phone, final String smsCode) {
        // Second verifyMobilePhone call, made after the SMS code passed; its reply picks between a
        // bind prompt, direct login and failure.
        loginApi.verifyMobilePhone(mContext, phone, new BaseRequest.ResponseCallback<VerifyMobileBean>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<VerifyMobileBean> responseBean) {
                if (responseBean != null) {
                    if (responseBean.isSuccess()) {
                        dismissLoading();
                        BuyCarStatistics.trackBindLoginPv(mContext, getClass().getSimpleName());
                        // Success asks whether to bind: confirming opens account binding with this
                        // phone and SMS code, and declining logs in without binding.
                        AppDialogUtils.showAlertFull(mContext, "绑定账号",
                                "就差最后一步啦！绑定手机号可以体验更多功能", "去绑定", "下次吧", new AppDialogUtils.ConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        BuyCarStatistics.trackBindLoginClick(mContext, getClass().getSimpleName(), "已有账号绑定");
                                        LoginUtil.startAccountBind(mContext, loginSource, phone, smsCode);
                                    }
                                }, new AppDialogUtils.CancelListener() {
                                    @Override
                                    public void onClick() {
                                        BuyCarStatistics.trackBindLoginClick(mContext, getClass().getSimpleName(), "跳过并登录");

                                        loginWithoutBind(phone, smsCode);
                                    }
                                });
                    } else {
                        // Return code 2010600 skips the prompt and logs in directly. 2010500 gets
                        // the wrong-code toast and a failure event carrying the server code and
                        // message.
                        if (responseBean.returncode == 2010600) {
                            loginWithoutBind(phone, smsCode);
                            return;
                        } else if (responseBean.returncode == 2010500) {
                            dismissLoading();
                            ToastUtil.show(mContext, "验证码错误，请重新尝试");
                            LoginFailedEvent.getInstance().notifyFailed(responseBean.returncode, responseBean.message);
                            return;
                        } else {
                            // Any other non-success code shows the server message and then
                            // continues into the failure handling below.
                            ToastUtil.show(mContext, responseBean.message);
                        }
                    }
                }
                //网络错误
                if (responseBean == null || !responseBean.isSuccess()) {
                    // A null body, or any non-success code that did not return above, is routed to
                    // onFailure as a network error, which dismisses loading and shows the
                    // connection toast.
                    onFailure(request, HttpRequest.HttpError.NETWORK_ERROR);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                // This path carries the HttpError itself, unlike the fixed -1000 code used by the
                // other failure paths.
                LoginFailedEvent.getInstance().notifyNetworkFailed(error, mContext.getResources().getString(R.string.connect_error_toast));
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.connect_error_toast));
            }
        });
    }

    /**
     * @param phone   手机号
     * @param smsCode 验证码
     */
    private void loginWithoutBind(final String phone, final String smsCode) {
        // The inherited loginWithPassword receives the SMS code as its second argument.
        loginWithPassword(phone, smsCode, new BaseRequest.ResponseCallback<User>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {
                // The response body is not inspected; any success callback shows the success text
                // for 500 ms and then dismisses loading.
                onProgressLoadingFinish("登录成功");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                }, 500);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                LoginFailedEvent.getInstance().notifyFailed(-1000, "登录失败");
            }
        });
    }

    /**
     * 处理界面结果：转交给{@link QuickLoginView}处理第三方登录回调，
     * 并回填完善信息页返回的手机号
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (quickLoginView != null) {
            // Every result goes to the view first, so the third-party login row can finish its
            // platform flow.
            quickLoginView.handleActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == PERFECT_INFO_REQUEST_CODE) {
            // The returned phone fills the field only when non-empty, because setPhoneText ignores
            // null or empty values.
            String phone = data.getStringExtra(PHONE_EXTRA);// 返回的手机号
            if (quickLoginView != null) {
                quickLoginView.setPhoneText(phone);
            }
        }
    }

}
