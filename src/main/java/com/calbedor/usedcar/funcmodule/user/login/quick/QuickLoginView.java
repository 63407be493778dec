package com.calbedor.usedcar.funcmodule.user.login.quick;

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

import com.calbedor.ahkit.utils.KeyBoardUtil;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.event.LoginFailedEvent;
import com.calbedor.usedcar.funcmodule.user.ProtocolView;
import com.calbedor.usedcar.funcmodule.user.VerificationHandler;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.PlatformUserInfo;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.ThirdPartyPlatformLoginView;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.ThirdPartyUserLoginResult;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.widget.CustomToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Phone-and-SMS-code login screen. Every user action goes through Callback, including results from
 * the embedded third-party login view. Login is enabled only while both the phone and the code are
 * ready.
 */
public class QuickLoginView extends FrameLayout implements View.OnClickListener, ThirdPartyPlatformLoginView.OnThirdPartyPlatformLoginViewListener {

    private TitleBar mTitleBar;
    private EditText mEditTextPhone;
    private EditText mEditTextVerificationCode;
    private FrameLayout mLayoutClear;
    private TextView mTextViewVerificationCode;
    private Button mLogin;
    private ProtocolView mProtocolView;
    private Callback mCallback;
    private boolean isPhoneReady;
    private boolean isVerificationCodeReady;
    private Context mContext;
    private VerificationHandler mVerificationHandler;
    private LinearLayout mRootLayout;
    private ThirdPartyPlatformLoginView mThirdPartyPlatformLoginView;

    public QuickLoginView(Context context, Callback callback) {
        this(context, null, callback);
    }

    /**
     * A null Callback throws before anything is inflated. The order matters: initData needs the
     * views that initView looked up, and setListeners needs mTitleBar and mLogin.
     */
    public QuickLoginView(Context context, AttributeSet attrs, Callback callback) {
        super(context, attrs);
        this.mCallback = callback;
        mContext = context;
        if (mCallback == null) {
            throw new RuntimeException("You must initialize a Callback!");
        }
        initView();
        initData();
        setListeners();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.fragment_quick_login, this);
        mRootLayout = (LinearLayout) findViewById(R.id.layout_root);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mEditTextPhone = (EditText) findViewById(R.id.et_phone);
        mEditTextVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        mTextViewVerificationCode = (TextView) findViewById(R.id.text_verification_code);
        mLogin = (Button) findViewById(R.id.button_login);
        mLayoutClear = (FrameLayout) findViewById(R.id.layout_clear);
        mProtocolView = new ProtocolView(mContext, ProtocolView.Type.QUICK_LOGIN);
        mRootLayout.addView(mProtocolView);

