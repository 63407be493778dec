/*
 * Builds the account-and-password login form as a FrameLayout and passes every user action to a
 * required LoginViewCallback. Text watchers on the account and password fields show each clear
 * button only while its field holds text, and enable the login button only when both fields hold
 * text. onClick dispatches taps by view id, and the login tap trims the three fields and hands
 * them to submitLogin. The image code arrives as Base64 text through setVerificationCodeContent
 * and is shown as a bitmap.
 */
package com.calbedor.usedcar.uclogin.login;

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
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.util.BitmapUtils;

public class BaseLoginBindAccountView extends FrameLayout implements View.OnClickListener {

    /**
     * The boolean of refreshImageCode asks for a toast if the fetch fails.
     */
    public interface LoginViewCallback {
        void submitLogin(String account, String password, String imageCode);

        void refreshImageCode(boolean toast);

        void onForgetPassword();

        void onBack();

        void dial(String number);
    }

    private final LoginViewCallback callback;
    private Context context;

    // 联系我们
    private TextView servicePhoneView;
    private LinearLayout contactLayout;
    private Button loginButton;
    private TextView forgetPasswordView;

    private ImageView refreshView;
    /**
     * Whether each field held text at its watcher's last report; both start false, because the
     * watchers do not run at construction.
     */
    private boolean hasAccount;
    private boolean hasPassword;

    private RelativeLayout verificationCodeLayout;
    private RelativeLayout imageCodeLayout; // 获取图形验证码
    private ImageView imageCodeView; // 图形验证码

    private TitleBar titleBar;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText verificationCodeInput;
    private FrameLayout clearAccountLayout;
    private FrameLayout clearPasswordLayout;

    public BaseLoginBindAccountView(Context context, LoginViewCallback callback) {
        this(context, null, callback);
    }

    /**
     * A null callback throws before any view is inflated. bindViews must run first, because
     * setupHeader and setupListeners use the views it finds.
     */
    public BaseLoginBindAccountView(Context context, AttributeSet attrs, LoginViewCallback callback) {
        super(context, attrs);
        this.callback = callback;
        this.context = context;
        if (this.callback == null) {
            throw new RuntimeException("You must initialize a Callback!");
        }
        bindViews();
        setupHeader();
        setupListeners();
    }

    private void bindViews() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.fragment_ordinary_login, this);
        // The title bar id comes from the library's R class, not the app's.
        titleBar = findViewById(com.calbedor.R.id.titlebar);
        accountInput = findViewById(R.id.et_user_name);
        passwordInput = findViewById(R.id.et_password);
        verificationCodeInput = findViewById(R.id.et_verification_code);
        loginButton = findViewById(R.id.button_login);
        forgetPasswordView = findViewById(R.id.text_forget_password);
        verificationCodeLayout = findViewById(R.id.layout_verification_code);
        imageCodeLayout = findViewById(R.id.rl_image_code);
        imageCodeView = findViewById(R.id.image_verification_code);
        refreshView = findViewById(R.id.iv_refresh);
        clearAccountLayout = findViewById(R.id.layout_clear1);
        clearPasswordLayout = findViewById(R.id.layout_clear2);
        servicePhoneView = findViewById(R.id.text_phone);
        contactLayout = findViewById(R.id.layout_contact_us);
    }

    private void setupHeader() {
        titleBar.setTitleText("账号密码登录");
        // The service phone is read once here, and read again when the contact tap dials.
        servicePhoneView.setText("示例车行服务电话：" + DynamicDomainBean.getPhoneMyLogin());
    }

    /**
     * Replaces the title set in setupHeader.
     */
    public void setTitleAndHint(String title, String hint) {
        titleBar.setTitleText(title);
        accountInput.setHint(hint);
    }

    /**
     * 设置验证码内容   图片的Base64Decode码
     */
    public void setVerificationCodeContent(String content) {
        // Empty content is ignored, keeping the refresh icon and the earlier image; otherwise the
        // icon is hidden and the decoded bitmap is shown.
        if (!TextUtils.isEmpty(content)) {
            refreshView.setVisibility(View.GONE);
            imageCodeView.setImageBitmap(BitmapUtils.decodeBase64Bitmap(content));
        }
    }

    private void setupListeners() {
        // 图形验证码刷新
        imageCodeLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        clearAccountLayout.setOnClickListener(this);
        clearPasswordLayout.setOnClickListener(this);
        titleBar.setBackOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBack();
            }
        });

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onAccountChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onPasswordChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void onAccountChanged(CharSequence s) {
        boolean empty = TextUtils.isEmpty(s);
        hasAccount = !empty;
        // The clear button sets empty text, which runs this watcher, hides the clear button and
        // disables login.
        clearAccountLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        updateLoginButton();
    }

    private void onPasswordChanged(CharSequence s) {
        boolean empty = TextUtils.isEmpty(s);
        hasPassword = !empty;
        clearPasswordLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        updateLoginButton();
    }

    private void updateLoginButton() {
        // The image code is not needed to enable login. Whitespace counts as text here but
        // collectAndSubmit trims it, so blanks in both fields enable the button yet submit empty
        // strings. Until the first edit the button keeps the state set by the layout.
        loginButton.setEnabled(hasAccount && hasPassword);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed do nothing; the title bar's back button has its own listener.
        switch (v.getId()) {
            case R.id.button_login:
                collectAndSubmit();
                break;
            case R.id.layout_clear1:
                accountInput.setText("");
                break;
            case R.id.layout_clear2:
                passwordInput.setText("");
                break;
            case R.id.layout_contact_us:
                callback.dial(DynamicDomainBean.getPhoneMyLogin());
                break;
            case R.id.rl_image_code:
                // Passes true so that a failed fetch shows a toast.
                callback.refreshImageCode(true);
                break;
            case R.id.text_forget_password:
                callback.onForgetPassword();
                break;
        }
    }

    /**
     * No checks here; the values go to the callback as trimmed.
     */
    private void collectAndSubmit() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String imageCode = verificationCodeInput.getText().toString().trim();
        this.callback.submitLogin(account, password, imageCode);
    }
}
