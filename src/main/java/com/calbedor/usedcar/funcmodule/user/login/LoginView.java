/*
 * Login screen view: it inflates the layout, binds its widgets and turns clicks into calls on a
 * LoginViewInterface controller, which owns the actual actions. The constructor only inflates;
 * initView must run before any setter or getter has an effect, since until then the widget fields
 * are null and those methods silently do nothing or return null. Text watchers show each delete
 * icon only while its field has text, and the captcha layout starts hidden until the controller
 * shows it and supplies the image.
 */
package com.calbedor.usedcar.funcmodule.user.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.funcmodule.BaseView;

/**
 * 登录界面
 */
public class LoginView extends BaseView {

	/**
	 * 标题条
	 */
	private TitleBar	mTitleBar;

	/**
	 * 用户名输入框
	 */
	private EditText	mUserNameEditText;

	/**
	 * 用户名输入框删除按钮
	 */
	private ImageView	mUserNameDeteleImageView;

	/**
	 * 登录验证码刷新
	 */
	private ImageView	mImageViewYzRefresh;

	/**
	 * 密码输入框
	 */
	private EditText	mPasswordEditText;

	/**
	 * 验证码输入框
	 */
	private EditText	mYanZhengMaEditText;

	/**
	 * 密码输入框删除按钮
	 */
	private ImageView	mPasswordDeteleImageView;

	/**
	 * 验证码内容显示
	 */
	private ImageView	mImageViewYanzhengmaRefreshContent;

	/**
	 * 忘记密码
	 */
	private TextView	mTxtPwd;

	/**
	 * 注册
	 */
	private TextView	mTxtRegister;

	/**
	 * 登录
	 */
	private Button		mButtonLogin;
	
	private Button mButtonPhone;

	private TextView	mBottomPhoneTextView;
	private TextView	mBottomPhoneTextView1;

	private ImageButton mBottomPhoneImageButton;
	
	private LinearLayout mLvBottomPhone;

	/**
	 * 验证码布局
	 */
	private RelativeLayout	mRlYanzhengma;

	/**
	 * May be null; every click handler checks it before calling, so clicks are then ignored.
	 */
	private LoginViewInterface	mController;

	/**
	 * Inflates with a null parent and binds no widgets here; findView calls happen later in
	 * initView.
	 */
	public LoginView(Context context, LoginViewInterface callback) {
		mController = callback;
		rootView = LayoutInflater.from(context).inflate(R.layout.login_person, null);
	}

	@Override
	protected View getRootView() {
		return rootView;
	}

