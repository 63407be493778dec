/*
 * Implements an account-and-password login screen for subclasses to finish. onCreateView takes the
 * view from createLoginView, and that view reports taps back through LoginViewCallback. After the
 * base class creates loginApi in initLoginState, this class runs the subclass's initViews and
 * fetches the first image code without a toast. submitLogin sends the account, the re-encoded
 * password and the image code. A good result saves the user through completeLoginWithCallback and
 * ends in onLoginSucceeded; any failure shows a toast, fetches a new image code and calls the
 * subclass's resetForm.
 */
package com.calbedor.usedcar.uclogin.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.utils.EncryptUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ZoneNavigator;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uccontent.bean.ZoneEntity;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.uclogin.bean.VerificationCodeBean;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.util.UsedCarEventTracker;

public abstract class BaseBindAccountLoginFragment extends BaseLoginFragment implements BaseLoginBindAccountView.LoginViewCallback {

    private static final int IMAGE_CODE_ERROR = 2010202; // 图片验证码错误
    private static final String PASSWORD_URL = "https://account.example/password?isapp=1";
    private static final String MODEL_KEY = "model";

    private BaseLoginBindAccountView loginView;

    abstract public boolean isBindAccountMode();

    /**
     * Must return a view whose callback is this fragment; loginView stays null until onCreateView
     * runs.
     */
    abstract public BaseLoginBindAccountView createLoginView();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginView = createLoginView();
        return loginView;
    }

    @Override
    protected void initLoginState() {
        // super runs first because it creates loginApi, which refreshImageCode needs.
        super.initLoginState();
        initViews();
        // false keeps a failed first fetch from showing a toast.
        refreshImageCode(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to onBack, the same method the view's title-bar back button
        // calls.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    abstract protected void initViews();

    abstract protected void onLoginSucceeded(User user);

    /**
     * 获取图形验证码
     *
     * @param isSendMessgae 获取失败时是否弹出提示
     */
    @Override
    public void refreshImageCode(final boolean isSendMessgae) {
        // Both callback paths call dismissLoading. A response that is not a success shows no toast
        // even when isSendMessgae is true; only a missing or empty code, or a network failure, can
        // show one.
        loginApi.requestImageLoginCode(mContext, new BaseRequest.ResponseCallback<VerificationCodeBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<VerificationCodeBean> responseBean) {
                dismissLoading();
                if (responseBean != null && responseBean.isSuccess()) {
                    VerificationCodeBean bean = responseBean.result;
                    if (bean != null) {
                        String Content = bean.Code;
                        if (!TextUtils.isEmpty(Content)) {
                            // Non-empty Code goes to the view, which decodes it as a Base64
                            // bitmap.
                            loginView.setVerificationCodeContent(Content);
                        } else {
                            if (isSendMessgae) {
                                ToastUtil.show(mContext, mContext.getResources().getString(R.string.get_image_code_fail));
                            }
                        }
                    } else {
                        if (isSendMessgae) {
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string.get_image_code_fail));
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                dismissLoading();
                if (isSendMessgae) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.get_image_code_fail));
                }
            }
        });
    }

    @Override
    public void dial(String number) {
        goCallIntent(number);
    }

    @Override
    public void submitLogin(String account, String password, String imageCode) {
        showLoading2();
        // The password text is run through EncryptUtil.decode and then encode with the context;
        // only the result is sent.
        String decodePwd = EncryptUtil.decode(password);
        String encodePwd = EncryptUtil.encode(mContext, decodePwd);
        loginApi.loginByPassword(mContext, account, encodePwd, imageCode, new BaseRequest.ResponseCallback<User>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<User> responseBean) {
                if (responseBean != null) {
                    if (responseBean.isSuccess() && responseBean.result != null) {
                        User user = responseBean.result;
                        // userCallback is passed on so that onLoginSucceeded follows the user info
                        // fetch; isSyncInfoSuccess is false.
                        completeLoginWithCallback(user, userCallback, false);
                    } else {
                        // IMAGE_CODE_ERROR gets a fixed text; other codes show the server message
                        // as it is.
                        if (responseBean.returncode == IMAGE_CODE_ERROR) {
                            ToastUtil.show(mContext, "图形验证码错误，请重新输入");
                        } else {
                            ToastUtil.show(mContext, responseBean.message);
                        }
                        // A new image code is fetched after each failed attempt, with a toast if
                        // that fetch fails.
                        refreshImageCode(true);
                        resetForm();
                    }
                } else {
                    // A null response fetches a new image code, then goes through onFailure for
                    // the network toast and the form reset.
                    refreshImageCode(true);
                    onFailure(httpRequest, null);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.connect_error_toast));
                refreshImageCode(true);
                resetForm();
            }
        });
    }

    /**
     * Ignores the response body and reports the user from UserSessionManager, which
     * completeLoginWithCallback filled before the fetch; its onFailure does nothing.
     */
    BaseRequest.ResponseCallback<User> userCallback = new BaseRequest.ResponseCallback<User>() {

        @Override
        public void onSuccess(HttpRequest httpRequest, ResponseBean<User> responseBean) {
            onLoginSucceeded(UserSessionManager.getCurrentUser());
        }

        @Override
        public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
        }
    };

    @Override
    public void onForgetPassword() {
        // Both trackers get the name of the concrete subclass.
        UsedCarEventTracker.clickForgetPassword(mContext, getClass().getSimpleName());
        BuyCarStatistics.trackForgetPasswordClick(mContext, getClass().getSimpleName());
        ZoneEntity zoneEntity = new ZoneEntity();
        zoneEntity.setUrl(PASSWORD_URL);
        // Opens PASSWORD_URL in a zone page tagged forget_password.
        ZoneNavigator.openZoneWithFocus(mContext, "forget_password", zoneEntity.toString(), null);
    }

    abstract protected void showLoading2();

    abstract protected void resetForm();

}
