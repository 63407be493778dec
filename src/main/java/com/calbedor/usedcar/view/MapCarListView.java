/*
 * Slide-up panel listing cars around a map point. setData reads the point from the search map and
 * reverse-geocodes it to show an address in the name bar. It then slides the panel in and passes
 * the search to the embedded CarListView as its filter. When that list reports data, the list
 * height is fixed once per opening and the new panel size is sent through
 * OnMapCarListViewListener. Closing resets that once-only flag and notifies the same listener.
 */
package com.calbedor.usedcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.viewnew.CarListView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.HashMap;
import java.util.List;

public class MapCarListView extends RelativeLayout implements View.OnClickListener,
		CarListView.OnDataChangeListener {

	private ImageView mIvClose;

	private TextView mTxtName;

	private CarListView mListView;

	private LinearLayout mLayoutName;

	private OnMapCarListViewListener mListener;

	private Context mContext;

	public MapCarListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public MapCarListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.carlist_map_carlist, null);
		// Clicks on the inflated root reach onClick, which closes the panel when the clicked id is
		// the close icon or layout_root.
		view.setOnClickListener(this);

		mLayoutName = (LinearLayout) view.findViewById(R.id.layout_name);

		mTxtName = (TextView) view.findViewById(R.id.txt_name);

		mIvClose = (ImageView) view.findViewById(R.id.img_close);
		mIvClose.setOnClickListener(this);

		mListView = (CarListView) view.findViewById(R.id.home_lv_list);
		mListView.setOnDataChangeListener(this);
		mListView.setSource(CarListView.SourceEnum.MAP);

		addView(view);
	}

	/**
	 * The search map must hold parseable "latitude" and "longitude" strings; a missing key or a
	 * bad number throws before anything is shown. The address arrives later, asynchronously,
	 * through geoCoderlistener.
	 */
	public void setData(HashMap<String, String> search,
			OnMapCarListViewListener listener) {
		mListener = listener;
		double latitude, longitude;
		latitude = Double.parseDouble(search.get("latitude"));
		longitude = Double.parseDouble(search.get("longitude"));
		LatLng ll = new LatLng(latitude, longitude);

		GeoCoder mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		mGeoCoder.setOnGetGeoCodeResultListener(geoCoderlistener);

		Animation an = AnimationUtils.loadAnimation(mContext,
				R.anim.umeng_socialize_slide_in_from_bottom);
		startAnimation(an);
		this.setVisibility(VISIBLE);

		mListView.setFilter(search);
	}

	@Override
	public void onDataChange(List<CarInfo> mData, int pageCnt, int pageNum,
			int pageIdx, int pageSize) {
		// A null or empty page leaves the list height as it is.
		if (mData != null && mData.size() >= 1) {
			setListHeight();
		}
	}

	@Override
	public void onRequestListDataFailure(HttpRequest.HttpError err) {
		// With no data, the panel reports the name bar plus room for three list items; for
		// example, a 60px bar and 100px items give 360.
		if (mListener != null) {
			int lvItemHeight = (int) getResources().getDimension(
					R.dimen.car_list_item_height);
			mListener.onCarListSizeChange(mLayoutName.getWidth(),
					mLayoutName.getHeight() + lvItemHeight * 3);
		}
	}

	OnGetGeoCoderResultListener geoCoderlistener = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Only a successful reverse lookup changes the name text; a failure keeps whatever was
			// shown before.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				mTxtName.setText(result.getAddress());
			}
		}
	};

	/**
	 * True until the first data change after opening has sized the list; set back to true on
	 * close.
	 */
	private boolean isLoadCarListSizeChange = true;

	/**
	 * Sizes the list to item height times the adapter's item count, capped at half the screen
	 * height. For example, a 1920px screen gives a cap of 960, so 6 items of 200px want 1200 and
	 * get 960, while 3 items get 600. The name bar's height is added before the size is reported.
	 */
	private void setListHeight() {
		int maxHeight = CommonUtil.getScreenHeight(mContext) / 2;
		int lvItemHeight = (int) getResources().getDimension(
				R.dimen.car_list_item_height);
		int size = mListView.getAdapter().getListData().size();
		int height = lvItemHeight * size;
		if (isLoadCarListSizeChange) {
			isLoadCarListSizeChange = false;
			if (maxHeight < height) {
				android.view.ViewGroup.LayoutParams lp = mListView
						.getLayoutParams();
				lp.height = maxHeight;

				if (mListener != null) {
					mListener.onCarListSizeChange(mLayoutName.getWidth(),
							mLayoutName.getHeight() + maxHeight);
				}
			} else {
				android.view.ViewGroup.LayoutParams lp = mListView
						.getLayoutParams();
				lp.height = height;
				if (mListener != null) {
					mListener.onCarListSizeChange(mLayoutName.getWidth(),
							mLayoutName.getHeight() + height);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_close:
		case R.id.layout_root:
			Animation an = AnimationUtils.loadAnimation(mContext,
					R.anim.umeng_socialize_slide_out_from_bottom);
			startAnimation(an);
			this.setVisibility(GONE);
			isLoadCarListSizeChange = true;
			if (mListener != null) {
				mListener.onCarListViewClose();
			}
			break;
		}
	}

	public static interface OnMapCarListViewListener {
		public void onCarListSizeChange(int width, int height);

		public void onCarListViewClose();
	}
}