        mThirdPartyPlatformLoginView = new ThirdPartyPlatformLoginView(mContext);
        mThirdPartyPlatformLoginView.setOnThirdPartyPlatformLoginViewListener(this);
        mRootLayout.addView(mThirdPartyPlatformLoginView);
        mTitleBar.setTitleText("快捷登录");
        mTitleBar.setBackResource(R.drawable.nav_close);
    }

    private void initData() {
        // The handler is bound to the code button, code field and phone field. Its callbacks drive
        // checkPhone and checkVerificationCode, and so the login button state.
        mVerificationHandler = new VerificationHandler(mTextViewVerificationCode, mEditTextVerificationCode, mEditTextPhone, false, false);
        mVerificationHandler.setUpdateVerificationStyle(true);
        mVerificationHandler.setCallback(new VerificationHandler.Callback() {
            @Override
            public void onMobilePhoneInputChanged(CharSequence mobile) {
                checkPhone(mobile);
            }

            @Override
            public void onVerificationInputChanged(CharSequence code) {
                checkVerificationCode(code);
            }
        });
    }

    /**
     * A null or empty phone leaves the current text as it is.
     */
    public void setPhoneText(String phone) {
        if (mEditTextPhone != null) {
            if (!TextUtils.isEmpty(phone)) {
                mEditTextPhone.setText(phone);
            }
        }
    }

    private void setListeners() {
        mLayoutClear.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mTitleBar.setRight1("账号密码登录", new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.ordinaryLogin();
            }
        });
        mTitleBar.setBackOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }

    public VerificationHandler getVerificationHandler() {
        return mVerificationHandler;
    }

    /**
     * The clear button shows whenever there is any text. The phone is ready only with exactly 11
     * characters that also pass CommonUtil.isMobileNO; "1381234567" (10 characters) is not. The
     * isEmpty check also keeps a null mobile away from length().
     */
    private void checkPhone(CharSequence mobile) {
        boolean isEmpty = TextUtils.isEmpty(mobile);
        mLayoutClear.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        boolean isRight = !isEmpty && mobile.length() == 11 && CommonUtil.isMobileNO(mobile.toString());
        isPhoneReady = !isEmpty && isRight;
        checkAll();
    }


    /**
     * Any non-empty code counts as ready; no length is required here. The phone is re-read each
     * time and the format toast appears on every code change while it fails.
     */
    private void checkVerificationCode(CharSequence code) {
        isVerificationCodeReady = !TextUtils.isEmpty(code);
        String phone = mEditTextPhone.getText().toString().trim();
        boolean isMobilePhone = CommonUtil.isMobileNO(phone);
        if (!isMobilePhone) {
            CustomToast.showToast(mContext, "手机号格式不正确");
        }
        checkAll();
    }

    /**
     * The only place the login button's enabled state is set.
     */
    private void checkAll() {
        mLogin.setEnabled(isPhoneReady && isVerificationCodeReady);
    }

    /**
     * The phone format is checked before protocol consent, so a bad number shows its toast even if
     * consent is missing. The keyboard closes before the trimmed phone and code go to the
     * callback.
     */
    private void checkAndLogin() {
        String phone = mEditTextPhone.getText().toString().trim();
        boolean isMobilePhone = CommonUtil.isMobileNO(phone);
        if (!isMobilePhone) {
            CustomToast.showToast(mContext, "手机号格式不正确");
        } else if (!mProtocolView.isChecked()) {
            DialogUtil.showDialog(mContext, "您需要同意《二手车直接服务使用协议》，方可继续完成后续登录操作", "确定", "");
        } else {
            KeyBoardUtil.closeKeybord(mEditTextVerificationCode, mContext);
            String code = mEditTextVerificationCode.getText().toString().trim();
            mCallback.startLogin(phone, code);
        }
    }

    /**
     * Confirmation is asked only when either field has text, because the concatenation is empty
     * only if both are. Both paths end in onFinish plus LoginFailedEvent, but in opposite order.
     */
    public void cancel() {
        String phone = mEditTextPhone.getText().toString().trim();
        String code = mEditTextVerificationCode.getText().toString().trim();

        if (!TextUtils.isEmpty(phone + code)) {
            DialogUtil.showDialog(mContext, "确认放弃当前登录操作，离开此页面？", "确定", "取消", new DialogUtil.OnPositiveButtonClickListener() {
                @Override
                public void onClick() {
                    mCallback.onFinish();
                    EventBus.getDefault().post(LoginFailedEvent.getInstance());
                }
            }, null);
        } else {
            EventBus.getDefault().post(LoginFailedEvent.getInstance());
            mCallback.onFinish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_clear:
                mEditTextPhone.setText("");
                break;
            case R.id.button_login:
                checkAndLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 调取第三方登录方法
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on without filtering by requestCode.
        if (mThirdPartyPlatformLoginView != null) {
            mThirdPartyPlatformLoginView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onThirdPlatformLoginSuccess(ThirdPartyUserLoginResult thirdPartyUserLoginResult, String thirdPlatformName) {
        if (null!=mCallback) {
            mCallback.onThirdPlatformLoginSuccess(thirdPartyUserLoginResult,thirdPlatformName);
        }
    }

    @Override
    public void onThirdPlatformLoginError() {
        if (null!=mCallback) {
            mCallback.onThirdPlatformError();
        }
    }

    @Override
    public void onThirdPlatformClick(int loginType) {
        if (null!=mCallback) {
            mCallback.onThirdPlatformClick(loginType);
        }
    }

    @Override
    public void onGetPlatformInfoSuccess(PlatformUserInfo platformUserInfo) {
        if (null!=mCallback) {
            mCallback.onGetPlatformInfoSuccess(platformUserInfo);
        }
    }

    /**
     * Actions the host must handle. It is required at construction.
     */
    public interface Callback {
        void startLogin(String phone, String code);

        void onFinish();

        void onThirdPlatformError();

        void ordinaryLogin();

        void onThirdPlatformClick(int loginType);

        void onThirdPlatformLoginSuccess(ThirdPartyUserLoginResult thirdPartyUserLoginResult, String loginType);

        void onGetPlatformInfoSuccess(PlatformUserInfo userInfo);
    }

}
