/*
 * Binds visibility tracking to list item views. For a position that has advert data, it destroys
 * any wrapper left on the view's tag and creates a new AdvertVisibilityWrapper. It then adds an
 * AdvertStateController, fed by an AdvertPVDataAdapter for that position, as the wrapper's
 * listener, and stores the wrapper on the view. One AdvertReportProxy is shared by all the
 * controllers it creates. Settings take effect on bindings made after they are set.
 */
package com.calbedor.advertsdk.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.util.L;
import com.calbedor.advertsdk.common.visibility.AdvertPVDataAdapter;
import com.calbedor.advertsdk.common.visibility.AdvertReportProxy;
import com.calbedor.advertsdk.common.visibility.AdvertStateController;
import com.calbedor.advertsdk.common.visibility.AdvertVisibilityWrapper;
import com.calbedor.usedcar.R;

/**
 * AdvertVisFuncPlugin(可见广告可切换插件)
 */

public class AdvertVisFuncPlugin {
	/**
	 * Keys are the list positions of the child views; the field is null until setData is called.
	 */
	protected SparseArray<AdvertItemBean> mAdvertData;
	private String mVisibleStatisticsTag="";//上报埋点tag
	/**
	 * A single tag key, so a view holds at most one wrapper, and a recycled view still carries the
	 * wrapper from its last binding.
	 */
	private final int VISIBILITY_TAG = R.anim.unicom_anim_loading;//缓存view的tag标记
	private boolean isUnbindScrapViewInSamePosition;//是否主动解除同一个View的缓存与绑定
	private boolean forceVisibleOnAxisZ = true;//解决因为zindex导致的误识别
	private AdvertReportProxy mAdvertReportProxy = new AdvertReportProxy();
	/**
	 * Passed to initPost each time a view is bound.
	 */
	private int viewCategory = 0;

	/**
	 * 设置View类型
	 * @param viewCategory
     */
	public void setViewCategory(int viewCategory) {
		this.viewCategory = viewCategory;
	}

	public void setUnbindScrapViewInSamePosition(boolean unbindScrapViewInSamePosition) {
		this.isUnbindScrapViewInSamePosition = unbindScrapViewInSamePosition;
	}

	/**
	 * 解决因为zindex导致的误识别
	 * @param forceVisibleOnAxisZ
     */
	public void setForceVisibleOnAxisZ(boolean forceVisibleOnAxisZ) {
		this.forceVisibleOnAxisZ = forceVisibleOnAxisZ;
	}

	/**
	 * 为集合设置数据
	 * @param advertData 要识别的集合，Key值为当前子View的位置
     */
	public void setData(SparseArray<AdvertItemBean> advertData) {
		this.mAdvertData = advertData;
	}

	/**
	 * 设置单个广告位置，+默认此广告位置为0
	 * @param advertData 单个广告
     */
	public void setData(AdvertItemBean advertData) {
		// Puts the advert at position 0, replacing any advert already there and keeping the
		// others.
		if (this.mAdvertData == null)
			this.mAdvertData = new SparseArray<AdvertItemBean>();
		this.mAdvertData.put(0, advertData);
	}

	public void setVisibleStatisticsTag(String str) {
		this.mVisibleStatisticsTag = str;
	}

	/**
	 * 对View设置缓冲进行封装
	 * @param position
	 * @param view
     * @return
     */
	public View packVisibilityFunction(int position, View view) {
		return packVisibilityFunction(position, view, true);
	}

	/**
	 * 随着滚动条滚动，为View封装当可见事件监听
	 * @param position
	 * @param view
	 * @param destroyApplicationListener
     * @return
     */
	public View packVisibilityFunction(final int position, View view, boolean destroyApplicationListener) {
		if (view == null) {
			return null;
		}
		// When this is set, a wrapper left on a recycled view is destroyed even if the new
		// position has no advert, so the view stops reporting for its old row.
		if(isUnbindScrapViewInSamePosition){
			AdvertVisibilityWrapper wrapper = (AdvertVisibilityWrapper)view.getTag(VISIBILITY_TAG);
			if(wrapper != null){//避免在重用缓冲队列中遗留旧数据
				L.d("ad_pv","unbind scrapedView:" + view.toString() + ",position:" + position);
				wrapper.onDestroyView();
			}
		}
		if (mAdvertData != null && mAdvertData.indexOfKey(position) >= 0 ) {
			AdvertItemBean adItemBean = mAdvertData.get(position);
			AdvertVisibilityWrapper wrapper = (AdvertVisibilityWrapper)view.getTag(VISIBILITY_TAG);
			// For advert rows, the old wrapper is destroyed whatever the flag above says.
			if(wrapper != null){//避免在重用缓冲队列中遗留旧数据
				wrapper.onDestroyView();
			}
			wrapper = new AdvertVisibilityWrapper(view, destroyApplicationListener);
			wrapper.setForceVisibleOnAxisZ(forceVisibleOnAxisZ);
			wrapper.setVisibleStatisticsTag(mVisibleStatisticsTag);

			// A new controller is made for each binding instead of being cached per position, and
			// each one reports through the shared proxy.
			AdvertStateController controller = new AdvertStateController();
			controller.setAdvertReportProxy(mAdvertReportProxy);
			controller.setSourceTag(mVisibleStatisticsTag);
			AdvertPVDataAdapter pvDataAdapter = new AdvertPVDataAdapter();
			controller.setAdvertPVDataAdapter(pvDataAdapter);
			pvDataAdapter.setData(position, adItemBean);
			wrapper.addVisibilityListener(controller);
			// The wrapper is stored on the view before initPost, so a later call finds it and can
			// destroy it.
			view.setTag(VISIBILITY_TAG,wrapper);
			wrapper.initPost(getContext(view), viewCategory);
			L.d("ad_pv","bind view and init:" + view.toString() + ",position:" + position);
		}
		return view;
	}

	/**
	 * 主动解除同一个View的缓存与绑定
	 * @param position
	 * @param view
     * @return
     */
	public boolean unBindVisibilityFunction(int position, View view){
		if (mAdvertData != null && mAdvertData.indexOfKey(position) >= 0) {
			AdvertVisibilityWrapper wrapper = (AdvertVisibilityWrapper) view.getTag(VISIBILITY_TAG);
			if (wrapper != null) {//避免在重用缓冲队列中遗留旧数据
				wrapper.onDestroyView();
			}
		}
		return true;
	}

/**
 * A protected hook, so a subclass can supply a different context to initPost.
 */
protected Context getContext(View view){
	return view.getContext();
}

	public AdvertReportProxy getAdvertReportProxy() {
		return mAdvertReportProxy;
	}
}
