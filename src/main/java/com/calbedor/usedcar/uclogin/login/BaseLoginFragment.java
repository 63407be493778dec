/*
 * Provides login steps shared by login fragments. Once the activity exists it reads the login
 * source from the activity's intent and creates the UserAccountApi, so loginApi is null before
 * onActivityCreated. completeLoginWithCallback is the common success step: it saves the user,
 * tracks the login, fetches user info with the caller's callback and syncs account info.
 * loginWithPassword wraps one server login call, turns error responses into a toast and network
 * failures into a LoginFailedEvent, and reports both to the callback.
 */
package com.calbedor.usedcar.uclogin.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.utils.UserInfoUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.bean.event.LoginFailedEvent;
import com.calbedor.usedcar.uclogin.AccountSyncRequest;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.ucview.ToastUtil;

public class BaseLoginFragment extends BaseFragment {

    protected UserAccountApi loginApi;
    /**
     * Null when the intent has no login_source extra of type LoginUtil.Source.
     */
    protected LoginUtil.Source loginSource;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLoginState();
    }

    protected void initLoginState() {
        Intent intent = mContext.getIntent();
        if (intent != null) {
            // instanceof is false for a missing extra too, so loginSource stays null in that case.
            if (intent.getSerializableExtra("login_source") instanceof LoginUtil.Source) {
                // 登录入口
                loginSource = (LoginUtil.Source) intent.getSerializableExtra("login_source");
            }
        }
        loginApi = new UserAccountApi();
    }

    /**
     * 统一处理登录成功逻辑
     */
    protected void completeLogin(User user, boolean isSyncInfoSuccess) {
        // Passes no callback, so nothing is told when the user info fetch finishes.
        completeLoginWithCallback(user, null, isSyncInfoSuccess);
    }

    protected void completeLoginWithCallback(User user, BaseRequest.ResponseCallback<User> callback, boolean isSyncInfoSuccess) {
        // Saved first, so the session holds the user before tracking and the follow-up calls;
        // BaseBindAccountLoginFragment's userCallback reads the user back from UserSessionManager.
        UserSessionManager.saveUser(mContext, user);
        // 埋点统计
        BuyCarStatistics.trackUserLogin(mContext, getClass().getSimpleName(), UserInfoUtil.getUserInfo(mContext));
        loginApi.fetchUserInfo(mContext, callback, isSyncInfoSuccess);
        // Called right after fetchUserInfo returns, with no callback.
        AccountSyncRequest.syncInfoToAccount(mContext, null);
    }

    public interface LoginListener {
        void onSuccess5(User userBean);
        void onCancel();
    }

    public void loginWithPassword(String username, String password, final BaseRequest.ResponseCallback<User> callback) {
        // The password argument reaches loginByMobileCode unchanged, with no EncryptUtil step.
        loginApi.loginByMobileCode(mContext, username, password, new BaseRequest.ResponseCallback<User>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<User> responseBean) {
                if (responseBean != null) {
                    if (responseBean.isSuccess() && responseBean.result != null) {
                        User user = responseBean.result;
                        completeLoginWithCallback(user, callback, false);
                    } else {
                        // An error response shows the server text or a default and reports a null
                        // error; it posts no LoginFailedEvent.
                        String errorMsg = TextUtils.isEmpty(responseBean.message) ? "登录失败，请稍后再试" : responseBean.message;
                        ToastUtil.show(mContext, errorMsg);
                        if (callback != null) {
                            callback.onFailure(httpRequest, null);
                        }
                    }
                } else {
                    // A null response takes the network-failure path with a null error.
                    onFailure(httpRequest, null);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                // Posted for every network failure, including the null-response case, before the
                // callback is told.
                LoginFailedEvent.getInstance().post(error, "网络连接失败");
                if (callback != null) {
                    callback.onFailure(httpRequest, error);
                }
            }
        });
    }

}
