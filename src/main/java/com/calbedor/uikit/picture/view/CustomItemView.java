/*
 * Pairs a view with its item position for a pager.
 */
package com.calbedor.uikit.picture.view;

import android.view.View;

/**
 * 描述：ViewPager中自定义View的封装，
 * 记录View及其所在的位置
 *
 */
public class CustomItemView {
    private View mView;
    /**
     * view所在的位置
     */
    private int mItemPosition;

    public CustomItemView() {
        super();
    }

    public CustomItemView(View view, int itemPosition) {
        super();
        this.mView = view;
        this.mItemPosition = itemPosition;
    }

    /**
     * 定制外部View，子类可覆写返回替换的View，
     * 返回null时保留原View
     */
    public View getExternalView(View view) {
        return view;
    }

    public int getItemPosition() {
        return mItemPosition;
    }

    public View getView() {
        // Runs on every getView: a non-null result replaces the stored view for good, null keeps
        // the old one, and the base hook returns its argument unchanged.
        View view = getExternalView(mView);
        if (view != null) {
            mView = view;
        }
        return mView;
    }

    public void setItemPosition(int itemPosition) {
        this.mItemPosition = itemPosition;
    }

    public void setView(View view) {
        this.mView = view;
    }
}
