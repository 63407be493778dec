/*
 * Builds the bind-phone screen: it inflates the layout, appends a quick-login ProtocolView with
 * its checkbox hidden, and creates the VerificationHandler that drives the phone and code fields.
 * Input changes reported by the handler update isPhoneReady and isVerificationCodeReady, and
 * checkAll enables the login button only when both are true. The login click checks the phone and
 * the protocol again before passing phone and code to PerfectInformationViewCallback. initView
 * must be called before any widget field or getVerificationHandler is used, since the constructor
 * only inflates.
 */
package com.calbedor.usedcar.funcmodule.user.perfectInformation;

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

import com.calbedor.ahkit.utils.KeyBoardUtil;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.user.ProtocolView;
import com.calbedor.usedcar.funcmodule.user.VerificationHandler;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.widget.CustomToast;

public class PerfectInformationView extends BaseView {

    private LinearLayout mRootLayout;
    private TitleBar mTitleBar;
    private TextView mUserName;
    private EditText mEditTextPhone, mEditTextVerificationCode;
    private TextView mTextViewVerificationCode;
    private Button mLogin;
    private FrameLayout mLayoutClear;
    private RelativeLayout mLayoutNameClear;
    private ProtocolView mProtocolView;

    /**
     * Kept as separate flags so that each input callback can recompute the button state from both
     * fields.
     */
    private boolean isPhoneReady, isVerificationCodeReady;

    private PerfectInformationViewCallback mCallback;
    private VerificationHandler mVerificationHandler;

    public PerfectInformationView(Context context, PerfectInformationViewCallback callback) {
        mCallback = callback;
        mContext = context;
        mProtocolView = new ProtocolView(context, ProtocolView.Type.QUICK_LOGIN);
        // With the checkbox hidden, checkAndLogin still consults isChecked before it calls
        // startLogin.
        mProtocolView.setCheckBoxVisibility(false);
        rootView = LayoutInflater.from(context).inflate(R.layout.perfect_information_view, null);
    }

    /**
     * 获取根布局
     *
     * @return 根布局
     */
    @Override
    protected View getRootView() {
        return rootView;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        mRootLayout = (LinearLayout) findView(R.id.layout_root);
        mTitleBar = (TitleBar) findView(R.id.titlebar);
        mUserName = (TextView) findView(R.id.third_user_name);
        mEditTextPhone = (EditText) findView(R.id.et_phone);
        // Focuses the phone field first, since the code can be requested only after the phone
        // check.
        mEditTextPhone.requestFocus();
        mEditTextVerificationCode = (EditText) findView(R.id.et_verification_code);
        mTextViewVerificationCode = (TextView) findView(R.id.text_verification_code);
        mLogin = (Button) findView(R.id.button_login);
        mLayoutClear = (FrameLayout) findView(R.id.layout_clear);
        mLayoutNameClear = (RelativeLayout) findView(R.id.layout_name_clear);
        // The protocol view is appended after the inflated children, so it sits at the end of the
        // root LinearLayout.
        mRootLayout.addView(mProtocolView);
        mTitleBar.setTitleText("完善资料");
        initData();
        initListener();
    }

