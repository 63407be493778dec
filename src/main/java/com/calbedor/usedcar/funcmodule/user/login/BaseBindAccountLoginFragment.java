/*
 * Drives an account-and-password login screen. Subclasses supply the view and the begin, success
 * and error hooks, and this class answers the view's callbacks. onCreateView stores the view from
 * getContentView, and initData runs later from onActivityCreated and fills in the title and hint.
 * A login sends the processed password through mLoginModel. On success it passes the user to
 * updateUserInfo with the callback field, whose reply finally calls onLoginSuccess. Image
 * verification codes, the forgotten-password web page and the contact call are also routed from
 * here.
 */
package com.calbedor.usedcar.funcmodule.user.login;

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
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.bean.VerificationCodeBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.util.SecurityUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

public abstract class BaseBindAccountLoginFragment extends BaseLoginFragment implements BaseLoginBindAccountView.Callback {
    /**
     * Set in onCreateView and used by the network callbacks to update the verification row and
     * image; it is null before then.
     */
    private BaseLoginBindAccountView mBaseLoginBindAccountView;

    private static final String MODEL = "model";
    private static final String FORGET_PASSWORD_URL = "https://accounts.example/password?isapp=1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of getContentView is both kept and returned, so the callbacks below update
        // the same view that is on screen.
        mBaseLoginBindAccountView = getContentView();
        return mBaseLoginBindAccountView;
    }

    /**
     * getContentView() must have been called (in onCreateView)
     * before setTitleAndUserNameHint is invoked
     */
    @Override
    protected void initData(){
        super.initData();
        setTitleAndUserNameHint();
    }

    public abstract BaseLoginBindAccountView getContentView();

    protected abstract void setTitleAndUserNameHint();

    protected abstract void onLoginSuccess(User user);

    protected abstract void onLoginError();

    protected abstract void onLoginBegin();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onFinish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onVerificationCodeRefresh() {
        showLoading("正在获取验证码...");
        mLoginModel.requestLoginBitmapVerificationCode(mContext, new BaseModel.OnModelRequestCallback<VerificationCodeBean>() {

            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<VerificationCodeBean> responseBean) {
                dismissLoading();
                if (responseBean != null && responseBean.isSuccess()){
                    VerificationCodeBean bean = responseBean.result;
                    if (bean != null){
                        String code = bean.code;
                        if (!TextUtils.isEmpty(code)){
                            mBaseLoginBindAccountView.setVerificationCodeContent(code);
                        }else {
                            CustomToast.showToast(mContext,mContext.getResources().getString(R.string.status_code_500));
                        }
                    }else {
                        String message = "获取验证码失败";
                        if (!TextUtils.isEmpty(responseBean.message)){
                            message = responseBean.message;
                        }
                        CustomToast.showToast(mContext,message);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                dismissLoading();
                CustomToast.showToast(mContext,mContext.getResources().getString(R.string.connect_error_toast));
            }
        });
    }

    @Override
    public void contactUs(String contactNumber) {
        goCallIntent(contactNumber);
    }

    @Override
    public void startLogin(String userName, String pwd, String code) {
        onLoginBegin();
        // The raw password is passed through encodeMD5 and then encode3Des, and only that result
        // reaches requestLogin.
        pwd = SecurityUtil.encode3Des(SecurityUtil.encodeMD5(pwd));
        mLoginModel.requestLogin(mContext, userName, pwd,code, new BaseModel.OnModelRequestCallback<User>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<User> responseBean) {
                if (responseBean != null) {
                    if (responseBean.isSuccess() && responseBean.result != null) {
                        User user = responseBean.result;
                        // The callback field carries the flow on after the user info request, and
                        // return skips the onLoginError call below.
                        updateUserInfo(user, callback, false);
                        return;
                    }else {
                        switch (responseBean.returncode) {
                            // For return code 2010202 the view reveals the verification row and
                            // clears its input. When the result also carries a code, the view
                            // draws it. Every other failed code only shows the server message as a
                            // toast, and only when there is one.
                            case 2010202:
                                mBaseLoginBindAccountView.showVerificationCodeView();
                                if (responseBean.result != null && !TextUtils.isEmpty(responseBean.result.getCode())){
                                    mBaseLoginBindAccountView.setVerificationCodeContent(responseBean.result.getCode());
                                }
                                break;
                            default:
                                if (!TextUtils.isEmpty(responseBean.message)) {
                                    CustomToast.showToast(mContext, responseBean.message);
                                }
                                break;
                        }
                        onLoginError();
                    }
                } else {
                    // A null response is treated like a network failure: this calls the onFailure
                    // below, which shows the connection-error toast and calls onLoginError.
                    onFailure(httpRequest, null);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                CustomToast.showToast(mContext,mContext.getResources().getString(R.string.connect_error_toast));
                onLoginError();
            }
        });
    }

    /**
     * Passed to updateUserInfo as the listener for the user info request. On success it ignores
     * the response body, reads the user saved through PersonCenterUtil, and hands it to
     * onLoginSuccess.
     */
    BaseModel.OnModelRequestCallback<User> callback = new BaseModel.OnModelRequestCallback<User>() {
        @Override
        public void onSuccess(HttpRequest httpRequest, ResponseBean<User> responseBean) {
                User user = PersonCenterUtil.getUser();
                onLoginSuccess(user);
        }

        @Override
        public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {

        }
    };

    @Override
    public void forgetPassword() {
        AnalyticAgent.cLoginPersonPassForget(mContext, getClass().getSimpleName());
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
        intent.setAction("forget_password");
        ZoneEntity entity = new ZoneEntity();
        entity.setUrl(FORGET_PASSWORD_URL);
        intent.putExtra(MODEL, entity);
        startActivity(intent);
    }

}
