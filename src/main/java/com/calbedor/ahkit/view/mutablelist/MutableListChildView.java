/*
 * Hosts one level's list: a vertical LinearLayout holding the SectionListView, with optional top
 * and bottom views placed around it, plus an optional IndexBar laid over the right edge. The list
 * has weight 1, so the top and bottom views keep their wrapped height and the list takes the rest.
 * Each setter removes its previous view before adding the new one, so at most one of each is
 * attached.
 */
package com.calbedor.ahkit.view.mutablelist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.ahkit.view.sectionlist.SectionListView;

public class MutableListChildView extends RelativeLayout {
	private SectionListAdapter mAdapter;
	private LinearLayout mLlMain;
	private SectionListView mListView;
	private IndexBar mIndexBar;
	private View mTopView, mBottomView;// 解决listview时 顶层视图和底层视图,直接放到LinearLayout里面进行管理
	private View mHeaderView;
	private int mLevel;

	public MutableListChildView(Context context) {
		super(context);

		setBackgroundColor(Color.WHITE);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		mLlMain = new LinearLayout(context);
		mLlMain.setOrientation(LinearLayout.VERTICAL);
		mLlMain.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 放置ListView
		LinearLayout.LayoutParams lvMainParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lvMainParam.weight = 1;
		mListView = new SectionListView(context);
		mListView.setLayoutParams(lvMainParam);
		// Dividers are removed so rows sit flush; any separation must come from the row views
		// themselves.
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mLlMain.addView(mListView);

		addView(mLlMain);
	}

	/**
	 * 获取ListView
	 * 
	 * @return
	 */
	public SectionListView getListView() {
		return mListView;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int level) {
		// Only stored here; nothing in this class reads the level.
		mLevel = level;
	}

	/**
	 * 获取顶部视图
	 * 
	 * @return
	 */
	public View getTopView() {
		return mTopView;
	}

	/**
	 * 设置顶部视图
	 * 
	 * @param view
	 */
	public void setTopView(View view) {
		// 移除已有的顶部视图
		if (mTopView != null) {
			mLlMain.removeView(mTopView);
		}
		mTopView = view;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		view.setLayoutParams(lp);
		// Index 0 keeps the top view above the list; the view must be non-null, since its layout
		// params are set before it is added.
		mLlMain.addView(view, 0);
	}

	/**
	 * 获取底部视图
	 * 
	 * @return
	 */
	public View getBottomView() {
		return mBottomView;
	}

	/**
	 * 设置底部视图
	 * 
	 * @param view
	 */
	public void setBottomView(View view) {
		if (mBottomView != null) {
			mLlMain.removeView(mBottomView);
		}
		mBottomView = view;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		view.setLayoutParams(lp);
		// Appended after the list, so the bottom view always sits below it, even when replaced.
		mLlMain.addView(mBottomView);
	}

	/**
	 * 获取头部视图
	 * 
	 * @return
	 */
	public View getHeaderView() {
		return mHeaderView;
	}

	/**
	 * 设置头部视图
	 * 
	 * @param view
	 */
	public void setHeaderView(View view) {
		// 移除已有的头部视图
		if (mHeaderView != null) {
			mListView.removeHeaderView(mHeaderView);
		}
		mHeaderView = view;
		// Goes into the list's own header area, so it scrolls with the rows, unlike the fixed top
		// view.
		mListView.addHeaderView(view);
	}

	/**
	 * 获取索引条
	 * 
	 * @return
	 */
	public IndexBar getIndexBar() {
		return mIndexBar;
	}

	public void setIndexBar(IndexBar indexBar) {
		if (mIndexBar != null) {
			removeView(mIndexBar);
		}
		mIndexBar = indexBar;
		LayoutParams lp = new LayoutParams(-2, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		indexBar.setLayoutParams(lp);
		// Added to this RelativeLayout after mLlMain, so it is drawn over the list along the right
		// edge instead of taking width from it.
		addView(indexBar);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener listener) {
		mListView.setOnItemLongClickListener(listener);
	}

	public SectionListAdapter getListAdapter() {
		return mAdapter;
	}

	public void setListAdapter(SectionListAdapter adapter) {
		mAdapter = adapter;
		// Keeps the same instance the list is given, so getListAdapter returns the adapter the
		// list shows.
		mListView.setAdapter(adapter);
	}
}
