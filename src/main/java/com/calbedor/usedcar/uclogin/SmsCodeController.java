/*
 * Drives an SMS-code login form. It watches a phone field and a code field, and enables the send
 * button only for an 11-character number that RegexUtils accepts. On a send tap it either hands
 * the phone to the SendCallback, or requests a code from UserAccountApi while a 60-second
 * countdown relabels the button. The countdown is a chain of MSG_COUNTDOWN messages on a Handler,
 * and a queued message is the only record that it is running. A six-character code with a valid
 * phone can trigger server verification at once, and the result goes to the SendCallback and the
 * ErrorListener. The constructor creates the Handler, so it must run on a thread that has a
 * Looper.
 */
package com.calbedor.usedcar.uclogin;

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

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.usedcar.util.RegexUtils;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.rnkitnative.view.alert.LoadingDialog;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.uclogin.login.UserAccountApi;

import java.lang.ref.WeakReference;

public class SmsCodeController {

    /**
     * Gets every raw text change of both fields, after the controller has updated its own validity
     * flags (and, for the code, after any auto verification has started).
     */
    public interface TextChangeListener {
        void onPhoneTextChanged(CharSequence text);

        void onCodeTextChanged(CharSequence text);
    }

    /**
     * onSendMessage fires only when skipSmsSend is set, and it replaces the SMS request.
     * onVerifySuccess and onSendFailed report the outcome of verifyAndLogin; onSendFailed also
     * fires for error responses.
     */
    public interface SendCallback {
        void onSendMessage(String phone);

        void onVerifySuccess(String phone, String code);

        void onSendFailed();
    }

    /**
     * Checked on each button tap: sending goes ahead when no gate is set or when canSend() returns
     * false.
     */
    public interface SendGate {
        boolean canSend();
    }

    /**
     * Gets the same text as the toast for empty input, failed verification and rejected send
     * requests, but not for network failures.
     */
    public interface ErrorListener {
        void onError(String message);
    }

    /**
     * Message code of each countdown tick; isCountingDown and both reset methods key on it.
     */
    private static final int MSG_COUNTDOWN = 0x101;

    private TextView sendButton;
    private EditText codeInput;
    private EditText phoneInput;
    /**
     * When true, a valid phone plus a six-character code makes the code watcher call
     * verifyAndLogin.
     */
    private boolean autoSubmit;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Seconds left to show: startCountdown displays the value and then decrements it, and both
     * reset methods restore 60.
     */
    private int countdownSeconds = 60;
    private CountdownHandler handler;
    /**
     * Refreshed by the watchers; codeValid is read only together with phoneValid, for auto
     * verification.
     */
    private boolean phoneValid;
    private boolean codeValid;
    /**
     * Cleared through setClickEnabled(false) so that button taps are ignored; setting it to true
     * sends at once.
     */
    private boolean sendEnabled = true;
    private TextChangeListener textListener;
    private SendCallback callback;
    private SendGate clickGate;
    private ErrorListener errorListener;
    private UserAccountApi loginApi;
    /**
     * When true, ticks run whatever the context. When false, a tick is dropped once the Activity
     * is finishing or the context is not an Activity, which ends the countdown.
     */
    private boolean keepAlive;
    /**
     * When true, a send tap only reports the phone to SendCallback.onSendMessage, with no request
     * and no countdown.
     */
    private boolean skipSmsSend;

    /**
     * needLogin seeds autoSubmit. The views must be non-null, because initListeners reads them at
     * once.
     */
    public SmsCodeController(TextView sendButton, EditText codeInput, EditText phoneInput, boolean needLogin, boolean skipSmsSend) {
        this.sendButton = sendButton;
        this.codeInput = codeInput;
        this.phoneInput = phoneInput;
        this.autoSubmit = needLogin;
        this.skipSmsSend = skipSmsSend;
        initListeners();
    }

    public void setTextListener(TextChangeListener listener) {
        this.textListener = listener;
    }

    public void setCallback(SendCallback callback) {
        this.callback = callback;
    }

