/*
 * Backs a ListView of search hits. Callers fill the private SearchBean list through setDataList,
 * addDataList, remove or clearAll, and each of these calls notifyDataSetChanged so the list
 * redraws. getView renders each position by reading getItem, and rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.calbedor.ahcity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.ahcity.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends BaseAdapter {

	private List<SearchBean> mDatas = new ArrayList<SearchBean>();
	protected Context mContext;

	public CitySearchAdapter(Context context) {
		super();
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view without a tag is treated like no view at all, so a fresh row is inflated
		// and its holder is attached.
		if (null == convertView || null == convertView.getTag()) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ahcity_cityselect_search_item,
					null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchBean data = getItem(position);
		if (null != data) {
			// Type 0 rows show the name; any other type shows the province text.
			holder.title.setText(data.getType() == 0 ? data.getName() : data
					.getProvince());
		}
		return convertView;
	}

	private final class ViewHolder {
		private TextView title;
	}

	public void setDataList(List<SearchBean> list) {
		mDatas.clear();
		addDataList(list);
	}

	public void addDataList(List<SearchBean> list) {
		if (null != list) {
			mDatas.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void remove(int position) {
		mDatas.remove(position);
		notifyDataSetChanged();
	}

	public void clearAll() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	public List<SearchBean> getDataList() {
		return this.mDatas;
	}

	@Override
	public int getCount() {
		return null == mDatas ? 0 : mDatas.size();
	}

	@Override
	public SearchBean getItem(int position) {
		// Positions outside 0..size-1 yield null, and getView then leaves the row's earlier text
		// unchanged.
		return position < 0 || position >= mDatas.size() ? null : (null == mDatas) ? null : mDatas
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
