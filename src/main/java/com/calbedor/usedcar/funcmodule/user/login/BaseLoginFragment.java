/*
 * Gives login fragments their shared setup and the steps that follow once a server accepts a
 * login. initData runs from onActivityCreated; it reads an optional login source from the host
 * intent and creates a new LoginModel for later requests. updateUserInfo saves the user and logs
 * an analytics event. It then asks the model to fetch and store full user info with an optional
 * listener, and syncs info to the account. startQuickLogin sends a phone number and code, and
 * passes an accepted user into the same updateUserInfo path.
 */
package com.calbedor.usedcar.funcmodule.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.bean.event.LoginFailedEvent;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.user.LoginUtil;
import com.calbedor.usedcar.funcmodule.user.UserModel;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

import org.greenrobot.eventbus.EventBus;

public class BaseLoginFragment extends BaseFragment {

    /**
     * Created in initData, so it is null until onActivityCreated has run.
     */
    protected LoginModel mLoginModel;

    /**
     * Stays null when the intent lacks a login_source extra of type LoginUtil.Source.
     */
    protected LoginUtil.Source mSource;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    protected void initData() {
        Intent intent = mContext.getIntent();
        if (intent != null) {
            if (
                    intent.getSerializableExtra("login_source") instanceof LoginUtil.Source) {
                mSource = (LoginUtil.Source) intent.getSerializableExtra("login_source");
            }
        }
        mLoginModel = new LoginModel();
    }

    /**
     * if login success, call this method to save user information
     * request user information,sync user information to account
     * and statistics
     *
     * @param user          user data
     * @param isThirdLogin  whether this is a third-party login
     */
    protected void updateUserInfo(User user, final boolean isThirdLogin) {
        // Runs the same steps with no listener, so the caller is not told when the user info
        // request ends.
        updateUserInfo(user, null, isThirdLogin);
    }

    /**
     * if login success, call this method to save user information
     * request user information,sync user information to account
     * and statistics
     *
     * @param user           user data
     * @param isThirdLogin   whether this is a third-party login
     * @param listener callback for business
     */
    protected void updateUserInfo(final User user, final BaseModel.OnModelRequestCallback<User> listener, final boolean isThirdLogin) {
        // The user is stored before the analytics event, which reads the user id through
        // PersonCenterUtil.
        PersonCenterUtil.saveUser(user);
        AnalyticAgent.uApp2scUserloginEvent(
                mContext, getClass().getSimpleName(), PersonCenterUtil.getUserId());
        mLoginModel.requestUserInfoAndSave(mContext, listener, isThirdLogin);
        UserModel.syncInfoToAccount(mContext, null);
    }

    protected void loginProcessSuccessfully() {
        LoginSuccessEvent event = new LoginSuccessEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * On an accepted login the caller's listener goes to updateUserInfo and hears when the user
     * info request finishes. A rejected login shows the server message, or a default, and calls
     * listener.onFailure with a null error. A null response or a network error records the error
     * in LoginFailedEvent and calls listener.onFailure. The listener may be null.
     */
    public void startQuickLogin(String phoneNumber, String verificationCode, final BaseModel.OnModelRequestCallback<User> listener) {
        mLoginModel.requestQuickLogin(mContext, phoneNumber, verificationCode, new BaseModel.OnModelRequestCallback<User>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {
                if (responseBean != null) {
                    if (responseBean.isSuccess() && responseBean.result != null) {
                        User user = responseBean.result;
                        updateUserInfo(user, listener, false);
                        return;
                    } else {
                        String message = "登录失败，请稍后再试";
                        if (!TextUtils.isEmpty(responseBean.message)){
                            message = responseBean.message;
                        }
                        CustomToast.showToast(mContext,message);
                        if (listener != null){
                            listener.onFailure(request,null);
                        }
                    }
                } else {
                    onFailure(request, null);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                LoginFailedEvent.getInstance().setError(error, "网络连接失败");
                if (listener != null){
                    listener.onFailure(request,error);
                }
            }
        });
    }

    public interface OnQuickLoginResponseListener {
        void onSuccess(User user);

        void onFailure();
    }

}
