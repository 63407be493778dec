/*
 * Drives a phone-number plus SMS-code form. It watches the phone and code fields and enables the
 * get-code button only for a valid 11-character number. It requests a code and runs a 60-second
 * countdown on the button, and can verify the code once six characters are entered. The countdown
 * is an MSG_TIMER message on TimerHandler that posts itself again each second, and a queued
 * message doubles as the running flag that blocks repeat requests. Results go out through
 * Callback, OnVerifyVerificationCodeListener and OnRequestVerificationCode, each optional and set
 * after construction, while the Context is read from the button view in the constructor.
 */
package com.calbedor.usedcar.funcmodule.user;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.user.login.LoginModel;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.widget.CustomProgressDialog;
import com.calbedor.usedcar.widget.CustomToast;

import java.lang.ref.WeakReference;

/**
 * 验证码处理逻辑
 */
public class VerificationHandler {
    private static final int MSG_TIMER = 0x101;//定时器

    private LoginModel mLoginModel;
    /**
     * Seconds left in the countdown; onTiming shows it and then decrements it, and stopTiming puts
     * it back to 60.
     */
    private int mTime = 60;
    private TimerHandler mHandler;
    private TextView mTextViewVerificationCode;
    private EditText mEditTextVerificationCode;
    /**
     * True only for a non-empty 11-character number accepted by CommonUtil.isMobileNO;
     * checkVerificationInput reads it to gate auto-verification.
     */
    private boolean isPhoneReady;
    private boolean isVerificationCodeReady;
    private Callback mCallback;
    private CustomProgressDialog mProgressDialog;
    private Context mContext;
    private EditText mEditTextPhone;
    /**
     * When true, every code edit that leaves six characters while the phone is ready sends a new
     * verify request.
     */
    private boolean autoVerifyVerificationCode;
    private boolean isCheckPhone;
    private OnVerifyVerificationCodeListener mOnVerifyVerificationCodeListener;
    /**
     * When true, countdown ticks run even if the Context is not a live Activity; see
     * TimerHandler.handleMessage.
     */
    private boolean isUpdateVerificationStyle;

    public interface Callback {
        void onMobilePhoneInputChanged(CharSequence mobilePhone);

        void onVerificationInputChanged(CharSequence verificationCode);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setOnVerifyVerificationCodeListener(OnVerifyVerificationCodeListener onVerifyVerificationCodeListener) {
        this.mOnVerifyVerificationCodeListener = onVerifyVerificationCodeListener;
    }

    public void setUpdateVerificationStyle(boolean updateVerificationStyle) {
        this.isUpdateVerificationStyle = updateVerificationStyle;
    }

    /**
     * init runs inside the constructor, so listeners passed to the setters afterwards miss the
     * first phone check.
     */
    public VerificationHandler(TextView textViewVerificationCode, EditText editTextVerificationCode, EditText editTextPhone, boolean autoVerify, boolean isCheckPhone) {
        this.mTextViewVerificationCode = textViewVerificationCode;
        this.mEditTextVerificationCode = editTextVerificationCode;
        this.mEditTextPhone = editTextPhone;
        this.autoVerifyVerificationCode = autoVerify;
        this.isCheckPhone = isCheckPhone;
        init();
    }

