/*
 * Wraps a SectionListView in a pull-to-refresh frame and stacks a loading/error/no-data layout, a
 * prompt bar, a page label and a back-to-top button over it. Pull-down reaches OnDownPullListener
 * through MyPtrHandler, the LoadMoreView footer reaches OnUpPullListener through onLoading, and
 * tapping the state layout reaches OnClickBackgroundListener through onReLoad. Callers keep
 * mPageIndex and mPageCount current and call loadComplete after every load. loadComplete ends the
 * refresh, attaches or removes the footer, and switches between the list and the error view.
 */
package com.calbedor.usedcar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.view.sectionlist.SectionListView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.util.CommonUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;

/**
 * 封装ListView 下拉刷新、上拉加载更多
 * 
 */
public class BasePullToRefreshView extends FrameLayout implements LoadMoreView.OnLoadMoreListener, LoadingStateLayout.OnReloadListener {
	public Context mContext;
	/**
	 * Listview
	 */
	protected SectionListView mListView;
	protected PtrClassicFrameLayout mPtrFrame;
	/**
	 * 加载更多View
	 */
	protected LoadMoreView mLoadMoreView;
	/**
	 * 加载(loading,error,nodata)布局
	 */
	protected LoadingStateLayout mLoadingLayout;
	/**
	 * Toast
	 */
	private TextView promptTv;
	/**
	 * 分页
	 */
	protected TextView pagingTv;
	/**
	 * 是否显示Toast
	 */
	private boolean isShowToast = true;
	/**
	 * 是否显示UpButton
	 */
	protected boolean isShowUpButton = true;
	/**
	 * 是否显示listview分割线
	 */
	private boolean isShowListViewDivider;
	/**
	 * Default page size; the code here only reads it through getPageSize.
	 */
	public int mPageSize = 24;
	/**
	 * 当前页
	 */
	public int mPageIndex;
	/**
	 * 总页数
	 */
	public int mPageCount;

	public int mRowCount;

	/**
	 * Kept so the adapter can be set again after a footer is added, and so isShowFooter can read
	 * the item count.
	 */
	private BaseAdapter mAdapter;
	/**
	 * 上拉监听
	 */
	private OnUpPullListener onUpPullListener;
	/**
	 * 向下刷新监听
	 *
	 */
	private OnDownPullListener onDownPullListener;
	/**
	 * 背景刷新监听
	 * 
	 */
	private OnClickBackgroundListener onClickBackgroundListener;

	private LoadingSateChangedLister mLoadingSateChangedLister;

	/**
	 * Set from XML; makes loadComplete also run onLoadFinished, which shows the no-more-comments
	 * footer.
	 */
	private boolean isCommentList;

	/**
	 * When true, isShowFooter always answers true and loadComplete never removes the footer.
	 */
	private boolean mShowMoreFooter;

	protected ImageButton upBt;
	private int offsetY = 0;
	private boolean isPaging = true;

	/**
	 * First page, counted from the page number passed to setPaging, on which the back-to-top
	 * button appears. Defaults to 2 and can be overridden in XML.
	 */
	private int showUpBtnPage = 2;
	public BasePullToRefreshView(Context context) {
		this(context, null);
	}

