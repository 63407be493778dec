/*
 * Binds a third-party platform account to a phone number. The user confirms a phone with an SMS
 * verification code, the fragment logs in with that phone and code, and then it sends a bind
 * request that pairs the returned User with the PlatformUserInfo read from the launching Intent.
 * PerfectInformationView owns the inputs and reports clicks through
 * PerfectInformationViewCallback. The VerificationHandler that the view builds reports phone
 * checks and code verification back here through a listener. The chain runs verifyMobilePhone,
 * startLogin, verifyVerificationCode, login and then thirdPartyBind, and each later step starts
 * from the previous step's success callback.
 */
package com.calbedor.usedcar.funcmodule.user.perfectInformation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.bean.VerifyMobileBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.user.VerificationHandler;
import com.calbedor.usedcar.funcmodule.user.login.BaseLoginFragment;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.PlatformUserInfo;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.ThirdPartyLoginModel;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.ThirdPartyUserBindResult;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.UsedCarDialog;

public class PerfectInformationFragment extends BaseLoginFragment implements PerfectInformationView.PerfectInformationViewCallback {

    /**
     * Intent extra key under which the launching activity passes a Serializable PlatformUserInfo;
     * it is read once in onActivityCreated.
     */
    public static final String PLATFORM_USER_INFO = "PlatformUserInfo";
    private PerfectInformationView mView;
    /**
     * Stays null when the Intent lacks the extra, and is then passed as null to the bind request.
     */
    private PlatformUserInfo mPlatformUserInfo = null;
    private VerificationHandler mVerificationHandler;
    /**
     * Becomes true once a phone passes verifyMobilePhone and a code is requested; from then on
     * back presses go through mView.cancel instead of finishing directly.
     */
    private boolean isGetVerification;

    private ThirdPartyLoginModel mThirdPartyLoginModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only inflated here; its widgets are looked up later, when onActivityCreated
        // calls initView.
        mView = new PerfectInformationView(mContext, this);
        return mView.getRootView();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticAgent.pvApp2scPersonfileUpdate(mContext, this.getClass().getSimpleName());
        // initView must run before getVerificationHandler and setUserName, because the view
        // creates its VerificationHandler and finds the user-name TextView inside initView; in the
        // other order mVerificationHandler would be null.
        mView.initView();
        mThirdPartyLoginModel = new ThirdPartyLoginModel();
        mVerificationHandler = mView.getVerificationHandler();

        Intent intent = mContext.getIntent();
        if (intent != null) {
            mPlatformUserInfo = (PlatformUserInfo) intent.getSerializableExtra(PLATFORM_USER_INFO);
            if(mPlatformUserInfo != null){
                mView.setUserName(mPlatformUserInfo.username);
            }

        }

        // Connects the handler's asynchronous events to this fragment: a phone check starts the
        // registration lookup, and a successful code check goes straight on to login with the same
        // phone and code.
        mVerificationHandler.setOnVerifyVerificationCodeListener(new VerificationHandler.OnVerifyVerificationCodeListener() {
            @Override
            public void onVerifySuccess(String phone, String verificationCode) {
                login(phone, verificationCode);
            }

            @Override
            public void onVerifyFailure() {
                dismissLoading();
            }

            @Override
            public void onCheckPhone(String phone) {
                verifyMobilePhone(phone);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; any other key is left to the base class.
        boolean hasEvent = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isGetVerification) {
                mView.cancel();
            } else {
                onFinish();
            }
            hasEvent = true;
        } else {
            hasEvent = super.onKeyDown(keyCode, event);
        }
        return hasEvent;
    }

    @Override
    public void onFinish() {
        finishActivity();
    }

    @Override
    public void startLogin(String phone, String verificationCode) {
        AnalyticAgent.cApp2scPersonfileupdate(mContext, this.getClass().getSimpleName());
        // This loading indicator is dismissed by onVerifyFailure, when the login request fails
        // or when the bind request completes.
        showLoading("绑定中...");
        // Only the code check starts here; the login request follows from onVerifySuccess.
        verifyVerificationCode(phone, verificationCode);
    }

    @Override
    public void onBack() {
        if (isGetVerification) {
            mView.cancel();
        } else {
            onFinish();
        }
    }

    /**
     * 校验输入的验证码是否正确, 异步回调
     *
     * @param phone            手机号
     * @param verificationCode 验证码
     */
    private void verifyVerificationCode(String phone, String verificationCode) {
        if (mVerificationHandler != null) {
            mVerificationHandler.verifyVerificationCode(phone, verificationCode);
        }
    }

