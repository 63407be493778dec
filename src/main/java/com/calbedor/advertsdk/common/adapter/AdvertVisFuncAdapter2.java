/*
 * List-adapter decorator: it forwards the list methods to a wrapped BaseAdapter and hands every
 * view from getView to an AdvertVisFuncPlugin, which attaches visibility tracking to advert rows.
 * The configuration setters only store values on the plugin, so they affect views bound after they
 * are called. setData also notifies observers so that visible rows pass through getView again and
 * get rebound.
 */
package com.calbedor.advertsdk.common.adapter;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.visibility.AdvertReportProxy;

/**
 * AdvertVisFuncAdapter2(列表可见广告辅助包裹类，必须通过Base代理)
 */

public class AdvertVisFuncAdapter2 extends BaseAdapter {

	private BaseAdapter mBaseAdapter;
	private AdvertVisFuncPlugin mAdvertVisFuncPlugin;
	/**
	 * 装饰器模式招数提供方法，baseAdapter:被装饰类
	 * @param baseAdapter
	 */
	public AdvertVisFuncAdapter2(BaseAdapter baseAdapter) {
		this.mBaseAdapter = baseAdapter;
		mAdvertVisFuncPlugin = new AdvertVisFuncPlugin();
		// Passes the wrapped adapter's change notifications on to whatever observes this adapter,
		// such as the list view.
		this.mBaseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
				super.onChanged();
			}
		});
	}

	public void setViewCategory(int viewCategory) {
		mAdvertVisFuncPlugin.setViewCategory(viewCategory);
	}

	public void setUnbindScrapViewInSamePosition(boolean unbindScrapViewInSamePosition) {
		mAdvertVisFuncPlugin.setUnbindScrapViewInSamePosition(unbindScrapViewInSamePosition);
	}

	public void setForceVisibleOnAxisZ(boolean forceVisibleOnAxisZ) {
		if(mAdvertVisFuncPlugin != null){
			mAdvertVisFuncPlugin.setForceVisibleOnAxisZ(forceVisibleOnAxisZ);
		}
	}

	public void setData(SparseArray<AdvertItemBean> advertData) {
		mAdvertVisFuncPlugin.setData(advertData);
		notifyDataSetChanged();
	}

	public void setData(AdvertItemBean advertData) {
		mAdvertVisFuncPlugin.setData(advertData);
		notifyDataSetChanged();
	}

	public void setVisibleStatisticsTag(String str) {
		mAdvertVisFuncPlugin.setVisibleStatisticsTag(str);
	}

	@Override
	public int getCount() {
		return this.mBaseAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return this.mBaseAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return this.mBaseAdapter.getItemId(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		view = this.mBaseAdapter.getView(position, convertView, parent);
		if (view != null) {
			// The plugin returns the same view object, after replacing any wrapper it already
			// held.
			view = mAdvertVisFuncPlugin.packVisibilityFunction(position, view);
		}
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		return this.mBaseAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return this.mBaseAdapter.getViewTypeCount();
	}
	/**
	 * The single proxy shared by every controller the plugin creates.
	 */
	public AdvertReportProxy getAdvertReportProxy(){
		return mAdvertVisFuncPlugin.getAdvertReportProxy();
	}
}
