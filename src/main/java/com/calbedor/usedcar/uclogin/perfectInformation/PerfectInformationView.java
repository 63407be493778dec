/*
 * Builds and runs the "complete profile" screen, with a phone field, an SMS code field, a protocol
 * agreement, and an optional third-party nickname. The constructor inflates the layout, and
 * initViews must run next to find the widgets, attach the protocol view and create the
 * SmsCodeController that the fragment later fetches. The phoneValid and codeFilled flags are
 * updated by the controller's text callbacks, and together they enable the submit button. User
 * actions go back to the owner through PerfectInformationListener.
 */
package com.calbedor.usedcar.uclogin.perfectInformation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.utils.KeyboardUtils;
import com.calbedor.usedcar.util.RegexUtils;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.ProtocolView;
import com.calbedor.usedcar.uclogin.SmsCodeController;
import com.calbedor.usedcar.ucview.BaseCarView;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.util.AppDialogUtils;

public class PerfectInformationView extends BaseCarView {

    private Button loginButton;
    private EditText phoneInput; //手机号
    private EditText codeInput;  //验证码
    private TextView sendCodeText;  //获取验证码
    private FrameLayout clearPhoneLayout; //清除手机号
    private RelativeLayout clearNameLayout; //清除第三方登录昵称
    private PerfectInformationListener listener;
    private SmsCodeController inputHelper;
    private ProtocolView protocolView;
    private TitleBar titleBar;
    private TextView thirdUserNameView;
    private LinearLayout rootLayout;

    /**
     * True only when the untrimmed phone text is exactly 11 characters and passes the mobile
     * regex.
     */
    private boolean phoneValid;
    /**
     * True for any non-empty code text; only emptiness is checked, not its length.
     */
    private boolean codeFilled;

    public PerfectInformationView(Context context, PerfectInformationListener l) {
        this.listener = l;
        this.context = context;
        protocolView = new ProtocolView(context, ProtocolView.Type.PERFECT_INFORMATION);
        // Inflated with no parent; the owner attaches the returned root view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.perfect_information_view, null);
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) findView(R.id.layout_root);
        titleBar = (TitleBar)findView(com.calbedor.R.id.titlebar);
        thirdUserNameView = (TextView) findView(R.id.third_user_name);
        phoneInput = (EditText) findView(R.id.et_phone);
        phoneInput.requestFocus();
        codeInput = (EditText) findView(R.id.et_verification_code);
        sendCodeText = (TextView) findView(R.id.text_verification_code);
        loginButton = (Button) findView(R.id.button_login);
        clearPhoneLayout = (FrameLayout) findView(R.id.layout_clear);
        clearNameLayout = (RelativeLayout) findView(R.id.layout_name_clear);
        // The protocol view is created in the constructor but added to the layout only here, so
        // isAgreed reflects the user's choice only after initViews.
        rootLayout.addView(protocolView);

        titleBar.setTitleText("完善资料");

        bindInputWatchers();
        bindClickListeners();
    }

    /**
     * 添加输入监听
     */
    private void bindInputWatchers() {
        // The controller watches both fields and the send-code text. Its phone and code text
        // events feed the validity flags below.
        inputHelper = new SmsCodeController(sendCodeText, codeInput, phoneInput,false,true);
        inputHelper.setTextListener(new SmsCodeController.TextChangeListener() {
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

    private void bindClickListeners() {
        clearPhoneLayout.setOnClickListener(this);
        clearNameLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
    }

    public SmsCodeController getInputHelper() {
        return inputHelper;
    }

    private void onPhoneChanged(CharSequence mobileCharSequence) {
        boolean isTextEmpty = TextUtils.isEmpty(mobileCharSequence);
        clearPhoneLayout.setVisibility(isTextEmpty ? View.GONE : View.VISIBLE);
        boolean isMobile = false;
        // The length check runs before the regex, so "1380013800" (10 characters) leaves isMobile
        // false and keeps the button disabled without calling the regex.
        if (!isTextEmpty && mobileCharSequence.length() == 11) {
            isMobile = RegexUtils.isMobileNumber(mobileCharSequence.toString());
        }
        phoneValid = !isTextEmpty && isMobile ;
        updateSubmitState();
    }

    private void onCodeChanged(CharSequence codeCharSequence) {
        codeFilled = !TextUtils.isEmpty(codeCharSequence);
        // Runs on every code edit, clearing included, but shows the toast only when the first
        // character of the code is entered and the current phone text is not a mobile number.
        if (!RegexUtils.isMobileNumber(phoneInput.getText().toString().trim())
                && codeCharSequence != null && codeCharSequence.length() == 1) {
            ToastUtil.show(context, "手机号格式不正确");
        }
        updateSubmitState();
    }

    private void updateSubmitState() {
        // Both conditions are needed. For example, a valid 11-digit phone with an empty code still
        // leaves the button disabled.
        loginButton.setEnabled(phoneValid && codeFilled);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_clear: //清除手机号
                phoneInput.setText("");
                break;
            case R.id.button_login:
                onSubmit();
                break;
            case R.id.layout_name_clear:
                // Only clears the displayed nickname; the platform user info held by the fragment
                // is unchanged.
                thirdUserNameView.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 点击完成按钮
     */
    private void onSubmit() {
        String phoneNum = phoneInput.getText().toString().trim();
        // Checks the trimmed phone again at submit time, since the button state came from the
        // untrimmed text.
        if (!RegexUtils.isMobileNumber(phoneNum)) {
            ToastUtil.show(context, "手机号格式不正确");
            return;
        }
        // Without agreement, an alert is shown and nothing is submitted; the keyboard stays open.
        if (!protocolView.isAgreed()) {
            AppDialogUtils.showAlert(context, "您需要同意《隐私政策》，方可继续完成后续绑定操作", "确定", "");
            return;
        }
        KeyboardUtils.hideSoftInput(codeInput, context);
        String verifyCode = codeInput.getText().toString().trim();
        listener.onSubmit(phoneNum, verifyCode);
    }

    /**
     * 返回监听
     */
    public void onBackRequested() {
        String phoneNum = phoneInput.getText().toString().trim();
        String verifyCode = codeInput.getText().toString().trim();
        // Concatenation is empty only when both trimmed fields are empty. Any input in either
        // field asks for confirmation, and cancelling leaves the page open.
        if (!TextUtils.isEmpty(phoneNum + verifyCode)) { //弹出二次操作提醒
            AppDialogUtils.showAlertWithCallbacks(context, "还差一步就登录成功拉!确定离开此页面吗？", "确定",
                    "取消", new AppDialogUtils.ConfirmListener() {
                        @Override
                        public void onClick() {
                            listener.onFinish();
                        }
                    }, null);
        } else {
            listener.onFinish();
        }
    }

    public void setThirdUserName(String userName) {
        // Null until initViews has run, so a call made earlier is silently ignored.
        if (thirdUserNameView != null) {
            thirdUserNameView.setText(userName);
        }
    }


    /**
     * 页面交互监听
     */
    public interface PerfectInformationListener {
        /**
         * 完成
         */
        void onFinish();

        /**
         * 完成
         *
         * @param phoneNum   手机号
         * @param verifyCode 验证码
         */
        void onSubmit(String phoneNum, String verifyCode);

        /**
         * 返回监听
         */
        void onBack();

    }

}