    /**
     * 校验手机号是否已注册
     *
     * @param phone 手机号
     */
    private void verifyMobilePhone(final String phone) {
        // A successful response means the phone can be bound, so a code is requested and
        // isGetVerification is set; an unsuccessful one either offers quick login or shows the
        // server message.
        mLoginModel.requestMobileVerify(mContext, phone, new BaseModel.OnModelRequestCallback<VerifyMobileBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<VerifyMobileBean> responseBean) {
                dismissLoading();
                if (responseBean != null) {
                    if (responseBean.isSuccess()) {
                        if(mVerificationHandler != null){
                            mVerificationHandler.getVerificationCode();
                        }
                        isGetVerification = true;
                    } else {
                        // For returncode 2010600 the user is offered the quick-login screen
                        // instead of binding.
                        if (responseBean.returncode == 2010600) {
                            new UsedCarDialog(mContext)
                                    .setTitleText("手机号已注册")
                                    .setContentText("是否直接登录？")
                                    .setConfirmText("继续登录")
                                    .setConfirmClickListener(new UsedCarDialog.OnUsedCarDialogClickListener() {
                                        @Override
                                        public void onClick(UsedCarDialog myDialog) {
                                            // Confirming hands the entered phone back to the
                                            // caller, while closing the dialog hands back an empty
                                            // string.
                                            launchQuickLoginFragment(phone);
                                            myDialog.dismiss();
                                        }
                                    })
                                    .setCloseClickListener(new UsedCarDialog.OnUsedCarDialogClickListener() {
                                        @Override
                                        public void onClick(UsedCarDialog myDialog) {
                                            launchQuickLoginFragment("");
                                            myDialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            CustomToast.showToast(mContext, responseBean.message);
                        }
                    }
                } else {
                    // Reached for a null response. onFailure also dismisses loading and shows the
                    // connection-error toast.
                    onFailure(request, HttpRequest.HttpError.NETWORK_ERROR);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                CustomToast.showToast(mContext, mContext.getResources().getString(R.string.connect_error_toast));
            }
        });
    }

    private void launchQuickLoginFragment(String phone){
        // Sets result code 10 on the host activity with the phone under the "Phone" extra and then
        // finishes it, so the caller decides what happens next.
        Intent intent = new Intent();
        intent.putExtra("Phone", phone);
        mContext.setResult(10, intent);
        onFinish();
    }

    private void login(String phone, String verificationCode) {
        // A success flag with a non-null User hands over to thirdPartyBind with loading still
        // shown; a success flag without a result is handled like a rejection, with the server
        // message or the fallback text.
        mLoginModel.requestQuickLogin(mContext, phone, verificationCode, new BaseModel.OnModelRequestCallback<User>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {
                if (responseBean != null) {
                    if (responseBean.isSuccess() && responseBean.result != null) {
                        User user = responseBean.result;
                        thirdPartyBind(user);
                    } else {
                        String message;
                        if (!TextUtils.isEmpty(responseBean.message)) {
                            message = responseBean.message;
                        } else {
                            message = "登录失败，请稍后再试";
                        }
                        dismissLoading();
                        CustomToast.showToast(mContext, message);
                    }
                } else {
                    // A null response is handled like a connection failure; error is null here
                    // because onFailure does not read it.
                    onFailure(request, null);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                CustomToast.showToast(mContext, mContext.getResources().getString(R.string.connect_error_toast));
            }
        });
    }

    private void thirdPartyBind(final User user){
        // Pairs the logged-in User with the platform info; on success the returned orginalName,
        // when present, replaces the User's username before updateUserInfo(user, true) and
        // loginProcessSuccessfully run.
        mThirdPartyLoginModel.thirdPartyUserBind(mContext, user, mPlatformUserInfo, new BaseModel.OnModelRequestCallback<ThirdPartyUserBindResult>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<ThirdPartyUserBindResult> responseBean) {
                dismissLoading();
                if(responseBean != null){
                    if(responseBean.isSuccess()){
                        ThirdPartyUserBindResult resultBean = responseBean.result;
                        if(resultBean != null){
                            user.setUsername(resultBean.orginalName);
                        }
                        //三方登录
                        updateUserInfo(user, true);
                        loginProcessSuccessfully();
                    }else{
                        CustomToast.showToast(mContext, responseBean.message);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                CustomToast.showToast(mContext, mContext.getResources().getString(R.string.connect_error_toast));
            }
        });
    }

    /**
     * 登录成功之后的回调
     */
    @Override
    public void onLoginSateChanged() {
        // Closes the host activity once the login state change is reported.
        onFinish();
    }
}
