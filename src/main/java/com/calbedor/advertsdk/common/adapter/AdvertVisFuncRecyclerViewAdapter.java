/*
 * Wraps another RecyclerView adapter and adds ad visibility tracking to it. Holder creation, view
 * types, ids, count and attach or detach calls are all forwarded to the base adapter. Binding and
 * recycling also hand the item view and its position to an AdvertVisFuncPlugin. Data observers are
 * registered on the base adapter, not on this wrapper, so it is the base adapter's notifications
 * that reach the RecyclerView.
 */
package com.calbedor.advertsdk.common.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

/**
 * 广告可视上报功能插件,RecyclerViewAdapter版
 */

public class AdvertVisFuncRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter that owns the content and creates every view holder; this wrapper never creates
     * holders itself.
     */
    private RecyclerView.Adapter           mBaseAdapter;
    private AdvertVisFuncPlugin mAdvertVisFuncPlugin;

    public AdvertVisFuncRecyclerViewAdapter(RecyclerView.Adapter baseAdapter) {
        if (baseAdapter == null) {
            throw new NullPointerException("RecyclerView.Adapter is null");
        }

        mBaseAdapter = baseAdapter;
        // One plugin per wrapper; it receives the ad data through setData and each item view
        // through bind and recycle.
        mAdvertVisFuncPlugin = new AdvertVisFuncPlugin();

        // 适用于RecyclerView复用视图
        mAdvertVisFuncPlugin.setUnbindScrapViewInSamePosition(true);
    }

    public RecyclerView.Adapter getBaseAdapter() {
        return mBaseAdapter;
    }

    public void setData(SparseArray<AdvertItemBean> adIds) {
        // Refreshes through the base adapter because the RecyclerView's observers were registered
        // there by registerAdapterDataObserver below.
        mAdvertVisFuncPlugin.setData(adIds);
        mBaseAdapter.notifyDataSetChanged();
    }

    public void setData(AdvertItemBean adId) {
        mAdvertVisFuncPlugin.setData(adId);
        mBaseAdapter.notifyDataSetChanged();
    }

    public void setVisibleStatisticsTag(String tag) {
        mAdvertVisFuncPlugin.setVisibleStatisticsTag(tag);
    }

    // ============================= Adapter 方法 ===============================

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Base content is bound first, then the plugin takes the same itemView for the bound
        // position.
        mBaseAdapter.onBindViewHolder(holder, position);
        mAdvertVisFuncPlugin.packVisibilityFunction(position, holder.itemView, false);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        mBaseAdapter.onViewRecycled(holder);
        // Releases the visibility binding for the recycled view. The base adapter's own
        // onViewRecycled is called first.
        mAdvertVisFuncPlugin.unBindVisibilityFunction(holder.getPosition(), holder.itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders come straight from the base adapter, so the holders passed to bind and recycle
        // are the base adapter's own types.
        return mBaseAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return mBaseAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mBaseAdapter.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mBaseAdapter.getItemCount();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Both adapters record the flag: the base adapter keeps its own state consistent, and
        // RecyclerView reads hasStableIds from the adapter it was given, which is this wrapper.
        mBaseAdapter.setHasStableIds(hasStableIds);
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mBaseAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        mBaseAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Forwarding means notify calls made directly on mBaseAdapter refresh the RecyclerView,
        // which is why both setData methods notify through it.
        mBaseAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        mBaseAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mBaseAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mBaseAdapter.onDetachedFromRecyclerView(recyclerView);
    }

}
