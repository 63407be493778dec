/*
 * Deprecated list-adapter decorator: it forwards count, items, IDs and view types to a wrapped
 * BaseAdapter, and in getView attaches visibility tracking to each row whose position has advert
 * data. Each tracked row gets an AdvertVisibilityWrapper whose listener is a per-position
 * AdvertStateController. A per-view tag records which position was bound. Calling setData forces
 * rows to rebind; a change in the wrapped adapter clears that flag, so rows already bound to their
 * position are skipped.
 */
package com.calbedor.advertsdk.common.adapter;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.visibility.AdvertPVDataAdapter;
import com.calbedor.advertsdk.common.visibility.AdvertStateController;
import com.calbedor.advertsdk.common.visibility.AdvertVisibilityWrapper;
import com.calbedor.usedcar.R;

/**
 * AdvertVisFuncAdapter(可见广告辅助包裹类，已经不推荐使用，可直接使用AdvertVisFuncAdapter2)
 */
@Deprecated
public class AdvertVisFuncAdapter extends BaseAdapter {
	/**
	 * Maps list positions to their advert; rows without an entry are not tracked.
	 */
	protected SparseArray<AdvertItemBean> mAdvertData;
	private BaseAdapter mBaseAdapter;
	/**
	 * Controllers are cached per position and reused across rebinds; each rebind gives the
	 * controller a new PV data adapter.
	 */
	protected SparseArray<AdvertStateController> mAdvertStateControllers;
	private String mVisibleStatisticsTag="";
	private final int VISIBILITY_TAG = R.anim.unicom_anim_loading;
	/**
	 * True from setData until the wrapped adapter next reports a change; while true, every getView
	 * for an advert row builds a new wrapper.
	 */
	private boolean forceVisibleOnAxisZ;
	private boolean isRefreshByHand = false;

	/**
	 * 装饰器模式招数提供方法，baseAdapter:被装饰类
	 * @param baseAdapter
	 */
	public AdvertVisFuncAdapter(BaseAdapter baseAdapter) {
		this.mBaseAdapter = baseAdapter;
		this.mBaseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// A change that comes from the wrapped adapter does not count as a hand refresh.
				isRefreshByHand = false;
				notifyDataSetChanged();
				super.onChanged();
			}
		});
		mAdvertStateControllers = new SparseArray<AdvertStateController>();
	}

	public void setData(SparseArray<AdvertItemBean> advertData) {
		isRefreshByHand = true;
		this.mAdvertData = advertData;
		notifyDataSetChanged();
	}

	/**
	 * Stores a single advert at position 0, replacing any entry already there and keeping the
	 * others.
	 */
	public void setData(AdvertItemBean advertData) {
		isRefreshByHand = true;
		if (this.mAdvertData == null)
			this.mAdvertData = new SparseArray<AdvertItemBean>();
		this.mAdvertData.put(0, advertData);
		notifyDataSetChanged();
	}

	public void setForceVisibleOnAxisZ(boolean forceVisibleOnAxisZ) {
		this.forceVisibleOnAxisZ = forceVisibleOnAxisZ;
	}

	public void setVisibleStatisticsTag(String mVisibleStatisticsTag) {
		this.mVisibleStatisticsTag = mVisibleStatisticsTag;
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
			view = packVisibilityFunction(position, view);
		}
		return view;
	}

	protected View packVisibilityFunction(final int position, View view) {
		if (mAdvertData != null && mAdvertData.indexOfKey(position) >= 0 ) {
			// The tag key depends on the position (base + 5 for row 5), and its value is the
			// position that was bound.
			int key = VISIBILITY_TAG+position;
			Object curPositionObj = view.getTag(key);
			int curPositionAdv = curPositionObj != null ?(Integer) curPositionObj:-1;
			// Rebinds when the view has no tag for this key (-1), holds a different position, or
			// setData was just called.
			if (curPositionAdv != position || isRefreshByHand) {
				// When the wrapper is destroyed, it clears the tag, so the next getView for this
				// position binds again.
				AdvertVisibilityWrapper wrapper = new AdvertVisibilityWrapper(view, true,new AdvertVisibilityWrapper.IVisibilityDestroy() {
					@Override
					public void onVisibilityDestroy(View view) {
						if (view != null) {
							int key = VISIBILITY_TAG+position;
							view.setTag(key, null);
						}
					}
				});
				wrapper.setForceVisibleOnAxisZ(forceVisibleOnAxisZ);
				wrapper.initPost(view.getContext());
				wrapper.setVisibleStatisticsTag(mVisibleStatisticsTag);
				AdvertStateController controller = mAdvertStateControllers.get(position);
				if (controller == null) {
					controller = new AdvertStateController();
				    controller.setSourceTag(mVisibleStatisticsTag);
				    mAdvertStateControllers.put(position, controller);
				}
				AdvertPVDataAdapter pvDataAdapter = new AdvertPVDataAdapter();
				controller.setAdvertPVDataAdapter(pvDataAdapter);
				pvDataAdapter.setData(position, mAdvertData.get(position));
				wrapper.addVisibilityListener(controller);
				view.setTag(key, position);
			}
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
}
