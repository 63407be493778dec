/*
 * A fragment that shows a three-label tab strip at the top of a car detail screen and marks one
 * label as current. setCarDetailTabFragment must be called before the view is built, because
 * onActivityCreated reads mCurMode to choose the marked tab. onCreateView builds the strip from
 * mTitles; onActivityCreated then looks up the three labels by their title string ids and attaches
 * click handlers. Tapping the car label asks the host CarDetailActivity for its detail fragment,
 * creating and adding one if none exists, and then shows it.
 */
package com.calbedor.usedcar.activity.buycar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.widget.TextViewTabLinearLayout;

import java.util.HashMap;

public class CarDetailTabFragment extends BaseFragment  {
	
	private int mCarMode;
	private CarInfo mCarInfo;
	private CarDetailActivity mDetailActivity;
	private CarDetailFragement mDetailFragement;
	private long mSpecId;
	
	private TextViewTabLinearLayout mTabLinearLayout;
	private TextView mCarTextView;
	private TextView mNewCarTextView;
	private TextView mKoubeiTextView;
	
	private final int[] mTitles = { R.string.car_detail_title_car, R.string.car_detail_titil_newcar_setting, R.string.car_detail_title_user_koubei };
	private int mCurMode; // 当前是哪个Tab
	
	public CarDetailTabFragment() {
		
	}

	/**
	 * 设置当前tab 的 数据源， 和当前需要显示的 tab
	 * 
	 * @param detailActivity
	 * @param carInfo
	 *            当前的车辆信息
	 * @param titleModel
	 *            当前的 title 模式
	 * @param curModel
	 *            当前想要显示的是 那一个tab 比如新车配置等等
	 */
	public void setCarDetailTabFragment(CarDetailActivity detailActivity, CarInfo carInfo, int titleModel,
			int curModel) {
		mDetailActivity = detailActivity;
		mCarInfo = carInfo;
		// mSpecId is only overwritten when carInfo is non-null; with null it keeps its earlier
		// value, which is 0 on a fresh fragment.
		if (carInfo != null) {
			mSpecId = carInfo.getProductId();
		}

		mCarMode = titleModel;
		mCurMode = curModel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout makes one TextView per string id in mTitles, and initView later fetches them
		// from the map using those same ids.
		mTabLinearLayout = new TextViewTabLinearLayout(getActivity(), mTitles);
		return mTabLinearLayout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must come first, because the click handlers attach to the TextView fields that
		// initView fills.
		initView();
		setOnClickListener();
	}
	/**
	 * 根据当前模式设置选中的标签
	 */
	private void initView() {
		HashMap<Integer, TextView> textViewHashMap = mTabLinearLayout.getTextViews();
		mCarTextView = textViewHashMap.get(R.string.car_detail_title_car);
		mNewCarTextView = textViewHashMap.get(R.string.car_detail_titil_newcar_setting);
        mKoubeiTextView = textViewHashMap.get(R.string.car_detail_title_user_koubei);
        
	    // The tab for the current mode is passed first and the other two follow. Mode 1 is the car
	    // tab, 2 is the new-car settings tab and 3 is mKoubeiTextView. Any other value skips
	    // setTextViewLine entirely.
	    if (mCurMode == 1) {
		    mTabLinearLayout.setTextViewLine(mCarTextView,mNewCarTextView,mKoubeiTextView);
		} else if (mCurMode == 2) {
		    mTabLinearLayout.setTextViewLine(mNewCarTextView,mCarTextView,mKoubeiTextView);
		} else if (mCurMode == 3) {
		    mTabLinearLayout.setTextViewLine(mKoubeiTextView,mCarTextView,mNewCarTextView);
		}
	}

	private void setOnClickListener() {
		mCarTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				enterCarDetail();
			}
		});
		mNewCarTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mKoubeiTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Reuses the fragment the activity already holds, hiding and then showing it in two separate
	 * transactions. commitAllowingStateLoss lets each commit go through even after the activity
	 * has saved its state.
	 */
	private void enterCarDetail() {
		if (mDetailActivity != null) {
			mDetailFragement = mDetailActivity.getDetailFragement();
		}
		if (mDetailFragement != null) {
			mDetailActivity.getSupportFragmentManager().beginTransaction().hide(mDetailFragement).commitAllowingStateLoss();
		}
		// A new fragment is registered with the activity before it is added, so later taps find it
		// and do not add a second copy into detail_rela_content.
		if (mDetailFragement == null) {
			mDetailFragement = new CarDetailFragement();
			mDetailActivity.setDetailFragement(mDetailFragement);
			mDetailActivity.getSupportFragmentManager().beginTransaction()
					.add(R.id.detail_rela_content, mDetailFragement).commitAllowingStateLoss();
		}

		mDetailActivity.getSupportFragmentManager().beginTransaction().show(mDetailFragement).commitAllowingStateLoss();
	}

	private boolean isPersonMode() {
		return true;
	}


}
