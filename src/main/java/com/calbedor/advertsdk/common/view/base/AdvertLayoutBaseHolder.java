package com.calbedor.advertsdk.common.view.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

import java.util.List;

/**
 * The view of an AdvertView: built by initView from the holder's layout (or its custom view),
 * then filled by bindData.
 */
public abstract class AdvertLayoutBaseHolder {

    protected final Context mContext;
    protected View mRootView;

    public AdvertLayoutBaseHolder(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** The layout resource of the holder; null when it builds its view in getCustomView. */
    protected Integer getLayoutID() {
        return null;
    }

    /** The view of a holder without a layout resource. */
    protected View getCustomView() {
        return null;
    }

    /** Builds the root view. */
    protected void initView() {
        Integer layout = getLayoutID();
        if (layout != null) {
            mRootView = LayoutInflater.from(mContext).inflate(layout, null, false);
        } else {
            mRootView = getCustomView();
        }
    }

    public View getRootView() {
        return mRootView;
    }

    protected View findView(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    public abstract void bindData(AdvertItemBean item, int position);

    /** Binds each ad of a list at its index. */
    public void bindData(List<AdvertItemBean> items) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            bindData(items.get(i), i);
        }
    }
}
