/*
 * Full-screen dialog with two rows for navigating to a car's location in a map app, plus a cancel
 * row. The main constructor builds both row listeners. Each one parses the car's latitude and
 * longitude, passes them with the car address and the BaiduPoi position to a UserCarUtil check,
 * and shows a download toast when the check returns false. The other constructors leave the
 * listeners to the caller. onCreate binds whatever listeners the constructor stored, so they must
 * be set before the dialog is shown.
 */
package com.calbedor.usedcar.widget;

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
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.service.UserCarUtil;

// 车源底部跳转dialog
public class CardetailBottomNavigationDialog extends AlertDialog {

	private Context mContext;
	private LinearLayout mLayoutReport;
	private LinearLayout mLayoutCollect;
	private LinearLayout mLayoutCancle;
	/**
	 * Bound to the row that onCreate labels 百度地图; mCollectClick goes to the row labelled 高德地图.
	 */
	private View.OnClickListener mReportClick;
	private View.OnClickListener mCollectClick;
	private TextView mTxtBaidu;
	private TextView mTxtGaode;
	private CarInfoBean mCarInfo;
	private BaiduPoi mBaiduPoi;


	/**
	 * Sets no listeners, so both map rows get null listeners in onCreate.
	 */
	protected CardetailBottomNavigationDialog(Context context) {
		super(context);
	}

	// 车源底部跳转dialog
	public CardetailBottomNavigationDialog(Context context, int theme, CarInfoBean mCarInfo, BaiduPoi currentBaiduPoi) {
		super(context, theme);
		mContext = context;
		this.mCarInfo = mCarInfo;
		mBaiduPoi = currentBaiduPoi;

		mCollectClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If either coordinate is null or empty, no check runs and the tap only closes the
				// dialog.
				if (!TextUtils.isEmpty(mCarInfo.getLatitude()) && !TextUtils.isEmpty(mCarInfo.getLongitude())) {
					try {
						// Text such as "abc" throws NumberFormatException, which is caught and
						// printed. No toast follows, but the dialog still closes.
						double mLatitude = Double.parseDouble(mCarInfo.getLatitude());
						double mLongitude = Double.parseDouble(mCarInfo.getLongitude());
						if (!UserCarUtil.judgeAmapUseful(mCarInfo.getCaraddress(), mLatitude, mLongitude, mContext, mBaiduPoi.getAddress(), mBaiduPoi.getLat(), mBaiduPoi.getLng())) {
							Toast.makeText(mContext, "请下载高德地图进行导航", Toast.LENGTH_LONG).show();
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// Reached on every path above, so each tap on this row closes the dialog.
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
	 * The listeners are used as given. mContext, mCarInfo and mBaiduPoi stay unset, and this class
	 * adds no dismiss to these rows.
	 */
	public CardetailBottomNavigationDialog(Context context, int theme, View.OnClickListener reportClick,
			android.view.View.OnClickListener collectClick) {
		super(context, theme);
		mReportClick = reportClick;
		mCollectClick = collectClick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardetail_bottom_phone);

		Window win = getWindow();
		// Removing the decor padding and setting both sizes to MATCH_PARENT makes the window fill
		// the screen instead of the default dialog size.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);
		mLayoutReport = (LinearLayout) findViewById(R.id.detail_ll_report);
		mLayoutCollect = (LinearLayout) findViewById(R.id.detail_ll_collect);
		mLayoutCancle = (LinearLayout) findViewById(R.id.layout_cancle);
		mTxtBaidu= (TextView) findViewById(R.id.txt_top);
		mTxtBaidu.setText("百度地图");
		mTxtGaode= (TextView) findViewById(R.id.txt_collect);
		mTxtGaode.setText("高德地图");

		mLayoutReport.setOnClickListener(mReportClick);
		mLayoutCollect.setOnClickListener(mCollectClick);
		mLayoutCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
}