    private void init(){
        // Applies the button's enabled state to any phone text already in the field; mCallback is
        // still null here, so no callback fires.
        checkMobilePhoneInput(mEditTextPhone.getText());
        mContext = mTextViewVerificationCode.getContext();
        mProgressDialog = new CustomProgressDialog(mContext);
        mLoginModel = new LoginModel();
        // TimerHandler uses the no-argument Handler constructor and binds to the constructing
        // thread's Looper, so this object must be built on a thread with a Looper, normally the UI
        // thread.
        mHandler = new TimerHandler(this);
        mTextViewVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button listener hears every click, before either branch runs.
                if (getBtnListener != null) getBtnListener.onClick();
                // With isCheckPhone set, a click only hands the phone text to onCheckPhone and
                // does not call getVerificationCode.
                if (isCheckPhone) {
                    if (mOnVerifyVerificationCodeListener != null && mEditTextPhone != null)
                        mOnVerifyVerificationCodeListener.onCheckPhone(mEditTextPhone.getText().toString());
                } else {
                    getVerificationCode();
                }
            }
        });
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkMobilePhoneInput(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditTextVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkVerificationInput(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void checkMobilePhoneInput(CharSequence mobilePhone) {
        boolean emptyInput = TextUtils.isEmpty(mobilePhone);
        boolean isLegalMobilePhone = false;
        if (!emptyInput) {
            // Only an exact length of 11 reaches isMobileNO; a 10-character entry such as
            // "1381234567" stays illegal and leaves the button disabled.
            if (mobilePhone.length() == 11) isLegalMobilePhone = CommonUtil.isMobileNO(mobilePhone.toString());
        }
        isPhoneReady = !emptyInput && isLegalMobilePhone;
        // Phone edits re-enable the button even mid-countdown; getVerificationCode's hasMessages
        // check then ignores those clicks.
        mTextViewVerificationCode.setEnabled(isLegalMobilePhone);


        if (mCallback != null) {
            mCallback.onMobilePhoneInputChanged(mobilePhone);
        }
    }

    private void checkVerificationInput(CharSequence verificationCode) {
        // Ready means exactly six characters; "12345" and "1234567" are both not ready.
        isVerificationCodeReady = !TextUtils.isEmpty(verificationCode) && verificationCode.length() == 6;
        if (autoVerifyVerificationCode) {
            if (isPhoneReady && isVerificationCodeReady) {
                String inputMobilePhone = mEditTextPhone.getText().toString();
                String inputVerificationCode = mEditTextVerificationCode.getText().toString();
                // Both values are read from the fields rather than from s, because the phone lives
                // in the other field.
                verifyVerificationCode(inputMobilePhone, inputVerificationCode);
            }
        }
        if (mCallback != null) {
            mCallback.onVerificationInputChanged(verificationCode);
        }
    }

    /**
     * Receives the text of every toast shown in this class except the network-error toast in
     * getVerificationCode, so a caller can display it elsewhere.
     */
    private OnRequestVerificationCode mRequestVerificationCode;
    public interface OnRequestVerificationCode{
        void resultMessage(String str);
    }
    /**
     * Empty phone or code shows a toast, reports the same text to mRequestVerificationCode and
     * returns without a request. Otherwise the server reply is routed to onVerifySuccess or
     * onVerifyFailure.
     */
    public void verifyVerificationCode(final String phone, final String verificationCode) {
        //验证手机号和验证码是否一致
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            if(mRequestVerificationCode != null){
                mRequestVerificationCode.resultMessage("请输入手机号");
            }
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            if(mRequestVerificationCode != null){
                mRequestVerificationCode.resultMessage("请输入验证码");
            }
            return;
        }
        mLoginModel.requestVerificationCodeVerify(mContext, phone, verificationCode, new BaseModel.OnModelRequestCallback<String>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<String> result) {
                //判断数据是否获取成功
                boolean isSuccess = result != null && result.isSuccess();
                if (isSuccess) {
                    // Success needs a non-null result whose isSuccess() is true; the listener gets
                    // back the same phone and code that were sent.
                    if (mOnVerifyVerificationCodeListener != null)
                        mOnVerifyVerificationCodeListener.onVerifySuccess(phone, verificationCode);

                } else {
                    // 数据获取失败，解析失败原因
                    if (result != null && result.returncode == 2010500) {
                        // This returncode gets its own fixed message instead of result.message.
                        CustomToast.showToast(mContext, "验证码错误，请重新尝试");
                        // Calling the callback's own onFailure makes each of the three server-side
                        // rejection branches reach onVerifyFailure too, just like a transport
                        // error.
                        onFailure(request, HttpRequest.HttpError.NETWORK_ERROR);
                        if(mRequestVerificationCode != null){
                            mRequestVerificationCode.resultMessage("验证码错误，请重新尝试");
                        }
                        return;
                    } else if (result == null || TextUtils.isEmpty(result.message)) {
                        Toast.makeText(mContext, "验证码发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        onFailure(request, HttpRequest.HttpError.NETWORK_ERROR);
                        if(mRequestVerificationCode != null){
                            mRequestVerificationCode.resultMessage("验证码发送失败，请稍后再试");
                        }
                    } else {
                        Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
                        onFailure(request, HttpRequest.HttpError.NETWORK_ERROR);
                        if(mRequestVerificationCode != null){
                            mRequestVerificationCode.resultMessage(result.message);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                if (mOnVerifyVerificationCodeListener != null)
                    mOnVerifyVerificationCodeListener.onVerifyFailure();
            }
        });
    }

    //更新倒数时间
    private void update() {
        // The stop check runs before the display. A run starting at 60 shows 60 down to 1, then
        // resets on the sixty-first tick, about 60 seconds after the start.
        if (mTime <= 0) {
            stopTiming();
        } else {
            onTiming();
        }
    }

    //开始倒数计时
    private void startTiming() {
        // Sent with no delay, so the first label appears as soon as the looper handles it, and
        // hasMessages is already true for any click in between.
        mHandler.sendEmptyMessage(MSG_TIMER);
    }

    /**
     * 倒数计时更新ui
     */
    private void onTiming() {
        mTextViewVerificationCode.setEnabled(false);
        mTextViewVerificationCode.setText(mTime + "s重新获取");
        // Each tick queues the next one a second later; that queued message is what keeps the
        // countdown going.
        mHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
        mTime -= 1;
    }

    /**
     * 倒数结束，停止计时
     */
    public void stopTiming() {
        // Resets the counter and label and drops any queued tick, so a later getVerificationCode
        // can start a fresh 60-second run.
        if (mTextViewVerificationCode != null && mHandler != null) {
            mTime = 60;
            mTextViewVerificationCode.setText("重新获取");
            mTextViewVerificationCode.setEnabled(true);
            mHandler.removeMessages(MSG_TIMER);
        }
    }

    /**
     * 请求验证码
     */
    public void getVerificationCode() {
        if (mEditTextPhone == null || mLoginModel == null) {
            return;
        }
        // A queued MSG_TIMER means a countdown is running, so the request is skipped.
        if (mHandler != null && mHandler.hasMessages(MSG_TIMER)) {
            return;
        }
        // The countdown starts before the request goes out and runs whatever the reply, so a
        // failed send still locks the button for 60 seconds.
        startTiming();
        final String mobilePhone = mEditTextPhone.getText().toString();
        mLoginModel.requestVerificationCode(mContext, mobilePhone, new BaseModel.OnModelRequestCallback<String>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<String> result) {
                String message = "验证码发送失败，请稍后再试";
                boolean isValiableData = result != null && result.isSuccess();
                // result.message is used only for failures; a successful reply always shows the
                // fixed sent text.
                if (isValiableData) {
                    message = "验证码已发送";
                } else {
                    if (result == null || TextUtils.isEmpty(result.message)) {
                        message = "验证码发送失败，请稍后再试";
                    } else {
                        message = result.message;
                    }
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                if(mRequestVerificationCode != null){
                    mRequestVerificationCode.resultMessage(message);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // Transport failures show a string resource and are not passed to
                // mRequestVerificationCode.
                Toast.makeText(mContext, R.string.connect_error_toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static interface OnVerifyVerificationCodeListener {
        void onCheckPhone(String phone);

        void onVerifySuccess(String phone, String verificationCode);

        void onVerifyFailure();
    }

    public void setVerificationCodeGetBtnListener(VerificationCodeGetBtnListener btnListener) {
        getBtnListener = btnListener;
    }

    public void setRequestVerificationCode(OnRequestVerificationCode requestVerificationCode) {
        this.mRequestVerificationCode = requestVerificationCode;
    }

    private VerificationCodeGetBtnListener getBtnListener;

    public static interface VerificationCodeGetBtnListener {
        void onClick();
    }


    /**
     * handler，利用弱引用解决内存泄露
     */
    private final static class TimerHandler extends Handler {
        /**
         * A weak reference keeps a queued delayed message from holding this object, and through it
         * the views and Context.
         */
        private final WeakReference<VerificationHandler> mWeakReference;

        public TimerHandler(VerificationHandler verificationHandler) {
            mWeakReference = new WeakReference<VerificationHandler>(verificationHandler);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMER) {
                VerificationHandler handler = mWeakReference.get();
                // A tick is dropped when the owner is gone or its Context is null. Dropping posts
                // no next message, so the countdown halts on its last label.
                if (handler != null && handler.mContext != null) {
                    if (handler.isUpdateVerificationStyle) {
                        handler.update();
                    } else {
                        // Without isUpdateVerificationStyle, ticks run only when the Context is an
                        // Activity that is not finishing; with any other Context the countdown
                        // never advances.
                        if (handler.mContext instanceof Activity) {
                            if (!((Activity) handler.mContext).isFinishing()) {
                                handler.update();
                            }
                        }
                    }
                }
            }

        }

    }
}
