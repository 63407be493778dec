/*
 * Shows a five-column grid of business entry icons inside a header view, and tapping one logs a
 * click and opens that entry's link. The constructor runs initView, which builds the grid and
 * adapter, fills them from the model's default list and then requests the live list. The request
 * runs again on city change and on refresh. Only a successful response with a non-null list
 * replaces mBusinessList and passes it to the adapter. The click handler indexes that same list,
 * so grid positions match entries.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.R;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.bean.BusinessEntryBean;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.ucfilter.view.FilterGridView;
import com.calbedor.usedcar.SchemeJumper;
import com.calbedor.usedcar.util.AnalyticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class ToolView extends BaseHeaderView {
	private Context mContext;
	private GridAdapter mAdapter;
	private ArrayList<BusinessEntryBean> mBusinessList;

	public ToolView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	/**
	 * Calls refreshDone on both success and failure, so a refresh always ends. A failed response
	 * or one without a list keeps the current entries on screen.
	 */
	private void requestData() {
		HomeUtils.getBuyCarModel().requestBusiness(mContext,
				new PluginBaseModel.OnModelRequestCallback<BaseListBean<BusinessEntryBean>>() {
					@Override
					public void onSuccess(ResponseBean<BaseListBean<BusinessEntryBean>> response) {
						refreshDone();
						if (ResponseBean.isSuccess(response) && response.result.list!=null) {
							updateView(response.result.list);
						}
					}

					@Override
					public void onFailure(AHError error) {
						refreshDone();
					}
				});
	}

	/**
	 * A null argument falls back to the model's default list. If that list or its inner list is
	 * missing, the method returns early and the previous list stays. The adapter gets the same
	 * list reference that the click handler reads.
	 */
	private void updateView(ArrayList<BusinessEntryBean> businessList) {
		if (businessList == null) {
			BaseListBean<BusinessEntryBean> listBean = HomeUtils.getBuyCarModel().getDefaultBusiness();
			if (listBean == null) {
				return;
			}
			if (listBean.list == null) {
				return;
			}
			mBusinessList = listBean.list;
		} else {
			mBusinessList = businessList;
		}

		if (mAdapter != null) {
			mAdapter.setData(mBusinessList);
		}
	}

	@Override
	public void initView() {
		super.initView();

		FilterGridView grid = new FilterGridView(mContext);
		grid.setNumColumns(5);
		grid.setSelector(R.color.transparent);
		grid.setHorizontalSpacing(ScreenUtils.dpToPxInt(mContext, 14));
		grid.setVerticalSpacing(ScreenUtils.dpToPxInt(mContext, 4));
		// The adapter is created before updateView(null) runs below, so the default list reaches
		// it through the mAdapter check.
		mAdapter = new GridAdapter(mContext);
		grid.setAdapter(mAdapter);
		addView(grid);
		setPadding(ScreenUtils.dpToPxInt(mContext, 15), ScreenUtils.dpToPxInt(mContext, 10),
				ScreenUtils.dpToPxInt(mContext, 15), 0);
		setBackgroundResource(com.calbedor.usedcar.R.drawable.home_merge_bg_business);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The size check skips a tap whose position lies past the current list. The click
				// event is logged even for entries without a link, and "name" is added only when
				// the title is non-empty.
				if (mBusinessList != null && mBusinessList.size() > 0 && mBusinessList.size() > position) {
					BusinessEntryBean businessEntryBean = mBusinessList.get(position);
					HashMap<String, String> paramsmap = new HashMap<String, String>();
					if(businessEntryBean!=null&&!TextUtils.isEmpty(businessEntryBean.title)) {
						paramsmap.put("name", businessEntryBean.title);
					}
					AnalyticsUtil.onEvent(mContext, "usc_2sc_sy_sy_xsytdjssdjqydj_click", ToolView.class.getSimpleName(), paramsmap);
					if(businessEntryBean!=null&&!TextUtils.isEmpty(businessEntryBean.linkurl)){
						SchemeJumper.INSTANCE.openUrl(mContext,businessEntryBean.linkurl);
					}
				}
			}
		});

		// Default data fills the grid first, so it is not empty while the network request on the
		// next line is pending.
		updateView(null);
		requestData();
	}

	@Override
	public void onChangeCity(CityEntity cityEntity) {
		super.onChangeCity(cityEntity);
		requestData();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		requestData();
	}

	/**
	 * Sizes each icon by its row. The first five positions get a wide icon in a 58:46 ratio, and
	 * every later position gets a square icon capped at 40dp.
	 */
	public class GridAdapter extends BaseAdapter {

		private ArrayList<BusinessEntryBean> mData;
		private Context context;
		private int[] mRow1 = { 58, 46 };// 第一排宽高
		private int[] mRow2 = { 40, 40 };// 第二排宽高
		private int mItemWidth = 58;

		public GridAdapter(Context context) {
			this.context = context;
			// Subtracts 30dp for the 15dp left and right padding and 56dp for the four 14dp gaps,
			// then splits the rest over five columns. Example: a 1080px screen at 3x density gives
			// (1080 - 90 - 168) / 5 = 164px, so row one is 164 x 130 (164 * 46 / 58). Row two is
			// capped at 40dp = 120px, giving 120 x 120.
			mItemWidth = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext,
					30) - ScreenUtils.dpToPxInt(mContext, 56)) / 5;
			mRow1[0] = mItemWidth;
			mRow1[1] = mItemWidth * 46 / 58;
			mRow2[0] = mItemWidth >= ScreenUtils.dpToPxInt(mContext, 40) ? ScreenUtils.dpToPxInt(mContext, 40)
					: mItemWidth;
			mRow2[1] = mRow2[0];
		}

		private void setData(ArrayList<BusinessEntryBean> data) {
			mData = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData != null ? mData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh item is inflated on every call rather than reusing convertView, so each item
			// starts from the layout's default size, text and tag visibility.
			View view = LayoutInflater.from(context).inflate(com.calbedor.usedcar.R.layout.home_merge_tool_view_item, null);
			SimpleDraweeView mIcon = (SimpleDraweeView) view.findViewById(com.calbedor.usedcar.R.id.tool_item_icon);
			TextView mText = (TextView) view.findViewById(com.calbedor.usedcar.R.id.tool_item_text);
			TextView mTag = (TextView) view.findViewById(com.calbedor.usedcar.R.id.tool_item_tag);
			if (mData != null && mData.get(position) != null) {
				BusinessEntryBean businessEntryBean = mData.get(position);
				// With five columns, positions 0 to 4 form the first row.
				if (position < 5) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mRow1[0], mRow1[1]);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					mIcon.setLayoutParams(params);
				} else {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mRow2[0], mRow2[1]);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					mIcon.setLayoutParams(params);
				}
				UCImageUtils.initImageCorners(mIcon, businessEntryBean.iconurl, com.calbedor.usedcar.R.drawable.home_merge_bg_business_default);
				// When isshowtitle is not 1, the text keeps whatever the layout defines.
				if (businessEntryBean.isshowtitle == 1) {
					mText.setText(businessEntryBean.title);
				}
				// The tag is shown only for non-empty tips; otherwise it is GONE and takes no
				// space.
				if (!TextUtils.isEmpty(businessEntryBean.tips)) {
					mTag.setText(businessEntryBean.tips);
					mTag.setVisibility(View.VISIBLE);
				} else {
					mTag.setVisibility(View.GONE);
				}
			}

			return view;
		}

	}

}
