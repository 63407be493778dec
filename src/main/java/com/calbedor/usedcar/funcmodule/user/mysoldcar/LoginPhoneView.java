/*
 * Inflates the phone login layout and turns its clicks into calls on LoginPhoneInterface, while
 * the controller drives the get-code button through the three setters. The constructor only
 * inflates. initView looks up the widgets, fills in the title bar and contact number, and
 * registers listeners, so it must run before any click or setter can take effect. Each action
 * passes the raw field text and leaves validation to the controller.
 */
package com.calbedor.usedcar.funcmodule.user.mysoldcar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.funcmodule.BaseView;

/**
 * 手机号登录
 */
public class LoginPhoneView extends BaseView {

    private LoginPhoneInterface mController;
    private EditText mEdtUserName;
    private EditText mEdtCheck;
    private ImageView mIvUserNameDelete;
    private Button mBtnGetCheck;
    private Button mBtnSubmit;
    private TitleBar mTitleBar;
    private TextView mTvPhone;
    private ImageButton mIbtnPhone;

    public LoginPhoneView(Context context, LoginPhoneInterface controller) {
        mController = controller;
        // Inflated without a parent; the caller attaches the returned root view, as
        // LoginPhoneFragment does in onCreateView.
        rootView = LayoutInflater.from(context).inflate(R.layout.login_phone, null);
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) findView(R.id.titlebar);
        mTitleBar.setTitleText("手机号查找车辆");
        mTitleBar.setBackText("取消");
        mTvPhone = (TextView) findView(R.id.home_tv_phone);
        mIbtnPhone = (ImageButton) findView(R.id.personcenter_ibtn_tel);
        mIvUserNameDelete = (ImageView) findView(R.id.username_delete);
        mBtnSubmit = (Button) findView(R.id.person_login_btn);
        mEdtUserName = (EditText) findView(R.id.username_content);
        mEdtCheck = (EditText) findView(R.id.pass_content);
        mBtnGetCheck = (Button) findView(R.id.person_get_yanzheng_btn);
        mTvPhone.setText(DynamicDomainBean.getPhoneMyFindCar());
        initListener();
    }

    private void initListener() {
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null) {
                    mController.onFinish();
                }
            }
        });
        // This view is the click listener for these four widgets, and onClick tells them apart by
        // id.
        mIbtnPhone.setOnClickListener(this);
        mIvUserNameDelete.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnGetCheck.setOnClickListener(this);

        mEdtUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // The delete icon shows whenever the phone field has any text. INVISIBLE keeps the
                // icon's space in the layout while it is hidden.
                if (arg0.toString().length() != 0) {
                    mIvUserNameDelete.setVisibility(View.VISIBLE);
                } else {
                    mIvUserNameDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.username_delete:
                mEdtUserName.setText("");
                // The icon is hidden here as well as by the watcher, so it disappears even if the
                // field was already empty.
                v.setVisibility(View.INVISIBLE);
                break;
            case R.id.person_login_btn:
                // The text is passed untrimmed, and the controller checks exact lengths, so spaces
                // count toward them.
                String mMobile = mEdtUserName.getText().toString();
                String mCode = mEdtCheck.getText().toString();
                if (mController != null) {
                    mController.onLoginPhone(mMobile, mCode);
                }
                break;
            case R.id.person_get_yanzheng_btn:
                if (mEdtUserName != null && mController != null) {
                    mController.onGetVerificationCode(mEdtUserName.getText().toString());
                }
                break;
            case R.id.personcenter_ibtn_tel:
                if (mController != null) {
                    mController.callUs();
                }
                break;
        }
    }

    /**
     * 设置倒计时
     *
     * @param str
     */
    public void setBtnGetCheckText(String str) {
        if (mBtnGetCheck != null) {
            mBtnGetCheck.setText(str);
        }
    }

    /**
     * Like the other two setters, this does nothing until initView has found the button. The
     * fragment's countdown uses it to block taps while a code is pending.
     */
    public void setBtnGetCHeckEnabled(boolean enable) {
        if (mBtnGetCheck != null) {
            mBtnGetCheck.setEnabled(enable);
        }
    }

    public void setBtnGetCheckBg(int resId){
        if(mBtnGetCheck != null){
            mBtnGetCheck.setBackgroundResource(resId);
        }
    }

    /**
     * Implemented by LoginPhoneFragment. onFinish comes from the title bar's back action, and
     * callUs from the phone icon.
     */
    public interface LoginPhoneInterface {
        void onFinish();

        void onGetVerificationCode(String phoneNo);

        void callUs();

        void onLoginPhone(String mMobile, String mCode);
    }
}
