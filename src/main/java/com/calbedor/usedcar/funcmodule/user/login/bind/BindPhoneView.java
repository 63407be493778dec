package com.calbedor.usedcar.funcmodule.user.login.bind;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.user.VerificationHandler;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.widget.CustomToast;

/**
 * 绑定手机页面界面
 *
 */
public class BindPhoneView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private final Callback mCallback;// 页面交互回调接口

    private TitleBar mTitleBar;
    private EditText mEditTextPhone;
    private EditText mEditTextVerificationCode;
    private TextView mTextViewVerificationCode;
    private Button mConfirm;
    private FrameLayout mLayoutClear;

    /**
     * Confirm is enabled only when both flags are true. Each flag is updated by its own
     * input-change callback, and then checkAll runs.
     */
    private boolean isPhoneReady, isVerificationCodeReady;

    /**
     * 验证码相关事务处理类，处理对应点击事件
     */
    private VerificationHandler mVerificationHandler;

    public BindPhoneView(Context context, Callback callback) {
        this(context, null, callback);
    }

    public BindPhoneView(Context context, AttributeSet attrs,
                         Callback callback) {
        super(context, attrs);
        mCallback = callback;
        this.mContext = context;

        // Every button delegates to the callback, so a missing one fails at construction rather
        // than on first click.
        if (mCallback == null) {
            throw new RuntimeException("You must initialize a Callback!");
        }

        initView();
        initData();
        setListeners();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.fragment_bind_phone,
                this);

        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mEditTextPhone = (EditText) findViewById(R.id.et_phone);
        mEditTextVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        mTextViewVerificationCode = (TextView) findViewById(R.id.text_verification_code);
        mConfirm = (Button) findViewById(R.id.button_ok);
        mLayoutClear = (FrameLayout) findViewById(R.id.layout_clear);
    }

    private void initData() {
        mTitleBar.setTitleText("绑定手机");
        mTitleBar.setBackVisibility(GONE);

        // The handler watches both inputs and the code button and reports text changes through the
        // callback set below.
        mVerificationHandler = new VerificationHandler(mTextViewVerificationCode, mEditTextVerificationCode, mEditTextPhone, false,false);
        mVerificationHandler.setCallback(new VerificationHandler.Callback() {
            @Override
            public void onMobilePhoneInputChanged(CharSequence s) {
                checkPhone(s);
            }

            @Override
            public void onVerificationInputChanged(CharSequence s) {
                checkVerificationCode(s);
            }
        });
    }

    private void setListeners() {
        mLayoutClear.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mTitleBar.setRight1("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCancelClick();
            }
        });
    }

    // 判断电话栏是否可用
    private void checkPhone(CharSequence s) {
        boolean mobileEnable = false;
        boolean isEmpty = TextUtils.isEmpty(s);
        // The clear button shows only while the phone field has text.
        mLayoutClear.setVisibility(isEmpty ? GONE : VISIBLE);

        // 验证手机号是否正确。
        if (!isEmpty && s.length() == 11) {
            mobileEnable = CommonUtil.isMobileNO(s.toString());
        }
        mTextViewVerificationCode.setEnabled(mobileEnable);

        // mobileEnable can only be true for non-empty input, so this is the result of the check
        // alone.
        isPhoneReady = !isEmpty && mobileEnable;

        checkAll();
    }

    private void checkVerificationCode(CharSequence s) {
        // Any non-empty code counts as ready; its length is not checked.
        isVerificationCodeReady = !TextUtils.isEmpty(s);

        // The phone is checked again on every code change. The toast appears for each edit while
        // the phone is invalid.
        String phone = mEditTextPhone.getText().toString()
                .trim();
        boolean mobileEnable = CommonUtil.isMobileNO(phone);
        if (!mobileEnable) {
            CustomToast.showToast(mContext, "手机号格式不正确");
        }

        checkAll();
    }

    private void checkAll() {
        mConfirm.setEnabled(isPhoneReady && isVerificationCodeReady);
    }

    private void checkAndBinding() {
        // The phone is trimmed before being validated and sent. The code is trimmed and sent
        // without a further check.
        String phone = mEditTextPhone.getText().toString().trim();
        boolean mobileEnable = CommonUtil.isMobileNO(phone);
        if (!mobileEnable) {
            CustomToast.showToast(mContext, "手机号格式不正确");
            return;
        }

        String verificationCode = mEditTextVerificationCode.getText()
                .toString().trim();
        mCallback.startBinding(phone, verificationCode);
    }

    /**
     * Closes the page through onFinish and skips onCancelClick.
     */
    public void cancel() {
        mCallback.onFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_clear:
                mEditTextPhone.setText("");
                break;
            case R.id.button_ok:
                checkAndBinding();
                break;
        }
    }

    /**
     * Implemented by the hosting page. Every user action in this view is forwarded through it.
     */
    public interface Callback {
        /**
         * 关闭页面
         */
        void onFinish();

        /**
         * 取消按钮点击事件
         */
        void onCancelClick();

        /**
         * 开始绑定手机
         *
         * @param phone
         * @param code
         */
        void startBinding(String phone, String code);
    }
}
