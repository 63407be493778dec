/*
 * Abstract base screen that shows a list of cars under a sort tab strip. onCreate inflates the
 * shared layout, and initView looks up the list, empty-text, sort and tab views. initData then
 * takes intent data and the title from the subclass and loads the first list through
 * getListData(4), which passes an orderBy filter to the list view. Subclasses supply
 * getIntentData, initTitle and getSearchMap. The three scroll callbacks show or hide the covers at
 * the left and right edges of the tab strip.
 */
package com.calbedor.usedcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.widget.indicator.TabIndicator;
import com.calbedor.usedcar.widget.indicator.TabIndicatorClickListener;
import com.calbedor.usedcar.viewnew.CarListView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public abstract class BaseListActivity extends BaseActivity implements TabIndicatorClickListener, TabIndicator.OnTabScrollListener {
	protected View parent;
	protected ArrayList<CarInfo> mCarInfoList;
	protected final int MODE_PULLREFEASH = 1;
	protected final int MODE_LOADMORE = 2;

	protected int mode;
	protected CarListView mLvList;
	protected Activity mActivity;

	protected TextView mTVNoContent;
	protected FrameLayout mLayoutSort;
	protected TabIndicator mIndicatorTitle;// orderby
	protected TextView mTxtLeft;
	protected TextView mTxtRight;

	protected SharedPreferences mPreferences;
	/**
	 * The default sort key is 4, matching the first getListData(4) call; getListData uses its own
	 * argument and never updates this field.
	 */
	public int orderBy = 4;
	protected ImageView mIvScrollLeftState;// 滚块第一个是否显示
	protected ImageView mIvScrollRightState;// 滚块最后一个是否显示

	private int mRowCount = 0;
	private boolean returnSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before the layout is inflated, so views in the layout take their
		// attributes from this theme.
		setTheme(R.style.Theme_PageIndicatorDefaults);
		parent = View.inflate(this, R.layout.baselist, null);
		setContentView(parent);
		// Assigned before initData, which reads preferences through mActivity.
		mActivity = this;
		initView();
		// Must run after initView, because initData uses mTVNoContent and mLvList, which initView
		// finds.
		initData();
	}

	@Override
	protected void initData() {
		mPreferences = mActivity.getSharedPreferences("usedcar_pre", Activity.MODE_PRIVATE);

		// 1.处理intent
		getIntentData();
		boolean isNoData = getIntent().getBooleanExtra("isNoData", false);
		// When isNoData is set, the no-content text is shown and mCarInfoList is not created, yet
		// the list is still requested afterwards.
		if (isNoData) {
			mTVNoContent.setVisibility(View.VISIBLE);
			mTVNoContent.setText(getResources().getString(R.string.tohomepage));
		} else {
			mTVNoContent.setVisibility(View.GONE);
			mCarInfoList = new ArrayList<CarInfo>();
		}
		// 2.初始化初始化标题
		initTitle();
		// 3.获取列表数据
		getListData(4);
	}

	/**
	 * 初始化总布局
	 */
	protected void initView() {
		// 1.标题
		bindTitle(parent);
		// 2.listview
		mLvList = (CarListView) parent.findViewById(R.id.collect_lv_list);
		mTVNoContent = (TextView) parent.findViewById(R.id.collect_tv_nocontent);
		mLayoutSort = (FrameLayout) parent.findViewById(R.id.layout_sort);
		mIndicatorTitle = (TabIndicator) parent.findViewById(R.id.indicator_title);
		mIndicatorTitle.setClickToFragmentListener(this);
		mIndicatorTitle.setScrollListener(this);
		mIvScrollLeftState = (ImageView) parent.findViewById(R.id.view_tab_left_cover);
		mIvScrollRightState = (ImageView) parent.findViewById(R.id.view_tab_right_cover);
		mTxtLeft = (TextView) parent.findViewById(R.id.txt_left);
		mTxtRight = (TextView) parent.findViewById(R.id.txt_right);
	}

	/**
	 * 获取列表数据<br>
	 * 重置filter获取数据
	 */
	public void getListData(int orderBy) {
		// A new map is built on each call, so getListData(2) hands the list view a filter that
		// holds only orderBy=2.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("orderBy", orderBy + "");
		mLvList.setFilter(map);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 标题 **/
	protected void bindTitle(View view) {
		bindTitleViewLeftIcon(view);
	}

	/** 处理点击列表item **/
	protected void handleOnItemClick(CarInfo carinfo, Intent intent) {

	}

	/** 获取intent数据(抽象方法) **/
	protected abstract void getIntentData();

	/** 初始化标题(抽象方法) **/
	protected abstract void initTitle();

	/** 初始化筛选textview值 **/
	protected void initTextLeft() {

	}

	/**
	 * 处理请求列表数据,添加/刷新
	 * @param carList 回调数据
	 */
	protected void handleCarInfoList(ArrayList<CarInfo> carList) {

	}

	/** 配置默认请求的参数 **/
	protected abstract Map<String, String> getSearchMap(int mode, int count);

	@Override
	public void tabclick(MethodEnum method) {
	}

	@Override
	public void onScrollStart() {
		// At the start of the strip the left cover is hidden; the visibility check skips updates
		// that would change nothing.
		if (mIvScrollLeftState.getVisibility() != View.INVISIBLE)
			mIvScrollLeftState.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onScroll() {
		// While the strip is scrolled to the middle, both covers are shown.
		if (mIvScrollLeftState.getVisibility() != View.VISIBLE)
			mIvScrollLeftState.setVisibility(View.VISIBLE);
		if (mIvScrollRightState.getVisibility() != View.VISIBLE)
			mIvScrollRightState.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScrollEnd() {
		if (mIvScrollRightState.getVisibility() != View.INVISIBLE)
			mIvScrollRightState.setVisibility(View.INVISIBLE);
	}

}
