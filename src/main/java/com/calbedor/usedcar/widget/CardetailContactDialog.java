/*
 * Shows a full-window dialog with a car seller's contact details: name, whether the seller is a
 * merchant or a private person, phone and city. It also offers rows to call the seller or to open
 * an ask-floor-price screen. The constructor only stores the car, source enums and title, and
 * onCreate builds every view from them. onClick sends each tap to dismissing, dialling or
 * launching FragmentRootActivity, and every action ends with dismiss().
 */
package com.calbedor.usedcar.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

public class CardetailContactDialog extends AlertDialog implements
		android.view.View.OnClickListener {
	/**
	 * 所在页面的来源
	 */
	public enum PageSourceEnum {
		/**
		 * The chosen value decides whether the call row is shown and which analytics event an
		 * appointment tap logs.
		 */
		BROWSCARS,CARDETAIL,APPINTMENTRECORD
	}
	private Activity mContext;

	private LinearLayout mLayoutCallPhone;
	private LinearLayout mLayoutAppointment;

	private CarInfoBean mCarInfo;
	private CarListViewFragment.SourceEnum mSourceEnum;
	private String mTitle;
	private PageSourceEnum mPageSourceEnum;
	/**
	 * Nothing is built here, so carInfo and pageSourceEnum must be non-null before show():
	 * onCreate reads both without checks, and a switch on a null enum throws NullPointerException.
	 */
	public CardetailContactDialog(Activity context,int theme,CarInfoBean carInfo,CarListViewFragment.SourceEnum sourceEnum,PageSourceEnum pageSourceEnum,String title) {
		super(context,theme);
		this.mContext = context;
		this.mCarInfo = carInfo;
		this.mSourceEnum = sourceEnum;
		this.mPageSourceEnum=pageSourceEnum;
		this.mTitle = title;
	}

	/* (non-Javadoc)
	 * @see android.app.AlertDialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_car_detail_contact_dialog);
		Window win = getWindow();
		if (win.getDecorView() != null) {
			// Clearing the decor padding and using FILL_PARENT for both sizes lets the dialog
			// content fill the whole window instead of the default inset dialog size.
			win.getDecorView().setPadding(0, 0, 0, 0);
		}
		if (win != null) {
			WindowManager.LayoutParams lp = win.getAttributes();
			if (lp != null) {
				lp.width = WindowManager.LayoutParams.FILL_PARENT;
				lp.height = WindowManager.LayoutParams.FILL_PARENT;
				win.setAttributes(lp);
			}
		}
		TextView tv_name = (TextView)findViewById(R.id.txt_name);
		// With no sales person, the name and phone views keep whatever text the layout gives them.
		if(mCarInfo.getSalesPerson()!= null ) {
			tv_name.setText(mCarInfo.getSalesPerson().getSalesName());
		}
		TextView tv_type = (TextView)findViewById(R.id.txt_type);
		if(mCarInfo.isMerchant()) {
			tv_type.setText("(商家)");
		} else {
			tv_type.setText("(个人)");
		}
		TextView tv_phone = (TextView)findViewById(R.id.txt_phone);
		if(mCarInfo.getSalesPerson()!= null ) {
			tv_phone.setText(mCarInfo.getSalesPerson().getSalesPhone());
		}
		TextView tv_city = (TextView)findViewById(R.id.txt_city);
		// The city name is looked up from the province id and city id, then wrapped in full-width
		// parentheses.
		String cityName = AreaListData.getInstance().getNameByPCid(mCarInfo.getProvinceId(), mCarInfo.getCid());
		tv_city.setText("（"+cityName+"）");
		mLayoutAppointment = (LinearLayout)findViewById(R.id.layout_appointment);
		FrameLayout fly_pop = (FrameLayout)findViewById(R.id.layout_pop);
		fly_pop.setOnClickListener(this);
		mLayoutAppointment.setOnClickListener(this);
		// The appointment row is offered only for merchant sellers.
		if (mCarInfo!= null && !mCarInfo.isMerchant()) {
			mLayoutAppointment.setVisibility(View.GONE);
		}
		mLayoutCallPhone = (LinearLayout)findViewById(R.id.layout_callphone);
		mLayoutCallPhone.setOnClickListener(this);
		// Only BROWSCARS shows the call row; CARDETAIL and APPINTMENTRECORD both hide it.
		switch (mPageSourceEnum) {
			case BROWSCARS:
				mLayoutCallPhone.setVisibility(View.VISIBLE);
				break;
			case CARDETAIL:
				mLayoutCallPhone.setVisibility(View.GONE);
				break;
			default:
				mLayoutCallPhone.setVisibility(View.GONE);
				break;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_pop:
				dismiss();
				break;
			case R.id.layout_callphone:
				phoneClick();
				dismiss();
				break;
			case  R.id.layout_appointment:
				// Browse-page taps log a clue event with code 3, while the phone path logs code 1.
				// Every other page logs a detail order click under a fixed "CarDetailFragment"
				// name.
				switch (mPageSourceEnum) {
					case BROWSCARS:
						AnalyticAgent.onEventCarDetailClue(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, 3,mTitle);
						break;
					default:
						AnalyticAgent.onEventDetailOrderClick(mContext,"CarDetailFragment",mSourceEnum,mCarInfo,"");
						break;
				}
				// FragmentRootActivity reads the "fragment" extra to pick the floor-price screen
				// and receives the source and car for it.
				Intent askPriceIntent = new Intent(mContext, FragmentRootActivity.class);
				askPriceIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.ASK_FLOOR_PRICE);
				askPriceIntent.putExtra("source", mSourceEnum);
				askPriceIntent.putExtra("carInfo", mCarInfo);
				mContext.startActivity(askPriceIntent);
				dismiss();
				break;

		}
	}
	/**
	 * 电话点击事件处理
	 */
	private void phoneClick(){
		// A null source or car makes the tap do nothing except the dismiss() in onClick.
		if(mSourceEnum != null && mCarInfo != null){
			String strPhone= null;
			// A non-empty 400 number wins over the sales phone. For example, with phone400 "" and
			// a sales person present, the sales phone is used.
			if(mCarInfo!= null &&  mCarInfo.getPhone400()!= null && !mCarInfo.getPhone400().equals("")) {
				strPhone = mCarInfo.getPhone400();
			}else if(mCarInfo != null && mCarInfo.getSalesPerson() != null){
				strPhone = mCarInfo.getSalesPerson().getSalesPhone();
			}
			// Analytics are logged only when some number was found.
			if(strPhone != null){
				AnalyticAgent.onEventCarDetailClue(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, 1,mTitle);
				AnalyticAgent.cCall(mContext, mSourceEnum);
				String phoneNumber=null;
				if(mCarInfo!= null &&  mCarInfo.getPhone400()!= null && !mCarInfo.getPhone400().equals("")) {
					phoneNumber = mCarInfo.getPhone400();
				}else if(mCarInfo != null && mCarInfo.getSalesPerson() != null){
					phoneNumber = mCarInfo.getSalesPerson().getSalesPhone();
				}
				// Dialling needs a BaseActivity host; otherwise the events are still logged but no
				// call starts.
				if (mContext instanceof BaseActivity) {
					BaseActivity baseActivity=(BaseActivity) mContext;
					baseActivity.goCallIntent(phoneNumber);
				}
			}
		}
	}

}
