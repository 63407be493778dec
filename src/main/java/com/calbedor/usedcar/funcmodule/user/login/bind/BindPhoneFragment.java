/*
 * Runs the bind-phone step for an account whose id comes from the intent. BindPhoneView collects a
 * phone and code and calls back into startBinding, onCancelClick or onFinish. startBinding sends
 * the bind request with the stored id; on success the returned user is saved and the login flow
 * completes. Cancelling, by the title bar button or the back key, also calls
 * loginProcessSuccessfully before closing, so skipping the binding still completes the login.
 */
package com.calbedor.usedcar.funcmodule.user.login.bind;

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
import com.calbedor.usedcar.bean.PhoneBindBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.user.login.BaseLoginFragment;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

/**
 * 绑定手机页面
 *
 */
public class BindPhoneFragment extends BaseLoginFragment implements
        BindPhoneView.Callback {
    public static final String KEY_USER_ID = "key_user_id";// 账户id

    private BindPhoneView mBindPhoneView;

    /**
     * Stays 0 when the intent is null or lacks KEY_USER_ID, and that 0 is still sent in the bind
     * request.
     */
    private long mUserId;// 账户id

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBindPhoneView = new BindPhoneView(mContext, this);
        return mBindPhoneView;
    }

    @Override
    protected void initData() {
        super.initData();
        AnalyticAgent.pvBindPhone(mContext, getClass().getSimpleName());

        Intent intent = mContext.getIntent();
        if (intent != null) {
            mUserId = intent.getLongExtra(KEY_USER_ID, 0L);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handled like the cancel button, minus its analytics event,
        // so it never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCancelClick() {
        AnalyticAgent.cBindPhone(mContext, getClass().getSimpleName(), "取消");

        cancel();
    }

    private void cancel() {
        // Completion is reported first and the activity is closed afterwards.
        loginProcessSuccessfully();
        onFinish();
    }

    @Override
    public void onFinish() {
        finishActivity();
    }

    @Override
    public void startBinding(String phone, String code) {
        AnalyticAgent.cBindPhone(mContext, getClass().getSimpleName(), "确定");

        // Both callbacks dismiss this dialog first, whatever the outcome.
        showLoading("正在绑定手机号...");

        mLoginModel.requestPhoneBind(mContext, phone, code, mUserId,
                new BaseModel.OnModelRequestCallback<PhoneBindBean>() {
                    @Override
                    public void onSuccess(HttpRequest request,
                                          ResponseBean<PhoneBindBean> result) {
                        dismissLoading();
                        if (result != null) {
                            // A success flag and a non-null result are both required; otherwise
                            // the server message or a fallback text is shown and nothing closes
                            // the screen, so the user can try again.
                            if (result.isSuccess() && result.result != null) {
                                PhoneBindBean user = result.result;
                                PersonCenterUtil.saveUser(user);
                                updateUserInfo(null, false);
                                loginProcessSuccessfully();
                            } else {
                                String message = result.message;
                                if (TextUtils.isEmpty(message)) {
                                    message = "绑定手机号失败，请稍后再试";
                                }
                                CustomToast.showToast(mContext, message);
                            }
                        } else {
                            // A null response reuses the network failure path and its connection
                            // error toast.
                            onFailure(request, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        dismissLoading();
                        CustomToast.showToast(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.connect_error_toast));
                    }
                });
    }

    @Override
    public void onLoginSateChanged() {
        onFinish();
    }
}
