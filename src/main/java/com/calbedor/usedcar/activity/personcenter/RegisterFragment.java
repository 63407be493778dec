/*
 * Drives a user registration form with fields for user name, phone, verification code, password
 * and confirmation, plus an agreement checkbox. initView wires text watchers that toggle clear
 * icons and turn labels back to gray, and onClick routes every tap. btnRegisterClick validates the
 * fields, marking bad labels red, then sends a register request; on return code 0 it launches
 * FragmentRootActivity with UserRegisterDone and finishes the host activity. mHandler runs a
 * per-second countdown on the code button and sends the code request on its first tick. mTime is
 * shared by the handler and that request's callbacks, which can cut the countdown short.
 */
package com.calbedor.usedcar.activity.personcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.ToolUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.widget.CustomToast;

/**
 * Implements View.OnClickListener itself, so every clickable view found in initView shares the
 * single onClick switch.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener{
	private TextView mTxtPhone;
	private TextView mTxtCheck;
	private TextView mTxtPwd;
	private TextView mTxtPwdConfirm;
	private TextView mTxtUserDeal;
	private TextView mTxtUserName;
	private ImageView mImgUserNameDel;
	private ImageView mImgPhoneDel;
	private ImageView mImgPwdDel;
	private ImageView mImgPwdConfirmDel;
	private EditText mEdtUserName;
	private EditText mEdtUserPhone;
	private EditText mEdtUserPwd;
	private EditText mEdtUserPwdConfirm;
	private EditText mEdtUserCheck;
	private Button mBtnCheck;
	private Button mBtnSubmit;
	private TitleBar mTitleBar;
	private CheckBox mCbxRead;
	private ImageButton mIbtnPhone;
	private SharedPreferences mSharedPreferences;
	private CarInfo mCarInfo;
	/**
	 * Set through setSource, then passed to the page-view analytics and forwarded as the "source"
	 * extra after a successful registration; it stays null if setSource is never called.
	 */
	private Source mSource;
	
	/**
	 * Countdown state in seconds: 60 means idle and makes the next tick send the code request, 0
	 * makes the next tick restore the button. Example: the tick at 60 sends the request and drops
	 * to 59; the tick at 1 drops to 0; the tick after that resets to 60 and schedules nothing
	 * more.
	 */
	private int mTime = 60;

	/**
	 * Must be called before onViewCreated for the page-view event to carry the source.
	 */
	public void setSource(Source source){
		this.mSource = source;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the returned view is attached to the container by the
		// fragment manager rather than by inflate.
		View view = inflater.inflate(R.layout.personcenter_register_old,null);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The page view is recorded before initView, so it is logged even if view setup fails
		// afterwards.
		AnalyticAgent.pvRegister(mContext, getClass().getSimpleName(),mSource);
		initView(view);
		initData();
	}
	
	private void initView(View view){
		mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);	
		mTitleBar.setBackOnClickListener(onBackListener);
		mTitleBar.setTitleText("个人注册");
		
		mEdtUserCheck = (EditText) view.findViewById(R.id.pass_content);
		// Only resets the code label color; mTxtCheck is assigned a few lines below, which is
		// enough because this callback runs only when the text changes after initView has
		// returned.
		mEdtUserCheck.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				
				mTxtCheck.setTextColor(getResources().getColor(R.color.aColorGray1));
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		mTxtCheck = (TextView) view.findViewById(R.id.pass_title);
		mBtnCheck = (Button) view.findViewById(R.id.person_get_yanzheng_btn);
		mBtnCheck.setOnClickListener(this);
		mCbxRead = (CheckBox) view.findViewById(R.id.cbx_isread);
		
		mTxtUserName = (TextView) view.findViewById(R.id.txt_username);
		mTxtPhone = (TextView) view.findViewById(R.id.txt_phone);
		mTxtPwd = (TextView) view.findViewById(R.id.txt_pwd);
		mTxtPwdConfirm = (TextView) view.findViewById(R.id.txt_pwd_confirm);
		mImgUserNameDel = (ImageView) view.findViewById(R.id.img_username_del);
		mImgUserNameDel.setOnClickListener(this);
		mImgPhoneDel = (ImageView) view.findViewById(R.id.img_phone_del);
		mImgPhoneDel.setOnClickListener(this);
		mImgPwdDel = (ImageView) view.findViewById(R.id.img_pwd_del);
		mImgPwdDel.setOnClickListener(this);
		mImgPwdConfirmDel = (ImageView) view.findViewById(R.id.img_pwd_comfirm_del);
		mImgPwdConfirmDel.setOnClickListener(this);
		
		mTxtUserDeal = (TextView) view.findViewById(R.id.txt_user_deal);
		mTxtUserDeal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTxtUserDeal.getPaint().setAntiAlias(true);
		mTxtUserDeal.setOnClickListener(this);
		
		mEdtUserName = (EditText) view.findViewById(R.id.edt_username);
		// Shows the clear icon while the field has text and hides it when empty; INVISIBLE keeps
		// its layout space. Typing also returns the label to gray, undoing a red error mark left
		// by btnRegisterClick.
		mEdtUserName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				if(s.toString().length() != 0){
					mImgUserNameDel.setVisibility(View.VISIBLE);
				}else{
					mImgUserNameDel.setVisibility(View.INVISIBLE);
				}
				mTxtUserName.setTextColor(getResources().getColor(R.color.aColorGray1));
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		mEdtUserPhone = (EditText) view.findViewById(R.id.edt_phone);
		// Same clear-icon and label-reset pattern as the user name field, for the phone field.
		mEdtUserPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				if(s.toString().length() != 0){
					mImgPhoneDel.setVisibility(View.VISIBLE);
				}else{
					mImgPhoneDel.setVisibility(View.INVISIBLE);
				}
				mTxtPhone.setTextColor(getResources().getColor(R.color.aColorGray1));
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		mEdtUserPwd = (EditText) view.findViewById(R.id.edt_pwd);
		// Same pattern for the password field.
		mEdtUserPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				if(s.toString().length() != 0){
					mImgPwdDel.setVisibility(View.VISIBLE);
				}else{
					mImgPwdDel.setVisibility(View.INVISIBLE);
				}
				mTxtPwd.setTextColor(getResources().getColor(R.color.aColorGray1));
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		mEdtUserPwdConfirm = (EditText) view.findViewById(R.id.edt_pwd_confirm);
		// Same pattern for the confirmation field.
		mEdtUserPwdConfirm.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				if(s.toString().length() != 0){
					mImgPwdConfirmDel.setVisibility(View.VISIBLE);
				}else{
					mImgPwdConfirmDel.setVisibility(View.INVISIBLE);
				}
				mTxtPwdConfirm.setTextColor(getResources().getColor(R.color.aColorGray1));
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		mBtnSubmit = (Button) view.findViewById(R.id.btn_register);
		mBtnSubmit.setOnClickListener(this);
		
		mIbtnPhone = (ImageButton) view.findViewById(R.id.ibtn_phone);
		mIbtnPhone.setOnClickListener(this);
	}
	
	private void initData(){
		// Car info handed in by the host activity's intent; it may be null and is only forwarded
		// to the next screen when present.
		mCarInfo = (CarInfo) getActivity().getIntent().getSerializableExtra("carinfo");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_get_yanzheng_btn:
			// Posts to mHandler instead of calling the request directly: the handler validates the
			// phone, sends the code and starts the countdown, and it disables this button until
			// the countdown ends.
			mHandler.sendEmptyMessage(0);
			break;
			
		case R.id.img_username_del:
			mEdtUserName.setText("");
			// Clearing the text also fires the watcher, which hides the icon anyway; hiding it
			// here is immediate.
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
			Intent intent = new Intent(getActivity(),FragmentRootActivity.class);
			intent.putExtra("fragment", FragmentRootActivity.LoadFragment.UserRegisterDeal);
			// Request code 0; onActivityResult ticks the agreement checkbox when the agreement
			// screen returns result code 1.
			startActivityForResult(intent, 0);
			getActivity().overridePendingTransition(R.anim.activity_vertical_enter, R.anim.activity_nomove);
			break;
			
		case R.id.btn_register:
			AnalyticAgent.cRegister(mContext, getClass().getSimpleName());
			btnRegisterClick();
			break;
			
		case R.id.ibtn_phone:
			AnalyticAgent.cRegisterCall(mContext, getClass().getSimpleName());
			ToolUtil.goCallIntent(mContext, "400-000-0000");
			break;
		default:
			break;
		}
	}
	
	private void btnRegisterClick(){
		// errorCount only counts empty fields. A filled but malformed field returns at once with
		// its own toast, so later fields are not checked. Example: a 3-character name turns its
		// label red, shows a toast and returns without looking at the phone; an empty name and an
		// empty code with a valid phone leave errorCount at 2.
		int errorCount = 0;
		if(mEdtUserName.getText().toString().length() == 0){
			mTxtUserName.setTextColor(getResources().getColor(R.color.aColorRed));
			errorCount++;
		}else if(mEdtUserName.getText().toString().length() < 4){
			mTxtUserName.setTextColor(getResources().getColor(R.color.aColorRed));
			CustomToast.showToast(mContext, "请正确填写用户名", R.drawable.icon_dialog_fail);
			return;
		}else{
			mTxtUserName.setTextColor(getResources().getColor(R.color.aColorGray1));
		}
		
		if(mEdtUserPhone.getText().toString().length() == 0){
			mTxtPhone.setTextColor(getResources().getColor(R.color.aColorRed));
			errorCount++;
		}else if(mEdtUserPhone.getText().toString().length() != 11){
			mTxtPhone.setTextColor(getResources().getColor(R.color.aColorRed));
			CustomToast.showToast(mContext, "请正确填写手机号", R.drawable.icon_dialog_fail);
			return;
		}else{
			mTxtPhone.setTextColor(getResources().getColor(R.color.aColorGray1));
		}
		
		if(mEdtUserCheck.getText().toString().length() == 0){
			mTxtCheck.setTextColor(getResources().getColor(R.color.aColorRed));
			errorCount++;
		}else if(mEdtUserCheck.getText().toString().length() != 6){
			mTxtCheck.setTextColor(getResources().getColor(R.color.aColorRed));
			CustomToast.showToast(mContext, "请获取并填写验证码", R.drawable.icon_dialog_fail);
			return;
		}else{
			mTxtCheck.setTextColor(getResources().getColor(R.color.aColorGray1));
		}
		
		if(mEdtUserPwd.getText().toString().length() == 0){
			mTxtPwd.setTextColor(getResources().getColor(R.color.aColorRed));
			errorCount++;
		}else if(mEdtUserPwd.getText().toString().length() < 6){
			mTxtPwd.setTextColor(getResources().getColor(R.color.aColorRed));
			CustomToast.showToast(mContext, "请正确填写密码", R.drawable.icon_dialog_fail);
			return;
		}else{
			mTxtPwd.setTextColor(getResources().getColor(R.color.aColorGray1));
		}
		
		// The confirmation is only checked for being empty here; equality with the password is
		// tested after the count.
		if(mEdtUserPwdConfirm.getText().toString().length() == 0){
			mTxtPwdConfirm.setTextColor(getResources().getColor(R.color.aColorRed));
			errorCount++;
		}else{
			mTxtPwdConfirm.setTextColor(getResources().getColor(R.color.aColorGray1));
		}
		
		// Checks run in a fixed order: missing fields first, then password mismatch, then the
		// agreement checkbox. The request is sent only when all three pass.
		if(errorCount != 0) {
			CustomToast.showToast(mContext, "您还有" + errorCount + "项未填项", R.drawable.icon_dialog_fail);
		}else if(!mEdtUserPwd.getText().toString().equals(mEdtUserPwdConfirm.getText().toString())){
			CustomToast.showToast(mContext, "新密码输入不一致", R.drawable.icon_dialog_fail);
		}else if(!mCbxRead.isChecked()){
			CustomToast.showToast(mContext, "请先阅读用户协议", R.drawable.icon_dialog_fail);
		}else{
			if(mSharedPreferences == null){
				// Mode 0 is MODE_PRIVATE; DEVICEID falls back to 0 when it was never stored.
				mSharedPreferences = getActivity().getSharedPreferences("usedcar_pre", 0);
			}
			final CustomProgressDialog dialog = CustomProgressDialog.showDialog1(getActivity(), "正在注册");
			dialog.hasClose(false, null);
	        dialog.setCancelable(true);
			HttpRequest request = APIHelper.getInstance().register(getActivity(), mEdtUserPhone.getText().toString(), mSharedPreferences.getInt("DEVICEID", 0),
					mEdtUserName.getText().toString(), mEdtUserPwd.getText().toString(), mEdtUserCheck.getText().toString());
			request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

				@Override
				public void onSuccess(String data) {
					if(dialog != null){
			    		dialog.dismiss();
			    	}
					// A null parse result shows nothing; the dialog has already been dismissed
					// above.
					BaseBean bean = JsonParser.fromJson(data, BaseBean.class);
					if(bean != null){
						if(bean.returncode == 0){
							// The response can arrive after the fragment is detached, and
							// getActivity() is then null, so the screen change is skipped.
							if(getActivity() == null){
								return;
							}
							Intent intent = new Intent(getActivity(), FragmentRootActivity.class);
							intent.putExtra("fragment", FragmentRootActivity.LoadFragment.UserRegisterDone);
							intent.putExtra("source", mSource);
							// The name and password are read from the fields at response time and
							// passed to the next screen.
							intent.putExtra("name", mEdtUserName.getText().toString());
							intent.putExtra("pwd", mEdtUserPwd.getText().toString());
							if(mCarInfo != null){
								intent.putExtra("carinfo", mCarInfo);
							}
							startActivity(intent);
							// Finishing the host activity keeps back navigation from returning to
							// this form after registration.
							getActivity().finish();
							getActivity().overridePendingTransition(R.anim.activity_enter_right_left,R.anim.activity_exit_right_left);
						}else{	
							CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
						}
					}
					
				}

				@Override
				public void onError(HttpRequest.HttpError error) {
					if(dialog != null){
			    		dialog.dismiss();
			    	}
					CustomToast.showToast(mContext, "注册失败，请稍后重试", R.drawable.icon_dialog_fail);
				}
			});
			request.start();
		}
	}
	
	// Runs the verification-code countdown; the first tick requests the code
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Ticks are dropped while the fragment is not visible, and no new tick is scheduled,
			// so the countdown stops where it is.
			if(isVisible() && mBtnCheck != null && mHandler != null){
				// The button is enabled only on the first tick, so validation runs once per
				// countdown; later ticks arrive while it is disabled.
				if(mBtnCheck.isEnabled()){
					if(mEdtUserPhone.getText().toString().length() != 11){
						mTxtPhone.setTextColor(getResources().getColor(R.color.aColorRed));
						CustomToast.showToast(mContext, "请正确填写手机号", R.drawable.icon_dialog_fail);
						return;
					}else if(mEdtUserPhone.getText().toString().length() == 0 || mEdtUserName.getText().toString().length() == 0){
						CustomToast.showToast(mContext, "请填写用户名和手机号", R.drawable.icon_dialog_fail);
						if(mEdtUserPhone.getText().toString().length() == 0){
							mTxtPhone.setTextColor(getResources().getColor(R.color.aColorRed));
						}
						if(mEdtUserName.getText().toString().length() == 0){
							mTxtUserName.setTextColor(getResources().getColor(R.color.aColorRed));
						}
						return;
					}
				}
				
				// End of countdown: restores the label, the enabled state and the blue background,
				// and resets mTime to 60 so the next tap sends a new code.
				if(mTime == 0){
					mBtnCheck.setText(getActivity().getResources().getString(R.string.get_yanzheng));
					mBtnCheck.setEnabled(true);
					mBtnCheck.setBackgroundResource(R.drawable.public_blue_selector);
					mTime = 60;
				}else{
					// Only the first tick of a countdown, with mTime still at 60, sends the code
					// request; the remaining ticks just update the label.
					if(mTime == 60){
						if(mSharedPreferences == null){
							mSharedPreferences = getActivity().getSharedPreferences("usedcar_pre", 0);
						}
						HttpRequest request = APIHelper.getInstance().sendCode(getActivity(), mEdtUserPhone.getText().toString(), mSharedPreferences.getInt("DEVICEID", 0),
								mEdtUserName.getText().toString(), "1");
						request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

							@Override
							public void onSuccess(String data) {
								BaseBean bean = JsonParser.fromJson(data, BaseBean.class);
								if(bean != null){
									if(bean.returncode == 0){
										CustomToast.showToast(mContext, "验证码已发送", R.drawable.icon_dialog_success);
									}else{	
										if(bean.returncode == 2010600){
											// Return code 2010600 sets mTime to 0, so the next
											// tick ends the countdown and re-enables the button.
											mTime = 0;
										}
										// Codes 500 and 1000000 get a generic failure toast; any
										// other nonzero code shows the server message when there
										// is one.
										if(bean.returncode == 500 || 1000000 == bean.returncode){
											CustomToast.showToast(mContext, "验证码发送失败，请稍后重试", R.drawable.icon_dialog_fail);
										}else if(bean.message != null){
											CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
										}
									}
								}
								
							}

							// A network error shows a connection error and ends the countdown at
							// the next tick.
							@Override
							public void onError(HttpRequest.HttpError error) {
								// Ends the countdown at the next tick so a new code can be
								// requested.
								mTime = 0;
								CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
							}
						});
						request.start();
					}
					// Decrementing before the label is set means the first label shows 59, and the
					// last delayed tick shows 0.
					mTime--;
					mBtnCheck.setText(mTime + "秒后获取");
					mBtnCheck.setEnabled(false);
					mBtnCheck.setBackgroundResource(R.drawable.public_rectangle_gray_d);
					// Each tick schedules the next one a second later; the chain ends only at the
					// mTime == 0 branch or when the visibility check fails.
					mHandler.sendEmptyMessageDelayed(0, 1000);
				}
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 ticks the agreement box; other results leave it unchanged, and it is
		// never unticked here.
		if(resultCode == 1){
			mCbxRead.setChecked(true);
		}
	}
	
	/**
	 * Where registration was opened from: stored in mSource, logged with the page view, and passed
	 * on to the next screen.
	 */
	public static enum Source
	{
		PERSON_CENTER,CAR_DETAIL
	}
}
