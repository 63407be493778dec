/*
 * Form view for SMS quick login, inflated from a layout and extended with a protocol-consent view
 * and a third-party login row. Phone and code edits reach two validity flags through an
 * SmsCodeController text listener, and the login button is enabled only when both flags hold.
 * Tapping the code button never sends an SMS itself: the controller's gate forwards the phone to
 * the Callback for an image-code check. Login, close, password-login and third-party events all go
 * out through the Callback, which the constructor requires to be non-null.
 */
package com.calbedor.usedcar.uclogin.login.quick;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.utils.KeyboardUtils;
import com.calbedor.usedcar.util.RegexUtils;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.event.LoginFailedEvent;
import com.calbedor.usedcar.uclogin.ProtocolView;
import com.calbedor.usedcar.uclogin.SmsCodeController;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.PlatformUserInfo;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.ThirdPartyPlatformLoginView;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.ThirdPartyUserLoginResult;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.util.AppDialogUtils;
import com.calbedor.usedcar.util.UsedCarEventTracker;

import org.greenrobot.eventbus.EventBus;

/**
 * 快速登录
 */

public class QuickLoginView extends FrameLayout implements View.OnClickListener, ThirdPartyPlatformLoginView.OnThirdPartyPlatformLoginViewListener {
    private Context context;
    private LinearLayout layoutRoot;
    private TitleBar titleBar;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView verificationCodeText;
    private Button loginButton;
    private FrameLayout clearLayout;
    private ProtocolView protocolView;
    private ThirdPartyPlatformLoginView thirdPartyLoginView;

    private SmsCodeController verificationHandler;

    /**
     * True only when the phone text is exactly 11 characters and also passes
     * RegexUtils.isMobileNumber.
     */
    private boolean phoneValid;
    /**
     * True whenever the code field is non-empty; the code's content is not otherwise checked here.
     */
    private boolean codeValid;

    private final Callback callback;

    public QuickLoginView(Context context, Callback callback) {
        this(context, null, callback);
    }

