/*
 * Form view for binding a phone. It inflates the layout, lets SmsCodeController watch the phone
 * and code inputs and drive the send-code button, and reports cancel, submit and close to the host
 * through Callback2. Each text change updates phoneValid or codeValid, and the submit button is
 * enabled only when both are true. submit checks the trimmed phone once more before it hands phone
 * and code to the callback.
 */
package com.calbedor.usedcar.uclogin.login.bind;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.usedcar.util.RegexUtils;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.SmsCodeController;
import com.calbedor.usedcar.ucview.ToastUtil;

public class BindPhoneView extends FrameLayout implements View.OnClickListener{
    /**
     * Required: the constructor throws a RuntimeException when it is null.
     */
    private final Callback2 callback;

    private Context hostContext;

    //title
    private TitleBar titleBar;
    //phone
    private EditText phoneInput;
    //code
    private EditText codeInput;
    private TextView codeButton;
    //确定
    private Button submitButton;

    //清除按钮
    private FrameLayout clearLayout;

    private boolean phoneValid;
    private boolean codeValid;
    private SmsCodeController textWatcherHelper;

    public BindPhoneView(Context context, Callback2 callback) {
        this(context, null, callback);
    }

    public BindPhoneView(Context context, AttributeSet attrs, Callback2 callback) {
        super(context, attrs);

        this.callback = callback;

        hostContext = context;
        if (null == this.callback) {
            throw new RuntimeException("You must initialize a Callback!");
        }

        // The order matters: views must be found before the controller and the listeners that use
        // them are attached.
        initViews();
        setupTitleAndInput();
        bindListeners();
    }

    private void initViews() {
        LayoutInflater.from(hostContext).inflate(R.layout.fragment_bind_phone, this);

        titleBar = (TitleBar) findViewById(com.calbedor.R.id.titlebar);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_verification_code);
        codeButton = (TextView) findViewById(R.id.text_verification_code);
        submitButton = (Button) findViewById(R.id.button_ok);
        clearLayout = (FrameLayout) findViewById(R.id.layout_clear);
    }

    private void setupTitleAndInput() {

        titleBar.setTitleText("绑定手机");
        titleBar.setBackVisibility(View.GONE);

        // The controller reports edits back through TextChangeListener, which is what keeps
        // phoneValid and codeValid current.
        textWatcherHelper = new SmsCodeController(codeButton, codeInput, phoneInput, false, false);
        textWatcherHelper.setTextListener(new SmsCodeController.TextChangeListener() {
            @Override
            public void onPhoneTextChanged(CharSequence s) {
                onPhoneChanged(s);
            }

            @Override
            public void onCodeTextChanged(CharSequence s) {
                onCodeChanged(s);
            }
        });
    }

    private void bindListeners() {
        clearLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The title bar's cancel goes to onCancel, which in BindPhoneFragment also clears the
        // logged-in user.
        titleBar.setRight1Text("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
            }
        });
    }

    /**
     * 手机号输入变化时更新状态
     */
    private void onPhoneChanged(CharSequence text) {
        boolean isEmpty = TextUtils.isEmpty(text);
        clearLayout.setVisibility(isEmpty ? GONE : VISIBLE);
        boolean isPhoneValid = false;
        // Only input of exactly 11 characters reaches RegexUtils.isMobileNumber; 10 characters,
        // for example, leave the send-code button and submit disabled without running the regex.
        if (!isEmpty && text.length() == 11) {
            isPhoneValid = RegexUtils.isMobileNumber(text.toString());
        }
        codeButton.setEnabled(isPhoneValid);

        // Ends up equal to isPhoneValid, since isPhoneValid can only be true for non-empty text.
        phoneValid = isEmpty || !isPhoneValid ? false : true;
        refreshButtonState();
    }

    /**
     * 验证码输入变化时更新状态
     */
    private void onCodeChanged(CharSequence text) {
        codeValid = !TextUtils.isEmpty(text);
        // Every code edit checks the phone field again and shows the format toast whenever it
        // fails, even when the code itself is fine.
        if (!RegexUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
            ToastUtil.show(hostContext, "手机号格式不正确");
        }
        refreshButtonState();
    }

    private void refreshButtonState() {
        submitButton.setEnabled(phoneValid && codeValid);
    }

    /**
     * 提交
     */
    private void submit() {
        String phone = phoneInput.getText().toString().trim();
        // The phone is checked again after trimming; the code is only trimmed, because the button
        // could only be enabled while the code was non-empty.
        if (!RegexUtils.isMobileNumber(phone)) {
            ToastUtil.show(hostContext, "手机号格式不正确");

            return;
        }

        String code = codeInput.getText().toString().trim();

        callback.onSubmit(phone, code);
    }

    /**
     * Calls onClose rather than onCancel, so in BindPhoneFragment it finishes without clearing the
     * user.
     */
    public void onCancelClicked() {
        callback.onClose();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.layout_clear:
                phoneInput.setText("");
                break;

            case R.id.button_ok:
                submit();
                break;
        }
    }

    /**
     * Implemented by BindPhoneFragment, where onCancel and onClose differ only in whether the user
     * session is cleared before finishing.
     */
    public interface Callback2 {
        void onCancel();

        void onSubmit(String phone, String code);

        void onClose();
    }
}
