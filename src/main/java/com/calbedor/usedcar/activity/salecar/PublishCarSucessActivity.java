/*
 * Confirmation screen shown after a car is published, offering a preview, publishing another car
 * and sharing. onCreate reads the publish state, sale source and CarInfo from the intent extras,
 * and closes an open EvaluteDetailActivity if there is one. Every way of leaving the screen goes
 * through the overridden finish, which sets RESULT_OK for the caller.
 */
package com.calbedor.usedcar.activity.salecar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.buycar.CarDetailActivity;
import com.calbedor.usedcar.activity.tool.EvaluteDetailActivity;
import com.calbedor.usedcar.activity.tool.EvaluteFragement;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.ShareUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

public class PublishCarSucessActivity extends BaseActivity implements
		View.OnClickListener {

	private TitleBar mTitleBar;
	private Button mPreview;
	private Button mPublishMore;
	private Button mShare;
	private int mPubState;
	private CarInfo mCarInfo;
	private SaleCarActivity.Source mSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_complete);
		// Defaults to -1 when the extra is absent; it is only passed on to the analytics call for
		// publishing another car.
		mPubState = getIntent().getIntExtra("mPubState", -1);
		mSource = (SaleCarActivity.Source) getIntent().getSerializableExtra("car_sale_source");
		// If the evaluation detail screen is still alive, it is finished and EvaluteFragement is
		// flagged to clear its text.
		if (EvaluteDetailActivity.mInstance != null) {
			EvaluteDetailActivity.mInstance.finish();
			EvaluteFragement.isClearText = true;
		}

		mCarInfo = (CarInfo) getIntent().getSerializableExtra("model");
		
		mPreferences = getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
		init();
		AnalyticAgent.pvPublishCarSuccess(mContext, getClass().getSimpleName(), mCarInfo, mSource);
	}

	private void init() {
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.setTitleText(R.string.publishcarsucess_person);
		mTitleBar.setBackText("关闭");
		mTitleBar.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AnalyticAgent.cPublishSuccessClose(mContext, PublishCarSucessActivity.this.getClass().getSimpleName());
				finish();
				// Replaces the default close animation with a vertical exit.
				overridePendingTransition(0, R.anim.activity_vertical_exit);
			}
		});
		mPreview = (Button) findViewById(R.id.bt_preview);
		mPublishMore = (Button) findViewById(R.id.bt_publish_again);
		mShare = (Button) findViewById(R.id.btn_friend_circle);
		mPublishMore.setOnClickListener(this);
		mPreview.setOnClickListener(this);
		mShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_preview:
			AnalyticAgent.eventPublishSuccessPreview(mContext, getClass().getSimpleName());
			intent.setClass(this, CarDetailActivity.class);
			// Opens the car detail screen in state 7 with this CarInfo, as the preview.
			intent.putExtra("state", 7);
			intent.putExtra("model", mCarInfo);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_enter_right_left,
					R.anim.activity_nomove);
			break;
		case R.id.bt_publish_again:
			AnalyticAgent.cPublishSuccessMore(mContext, getClass().getSimpleName(), mPubState);
			// Starts a new publish flow tagged with CAR_SALE_SUCCESS as its source.
			PersonCenterUtil.enterSelcar(mContext, null, SaleCarActivity.Source.CAR_SALE_SUCCESS);
			break;
		case R.id.btn_friend_circle:
			onShareClick();
			break;
		}
	}

	private void onShareClick() {
		AnalyticAgent.cPublishCarSuccessShare(mContext, getClass().getSimpleName());
		StringBuffer urlSb = new StringBuffer();
		// Without a CarInfo, sharing does nothing beyond the analytics event.
		if (mCarInfo != null) {
			// The share text joins the first registration time, the mileage (in units of ten
			// thousand kilometres) and the car address, separated by slashes.
			String wxContent = "车辆信息/"
					+ mCarInfo.getFirstRegtime() + "上牌/"
					+ mCarInfo.getDriveMileage() + "万公里/"
					+ mCarInfo.getCaraddress();
			urlSb.append("http://m.usedcar.example/user/CarManager/V2/ShareCar_Detail.aspx?infoid=").append(mCarInfo.getCarId());
			String imgUrl = "";
			// Only the first comma-separated image URL is used, with each "www" in it replaced by
			// "img"; for "a,b" the share image comes from a.
			if (mCarInfo.getBigImgUrls().split(",").length > 0) {
				imgUrl = mCarInfo.getBigImgUrls().split(",")[0].replace("www", "img");
			}
			String title = mCarInfo.getCarName();
			ShareUtil.initShare(mContext, false);
			ShareUtil.setConfigs(mContext, wxContent, wxContent, imgUrl, title,
					urlSb.toString(), 3, mCarInfo);
		}
	}

	@Override
	public void finish() {
		// Setting the result here means the close button, the back key and any other finish all
		// report RESULT_OK.
		setResult(Activity.RESULT_OK);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key logs the same close event as the title-bar button, then default
			// handling finishes the activity.
			AnalyticAgent.cPublishSuccessClose(mContext, getClass().getSimpleName());
		}
		return super.onKeyDown(keyCode, event);
	}
}
