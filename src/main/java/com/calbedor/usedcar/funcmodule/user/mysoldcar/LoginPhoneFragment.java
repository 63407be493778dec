/*
 * A phone verification screen: it validates input from LoginPhoneView, runs a one-second Handler
 * countdown on the get-code button, and sends requests through LoginPhoneModel. The view calls
 * back through LoginPhoneInterface. onActivityCreated must run before the buttons are used,
 * because it wires the view's widgets and creates the model. The code is sent on the first
 * countdown tick, and a successful code check saves the returned user, sets RESULT_OK and closes
 * the activity.
 */
package com.calbedor.usedcar.funcmodule.user.mysoldcar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

/**
 * 手机号登录
 */
public class LoginPhoneFragment extends BaseFragment implements LoginPhoneView.LoginPhoneInterface {
    /**
     * 手机号最大位数
     */
    private static final int MAX_PHONE_LENGTH = 11;

    /**
     * 验证码最大位数
     */
    private static final int MAX_CODE_LENGTH = 6;

    /**
     * 发送验证码消息
     */
    private static final int MSG_VERIFICATION_CODE = 0x00;

    /**
     * 延迟时间
     */
    private static final int MSG_DELAY_TIME = 1 * 1000;
    private LoginPhoneView mLoginPhoneView;
    private LoginPhoneModel mLoginPhoneModel;
    /**
     * Seconds left in the countdown. The value 60 means no countdown is running, and the next tick
     * must send the code request.
     */
    private int mTime = 60;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view only inflates here; its widgets are looked up later, in onActivityCreated,
        // through initView.
        mLoginPhoneView = new LoginPhoneView(mContext, this);
        return mLoginPhoneView.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticAgent.pvMeFindCarByPhone(mContext, getClass().getSimpleName());
        mLoginPhoneView.initView();
        mLoginPhoneModel = new LoginPhoneModel();
    }

    @Override
    public void onFinish() {
        finishActivity();
    }

    @Override
    public void onGetVerificationCode(String phoneNo) {
        // Only the length is checked, so a 10-digit entry is rejected with a toast. The button is
        // disabled at once so that a repeated tap cannot start a second countdown.
        if (phoneNo.length() != MAX_PHONE_LENGTH) {
            CustomToast.showToast(mContext, "请正确填写手机号", R.drawable.icon_dialog_fail);
            return;
        }
        if (!ConnUtil.isNetworkAvailable(mContext)) {
            CustomToast.showToast(mContext, getResources().getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
            return;
        }
        mLoginPhoneView.setBtnGetCHeckEnabled(false);
        // The phone number travels in msg.obj to the first tick, which is where the request is
        // actually sent.
        Message message = mHandler.obtainMessage();
        message.what = MSG_VERIFICATION_CODE;
        message.obj = phoneNo;
        mHandler.sendMessage(message);
    }

    @Override
    public void onLoginPhone(String phone, String code) {
        // Both lengths must match exactly, 11 for the phone and 6 for the code, before the network
        // check runs and the loading dialog appears.
        if (phone.length() != MAX_PHONE_LENGTH) {
            CustomToast.showToast(mContext, "请正确填写手机号", R.drawable.icon_dialog_fail);
            return;
        }
        if (code.length() != MAX_CODE_LENGTH) {
            CustomToast.showToast(mContext, "请正确填写验证码", R.drawable.icon_dialog_fail);
            return;
        }
        if (!ConnUtil.isNetworkAvailable(mContext)) {
            CustomToast.showToast(mContext, getResources().getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
            return;
        }
        showLoading("正在提交...");
        mLoginPhoneModel.requestCheckVerificationCode(mContext, phone, code, new OnCheckCodeListener());
    }

    @Override
    public void callUs() {
        goCallIntent(DynamicDomainBean.getPhoneMyFindCar());
    }

    /**
     * While the fragment is visible and mTime is non-zero, each tick shows the seconds left and
     * schedules itself one second later. Trace: the first tick sees 60, sends the request and
     * shows 60, and then 59 down to 1 follow. When mTime reaches 0, the next tick takes the reset
     * branch, about 60 seconds after the tap.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VERIFICATION_CODE:
                    if (isVisible() && mHandler != null && mTime != 0) {
                        String phoneNo = (String) msg.obj;
                        mLoginPhoneView.setBtnGetCheckText(mTime + "秒后获取");
                        mLoginPhoneView.setBtnGetCHeckEnabled(false);
                        mLoginPhoneView.setBtnGetCheckBg(R.drawable.public_rectangle_gray_d);

                        if (mTime == 60) {
                            if (mLoginPhoneModel != null) {
                                mLoginPhoneModel.requestSendVerificatonCode(mContext, phoneNo, new OnSendVerificationCodeListener());
                            }
                        }
                        mTime--;
                        mHandler.sendEmptyMessageDelayed(MSG_VERIFICATION_CODE, MSG_DELAY_TIME);
                    } else {
                        // Countdown over, or not visible: the countdown and the button are reset,
                        // so the next tap starts afresh and requests a code.
                        mTime = 60;
                        mLoginPhoneView.setBtnGetCheckText(mContext.getString(R.string.get_yanzheng));
                        mLoginPhoneView.setBtnGetCHeckEnabled(true);
                        mLoginPhoneView.setBtnGetCheckBg(R.drawable.public_blue_selector);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @description 发送验证码
     */
    class OnSendVerificationCodeListener implements BaseModel.OnModelRequestCallback {

        @Override
        public void onSuccess(HttpRequest httpRequest, ResponseBean tResponseBean) {
            // An unparsable reply shows a failure message. A successful send shows nothing, and
            // only a failure message is shown.
            if (tResponseBean == null) {
                onErrorMessage("验证码发送失败");
                return;
            }
            if (!tResponseBean.isSuccess()) {
                onErrorMessage(tResponseBean.message);
            }
        }

        @Override
        public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
            // Setting mTime to 0 sends the next scheduled tick into the reset branch, which
            // re-enables the button instead of continuing the countdown.
            mTime = 0;
            onErrorMessage("验证码发送失败");
        }
    }

    /**
     * @description 校验验证码
     */
    class OnCheckCodeListener implements BaseModel.OnModelRequestCallback<User> {

        @Override
        public void onSuccess(HttpRequest httpRequest, ResponseBean<User> tResponseBean) {
            // The loading dialog is dismissed first so it closes on every outcome, including a
            // null response, which otherwise does nothing.
            dismissLoading();
            if (tResponseBean == null) return;
            if (!tResponseBean.isSuccess()) {
                onErrorMessage(tResponseBean.message);
            } else {
                User mUser = tResponseBean.result;
                if (null != mUser) {
                    // A user id of 0 is stored as -1 before saving. A success with a null user
                    // leaves the screen open and shows no message.
                    if (0 == mUser.getUserid()) {
                        mUser.setUserid(-1L);
                    }
                    PersonCenterUtil.saveUser(tResponseBean.result);
                    LoginPhoneFragment.this.mContext.setResult(Activity.RESULT_OK);
                    LoginPhoneFragment.this.finishActivity();
                }
            }
        }

        @Override
        public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
            // A network failure only closes the loading dialog and shows no message.
            dismissLoading();
        }
    }

    /**
     * Null or empty messages are dropped, so a failed reply without text shows no toast.
     */
    private void onErrorMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            CustomToast.showToast(mContext, message, R.drawable.icon_dialog_fail);
        }
    }
}
