/*
 * Builds the personal-registration screen, checks what the user types, and passes the results to a
 * RegisterViewInterface controller. initView binds the widgets and wires the listeners. Text
 * watchers reset each field's label to gray and show or hide its clear icon, and clicks are
 * dispatched by view id in onClick. The get-code button calls onVerifyCode after a phone and name
 * check, and submit calls onRegister once isCompleteInput passes. The controller sets the code
 * button's text, enabled state and background, and the agreement checkbox, through public setters
 * that do nothing until initView has bound those widgets.
 */
package com.calbedor.usedcar.funcmodule.user.register;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.widget.CustomToast;

/**
 * Screen view for personal registration; BaseView supplies mContext, rootView and findView, and
 * this class handles clicks for most widgets itself.
 */
public class RegisterView extends BaseView {
	private TitleBar mTitleBar;
	private EditText mEdtUserName;
	private EditText mEdtUserPhone;
	private EditText mEdtUserCheck;
	private EditText mEdtUserPwd;
	private EditText mEdtUserPwdConfirm;
	private Button mBtnCheck;
	private ImageButton mIbtnPhone;
	private Button mBtnSubmit;
	private CheckBox mCbxRead;
	private TextView mTxtCheck;
	private TextView mTxtUserName;
	private TextView mTxtPhone;
	private TextView mTxtPwd;
	private TextView mTxtPwdConfirm;
	private ImageView mImgUserNameDel;
	private ImageView mImgPhoneDel;
	private ImageView mImgPwdDel;
	private ImageView mImgPwdConfirmDel;
	private TextView mTxtUserDeal;
	private TextView mTvPhoneBottom;
	/**
	 * Receives every user action; it may be null, so each call through it is guarded.
	 */
	private RegisterViewInterface mControl;
	
	/**
	 * Callbacks to the controller; onRegister gets one password only, because the confirmation is
	 * used just for the equality check.
	 */
	public interface RegisterViewInterface{
		void onFinish();
		void onVerifyCode(String phone,String userName);
		void onUserDeal();
		void onRegister(String userName, String userPhone, String userVerificationCode, String userPwd);
		void onCallUs();
	}
	
	/**
	 * The layout is inflated with no parent, so widgets exist in rootView but are not looked up
	 * until initView runs.
	 */
	public RegisterView(Context context,RegisterViewInterface control){
		mContext = context;
		mControl = control;
		rootView = LayoutInflater.from(context).inflate(R.layout.personcenter_register, null);
	}
	
	@Override
	protected View getRootView() {
		return rootView;
	}

