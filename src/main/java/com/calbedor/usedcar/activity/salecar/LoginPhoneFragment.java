/*
 * Phone-number login screen: the user enters an 11-character number, requests a verification code,
 * then submits the number and a 6-character code. The get-code button drives mHandler, a
 * one-second countdown that sends the code request on its first tick and keeps the button disabled
 * until the count reaches zero or the request fails. Submitting posts both values through
 * UserModel. On success the returned user is saved, the host activity's result is set to RESULT_OK
 * and the activity is finished.
 */
package com.calbedor.usedcar.activity.salecar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.user.UserModel;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.ToolUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.widget.CustomToast;

import org.json.JSONObject;

public class LoginPhoneFragment extends BaseFragment {

	private TitleBar mTitleBar;
	
	private ImageButton mIbtnPhone;
	private ImageView mIvUserNameDelete;
	private EditText mEdtUserName;
	private EditText mEdtCheck;
	private Button mBtnGetCheck;
	private Button mBtnSubmit;
	private SharedPreferences mPreferences;
	/**
	 * Seconds left in the code-request countdown; 60 marks a fresh round whose first tick sends
	 * the request, and every path that ends a round restores it to 60.
	 */
	private int mTime = 60;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.login_phone_old, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AnalyticAgent.pvMeFindCarByPhone(mContext, getClass().getSimpleName());
		mPreferences = getActivity().getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
		initView(view);
	}

	private void initView(View view) {
		mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
		mTitleBar.setTitleText("手机号查找车辆");
		mTitleBar.setBackText("取消");
		mTitleBar.setBackOnClickListener(onBackListener);
		
		mIbtnPhone = (ImageButton) view.findViewById(R.id.personcenter_ibtn_tel);
		// The fragment handles clicks for this button and the others below itself, dispatching on
		// the view id in onClick.
		mIbtnPhone.setOnClickListener(this);
		mIvUserNameDelete = (ImageView) view.findViewById(R.id.username_delete);
		mIvUserNameDelete.setOnClickListener(this);
		mBtnSubmit = (Button) view.findViewById(R.id.person_login_btn);
		mBtnSubmit.setOnClickListener(this);
		mEdtUserName = (EditText) view.findViewById(R.id.username_content);
		mEdtUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,int arg3) {
				// The clear icon shows only while the field has text; INVISIBLE keeps its layout
				// space when it is hidden.
				if (s.toString().length() != 0) {
					mIvUserNameDelete.setVisibility(View.VISIBLE);
				} else {
					mIvUserNameDelete.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		mEdtCheck = (EditText) view.findViewById(R.id.pass_content);
		mBtnGetCheck = (Button) view.findViewById(R.id.person_get_yanzheng_btn);
		mBtnGetCheck.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.username_delete:
			mEdtUserName.setText("");
			// v is the clear icon; hiding it here matches the state the TextWatcher sets for empty
			// text.
			v.setVisibility(View.INVISIBLE);
			break;
			
		case R.id.person_login_btn:
			final String mMobile = mEdtUserName.getText().toString();
			final String mCode = mEdtCheck.getText().toString();
			
			// Only the length is checked, so any 11 characters pass, including spaces or letters.
			if (mMobile.length() != 11) {
				CustomToast.showToast(mContext, "请正确填写手机号", R.drawable.icon_dialog_fail);
				return;
			}
			
			if (mCode.length() != 6) {
				CustomToast.showToast(mContext, "请正确填写验证码", R.drawable.icon_dialog_fail);
				return;
			}
			
			final CustomProgressDialog dialog = CustomProgressDialog.showDialog1(getActivity(), "正在提交");
			dialog.hasClose(false, null);
			dialog.setCancelable(true);
			// Both callbacks call dismiss first, so the dialog closes whether the request succeeds
			// or fails.
			UserModel.postCheckCode(mContext ,mMobile, mCode, new BaseModel.OnModelRequestCallback<User>(){

				@Override
				public void onSuccess(HttpRequest request,
						ResponseBean<User> responseBean) {
					dismiss();
					if (responseBean != null) {
						if (responseBean.isSuccess() && responseBean.result != null) {
							// A user id of 0 in the reply is stored as -1 before the user is
							// saved.
							if (responseBean.result.getUserid() == 0) {
								responseBean.result.setUserid(-1);
							}
							PersonCenterUtil.saveUser(responseBean.result);
							// mContext is the host activity; RESULT_OK tells its caller that the
							// login succeeded before the activity closes.
							mContext.setResult(Activity.RESULT_OK);
							finishActivity();
						} else {
							// A failed reply with an empty message only closes the dialog, and
							// network failures in onFailure show nothing either.
							if (!TextUtils.isEmpty(responseBean.message)) {
								CustomToast.showToast(mContext, responseBean.message, R.drawable.icon_dialog_fail);
							}
						}
					} 
				}

				@Override
				public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
					dismiss();
				}
				private void dismiss(){
					if(dialog != null){
						dialog.dismiss();
					}
				}});
			break;
			
		case R.id.person_get_yanzheng_btn:
			if (mEdtUserName.getText().toString().length() != 11) {
				CustomToast.showToast(mContext, "请正确填写手机号", R.drawable.icon_dialog_fail);
				return;
			}
			// Disabling the button at once stops repeated taps from starting a second countdown
			// before the first tick runs.
			mBtnGetCheck.setEnabled(false);
			// Starts the countdown; with mTime at 60, this first tick sends the code request.
			mHandler.sendEmptyMessage(0);
			break;
		
		case R.id.personcenter_ibtn_tel:
			ToolUtil.goCallIntent(mContext, getString(R.string.person_phonenumber));
			break;
		}
	}

	// Counts down once per second; the code is requested on the first tick
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// If the fragment is not visible, this tick resets the countdown and the button and
			// posts no next tick, so the next tap starts a fresh countdown.
			if (isVisible() && mBtnGetCheck != null && mHandler != null) {
				// A count of 0 ends the round: the button is re-enabled and mTime is restored to
				// 60, so the next tap sends a new request.
				if (mTime == 0) {
					mBtnGetCheck.setText(getActivity().getResources().getString(R.string.get_yanzheng));
					mBtnGetCheck.setEnabled(true);
					mBtnGetCheck.setBackgroundResource(R.drawable.public_blue_selector);
					mTime = 60;
				} else {
					mBtnGetCheck.setText(mTime + "秒后获取");
					mBtnGetCheck.setEnabled(false);
					mBtnGetCheck.setBackgroundResource(R.drawable.public_rectangle_gray_d);
					// Trace: the first tick shows 60, sends the request and leaves mTime at 59;
					// later ticks show 59 down to 1; the tick after the one showing 1 finds 0 and
					// resets, about 60 seconds after the tap.
					if (mTime == 60) {
						// The number is read from the field at this first tick, not when the
						// button was tapped.
						HttpRequest request = APIHelper.getInstance().sendCheckCode(getActivity(), mEdtUserName.getText().toString());
						request.setHttpRequestListener(new com.calbedor.ahkit.network.HttpRequest.HttpRequestListener<String>() {
							@Override
							public void onSuccess(String response) {
								try {
									JSONObject object = new JSONObject(response);
									// Any returncode other than "0" shows the server message.
									// Parse errors and network errors show a failure message.
									if (!"0".equals(object.optString("returncode"))) {
										CustomToast.showToast(mContext, object.optString("message"), R.drawable.icon_dialog_fail);
									} 
								} catch (Exception e) {
									CustomToast.showToast(mContext, "验证码发送失败", R.drawable.icon_dialog_fail);
								}
							}

							@Override
							public void onError(HttpRequest.HttpError error) {
								// Setting mTime to 0 makes the next pending tick end the round, so
								// the user can retry straight away.
								mTime = 0;
								CustomToast.showToast(mContext, "验证码发送失败", R.drawable.icon_dialog_fail);
							}});
						request.start();
					}
					mTime--;
					
					// Each tick schedules the next one a second later; only the two reset branches
					// stop the chain.
					mHandler.sendEmptyMessageDelayed(0, 1000);
				}
			} else {
				mTime = 60;
				if (mBtnGetCheck != null) {
					mBtnGetCheck.setText(R.string.get_yanzheng);
					mBtnGetCheck.setEnabled(true);
					mBtnGetCheck.setBackgroundResource(R.drawable.public_blue_selector);
				}
			}
		}
	};

}
