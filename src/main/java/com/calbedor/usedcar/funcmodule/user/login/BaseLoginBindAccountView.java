/*
 * Builds the account login form as a FrameLayout and reports user actions to a required Callback.
 * The constructor inflates the layout, sets the default title and hides the verification row, then
 * wires the listeners; this order matters because the listeners need the views found first. Text
 * watchers on the name and password fields keep two ready flags. These flags show each field's
 * clear button and enable the login button only when both fields are non-empty. Clicks are routed
 * by view id to the callback, and the host calls showVerificationCodeView and
 * setVerificationCodeContent when the server asks for an image code.
 */
package com.calbedor.usedcar.funcmodule.user.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.ToolUtil;

public class BaseLoginBindAccountView extends FrameLayout implements View.OnClickListener {
    private TitleBar mTitleBar;
    private EditText mEditTextUserName;
    private EditText mEditTextPassword;
    private EditText mEditTextVerification;
    private Button mLogin;
    private TextView mTextViewForgetPassword;
    private RelativeLayout mLayoutVerification;
    private ImageView mImageVerificationContent;
    private ImageView mImageVerificationRefresh;
    private FrameLayout mLayoutUserNameClear;
    private FrameLayout mLayoutPasswordClear;
    private LinearLayout mLayoutContactUs;

    /**
     * Required: the constructor throws a RuntimeException when it is null, so calls through it
     * need no null check.
     */
    private final Callback mCallback;
    private Context mContext;

    /**
     * Each flag is true while its field holds at least one character; checkAll combines both to
     * enable the login button.
     */
    private boolean isUserNameReady;
    private boolean isPasswordReady;

    public BaseLoginBindAccountView(Context context, Callback callback) {
        this(context, null, callback);
    }

    public BaseLoginBindAccountView(Context context, AttributeSet attrs, Callback callback) {
        super(context, attrs);
        mCallback = callback;
        mContext = context;
        if (mCallback == null){
            throw new RuntimeException("You must initialize a Callback!");
        }
        initView();
        initData();
        setListeners();
    }

    private void initView() {
        // The layout is inflated with this view as its parent, so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.fragment_ordinary_login, this);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mEditTextUserName = (EditText) findViewById(R.id.et_user_name);
        mEditTextPassword = (EditText) findViewById(R.id.et_password);
        mEditTextVerification = (EditText)findViewById(R.id.et_verification_code);
        mLogin = (Button) findViewById(R.id.button_login);
        mTextViewForgetPassword = (TextView) findViewById(R.id.text_forget_password);
        mLayoutVerification = (RelativeLayout) findViewById(R.id.layout_verification_code);
        mImageVerificationContent = (ImageView) findViewById(R.id.image_verification_code);
        mImageVerificationRefresh = (ImageView) findViewById(R.id.image_verification_code_refresh);
        mLayoutUserNameClear = (FrameLayout) findViewById(R.id.layout_clear1);
        mLayoutPasswordClear = (FrameLayout) findViewById(R.id.layout_clear2);
        mLayoutContactUs = (LinearLayout) findViewById(R.id.layout_contact_us);
    }

    private void initData() {
        mTitleBar.setTitleText("账号密码登录");
        // The verification row starts hidden, so the code field stays empty and startLogin
        // receives an empty code until showVerificationCodeView is called.
        mLayoutVerification.setVisibility(GONE);
    }

    /**
     * Replaces the default title set in initData along with the name field's hint.
     */
    public void setTitleAndUserNameHint(String title, String userNameHint) {
        mTitleBar.setTitleText(title);
        mEditTextUserName.setHint(userNameHint);
    }

    private void setListeners() {
        mImageVerificationRefresh.setOnClickListener(this);
        mLayoutContactUs.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mTextViewForgetPassword.setOnClickListener(this);
        mLayoutUserNameClear.setOnClickListener(this);
        mLayoutPasswordClear.setOnClickListener(this);
        // The title bar back button closes the screen through the callback's onFinish.
        mTitleBar.setBackOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onFinish();
            }
        });
        mEditTextUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every change, so typing "a" sets isUserNameReady, shows the clear
                // button and re-evaluates the login button.
                checkUserName(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditTextPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPassword(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void checkUserName(CharSequence s) {
        // The check uses untrimmed text, so a field holding only spaces counts as filled here,
        // while checkAndLogin sends it as an empty string.
        isUserNameReady = !TextUtils.isEmpty(s);
        mLayoutUserNameClear.setVisibility(isUserNameReady ? VISIBLE : GONE);
        checkAll();
    }

    private void checkPassword(CharSequence s) {
        isPasswordReady = !TextUtils.isEmpty(s);
        mLayoutPasswordClear.setVisibility(isPasswordReady ? VISIBLE : GONE);
        checkAll();
    }

    private void checkAll() {
        // Example: the name "bob" with an empty password leaves the button disabled, and typing
        // one password character enables it.
        mLogin.setEnabled(isUserNameReady && isPasswordReady);
    }

    private void checkAndLogin(){
        // All three values are trimmed before they reach the callback; no other validation happens
        // here.
        String userName = mEditTextUserName.getText().toString().trim();
        String password = mEditTextPassword.getText().toString().trim();
        String code = mEditTextVerification.getText().toString().trim();
        mCallback.startLogin(userName, password,code);
    }

    /**
     * if login result is error that verification is necessary
     * should invoke showVerificationCodeView(), and layoutVerification will visible.
     */
    public void showVerificationCodeView(){
        mLogin.setText("验证并登录");
        mLayoutVerification.setVisibility(VISIBLE);
        // The field is cleared each time the row is shown, so a value typed for an earlier image
        // is not sent again.
        mEditTextVerification.setText("");
    }

    public void setVerificationCodeContent(String code){
        // The code string is turned into a bitmap by ToolUtil.stringtoBitmap and shown as the
        // verification image.
        mImageVerificationContent.setImageBitmap(ToolUtil.stringtoBitmap(code));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_clear1:
                // Setting empty text fires the text watcher, which hides this clear button and
                // disables the login button.
                mEditTextUserName.setText("");
                break;
            case R.id.layout_clear2:
                mEditTextPassword.setText("");
                break;
            case R.id.image_verification_code_refresh:
                mCallback.onVerificationCodeRefresh();
                break;
            case R.id.button_login:
                checkAndLogin();
                break;
            case R.id.text_forget_password:
                mCallback.forgetPassword();
                break;
            case R.id.layout_contact_us:
                // The number comes from a string resource and is passed to the callback, which
                // decides how to use it.
                mCallback.contactUs(mContext.getResources().getString(R.string.login_contact_number));
                break;
            default:
                break;
        }
    }


    /**
     * Implemented by the host. startLogin receives the trimmed name, password and code, and
     * onFinish is also used by the title bar back button.
     */
    public interface Callback {
        void onVerificationCodeRefresh();

        void contactUs(String contactNumber);

        void forgetPassword();

        void startLogin(String userName, String pwd, String code);

        void onFinish();
    }
}
