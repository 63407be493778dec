/*
 * Shows a full-screen contact panel on a person-seller car detail page, offering a call row, a
 * booking link and a merchant button. Tapping the call row logs analytics events keyed by the
 * hosting Activity's intent action, opens a confirmation dialog with the number and hides the
 * panel. Confirming records the call, places it with ACTION_CALL and then opens
 * CardetailButtomPhoneDialog. The context must be an Activity, because onCreate reads its intent
 * and the handlers finish it or set its transition. hideDialog also unchecks an optional
 * RadioButton registered through setRadioButton.
 */
package com.calbedor.usedcar.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.buycar.MerchantBookActivity;
import com.calbedor.usedcar.data.UmengConstants;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.service.DeviceIdNew;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * @ClassName: CardetailButtomContactDialog
 * @Description: 个人卖家详情联系卖家底部弹出Dialog
 */
public class CardetailButtomContactDialog extends AlertDialog implements
		View.OnClickListener {
	private final Context mContext;
	private CarInfo mCarInfo;
	private LinearLayout layoutPhone;
	/**
	 * Optional; hideDialog unchecks it whenever it has been set.
	 */
	private RadioButton rdoButton;
	private RelativeLayout layoutRoot;
	/** 是否隐藏左下角按钮 */
	private boolean isHideOtherBottomButton;
	/** 判断车源类型 */
	private int mCarMode;
	/** 友盟传递值 */
	private HashMap<String, String> mMapUMeng;
	/** 来源页面的Intent action */
	private String mAction;
	private SharedPreferences mPreferences;
	public CardetailButtomContactDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public CardetailButtomContactDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	/**
	 * This is the only constructor that sets mCarInfo. With the other two it stays null, so no
	 * number is shown and tapping the call row opens no confirmation.
	 */
	public CardetailButtomContactDialog(Context context, CarInfo carInfo,int carMode,boolean isHideOtherBottomButton, int theme) {
		super(context, theme);
		this.mContext = context;
		this.mCarInfo = carInfo;
		this.mCarMode = carMode;
		this.isHideOtherBottomButton = isHideOtherBottomButton;
	}

	public void setRadioButton(RadioButton rdo) {
		this.rdoButton = rdo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read first because the click handlers compare this action with "action_personcenter" and
		// "action_buycar" to choose which extra event to log.
		mAction = ((Activity) mContext).getIntent().getAction();
		mMapUMeng = new HashMap<String, String>();
		mMapUMeng.put("type", "个人车源");
		setContentView(R.layout.cardetail_bottom_contact);
		// Zero sets no animation style for the window.
		getWindow().setWindowAnimations(0);  
		Window win = getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.alpha = 1.0f;
		win.setAttributes(lp);
		LinearLayout layoutBottom = (LinearLayout) findViewById(R.id.hint_detail_ll_bottom);
		layoutBottom.setVisibility(View.VISIBLE);
		layoutBottom.setBackgroundResource(0);
		Button btnMerchant = (Button) findViewById(R.id.detail_btn_merchant);
		btnMerchant.setOnClickListener(this);
		TextView txtBook = (TextView) findViewById(R.id.detail_tv_book);
		txtBook.setOnClickListener(this);
		if (isHideOtherBottomButton) {
			// 底部左边按钮隐藏
			btnMerchant.setVisibility(View.GONE);
			txtBook.setVisibility(View.GONE);
		}

		RadioButton rdnContact = (RadioButton) findViewById(R.id.detail_rbtn_contact);
		rdnContact.setBackgroundColor(mContext.getResources().getColor(
				R.color.color_gray2));
		layoutPhone = (LinearLayout) findViewById(R.id.detail_ll_phone);
		layoutRoot = (RelativeLayout) findViewById(R.id.detail_rela_pop);
		// Shows the 400 number when it is non-empty, and the sales person's phone only otherwise.
		// If both are missing, the text view keeps its layout default.
		if (mCarInfo != null && mCarInfo.getPhone400() != null && !mCarInfo.getPhone400().equals("")) {
			((TextView) findViewById(R.id.detail_tv_phonenum)).setText(mCarInfo.getPhone400());

		} else if (mCarInfo != null && mCarInfo.getSalesPerson() != null) {
			((TextView) findViewById(R.id.detail_tv_phonenum)).setText(mCarInfo
					.getSalesPerson().getSalesPhone());

		}
		layoutPhone.setOnClickListener(this);
		layoutRoot.setOnClickListener(this);
	}

	/**
	 * 拨打电话弹出Dialog
	 * @Title: showDialog 
	 * @param name 联系人
	 * @param message 联系电话
	 * @param positiveBtn
	 * @param negativeBtn
	 * @param from 0 拨打电话  1 关闭页面
	 * @return void 返回类型
	 */
	protected void showDialog(String name, final String message,
			String positiveBtn, String negativeBtn, final int from) {
		// 统计拨打电话
		call("10", 1);
		//统计拨打电话线索数
		AnalyticAgent.onEventCarDetailClue(mContext, null, mCarInfo, 1);
		// The tap has already been recorded with callTime 1 and clue type 1 before the user
		// decides. Confirming adds callTime 2 and clue type 6, so a cancelled tap is counted only
		// once.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(message);
		// Not cancelable, so the user can leave only through the two buttons; the back key does
		// not close it.
		builder.setCancelable(false);
		builder.setTitle(name);
		builder.setPositiveButton(positiveBtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// A from value of 0 places the call and 1 finishes the hosting Activity;
						// any other value only closes the dialog.
						if (from == 0) {
							MobclickAgent.onEvent(mContext,
									UmengConstants.c_4_6_buycar_personsourcedetail_callexhale);
							if ("action_personcenter"
									.equals(mAction)) {
								// 车源列表个人卖家拨打统计
								MobclickAgent.onEvent(mContext,
										"c_4_7_my_attentioncar_carlist_sourcedetail_call_exhale",
										mMapUMeng);
							} else if ("action_buycar"
									.equals(mAction)) {
								MobclickAgent.onEvent(mContext,
										"c_4_6_buycar_list_map_city_carlist_sourcedetail_call_callexhale",
										mMapUMeng);
							}
							// 统计拨打部分
							call("10", 2);
							//统计通话线索数
							AnalyticAgent.onEventCarDetailClue(mContext, null, mCarInfo, 6);
							// message is the phone number. ACTION_CALL dials without a further
							// prompt and needs the CALL_PHONE permission, otherwise startActivity
							// throws SecurityException.
							Intent mIntent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + message));
							mContext.startActivity(mIntent);
							// 拨打电话成功，弹出确认对话框
							CardetailButtomPhoneDialog dialogPhone = new CardetailButtomPhoneDialog(
									mContext, R.style.dialog_bottom_style,
									mCarInfo);
							// Shown right after the call intent starts, offering collect and
							// report for the same car.
							dialogPhone.show();
						} 
						else if(from == 1)
						{	
							((Activity) mContext).finish();
						}
					}
				});
		builder.setNegativeButton(negativeBtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_ll_phone:
			// 拨打电话
			MobclickAgent.onEvent(mContext,
					UmengConstants.c_3_1_personsourcedetailcall);
			if ("action_personcenter".equals(mAction)) {
				// 车源列表个人卖家拨打统计
				MobclickAgent.onEvent(mContext,
						"c_4_7_my_attentioncar_carlist_sourcedetail_call",
						mMapUMeng);
			} else if ("action_buycar".equals(mAction)) {
				// 车源列表个人卖家拨打统计
				MobclickAgent
						.onEvent(mContext,
								"c_4_6_buycar_list_map_city_carlist_sourcedetail_call",
								mMapUMeng);
			}
			// Uses the same preference as onCreate: the 400 number titled with the sales name when
			// present, otherwise the sales person's own phone. With neither, no confirmation
			// appears, but the panel still hides.
			if (mCarInfo != null && mCarInfo.getPhone400() != null
					&& !mCarInfo.getPhone400().equals("")) {
				showDialog(mCarInfo.getSalesPerson() != null ? mCarInfo.getSalesPerson().getSalesName() : null,
						mCarInfo.getPhone400(), "呼叫", "取消",0);
			} else if (mCarInfo != null && mCarInfo.getSalesPerson() != null) {
				showDialog(mCarInfo.getSalesPerson().getSalesName(),
						mCarInfo.getSalesPerson().getSalesPhone(), "呼叫", "取消",0);
			}
			// Hides this panel while the confirmation built in showDialog stays on screen, because
			// that dialog is a separate window.
			hideDialog();
			break;
		case R.id.detail_tv_book:
			AnalyticAgent.onEventCarDetailClue(mContext, null, mCarInfo, 3);
			Intent mIntent = new Intent(mContext, MerchantBookActivity.class);
			// Passes the whole CarInfo as an extra, so CarInfo must be Serializable or Parcelable.
			mIntent.putExtra("carInfo", mCarInfo);
			mContext.startActivity(mIntent);
			((Activity) mContext).overridePendingTransition(
					R.anim.activity_enter_right_left,
					R.anim.activity_nomove);
			MobclickAgent.onEvent(mContext,
					UmengConstants.c_3_5_appointment);
			break;
		// A tap on the root layout closes the panel the same way the back key does.
		case R.id.detail_rela_pop:
			hideDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 隐藏底部弹出Dialog
	 * @return void 返回类型
	 */
	private void hideDialog() {
		dismiss();
		if (rdoButton != null) {
			rdoButton.setChecked(false);
		}

	}

	@Override
	public void onBackPressed() {
		// hideDialog dismisses the panel and unchecks the RadioButton first; super then runs its
		// default handling on the already dismissed dialog.
		hideDialog();
		super.onBackPressed();
	}
	
	/**
	 * Sends a call statistic. The user key and id come from the "usedcar_pre" preferences and
	 * default to "" and 0 when absent. The car id and dealer id are sent as strings, so mCarInfo
	 * must be non-null here.
	 */
	private void call(String type ,int callTime) {
		SharedPreferences mPreferences = mContext.getSharedPreferences(
					"usedcar_pre", Context.MODE_PRIVATE);
		String userKey = mPreferences.getString("userkey", "");
		Long userId = mPreferences.getLong("userId", 0L);
		int deviceId = DeviceIdNew.getInstance().getDeviceId();
		APIHelper.getInstance().callstatisticsMap(mContext, deviceId, userId,
				userKey, mCarInfo.getCarId() + "", type, mCarInfo.getDealerid() + "", 1, callTime);
	}	
}
