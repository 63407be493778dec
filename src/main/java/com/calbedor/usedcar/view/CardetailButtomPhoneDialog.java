/*
 * Shows a full-screen bottom sheet after a call is placed, offering to collect or report the car,
 * plus a cancel row. The three-argument constructor builds listeners that forward to the hosting
 * CarDetailActivity and then close the sheet. onCreate attaches the listeners and switches the
 * collect label to a cancel-collection text when CollectDb already holds the car.
 */
package com.calbedor.usedcar.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.buycar.CarDetailActivity;
import com.calbedor.usedcar.db.CollectDb;
import com.calbedor.usedcar.model.CarInfo;

/***
 * 
 * @ClassName: CardetailButtomPhoneDialog
 * @Description: 点击电话成功后弹出确认对话框
 */
public class CardetailButtomPhoneDialog  extends AlertDialog{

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
	

	protected CardetailButtomPhoneDialog(Context context) {
		super(context);
	}

	public CardetailButtomPhoneDialog(final Context context, int theme, CarInfo carInfo) {
		super(context, theme);
		this.mContext = context;
		this.mCarInfo = carInfo;

		mCollectClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast runs before the instanceof check, so context must be an Activity. For
				// any Activity other than CarDetailActivity, the tap only dismisses the sheet.
				Activity activity = (Activity) context;
				if (activity instanceof CarDetailActivity) {
					CarDetailActivity carAct = (CarDetailActivity) activity;
					// The activity handles collection itself; this listener only forwards the tap
					// and closes the sheet.
					carAct.collectClick();
				}
				dismiss();
			}
		};
		
		mReportClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity activity = (Activity) context;
				if (activity instanceof CarDetailActivity) {
					CarDetailActivity carAct = (CarDetailActivity) activity;
					// Reporting goes through the activity's detail fragment, which receives the
					// activity as its argument.
					carAct.getDetailFragement().reportClick(carAct);
				}
				dismiss();
			}
		};
	}

	/**
	 * This constructor stores only the context and the caller's listeners. mCarInfo stays null, so
	 * onCreate skips the collected check.
	 */
	public CardetailButtomPhoneDialog(Context context, int theme, View.OnClickListener reportClick, View.OnClickListener collectClick) {
		super(context, theme);
		this.mContext = context;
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

		mLayoutReport.setOnClickListener(mReportClick);
		mLayoutCollect.setOnClickListener(mCollectClick);
		mLayoutCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		// isExist looks up the car id. When the car is found, the collect row reads as
		// cancel-collection; otherwise the layout's default text stays.
		CollectDb collectDb = CollectDb.getInstance(mContext);
		if (mCarInfo != null && collectDb != null && collectDb.isExist(mCarInfo.getCarId())) {
			final TextView txtCollect = (TextView)findViewById(R.id.txt_collect);
			txtCollect.setText("取消收藏");
		}
		
	}
	
}