    /**
     * 处理数据
     */
    private void initData() {
        // The handler receives the code button, code field and phone field, and reports their text
        // changes through the Callback set just below.
        mVerificationHandler = new VerificationHandler(mTextViewVerificationCode, mEditTextVerificationCode, mEditTextPhone, false, true);
        mVerificationHandler.setCallback(new VerificationHandler.Callback() {
            @Override
            public void onMobilePhoneInputChanged(CharSequence phone) {
                checkPhone(phone);
            }

            @Override
            public void onVerificationInputChanged(CharSequence verificationCode) {
                checkVerificationCode(verificationCode);
            }
        });
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mLayoutClear.setOnClickListener(this);
        mLayoutNameClear.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onBack();
            }
        });
    }

    public VerificationHandler getVerificationHandler() {
        return mVerificationHandler;
    }

    /**
     * 校验手機號是否有效
     *
     * @param mobile 手機號
     */
    private void checkPhone(CharSequence mobile) {
        boolean notEmpty = !TextUtils.isEmpty(mobile);
        mLayoutClear.setVisibility(notEmpty ? View.VISIBLE : View.GONE);
        // A phone counts as ready only with exactly 11 characters that CommonUtil.isMobileNO
        // accepts; for example, ten digits keep the button disabled even with a code entered. The
        // clear button shows for any non-empty text.
        boolean isMobile = notEmpty && mobile.length() == 11 && CommonUtil.isMobileNO(mobile.toString());
        isPhoneReady = notEmpty && isMobile;
        checkAll();
    }

    /**
     * 校验验证码是否有效
     *
     * @param verificationCode 验证码
     */
    private void checkVerificationCode(CharSequence verificationCode) {
        isVerificationCodeReady = !TextUtils.isEmpty(verificationCode);
        String phone = mEditTextPhone.getText().toString().trim();
        // Every change to the code field re-checks the phone, but the format toast shows only
        // when the first character of the code is entered.
        boolean isMobile = CommonUtil.isMobileNO(phone);
        if (!isMobile && verificationCode != null && verificationCode.length() == 1) {
            CustomToast.showToast(mContext, "手机号格式不正确");
        }
        checkAll();
    }

    /**
     * 校验手机号和验证码是否合法, 相应控件响应变化
     */
    private void checkAll() {
        // Re-run after every phone or code change, so the button follows the latest state of both
        // fields.
        mLogin.setEnabled(isPhoneReady && isVerificationCodeReady);
    }

    /**
     * 响应点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_clear:
                mEditTextPhone.setText("");
                break;
            case R.id.button_login:
                checkAndLogin();
                break;
            case R.id.layout_name_clear:
                mUserName.setText("");
                break;
        }
    }

    private void checkAndLogin() {
        // Checks the trimmed phone again instead of relying on the button state, then checks
        // agreement to the protocol; either failure returns before the keyboard is closed or the
        // callback is called.
        String phone = mEditTextPhone.getText().toString().trim();
        boolean isMobile = CommonUtil.isMobileNO(phone);
        if (!isMobile) {
            CustomToast.showToast(mContext, "手机号格式不正确");
            return;
        }
        if (!mProtocolView.isChecked()) {
            String msg = "您需要同意《二手车直接服务使用协议》，方可继续完成后续登录操作";
            DialogUtil.showDialog(mContext, msg, "确定", "");
            return;
        }
        //收起软键盘
        KeyBoardUtil.closeKeybord(mEditTextVerificationCode, mContext);
        String verificationCode = mEditTextVerificationCode.getText().toString().trim();
        mCallback.startLogin(phone, verificationCode);
    }

    public void cancel() {
        String phone = mEditTextPhone.getText().toString().trim();
        String verificationCode = mEditTextVerificationCode.getText().toString().trim();
        // Concatenating the two trimmed strings tests both fields at once, e.g. "" + "12" is
        // non-empty and asks for confirmation; confirming and empty fields both end in
        // mCallback.onFinish.
        if (!TextUtils.isEmpty(phone + verificationCode)) {
            String text = "还差一步就登录成功拉!确定离开此页面吗？";
            DialogUtil.showDialog(mContext, text, "确定", "取消", new DialogUtil.OnPositiveButtonClickListener() {
                @Override
                public void onClick() {
                    mCallback.onFinish();
                }
            }, null);
        } else {
            mCallback.onFinish();
        }
    }

    /**
     * Guarded because mUserName stays null until initView runs.
     */
    public void setUserName(String userName){
        if(mUserName != null){
            mUserName.setText(userName);
        }
    }

    /**
     * Implemented by the hosting fragment: onBack is the title-bar back action, and startLogin
     * receives a phone that already passed isMobileNO plus the trimmed code.
     */
    public interface PerfectInformationViewCallback {

        void onFinish();

        void startLogin(String phone, String verificationCode);

        void onBack();
    }
}