	public BasePullToRefreshView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The shorter constructors chain here, so init runs exactly once per instance.
	 */
	public BasePullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * The order of steps matters. Attributes are read before createRefreshableView checks
	 * isShowListViewDivider, and the footer and state layout must exist before the two bind calls,
	 * which skip null views.
	 */
	public void init(Context context, AttributeSet attrs) {
		mContext = context;
		setBackgroundResource(R.color.aBackground);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BasePullToRefreshView);
		// Only attributes actually set in XML are visited; the others keep their field defaults.
		final int size = ta.getIndexCount();
		for (int i = 0; i < size; i++) {
			final int attr = ta.getIndex(i);
			switch (attr) {
			case R.styleable.BasePullToRefreshView_showListViewDivider:// 是否显示listview分割线
				isShowListViewDivider = ta.getBoolean(attr, false);
				break;
			case R.styleable.BasePullToRefreshView_showUpBtnPage: // 显示回到顶部按钮 page
				showUpBtnPage = ta.getInteger(attr, 2);
				break;
			case R.styleable.BasePullToRefreshView_isCommentList: // 是否评论列表
				isCommentList = ta.getBoolean(attr, false);
				break;
			}
		}
		ta.recycle();
		addRefreshableView();
		createFooterView(mContext);
		bindUpPullListener(this);
		bindReloadListener(this);
	}

	private View createRefreshableView(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.base_pull_refresh_view, null);
		mPtrFrame = (PtrClassicFrameLayout)contentView.findViewById(R.id.rotate_header_list_view_frame);
		// Requires mPtrFrame, which is assigned just above.
		initSuperSwipeRefreshLayout();
		// listview
		mListView = (SectionListView) contentView.findViewById(R.id.base_pull_refresh_list_view);
		mListView.setId(R.id.list);
		if (isShowListViewDivider) {
			mListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.aLine)));
			// The divider height is 2 px, not dp.
			mListView.setDividerHeight(2);
		}else {
			// Without dividers, the selector and overscroll glow are also turned off.
			mListView.setDivider(null);
			mListView.setSelector(R.color.transparent);
			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		return mPtrFrame;
	}

	/**
	 * 初始化View
	 */
	private void addRefreshableView() {
		// FrameLayout draws later children on top. The list is therefore at the bottom and the
		// back-to-top button is topmost.
		addViewInternal(createRefreshableView(mContext));
		addViewInternal(createLoadingLayout(mContext));
		addViewInternal(createPrompt(mContext));
		addViewInternal(createPaging(mContext));
		addViewInternal(createUpButton(mContext));
	}

	private final void addViewInternal(View child) {
		addView(child);
	}

	private void initSuperSwipeRefreshLayout() {
		final HeaderView mHeader = new HeaderView(mContext);
		mPtrFrame.setHeaderView(mHeader.getRootView());
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new MyPtrHandler(this));
	}

	/**
	 * Static, and holds the view only weakly, so the pull frame's handler does not keep the view
	 * alive.
	 */
	private static class MyPtrHandler implements PtrHandler {

		private WeakReference<BasePullToRefreshView> basePullToRefreshViewWeakReference;

		public MyPtrHandler(BasePullToRefreshView basePullToRefreshView) {
			basePullToRefreshViewWeakReference = new WeakReference<>(basePullToRefreshView);
		}

		@Override
		public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
			// A refresh is allowed only when the content is scrolled to its top.
			return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
		}

		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			if (basePullToRefreshViewWeakReference != null && basePullToRefreshViewWeakReference.get().onDownPullListener != null){
				basePullToRefreshViewWeakReference.get().onDownPullListener.onDownPullRefreshing();
			}
		}
	}

	/**
	 * 分页
	 * 
	 * @param context
	 */
	private TextView createPaging(Context context) {
		int paddingTop = CommonUtil.dip2px(mContext, 4);
		int paddingLeftRight = CommonUtil.dip2px(mContext, 11);
		int bottomMargin = CommonUtil.dip2px(mContext, 20);
		android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layoutParams.bottomMargin = bottomMargin;
		pagingTv = new TextView(context);
		pagingTv.setLayoutParams(layoutParams);
		pagingTv.setBackgroundResource(R.drawable.paging_rectangle_black_40);
		pagingTv.setPadding(paddingLeftRight, paddingTop, paddingLeftRight, paddingTop);
		pagingTv.setTextColor(context.getResources().getColor(R.color.aColorWhite));
		// The dimension is already in pixels, so it is applied as PX to avoid scaling it twice.
		pagingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.a_font_small));
		pagingTv.setVisibility(View.GONE);
		return pagingTv;
	}

	/**
	 * Loading(loading,error,nodata)
	 * 
	 * @param context
	 */
	protected View createLoadingLayout(Context context) {
		mLoadingLayout = new LoadingStateLayout(context);
		return mLoadingLayout;
	}

	/**
	 * Prompt
	 * 
	 * @param context
	 */
	protected View createPrompt(Context context) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int paddingTopBottom = CommonUtil.dip2px(mContext, 7);
		promptTv = new TextView(context);
		promptTv.setLayoutParams(layoutParams);
		promptTv.setGravity(Gravity.CENTER);
		promptTv.setBackgroundColor(context.getResources().getColor(R.color.aColorTransGray5));
		promptTv.setPadding(0, paddingTopBottom, 0, paddingTopBottom);
		promptTv.setTextColor(context.getResources().getColor(R.color.white));
		// Placeholder text; showToast replaces it before the bar becomes visible.
		promptTv.setText("提示...");
		promptTv.setVisibility(View.GONE);
		return promptTv;
	}

	/**
	 * 获取listView
	 */
	public SectionListView getListView() {
		return mListView;
	}

	private LoadMoreView createFooterView(Context context) {
		mLoadMoreView = new LoadMoreView(context);
		return mLoadMoreView;
	}

	/**
	 * 创建回到顶部按钮
	 * 
	 * @param context
	 */
	private ImageButton createUpButton(Context context) {
		int paddingLeftRight = CommonUtil.dip2px(mContext, 8);
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		layoutParams.bottomMargin = paddingLeftRight;
		layoutParams.rightMargin = paddingLeftRight;
		upBt = new ImageButton(context);
		upBt.setLayoutParams(layoutParams);
		upBt.setBackgroundResource(R.drawable.top);
		upBt.setVisibility(View.GONE);
		upBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps to the first row only when the list has rows; the button is hidden in
				// every case.
				if (mListView != null && mListView.getAdapter() != null && mListView.getAdapter().getCount() > 0) {
					mListView.setSelection(0);
				}
				upBt.setVisibility(View.GONE);
			}
		});
		return upBt;
	}

	public void setShowPaging(boolean showPaging) {
		isPaging = showPaging;
	}

	public boolean isPaging() {
		return isPaging;
	}

	/**
	 * Does nothing when currentPage > mPageCount. With showUpBtnPage 2 and 5 pages, page 1 hides
	 * the button and page 2 shows it; a single page always hides it. The page label's text is
	 * updated but its visibility is left unchanged.
	 */
	public void setPaging(int currentPage, int totalPage) {
		if (currentPage <= mPageCount) {
			if (totalPage > 1) {
				if (pagingTv != null) {
					pagingTv.setText(currentPage + "/" + totalPage);
				}
				if (isShowUpButton) {
					if (currentPage >= showUpBtnPage) {
						upBt.setVisibility(View.VISIBLE);
					}else {
						upBt.setVisibility(View.GONE);
					}
				}else {
					upBt.setVisibility(View.GONE);
				}
			}else {
				upBt.setVisibility(View.GONE);
			}
		}
	}

	public void showUpButton(boolean isShow) {
		// Only stores the flag; the button changes on the next setPaging.
		isShowUpButton = isShow;
	}

	/**
	 * 设置Adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter) {
		// A null adapter is ignored, and the previous one stays.
		if(adapter != null) {
			mAdapter = adapter;
			mListView.setAdapter(adapter);
		}
	}

	public PtrClassicFrameLayout getPtrClassicFrameLayout() {
		return mPtrFrame;
	}

	public LoadingStateLayout getLoadingLayout() {
		return mLoadingLayout;
	}

	@Override
	public void onLoading() {
		if (onUpPullListener != null) {
			onUpPullListener.onUpPullRefreshing();
		}
	}

	public void setShowToast(boolean state) {
		this.isShowToast = state;
	}

	public void setEnabledUpPull(boolean enabled) {
		if (mLoadMoreView != null) {
			// loadComplete and onLoadFinished attach the footer only while it is enabled.
			mLoadMoreView.setEnabled(enabled);
		}
	}

	public void setEnabledDownPull(boolean enabled) {
		if (mPtrFrame != null) {
			mPtrFrame.setEnabled(enabled);
		}
	}

	public void setEnabledClickBackground(boolean enabled) {
		if (mLoadingLayout != null) {
			// When disabled, a failed load in loadComplete leaves the list showing instead of the
			// error layout.
			mLoadingLayout.setEnabled(enabled);
		}
	}

	private void bindUpPullListener(LoadMoreView.OnLoadMoreListener onLoadMoreListener) {
		if (mLoadMoreView != null) {
			mLoadMoreView.setOnLoadMoreListener(onLoadMoreListener);
		}
	}

	private void bindReloadListener(LoadingStateLayout.OnReloadListener onReloadListener) {
		if (mLoadingLayout != null) {
			mLoadingLayout.setOnReloadListener(onReloadListener);
		}
	}
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * 
	 * @param isDataLoadSuccess
	 */
	public void loadComplete(boolean isDataLoadSuccess) {
		mPtrFrame.refreshComplete();
		mLoadMoreView.setLoading(false);
		// If no footer is attached yet, the footer is added and the adapter is set again so the
		// list wraps it with the new footer.
		if (isShowFooter()) {
			if (mListView.getFooterViewsCount() < 1) {
				if (mLoadMoreView.getEnabled()) {
					mListView.addFooterView(mLoadMoreView);
					mListView.setAdapter(mAdapter);
				}
			}
		} else if (!isShowFooter() && !mShowMoreFooter) {
			mListView.removeFooterView(mLoadMoreView);
		}
		// On failure, the pull frame is hidden and the error layout is shown, unless background
		// clicks have been disabled.
		if (!isDataLoadSuccess && mLoadingLayout.getEnabled()) {
			setVisibility(View.VISIBLE);
			mPtrFrame.refreshComplete();
			mPtrFrame.setVisibility(View.GONE);
			mLoadingLayout.showError();
			mLoadingLayout.visible();
			if (mLoadingSateChangedLister != null) {
				mLoadingSateChangedLister.showError();
			}
		} else {
			mPtrFrame.setVisibility(View.VISIBLE);
			mLoadingLayout.gone();
			if (mLoadingSateChangedLister != null) {
				mLoadingSateChangedLister.hide();
			}
		}
		if (isCommentList) {
			onLoadFinished();
		}
	}

	/**
	 * Attaches the footer in the same way as loadComplete. On the last page, for example page 3 of
	 * 3, it switches the footer to its no-more-comments text.
	 */
	private void onLoadFinished() {
		if (mListView.getFooterViewsCount() < 1) {
			if (mLoadMoreView.getEnabled()) {
				mListView.addFooterView(mLoadMoreView);
				mListView.setAdapter(mAdapter);
			}
		}
		if (mPageIndex == mPageCount) {
			mLoadMoreView.setNoMoreData("没有更多评论了");
		}
	}

	/**
	 * Acts only when there is more than one page: puts the footer back into its loading state and
	 * scrolls to the top.
	 */
	public void reset() {
		if (1 < mPageCount) {
			mLoadMoreView.setLoading(true);
			mLoadMoreView.setState(true);
			mListView.setSelection(0);
		}
	}

	/**
	 * 显示LoadMoreView
	 */
	private boolean isShowFooter() {
		if (mShowMoreFooter)
			return true;
		if (mListView == null || mAdapter == null || mContext == null)
			return false;
		if (mAdapter.getCount() == 0) {
			return false;
		}
		if (mPageIndex == mPageCount) {
			return false;
		}
		int lvMaxHeight = mListView.getHeight();
		int itemHeight = CommonUtil.dip2px(mContext, 86);
		int lvHeight = itemHeight * mAdapter.getCount();
		if (lvMaxHeight > lvHeight) {
			return false;
		}
		return true;
	}

	/**
	 * Must run on a thread with a Looper, because it creates a Handler. Calls made while the bar
	 * is visible only change its text and do not restart the 2 s timer.
	 */
	public void showToast(String text) {
		if (isShowToast) {
			promptTv.setText(text);
			if (promptTv.getVisibility() != View.VISIBLE) {
				promptTv.setVisibility(View.VISIBLE);
				// 显示Toast 2s后消失。
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						promptTv.setVisibility(View.GONE);
					}
				}, 2000);
			}
		}
	}

	public  LoadMoreView getLoadMoreView() {
		return mLoadMoreView;
	}

	public void setOnUpPullListener(OnUpPullListener listener) {
		onUpPullListener = listener;
	}

	public void setOnDownPullListener(OnDownPullListener listener) {
		onDownPullListener = listener;
	}

	public void setOnClickBackgroundListener(OnClickBackgroundListener listener) {
		onClickBackgroundListener = listener;
	}

	public void setLoadingSateChangedLister(LoadingSateChangedLister loadingSateChangedLister) {
		mLoadingSateChangedLister = loadingSateChangedLister;
	}

	public void setShowMoreFooter(boolean needMoreFooter) {
		this.mShowMoreFooter = needMoreFooter;
	}

	/**数据为空时根据不同的页面 设置展示图片及提示文字
	 * @param sourceEnum {@link CarListViewFragment.SourceEnum}
	 */
	public void showNoData(CarListViewFragment.SourceEnum sourceEnum){
		// A null source does nothing. Sources not listed keep the CAR_LIST default.
		if (sourceEnum != null){
			LoadingStateLayout.PageSource pageSource = LoadingStateLayout.PageSource.CAR_LIST;
			switch (sourceEnum){
				case MAIN:
				case SCREEN:
				case SEARCH:
					pageSource = LoadingStateLayout.PageSource.BUY_CAR;
					break;
				case COLLECT:
					pageSource = LoadingStateLayout.PageSource.CAR_COLLECT;
					break;
				case SHOP_COLLECTION:
					pageSource = LoadingStateLayout.PageSource.SHOP_COLLECT;
					break;
				case BROWSECARS:
					pageSource = LoadingStateLayout.PageSource.BROWSING_HISTORY;
					break;
				case HOME_MY_ATTENTION:
				case CONCERNPUSH:
				case SUBSCRIBE:
					pageSource = LoadingStateLayout.PageSource.SUBSCRIPTIONS_MINE;
					break;
				case MARKET:
					pageSource = LoadingStateLayout.PageSource.MARKET;
					break;
				default:
					break;
			}
			mLoadingLayout.setPageSource(pageSource);
			mLoadingLayout.showNoData();
		}
	}

	public void hideNoData(){
		mLoadingLayout.hideNoData();
	}
	/**
	 * Uses the given page source directly, without mapping it from a list source.
	 */
	public void showNoData(LoadingStateLayout.PageSource pageSource){
		mLoadingLayout.setPageSource(pageSource);
		mLoadingLayout.showNoData();
	}
	/**
	 * 向下刷新监听
	 *
	 */
	public interface OnDownPullListener {
		void onDownPullRefreshing();
	}

	public interface OnUpPullListener {
		void onUpPullRefreshing();
	}

	public interface OnClickBackgroundListener {
		void onClickBackgroundRefreshing();
	}

	public interface LoadingSateChangedLister {
		void showError();

		void hide();
	}

	@Override
	public void onReLoad() {
		if (onClickBackgroundListener != null) {
			onClickBackgroundListener.onClickBackgroundRefreshing();
		}
	}
	public int getPageSize() {
		return mPageSize;
	}
	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}
	public int getPageIndex() {
		return mPageIndex;
	}
	public void setPageIndex(int pageIndex) {
		// isShowFooter and onLoadFinished treat mPageIndex == mPageCount as the last page.
		this.mPageIndex = pageIndex;
	}
	public int getPageCount() {
		return mPageCount;
	}
	public void setPageCount(int pageCount) {
		// Also bounds setPaging and decides whether reset does anything.
		this.mPageCount = pageCount;
	}
	public int getRowCount() {
		return mRowCount;
	}
	public void setRowCount(int rowCount) {
		this.mRowCount = rowCount;
	}

}
