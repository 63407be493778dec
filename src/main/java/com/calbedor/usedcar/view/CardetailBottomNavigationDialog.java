/*
 * Shows a full-screen bottom sheet with two map choices, each of which tries to start navigation
 * to the car's location and then closes the sheet. The main constructor builds both listeners from
 * the car's latitude and longitude and a Baidu POI. onCreate attaches those listeners and relabels
 * the report row as Baidu Map and the collect row as Gaode Map. A second constructor takes the
 * caller's listeners instead, and the cancel row only dismisses.
 */
package com.calbedor.usedcar.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.BaiduPoi;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.util.UserCarUtil;

public class CardetailBottomNavigationDialog  extends AlertDialog{

	private Context mContext;
	//举报
	private LinearLayout mLayoutReport;
	//收藏
	private LinearLayout mLayoutCollect;
	//取消
	private LinearLayout mLayoutCancle;
	private View.OnClickListener mCollectClick;
	private View.OnClickListener mReportClick;
	private CarInfo mCarInfo;
	/**
	 * Start point whose address, lat and lng are passed to both map checks; it must be non-null
	 * when a map row is tapped and the car has coordinates.
	 */
	private BaiduPoi mBaiduPoi;
	private TextView mTxtBaidu;
	private TextView mTxtGaode;

	/**
	 * Leaves every field null, so onCreate attaches null listeners to both map rows.
	 */
	protected CardetailBottomNavigationDialog(Context context) {
		super(context);
	}

	public CardetailBottomNavigationDialog(Context context, int theme, CarInfo carInfo, BaiduPoi baiduPoi) {
		super(context, theme);
		this.mContext = context;
		this.mCarInfo = carInfo;
		this.mBaiduPoi = baiduPoi;

		mCollectClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Coordinates are stored as strings. A null or empty value skips navigation, and a
				// non-numeric value is caught below; in both cases the sheet still closes.
				if (!TextUtils.isEmpty(mCarInfo.getLatitude()) && !TextUtils.isEmpty(mCarInfo.getLongitude())) {
					try {
						double mLatitude = Double.parseDouble(mCarInfo.getLatitude());
						double mLongitude = Double.parseDouble(mCarInfo.getLongitude());
						// When judgeAmapUseful returns false, a long toast asks the user to
						// install Gaode Map.
						if (!UserCarUtil.judgeAmapUseful(mCarInfo.getCaraddress(), mLatitude, mLongitude, mContext, mBaiduPoi.getAddress(), mBaiduPoi.getLat(), mBaiduPoi.getLng())) {
							Toast.makeText(mContext, "请下载高德地图进行导航", Toast.LENGTH_LONG).show();
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
				dismiss();
			}
		};
		
		mReportClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mCarInfo.getLatitude()) && !TextUtils.isEmpty(mCarInfo.getLongitude())) {
					try {
						double mLatitude = Double.parseDouble(mCarInfo.getLatitude());
						double mLongitude = Double.parseDouble(mCarInfo.getLongitude());
						// Same flow as the Gaode listener, but it goes through judgeBmapUseful and
						// prompts the user to install Baidu Map when that returns false.
						if (!UserCarUtil.judgeBmapUseful(mCarInfo.getCaraddress(), mLatitude, mLongitude, mContext, mBaiduPoi.getAddress(), mBaiduPoi.getLat(), mBaiduPoi.getLng())) {
							Toast.makeText(mContext, "请下载百度地图进行导航", Toast.LENGTH_LONG).show();
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
				dismiss();
			}
		};
	}

	/**
	 * Stores only the two listeners; mContext, mCarInfo and mBaiduPoi stay null.
	 */
	public CardetailBottomNavigationDialog(Context context, int theme, View.OnClickListener reportClick, View.OnClickListener collectClick) {
		super(context, theme);
		this.mReportClick = reportClick;
		this.mCollectClick = collectClick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardetail_bottom_phone);
		Window win = getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);
		mLayoutReport =(LinearLayout)findViewById(R.id.detail_ll_report);
		mLayoutCollect =(LinearLayout)findViewById(R.id.detail_ll_collect);
		mLayoutCancle =(LinearLayout)findViewById(R.id.layout_cancle);
		mTxtBaidu =(TextView)findViewById(R.id.txt_top);
		mTxtBaidu.setText("百度地图");
		mTxtGaode =(TextView)findViewById(R.id.txt_collect);
		mTxtGaode.setText("高德地图");
		// The report row gets the Baidu listener and the collect row gets the Gaode listener,
		// matching the labels set just above.
		mLayoutReport.setOnClickListener(mReportClick);
		mLayoutCollect.setOnClickListener(mCollectClick);
		mLayoutCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
	}
	
}
