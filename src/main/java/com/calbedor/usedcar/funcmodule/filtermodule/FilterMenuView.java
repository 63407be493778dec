/*
 * Base for the filter menu views: a full-size vertical layout with a title bar on top whose
 * buttons all start hidden, and a list added below once a subclass supplies an adapter. Subclasses
 * show the buttons they need through mTitleBar and use the mContext set in the constructor.
 */
package com.calbedor.usedcar.funcmodule.filtermodule;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;

/**
 * 筛选菜单View，带标题栏的列表视图
 */
public abstract class FilterMenuView<T> extends LinearLayout {

    protected Context mContext;
    protected TitleBar mTitleBar;
    private RecyclerView mRecyclerView;


    public FilterMenuView(Context context) {
        this(context, null);
    }

    public FilterMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        // Filling the parent, together with the opaque background, lets a child view added over
        // this one in the fragment's FrameLayout cover it completely.
        ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(lps);
        setBackgroundColor(mContext.getResources().getColor(R.color.aBackground));
        mTitleBar = new TitleBar(context);
        mTitleBar.setBackVisibility(GONE);
        mTitleBar.setLeft1Visibility(GONE);
        mTitleBar.setRight1Visibility(GONE);
        mTitleBar.setRight2Visibility(GONE);
        addView(mTitleBar);

    }

    /**
     * Each call builds and appends a new RecyclerView below the title bar; the shown subclasses
     * call it at the end of setData, after the title bar is set up.
     */
    protected void setRecyclerAdapter(RecyclerView.Adapter mAdapter) {
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FilterViewUtil.initRecyclerStyle(mContext, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView);
    }

    /**
     * A null or empty title falls back to the default "筛选".
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.setTitleText(title);
        } else {
            mTitleBar.setTitleText("筛选");
        }
    }

}