    /** Whether a complete phone and code are checked at once (the constructor's needLogin). */
    public void setAutoVerify(boolean autoVerify) {
        this.autoSubmit = autoVerify;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    private void initListeners() {
        // Runs before the handler exists, so isCountingDown returns false and the button state
        // depends only on the prefilled phone. textListener is still null here, so no listener is
        // told.
        onPhoneChanged(phoneInput.getText());
        context = sendButton.getContext();
        loadingDialog = new LoadingDialog(context);
        loginApi = new UserAccountApi();
        // Created on the constructing thread, and every countdown tick then runs on that thread.
        handler = new CountdownHandler(this);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap counts only when no gate is set or canSend() returns false, and
                // sendEnabled is true. A disabled button gets no taps, so taps are also blocked
                // during the countdown and while the phone is invalid.
                if (clickGate != null ? !clickGate.canSend() : true) {
                    if (sendEnabled) {
                        onSendClicked();
                    }
                }
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onPhoneChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onCodeChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * With skipSmsSend the phone text is passed on as it is, with no emptiness check.
     */
    private void onSendClicked() {
        if (skipSmsSend) {
            if (this.callback != null && this.phoneInput != null) {
                this.callback.onSendMessage(phoneInput.getText().toString());
            }
        } else {
            sendVerificationCode();
        }
    }

    private void onPhoneChanged(CharSequence s) {
        boolean empty = TextUtils.isEmpty(s);
        boolean flag = false;
        // A 10- or 12-character entry skips the regex and stays invalid; only exactly 11
        // characters reach RegexUtils.
        if (!empty && s.length() == 11) {
            flag = RegexUtils.isMobileNumber(s.toString());
        }
        phoneValid = !empty && flag;
        // A phone edit during the countdown leaves the button disabled.
        sendButton.setEnabled(flag && !isCountingDown());
        if (textListener != null) {
            textListener.onPhoneTextChanged(s);
        }
    }

    private void onCodeChanged(CharSequence s) {
        // Exactly six characters counts as complete; the characters themselves are not checked.
        codeValid = !TextUtils.isEmpty(s) && s.length() == 6;
        // Runs on every change that leaves six characters, so replacing the last digit sends
        // another verification request.
        if (autoSubmit && phoneValid && codeValid) {
            verifyAndLogin(phoneInput.getText().toString(), codeInput.getText().toString());
        }
        if (textListener != null) {
            textListener.onCodeTextChanged(s);
        }
    }

    /**
     * Checks only for empty input locally, then asks the server through checkLoginCode; each
     * outcome arrives on the network callback.
     */
    public void verifyAndLogin(final String phone, final String code) {
        if (TextUtils.isEmpty(phone)) {
            String message = "请输入手机号";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            if (errorListener != null) {
                errorListener.onError(message);
            }
            return;
        }
        if (TextUtils.isEmpty(code)) {
            String message = "请输入验证码";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            if (errorListener != null) {
                errorListener.onError(message);
            }
            return;
        }
        loginApi.checkLoginCode(context, phone, code, new BaseRequest.ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<String> responseBean) {
                boolean isSuccess = responseBean != null && responseBean.isSuccess();
                if (isSuccess) {
                    if (callback != null) {
                        callback.onVerifySuccess(phone, code);
                    }
                } else if (responseBean != null && responseBean.returncode == 2010500) {
                    String message = "验证码错误，请重新尝试";
                    ToastUtil.show(context, message);
                    // Calls this callback's own onFailure, so SendCallback.onSendFailed fires for
                    // rejected codes too; the error type passed in is not read.
                    onFailure(httpRequest, HttpRequest.HttpError.NETWORK_ERROR);
                    if (errorListener != null) {
                        errorListener.onError(message);
                    }
                } else {
                    String toastMessage;
                    // A null response or an empty server message falls back to a fixed text.
                    if (responseBean == null || TextUtils.isEmpty(responseBean.message)) {
                        toastMessage = "验证码发送失败，请稍后再试";
                    } else {
                        toastMessage = responseBean.message;
                    }
                    Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                    onFailure(httpRequest, HttpRequest.HttpError.NETWORK_ERROR);
                    if (errorListener != null) {
                        errorListener.onError(toastMessage);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                if (callback != null) {
                    callback.onSendFailed();
                }
            }
        });
    }

    /**
     * One tick: at zero the button is restored, otherwise the next tick is scheduled. Starting
     * from 60, the labels run from 60s down to 1s, and the tick one second after 1s resets the
     * button.
     */
    private void onTick() {
        if (countdownSeconds <= 0) {
            resetSendButton();
        } else {
            startCountdown();
        }
    }

    private void postTick() {
        handler.sendEmptyMessage(MSG_COUNTDOWN);
    }

    /** A tick is pending for as long as the countdown runs. */
    private boolean isCountingDown() {
        // hasMessages sees only queued ticks, so this turns false once the last tick runs or the
        // handler drops a tick.
        return handler != null && handler.hasMessages(MSG_COUNTDOWN);
    }

    private void startCountdown() {
        sendButton.setEnabled(false);
        sendButton.setText(countdownSeconds + "s重新获取");
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        countdownSeconds--;
    }

    /**
     * Ends the countdown with the button enabled and relabeled for a resend; the pending tick is
     * removed, so the chain stops.
     */
    public void resetSendButton() {
        if (sendButton != null && handler != null) {
            countdownSeconds = 60;
            sendButton.setText("重新获取");
            sendButton.setEnabled(true);
            handler.removeMessages(MSG_COUNTDOWN);
        }
    }

    /**
     * Like resetSendButton, but restores the first label and leaves the button disabled until a
     * phone edit enables it again.
     */
    public void resetButtonState() {
        if (sendButton != null && handler != null) {
            countdownSeconds = 60;
            sendButton.setText("获取验证码");
            sendButton.setEnabled(false);
            handler.removeMessages(MSG_COUNTDOWN);
        }
    }

    /**
     * The countdown starts before the request, so a second tap while the request is in flight is
     * ignored by isCountingDown. The countdown keeps running whatever the response.
     */
    public void sendVerificationCode() {
        if (phoneInput == null || loginApi == null) {
            return;
        }
        String phone = phoneInput.getText().toString();
        // Only emptiness is checked here; the number format is checked only by the watcher that
        // enables the button.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isCountingDown()) {
            return;
        }
        postTick();
        loginApi.requestLoginCode(context, phone, new BaseRequest.ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<String> responseBean) {
                String toastMessage = "验证码发送失败，请稍后再试";
                if (responseBean != null) {
                    if (responseBean.isSuccess()) {
                        toastMessage = "验证码已发送,请查收短信";
                    } else if (!TextUtils.isEmpty(responseBean.message)) {
                        toastMessage = responseBean.message;
                    }
                }
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                // Only responses that are not a success reach the ErrorListener; a network failure
                // below only shows a toast.
                if (errorListener != null && (responseBean == null || !responseBean.isSuccess())) {
                    errorListener.onError(toastMessage);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                Toast.makeText(context, R.string.connect_error_toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Setting true calls onSendClicked at once, skipping the gate and the button's enabled state.
     */
    public void setClickEnabled(boolean enabled) {
        sendEnabled = enabled;
        if (sendEnabled) {
            onSendClicked();
        }
    }

    /**
     * Starts the countdown display without requesting a code.
     */
    public void startTicking() {
        postTick();
    }

    public void setClickGate(SendGate clickGate) {
        this.clickGate = clickGate;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Static and holding only a weak reference, so queued ticks do not keep the controller, its
     * views or its context reachable. A collected controller ends the chain without any effect.
     */
    private static final class CountdownHandler extends Handler {

        private final WeakReference<SmsCodeController> outerRef;

        public CountdownHandler(SmsCodeController controller) {
            outerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_COUNTDOWN) {
                SmsCodeController controller = outerRef.get();
                // A dropped tick posts no successor, so the countdown stops and isCountingDown
                // turns false.
                if (controller == null || controller.context == null) {
                    return;
                }
                if (controller.keepAlive) {
                    controller.onTick();
                } else {
                    // Without keepAlive, any context that is not an Activity stops the countdown
                    // at its first tick.
                    if (controller.context instanceof Activity
                            && !((Activity) controller.context).isFinishing()) {
                        controller.onTick();
                    }
                }
            }
        }
    }
}