	@Override
	protected void initView() {
		mTitleBar = (TitleBar) findView(R.id.titlebar);
		mTitleBar.setTitleText("个人注册");
		mEdtUserCheck = (EditText) findView(R.id.pass_content);
		mTxtCheck = (TextView) findView(R.id.pass_title);
		mBtnCheck = (Button) findView(R.id.person_get_yanzheng_btn);
		mCbxRead = (CheckBox) findView(R.id.cbx_isread);
		mTxtUserName = (TextView) findView(R.id.txt_username);
		mTxtPhone = (TextView) findView(R.id.txt_phone);
		mTxtPwd = (TextView) findView(R.id.txt_pwd);
		mTxtPwdConfirm = (TextView) findView(R.id.txt_pwd_confirm);
		mImgUserNameDel = (ImageView) findView(R.id.img_username_del);
		mImgPhoneDel = (ImageView) findView(R.id.img_phone_del);
		mImgPwdDel = (ImageView) findView(R.id.img_pwd_del);
		mImgPwdConfirmDel = (ImageView) findView(R.id.img_pwd_comfirm_del);
		mTxtUserDeal = (TextView) findView(R.id.txt_user_deal);
		
		// setFlags replaces all paint flags with the underline flag alone, so anti-aliasing has to
		// be turned back on afterwards.
		mTxtUserDeal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTxtUserDeal.getPaint().setAntiAlias(true);
		mEdtUserName = (EditText) findView(R.id.edt_username);
		mEdtUserPhone = (EditText) findView(R.id.edt_phone);
		mEdtUserPwd = (EditText) findView(R.id.edt_pwd);
		mEdtUserPwdConfirm = (EditText) findView(R.id.edt_pwd_confirm);
		mBtnSubmit = (Button) findView(R.id.btn_register);
		mIbtnPhone = (ImageButton) findView(R.id.ibtn_phone);
		
		mTvPhoneBottom = (TextView) findView(R.id.txt_phone_bottom);
		// The service number is read once when the view is built, so a later change to
		// DynamicDomainBean is not shown.
		mTvPhoneBottom.setText("请拨打客服电话:"+DynamicDomainBean.getPhoneMyRegister());
		
		initListener();
	}
	private void initListener() {
		// The title bar's back action uses its own listener instead of the shared onClick switch.
		mTitleBar.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mControl != null) {
					mControl.onFinish();
				}
			}
		});
		// These widgets all go to onClick below, which must have a case for each id registered
		// here.
		mBtnCheck.setOnClickListener(this);
		mImgUserNameDel.setOnClickListener(this);
		mImgPhoneDel.setOnClickListener(this);
		mImgPwdDel.setOnClickListener(this);
		mImgPwdConfirmDel.setOnClickListener(this);
		mTxtUserDeal.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mIbtnPhone.setOnClickListener(this);
		
		// Each field gets its own watcher so typing clears that field's red error label.
		mEdtUserCheck.addTextChangedListener(new UserCheckChangedListener());
		mEdtUserName.addTextChangedListener(new UserNameChangeListener());
		mEdtUserPhone.addTextChangedListener(new UserPhoneChangeListener());
		mEdtUserPwd.addTextChangedListener(new UserPwdChangeListener());
		mEdtUserPwdConfirm.addTextChangedListener(new UserPwdConfirmChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_get_yanzheng_btn:// 获取验证码按钮逻辑
			// When the button is disabled, isVerifyCodeValid skips its checks and returns true.
			if (isVerifyCodeValid()
					&& mEdtUserPhone != null
					&& mEdtUserName != null && mControl!=null) {
				mControl.onVerifyCode(mEdtUserPhone.getText().toString(), mEdtUserName.getText()
						.toString());
				
			}
			break;
		case R.id.img_username_del:
			// setText("") also fires the field's watcher, which hides this icon too and resets the
			// label color.
			mEdtUserName.setText("");
			v.setVisibility(View.INVISIBLE);
			break;
		case R.id.img_phone_del:
			mEdtUserPhone.setText("");
			v.setVisibility(View.INVISIBLE);
			break;
		case R.id.img_pwd_del:
			mEdtUserPwd.setText("");
			v.setVisibility(View.INVISIBLE);
			break;
		case R.id.img_pwd_comfirm_del:
			mEdtUserPwdConfirm.setText("");
			v.setVisibility(View.INVISIBLE);
			break;
		case R.id.txt_user_deal:
			if (mControl!=null) {
				mControl.onUserDeal();				
			}
			break;
		case R.id.btn_register:
			registerBtnClick();
			break;
		case R.id.ibtn_phone:
			if (mControl!=null) {
				mControl.onCallUs();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads all five fields and forwards them only when isCompleteInput has accepted every one and
	 * shown no toast.
	 */
	private void registerBtnClick() {
		String userName = mEdtUserName.getText().toString();// 用户名
		String userPhone = mEdtUserPhone.getText().toString();// 手机号
		String userVerificationCode = mEdtUserCheck.getText().toString();// 验证码
		String userPwd = mEdtUserPwd.getText().toString();// 密码
		String userPwdRepeat = mEdtUserPwdConfirm.getText().toString();
		if (isCompleteInput(userName, userPhone, userVerificationCode,
				userPwd, userPwdRepeat)) {
			if(mControl!=null){
				mControl.onRegister(userName, userPhone, userVerificationCode, userPwd);
			}
		}
	}
	
	/**
	 * 点击发送验证码按钮，对录入的内容进行判断是否为空或不合法，若合法，发起请求验证码
	 * @return
	 */
	private boolean isVerifyCodeValid(){
		// Checks run only while the button is enabled; otherwise the method returns true.
		if (mBtnCheck.isEnabled()) {
			// 用户名非空
			String name = mEdtUserName.getText().toString();
			// 手机号码合法性
			String phone = mEdtUserPhone.getText().toString();
			// An empty phone has length 0 and fails here with the "correct phone" toast, so the
			// emptiness branch below is reached only with an 11-character phone, and then only an
			// empty name can fail it.
			if (phone.length() != 11) {
				mTxtPhone.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
				CustomToast.showToast(mContext, "请正确填写手机号", R.drawable.icon_dialog_fail);
				return false;
			} else {
				// 用户名和手机号非空
				if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name)) {
					CustomToast.showToast(mContext, "请填写用户名和手机号", R.drawable.icon_dialog_fail);
					if (TextUtils.isEmpty(phone)) {
						mTxtPhone.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
					}
					if (TextUtils.isEmpty(name)) {
						mTxtUserName.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
					}
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * This and the two setters below ignore the call if initView has not yet bound the button.
	 */
	public void setBtnGetCheckText(String text){
		if (mBtnCheck!=null) {
			mBtnCheck.setText(text);
		}
	}
	
	public void setBtnGetCHeckEnabled(boolean enabled){
		if (mBtnCheck!=null) {
			mBtnCheck.setEnabled(enabled);
		}
	}
	
	public void setBtnGetCheckBg(int resId){
		if (mBtnCheck!=null) {
			mBtnCheck.setBackgroundResource(resId);
		}
	}
	/**
	 * 检查录入信息是否完整和规范
	 * 
	 * @param userName
	 * @param userPhone
	 * @param userVerificationCode
	 * @param userPwd
	 * @param userPwdRepeat
	 * @return
	 */
	private boolean isCompleteInput(String userName, String userPhone, String userVerificationCode, String userPwd,
			String userPwdRepeat) {
		// Counts empty fields. A filled but malformed field instead returns false at once with its
		// own toast, so the fields after it keep their previous label colors.
		int uncomplete = 0;
		// 用户名是否为空或合法
		if (TextUtils.isEmpty(userName)) {
			mTxtUserName.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
			uncomplete++;
		} else {
			// Length is measured with getChineseLength and must be 4 to 20 inclusive; for example,
			// two Chinese characters give 4 and pass, while "abc" gives 3 and fails.
			if (getChineseLength(userName) < 4 || getChineseLength(userName) > 20) {
				mTxtUserName.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
				CustomToast.showToast(mContext, "请正确填写用户名", R.drawable.icon_dialog_fail);
				return false;
			}
			mTxtUserName.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
		}
		// 手机号码是否为空或合法
		if (TextUtils.isEmpty(userPhone)) {
			mTxtPhone.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
			uncomplete++;
		} else {
			// Only the character count is tested, so any 11 characters pass, digits or not.
			if (userPhone.length() != 11) {
				mTxtPhone.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
				CustomToast.showToast(mContext, "请正确填写手机号", R.drawable.icon_dialog_fail);
				return false;
			}
			mTxtPhone.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
		}
		// 验证码是否为空或合法
		if (TextUtils.isEmpty(userVerificationCode)) {
			mTxtCheck.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
			uncomplete++;
		} else {
			// The code must be exactly 6 characters long.
			if (userVerificationCode.length() != 6) {
				mTxtCheck.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
				CustomToast.showToast(mContext, "请获取并填写验证码", R.drawable.icon_dialog_fail);
				return false;
			}
			mTxtCheck.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
		}
		// 密码是否为空或合法
		if (TextUtils.isEmpty(userPwd)) {
			mTxtPwd.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
			uncomplete++;
		} else {
			// The minimum is 6 characters and there is no upper limit.
			if (userPwd.length() < 6) {
				mTxtPwd.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
				CustomToast.showToast(mContext, "请正确填写密码", R.drawable.icon_dialog_fail);
				return false;
			}
			mTxtPwd.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
		}
		// 密码确定是否为空
		if (TextUtils.isEmpty(userPwdRepeat)) {
			mTxtPwdConfirm.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
			uncomplete++;
		} else {
			mTxtPwdConfirm.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
		}
		// The checks run in order: empty fields, then password match, then the agreement box. For
		// example, an empty name and an empty code give the toast "您还有2项未填项" and return false.
		if (uncomplete != 0) {
			CustomToast.showToast(mContext, "您还有" + uncomplete + "项未填项", R.drawable.icon_dialog_fail);
		} else if (!userPwd.equals(userPwdRepeat)) {
			// 密码前后是否相等
			CustomToast.showToast(mContext, "新密码输入不一致", R.drawable.icon_dialog_fail);
		} else if (!mCbxRead.isChecked()) {
			// 用户协议是否选中
			CustomToast.showToast(mContext, "请先阅读用户协议", R.drawable.icon_dialog_fail);
		} else {
			return true;// 都合法，返回true
		}
		return false;
	}

	/**
	 * 计算字符长度
	 * 
	 * @param validateStr
	 * @return
	 */
	private int getChineseLength(String validateStr) {
		int valueLength = 0;
		// Any single character from U+0391 to U+FFE5 counts as 2, and every other character counts
		// as 1.
		String chinese = "[\u0391-\uffe5]";
		// Walks the string one char at a time and matches each one-character substring against the
		// range.
		for (int i = 0; i < validateStr.length(); i++) {
			/* 获取一个字符 */
			String temp = validateStr.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches(chinese)) {
				/* 中文字符长度为2 */
				valueLength += 2;
			} else {
				/* 其他字符长度为1 */
				valueLength += 1;
			}
		}
		return valueLength;
	}
	/**
	 * 设置“我已认真阅读过用户协议”勾选状态
	 * @param checked
	 */
	public void setCheckBoxChecked(boolean checked){
		// Ignored if called before initView binds the checkbox.
		if (mCbxRead!=null) {
			mCbxRead.setChecked(checked);
		}
	}

	/**
	 * Only onTextChanged does anything: editing the code field turns its label from error red back
	 * to gray.
	 */
	class UserCheckChangedListener implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mTxtCheck.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	
	class UserNameChangeListener implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A non-zero length shows the clear icon and an empty field hides it; the label
			// returns to gray either way.
			if (s.toString().length() != 0) {
				mImgUserNameDel.setVisibility(View.VISIBLE);					
			} else {
				mImgUserNameDel.setVisibility(View.INVISIBLE);
			}
			mTxtUserName.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	
	class UserPhoneChangeListener implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Same show or hide rule as the name field, tested with TextUtils.isEmpty on the phone
			// text.
			if (!TextUtils.isEmpty(s)) {
				mImgPhoneDel.setVisibility(View.VISIBLE);				
			}else {
				mImgPhoneDel.setVisibility(View.INVISIBLE);
			}
			mTxtPhone.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}

	class UserPwdChangeListener implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The clear icon tracks whether the password field has text, and the label resets to
			// gray on any edit.
			if (!TextUtils.isEmpty(s)) {
				mImgPwdDel.setVisibility(View.VISIBLE);				
			}else {
				mImgPwdDel.setVisibility(View.INVISIBLE);
			}
			mTxtPwd.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	
	class UserPwdConfirmChangeListener implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Same pattern for the confirmation field, so a cleared confirmation also hides its
			// icon.
			if (!TextUtils.isEmpty(s)) {
				mImgPwdConfirmDel.setVisibility(View.VISIBLE);				
			}else {
				mImgPwdConfirmDel.setVisibility(View.INVISIBLE);
			}
			mTxtPwdConfirm.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
}