    public QuickLoginView(Context context, AttributeSet attrs, Callback callback) {
        super(context, attrs);
        this.callback = callback;
        this.context = context;
        // A null callback throws during construction, before any view is built.
        if (this.callback == null) {
            throw new RuntimeException("You must initialize a Callback!");
        }
        // Order matters: initVerificationHandler needs the inflated phone, code and code-button
        // views, and bindListeners needs clearLayout, loginButton and titleBar.
        initViews();
        initVerificationHandler();
        bindListeners();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.fragment_quick_login, this);
        layoutRoot = (LinearLayout) findViewById(R.id.layout_root);
        // The title bar id comes from the com.calbedor R class, not the app's own R.
        titleBar = findViewById(com.calbedor.R.id.titlebar);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_verification_code);
        verificationCodeText = findViewById(R.id.text_verification_code);
        loginButton = findViewById(R.id.button_login);
        clearLayout = findViewById(R.id.layout_clear);
        protocolView = new ProtocolView(context, ProtocolView.Type.QUICK_LOGIN);
        // The protocol and third-party views are appended after the inflated children of the root
        // layout.
        layoutRoot.addView(protocolView);
        thirdPartyLoginView = new ThirdPartyPlatformLoginView(context);
        thirdPartyLoginView.setOnThirdPartyPlatformLoginViewListener(this);
        layoutRoot.addView(thirdPartyLoginView);
        //设置标题
        titleBar.setTitleText("快捷登录");
        titleBar.setBackResource(R.drawable.titlebar_delete);

    }

    private void initVerificationHandler() {
        verificationHandler = new SmsCodeController(verificationCodeText, codeEdit, phoneEdit, false, false);
        verificationHandler.setKeepAlive(true);
        //默认不可点击
        verificationHandler.setClickEnabled(false);
        verificationHandler.setTextListener(new SmsCodeController.TextChangeListener() {
            @Override
            public void onPhoneTextChanged(CharSequence s) {
                onPhoneChanged(s);
            }

            @Override
            public void onCodeTextChanged(CharSequence s) {
                onCodeChanged(s);
            }
        });
        // 点击获取验证码时先请求图形验证码，不直接发送短信
        verificationHandler.setClickGate(new SmsCodeController.SendGate() {
            @Override
            public boolean canSend() {
                // The gate always returns false, so the controller never sends an SMS on click.
                // Instead the trimmed phone goes to the fragment for the image-code step, and
                // focus moves to the code field.
                if (callback == null) {
                    return false;
                }
                callback.onRequestImageCode(phoneEdit.getText().toString().trim());
                codeEdit.requestFocus();
                return false;
            }
        });
    }

    /**
     * Set the default phone num
     */
    public void setPhoneText(String phone) {
        // A null or empty phone leaves the current field text untouched.
        if (phoneEdit != null && !TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
    }

    private void bindListeners() {
        clearLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        titleBar.setRight1Text("账号密码登录", new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onPasswordLogin();
            }
        });
        titleBar.setBackOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public SmsCodeController getVerificationHandler() {
        return verificationHandler;
    }

    private void onPhoneChanged(CharSequence s) {
        boolean isEmptyString = TextUtils.isEmpty(s);
        // The clear button is shown only while the phone field has text.
        clearLayout.setVisibility(isEmptyString ? GONE : VISIBLE);
        // Example: a 10-digit entry fails the length test whatever the regex says, so phoneValid
        // stays false and the button stays disabled.
        boolean matches = !isEmptyString
                && s.length() == 11
                && RegexUtils.isMobileNumber(s.toString());

        this.phoneValid = !isEmptyString && matches;
        updateLoginButton();
    }

    private void onCodeChanged(CharSequence s) {
        this.codeValid = !TextUtils.isEmpty(s);
        // Each code edit re-checks the phone text and shows the format toast while it does not
        // match, although the button state does not use this check.
        String phoneStr = phoneEdit.getText().toString().trim();
        boolean isPhone = RegexUtils.isMobileNumber(phoneStr);
        if (!isPhone) {
            ToastUtil.show(context, "手机号格式不正确");
        }
        updateLoginButton();
    }

    private void onCodeInputChanged(CharSequence s) {
        this.codeValid = !TextUtils.isEmpty(s);
        String phoneStr = phoneEdit.getText().toString().trim();
        boolean isPhone = RegexUtils.isMobileNumber(phoneStr);
        if (!isPhone) {
            ToastUtil.show(context, "手机号格式不正确");
        }
        updateLoginButton();
    }

    private void updateLoginButton() {
        // Both flags must be true; each flag is refreshed only by changes to its own field.
        loginButton.setEnabled(phoneValid && codeValid);
    }

    private void submitLogin() {
        String phone = phoneEdit.getText().toString().trim();
        // Format and consent are checked again at submit regardless of button state; missing
        // consent shows the privacy-policy alert and stops.
        if (!RegexUtils.isMobileNumber(phone)) {
            ToastUtil.show(context, "手机号格式不正确");
            return;
        }
        if (!protocolView.isAgreed()) {
            AppDialogUtils.showAlert(context, "您需要同意《隐私政策》，方可继续完成后续登录操作", "确定", "");
            return;
        }
        // The keyboard is closed before the phone and the trimmed code are handed to the callback.
        KeyboardUtils.hideKeyboard(codeEdit, context);
        String smsCode = codeEdit.getText().toString().trim();
        callback.onQuickLogin(phone, smsCode);
    }

    /**
     * 离开页面；已有输入时先弹窗确认
     */
    public void onBackPressed() {
        UsedCarEventTracker.clickAccountLoginClose(context, getClass().getSimpleName());
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // The concatenation is empty only when both trimmed fields are empty; any input asks for
        // confirmation, and cancelling keeps the page open.
        if (!TextUtils.isEmpty(phone + code)) {
            AppDialogUtils.showAlertWithCallbacks(context, "确认放弃当前登录操作，离开此页面？", "确定", "取消", new AppDialogUtils.ConfirmListener() {
                @Override
                public void onClick() {
                    callback.onClose();
                    // The shared LoginFailedEvent instance is posted on EventBus so subscribers
                    // learn that the login was abandoned.
                    EventBus.getDefault().post(LoginFailedEvent.getInstance());
                }
            }, null);
        } else {
            // With no input the page closes without a dialog, after posting the same event.
            EventBus.getDefault().post(LoginFailedEvent.getInstance());
            callback.onClose();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_clear:
                phoneEdit.setText("");
                phoneEdit.requestFocus();

                break;
            case R.id.button_login:
                submitLogin();
                // The click is tracked even when submitLogin stops on a validation failure.
                UsedCarEventTracker.clickQuickLoginButton(context, getClass().getSimpleName());
                break;

        }
    }

    /**
     * 转交第三方登录的页面结果
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (thirdPartyLoginView != null) {
            // Every result is forwarded to the third-party row without filtering by request code.
            thirdPartyLoginView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onThirdPlatformLoginSuccess(ThirdPartyUserLoginResult userLoginResult, String userName) {
        // The four third-party hooks only relay to the Callback: success, error, click and
        // platform info map to onThirdPartyLoginSuccess, onLoginFailed, onThirdPartyPlatform and
        // onPerfectInfoRequired.
        if (callback != null) {
            callback.onThirdPartyLoginSuccess(userLoginResult, userName);
        }
    }

    @Override
    public void onThirdPlatformLoginError() {
        if (callback != null) {
            callback.onLoginFailed();
        }
    }

    @Override
    public void onThirdPlatformClick(int platform) {
        if (callback != null) {
            callback.onThirdPartyPlatform(platform);
        }
    }

    @Override
    public void onGetPlatformInfoSuccess(PlatformUserInfo platformUserInfo) {
        if (callback != null) {
            callback.onPerfectInfoRequired(platformUserInfo);
        }
    }

    public String getImageVerificationCodeContent() {
        // Returns the trimmed phone text, the same value the click gate passes to
        // onRequestImageCode.
        return phoneEdit.getText().toString().trim();
    }

    /**
     * Implemented by the hosting fragment to receive this view's navigation, login and third-party
     * events.
     */
    public interface Callback {
        void onClose();

        void onThirdPartyPlatform(int platform);

        void onPerfectInfoRequired(PlatformUserInfo platformUserInfo);

        /**
         * 当三方平台登录成功
         */
        void onThirdPartyLoginSuccess(ThirdPartyUserLoginResult userLoginResult, String userName);

        void onRequestImageCode(String phone);

        void onQuickLogin(String phone, String verificationCode);

        /**
         * 当进入密码登录的时候
         */
        void onPasswordLogin();

        void onLoginFailed();

    }

}