	@Override
	protected void initView() {
		// All findView lookups must finish before initDefaultData and initListener, which both use
		// the bound fields.
		mTitleBar = findView(R.id.titlebar);
		mTitleBar.setBackText(R.string.cancle);
		mTitleBar.setBackOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mController != null) {
					mController.onFinish();
				}
			}
		});
		mUserNameEditText = findView(R.id.username_content);
		mUserNameDeteleImageView = findView(R.id.username_delete);
		mImageViewYzRefresh = findView(R.id.yanzheng_refresh);

		mPasswordEditText = findView(R.id.pass_content);
		mYanZhengMaEditText = findView(R.id.yanzheng_content);
		mPasswordDeteleImageView = findView(R.id.pass_delete);
		mImageViewYanzhengmaRefreshContent = findView(R.id.yanzheng_refresh_content);

		mTxtRegister = findView(R.id.register);
		mTxtPwd = findView(R.id.txt_pwd);

		mRlYanzhengma =findView(R.id.yanzhengma_layout);
		mButtonLogin =findView(R.id.person_login_btn);
		mButtonPhone = findView(R.id.person_phone_btn);
		mBottomPhoneTextView = findView(R.id.home_tv_phone);
		mBottomPhoneTextView1 = findView(R.id.home_tv_phone2);
		mBottomPhoneImageButton = findView(R.id.personcenter_ibtn_tel);
		mLvBottomPhone = findView(R.id.home_ll_tel);
		initDefaultData();
		initListener();
	}

	/**
	 * 初始化监听方法
	 */
	private void initListener() {
		mButtonLogin.setOnClickListener(this);
		mTxtRegister.setOnClickListener(this);
		mTxtPwd.setOnClickListener(this);
		mUserNameDeteleImageView.setOnClickListener(this);
		mPasswordDeteleImageView.setOnClickListener(this);
		mImageViewYzRefresh.setOnClickListener(this);
		mButtonPhone.setOnClickListener(this);

		mBottomPhoneImageButton.setOnClickListener(this);

		// The delete icon follows the text length on each change: visible for one or more
		// characters, gone for an empty field.
		mUserNameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				if (s.toString().length() != 0) {
					mUserNameDeteleImageView.setVisibility(View.VISIBLE);
				} else {
					mUserNameDeteleImageView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		mPasswordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				if (s.toString().length() != 0) {
					mPasswordDeteleImageView.setVisibility(View.VISIBLE);
				} else {
					mPasswordDeteleImageView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	/**
	 * 初始化默认数据
	 */
	private void initDefaultData() {
		// Default state: captcha layout and phone button hidden, service phone row shown with the
		// number from DynamicDomainBean.
		mRlYanzhengma.setVisibility(View.GONE);
		mLvBottomPhone.setVisibility(View.VISIBLE);
		mButtonPhone.setVisibility(View.GONE);
		mButtonLogin.setText(R.string.title_login);
		mBottomPhoneTextView1.setText("个人登录相关问题请致电");
        mBottomPhoneTextView.setText("易驰服务电话：" + DynamicDomainBean.getPhoneMyLogin());
		mTitleBar.setTitleText(R.string.title_personlogin);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the delete icons clear their field locally, and every other case
		// goes to the controller.
		switch (v.getId()) {

		case R.id.username_delete:
			mUserNameEditText.setText("");
			break;

		case R.id.pass_delete:
			mPasswordEditText.setText("");
			break;
		case R.id.yanzheng_refresh:
			if (mController != null) {
				mController.getVerifyCode();
			}
			break;
		case R.id.person_login_btn:
			if (mController != null) {
				// The captcha text is read even while its layout is hidden, so an untouched field
				// passes an empty string.
				mController.login(getUserNameText(), getUserPassword(), getVerficationCode());
			}

			break;
		case R.id.txt_pwd:
			if (mController != null) {
				mController.forgetPassword();
			}
			break;
		case R.id.register:
			if (mController != null) {
				mController.register();
			}
			break;
		case R.id.person_phone_btn:
			if (mController != null) {
				// Calls enterSelcar before onFinish, so the controller can start the next screen
				// before this one is closed.
				mController.enterSelcar();
				mController.onFinish();
			}
			break;
		case R.id.personcenter_ibtn_tel:
			if (mController != null) {
				mController.callUs();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置用户名内容
	 * 
	 * @param name
	 */
	public void setUserName(String name) {
		// Null or empty names are ignored, so this method can fill the field but never clear it.
		if (mUserNameEditText != null && name != null && !"".equals(name)) {
			mUserNameEditText.setText(name);
		}
	}

	/**
	 * 设置密码内容
	 * 
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		// Same rule as setUserName: an empty or null password leaves the field unchanged.
		if (mPasswordEditText != null && pwd != null && !"".equals(pwd)) {
			mPasswordEditText.setText(pwd);
		}
	}

	/**
	 * 获得用户名输入框内容
	 * 
	 * @return 用户名
	 */
	private String getUserNameText() {
		// Returns null only when called before initView has bound the field.
		return (mUserNameEditText == null) ? null : mUserNameEditText.getText().toString();
	}

	/**
	 * 获得密码输入框内容
	 * 
	 * @return 密码
	 */
	private String getUserPassword() {
		return (mPasswordEditText == null) ? null : mPasswordEditText.getText().toString();
	}

	/**
	 * 获得验证码输入框内容
	 * 
	 * @return 验证码
	 */
	private String getVerficationCode() {
		return mYanZhengMaEditText == null ? null : mYanZhengMaEditText.getText().toString();
	}

	/**
	 * 验证码是否显示
	 * 
	 * @return 验证码布局是否可见
	 */
	public boolean isVerficationCodeLayoutVisible() {
		// False before initView, and also when the layout is INVISIBLE rather than GONE.
		return mRlYanzhengma != null && mRlYanzhengma.getVisibility() == View.VISIBLE;
	}

	/**
	 * 设置验证码布局的可见性
	 * 
	 * @param isVisibility
	 */
	public void setVerficationCodeLayoutVisibility(int isVisibility) {
		// Takes a View visibility constant such as View.VISIBLE or View.GONE, not a boolean flag.
		if (mRlYanzhengma != null) {
			mRlYanzhengma.setVisibility(isVisibility);
		}
	}

	/**
	 * 设置验证码内容的图片
	 * 
	 * @param bitmap
	 */
	public void setVerficationCodeContent(Bitmap bitmap) {
		if (mImageViewYanzhengmaRefreshContent != null) {
			mImageViewYanzhengmaRefreshContent.setImageBitmap(bitmap);
		}
	}

	/**
	 * 清除控件获取焦点
	 */
	public void clearEditTextFocue() {
		// Clears focus only when both fields are bound; otherwise neither is touched.
		if (mUserNameEditText != null && mPasswordEditText != null) {
			mUserNameEditText.clearFocus();
			mPasswordEditText.clearFocus();
		}
	}

	/**
	 * Replaces the default title_login text set in initDefaultData.
	 */
	public void setLoginBtnText(String sourceText){
		if(mButtonLogin != null){
			mButtonLogin.setText(sourceText);
		}
	}

	/**
	 * Callbacks the hosting controller implements; each one is triggered by a click in onClick,
	 * and login receives the current text of the three input fields.
	 */
	public interface LoginViewInterface {

		public void login(String username, String password, String verifyCode);

		public void forgetPassword();

		public void register();

		public void onFinish();

		public void callUs();
		
		void enterSelcar();
		
		public void getVerifyCode();

	}

}
