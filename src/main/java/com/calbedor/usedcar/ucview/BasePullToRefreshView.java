/*
 * A FrameLayout that stacks a pull-to-refresh container holding a SectionListView, a loading/error
 * layer, a toast banner, a page badge and a back-to-top button, in that z-order. Pull-down
 * gestures reach DownPullListener through RefreshPtrHandler. Load-more footer events go to
 * UpPullListener, and reload clicks on the loading layer go to ClickBackgroundListener. Callers
 * keep pageIndex and pageCount current, set an adapter, and call onDataLoaded after each fetch.
 * onDataLoaded ends the refresh, adds or removes the load-more footer, and swaps between the list
 * and the error layer.
 */
package com.calbedor.usedcar.ucview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.ahview.SectionListView;
import com.calbedor.usedcar.ucview.util.DensityUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;

public class BasePullToRefreshView extends FrameLayout implements LoadMoreView.OnLoadMoreListener, LoadingStateLayout.OnReloadListener {

    protected SectionListView listView;
    protected LoadMoreView loadMoreView;
    protected LoadingStateLayout loadingLayout;

    private UpPullListener upPullListener;
    private DownPullListener downPullListener;
    private ClickBackgroundListener clickBackgroundListener;
    private LoadingStateListener loadingStateListener;

    private BaseAdapter adapter;

    protected PtrClassicFrameLayout ptrFrameLayout;
    protected TextView pagingText;
    protected ImageButton upButton;
    public Context context;

    private TextView toastText;

    private boolean showPaging = true;
    private boolean showDivider;
    private boolean commentList;
    /**
     * Static, so a showUpBtnPage attribute on any instance changes the threshold for every
     * instance created afterwards as well.
     */
    public static int showUpBtnPage = 2;
    private boolean showToast = true;
    protected boolean pagingEnabled = true;

    /* 用于控制加载更多布局与数据的显示 */
    private boolean showMoreFooter;

    /**
     * pageIndex and pageCount are not advanced here; isFooterNeeded, updateFooter and updatePaging
     * only compare them as set by callers.
     */
    public int pageSize = 24;
    public int pageIndex;
    public int pageCount;
    public int rowCount;


    public BasePullToRefreshView(Context context) {
        this(context, null);
    }


    public BasePullToRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BasePullToRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        setBackgroundResource(R.color.aBackground);

        // Only attributes actually present are visited, so unset ones keep their field defaults.
        // This must run before initChildViews, because createListLayout reads showDivider.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BasePullToRefreshView);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.BasePullToRefreshView_isShowListViewDivider) {
                showDivider = typedArray.getBoolean(attr, false);
            } else if (attr == R.styleable.BasePullToRefreshView_showUpBtnPage) {
                showUpBtnPage = typedArray.getInteger(attr, 2);
            } else if (attr == R.styleable.BasePullToRefreshView_isCommentList) {
                commentList = typedArray.getBoolean(attr, false);
            }
        }
        typedArray.recycle();
        initChildViews();

        // The load-more view is created but not added as a child; onDataLoaded or updateFooter
        // attaches it to the list as a footer.
        createLoadMoreView(context);
        bindLoadMoreListener(this);
        bindReloadListener(this);
    }

    private View createListLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_pull_refresh_view, null);
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        setupPtrHandler();
        listView = (SectionListView) view.findViewById(R.id.base_pull_refresh_list_view);
        // The list's id is replaced with R.id.list after lookup.
        listView.setId(R.id.list);
        if (showDivider) {
            listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.aLine)));
            listView.setDividerHeight(2);
        } else {
            listView.setDivider(null);
            listView.setSelector(R.color.transparent);
            listView.setOverScrollMode(OVER_SCROLL_NEVER);
        }
        return ptrFrameLayout;
    }


    private void initChildViews() {
        // Later children draw on top, so the toast, badge and up button overlay the list and the
        // loading layer.
        addChild(createListLayout(context));
        addChild(createLoadingLayout(context));
        addChild(createToastText(context));

        addChild(createPagingText(context));
        addChild(createUpButton(context));
    }

    private void addChild(View view) {
        addView(view);
    }

    private void setupPtrHandler() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new RefreshPtrHandler(this));
    }

    private TextView createPagingText(Context context) {
        int verticalPadding = DensityUtils.dpToPx(this.context, 4);
        int horizontalPadding = DensityUtils.dpToPx(this.context, 11);
        int bottomMargin = DensityUtils.dpToPx(this.context, 20);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = bottomMargin;

        pagingText = new TextView(context);
        pagingText.setLayoutParams(params);
        pagingText.setBackgroundResource(R.drawable.paging_rectangle_black_40);
        pagingText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        pagingText.setTextColor(context.getResources().getColor(R.color.aColorWhite));
        pagingText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.a_font_small));
        pagingText.setVisibility(GONE);

        return pagingText;
    }

    protected View createLoadingLayout(Context context) {
        loadingLayout = new LoadingStateLayout(context);
        return loadingLayout;
    }

    protected View createToastText(Context context) {
        FrameLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, DensityUtils.dpToPx(context, 10), 0, 0);

        int verticalPadding = DensityUtils.dpToPx(this.context, 5);
        int horizontalPadding = DensityUtils.dpToPx(this.context, 15);

        toastText = new TextView(context);
        toastText.setLayoutParams(lp);
        toastText.setGravity(Gravity.CENTER);
        toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        toastText.setBackgroundResource(R.drawable.bg_orange_round);
        toastText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        toastText.setTextColor(ContextCompat.getColor(context, R.color.white));
        toastText.setText("提示...");
        toastText.setVisibility(View.GONE);
        return toastText;
    }


    public SectionListView getListView() {
        return listView;
    }

    private LoadMoreView createLoadMoreView(Context context) {
        loadMoreView = new LoadMoreView(context);
        return loadMoreView;
    }

    private ImageButton createUpButton(Context context) {
        int margin = DensityUtils.dpToPx(this.context, 15);
        int buttonWidth = DensityUtils.dpToPx(context, 50);

        FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = buttonWidth;
        layoutParams.height = buttonWidth;
        layoutParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;
        layoutParams.bottomMargin = margin;
        layoutParams.rightMargin = margin;

        upButton = new ImageButton(context);
        upButton.setLayoutParams(layoutParams);
        upButton.setBackgroundResource(R.drawable.top_selector);
        upButton.setVisibility(GONE);
        // Jumps to the first row only when the adapter has items, and hides the button in every
        // case.
        upButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView != null) {
                    if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
                        listView.setSelection(0);
                    }
                }
                upButton.setVisibility(GONE);
            }
        });
        return upButton;
    }

    public void setShowPaging(boolean showPaging) {
        this.showPaging = showPaging;
    }

    public boolean isShowPaging() {
        return showPaging;
    }

    public void updatePaging(int currentPage, int pageCount) {
        // The check uses the field pageCount, not the parameter; e.g. with the field at 5,
        // currentPage 6 is ignored.
        if (currentPage > this.pageCount) {
            return;
        }

        if (pageCount > 1) {
            /* 1、刷新页码数 */
            if (this.pagingText != null) {
                this.pagingText.setText(currentPage + "/" + pageCount);
            }

            /* 2、更新显示 */
            if (pagingEnabled) {
                // With the default threshold of 2, page 1 hides the button and pages 2 and up show
                // it; e.g. "3/5" is shown as text and the button is visible.
                if (currentPage >= showUpBtnPage) {
                    upButton.setVisibility(View.VISIBLE);
                } else {
                    upButton.setVisibility(View.GONE);
                }
            } else {
                upButton.setVisibility(GONE);
            }
        } else { /* pageCount = 1, 0, 数据源仅1页 */
            upButton.setVisibility(GONE);
        }
    }

    public void setPagingVisible(boolean visible){
        if (pagingText != null){
            // pagingText starts GONE and updatePaging only changes its text, so it is shown only
            // through this call.
            pagingText.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    public void setPagingEnabled (boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setAdapter(BaseAdapter adapter) {
        // A null adapter is ignored and the previous one is kept; the stored adapter is set again
        // whenever a footer is added.
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;

        listView.setAdapter(adapter);
    }

    public PtrClassicFrameLayout getPtrClassicFrameLayout() {
        return ptrFrameLayout;
    }

    public LoadingStateLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public void onLoadMore() {
        if (upPullListener != null) {
            upPullListener.onUpPull();
        }
    }

    /**
     * 设置是否显示toast提示
     *
     * @param showToast 显示/不显示
     */
    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    /**
     * Footers are only attached while loadMoreView.getEnabled() is true, so disabling stops new
     * footers but does not remove an existing one.
     */
    public void setEnabledUpPull(boolean enabled) {
        if (loadMoreView != null) {
            loadMoreView.setEnabled(enabled);
        }
    }

    public void setEnabledDownPull(boolean enabled) {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.setEnabled(enabled);
        }
    }

    /**
     * onDataLoaded shows the failure page only while the loading layer reports enabled; otherwise
     * the list stays visible even with no data.
     */
    public void setEnabledClickBackground(boolean enabled) {
        if (loadingLayout != null) {
            loadingLayout.setEnabled(enabled);
        }
    }

    private void bindLoadMoreListener(LoadMoreView.OnLoadMoreListener listener) {
        if (loadMoreView != null) {
            loadMoreView.setOnLoadMoreListener(listener);
        }
    }

    private void bindReloadListener(LoadingStateLayout.OnReloadListener listener) {
        if (loadingLayout != null) {
            loadingLayout.setOnReloadListener(listener);
        }
    }

    /**
     * 下拉分页，数据开始更新后调用此函数,通过ishavedata来判断是否有数据，
     *
     * @param isHaveData 是否有数据存在(不为null即可)
     */
    public void onDataLoaded(boolean isHaveData) {
        // Ends both the pull-down header and the footer's loading state before deciding which
        // views to show.
        ptrFrameLayout.refreshComplete();

        loadMoreView.setLoading(false);
        // The footer is added at most once (count < 1), and the adapter is set again afterwards so
        // the list rebuilds with the footer included.
        if (isFooterNeeded() && listView.getFooterViewsCount() < 1 && loadMoreView.getEnabled()) {
            listView.addFooterView(loadMoreView);
            listView.setAdapter(adapter);
        } else if (!isFooterNeeded() && !showMoreFooter) {
            listView.removeFooterView(loadMoreView);
        }

        // With no data and an enabled loading layer, the list is hidden and the failure page
        // shown; otherwise the list is shown and the layer hidden.
        if (!isHaveData && loadingLayout.getEnabled()) {
            this.setVisibility(VISIBLE);

            /* 2、显示错误页面,隐藏当前列表 */
            ptrFrameLayout.refreshComplete();
            ptrFrameLayout.setVisibility(GONE);
            loadingLayout.showLoadFail();
            loadingLayout.show();

            if(loadingStateListener != null){
                loadingStateListener.onStateNormal();
            }

        } else { /* 有数据 */
            /* 1、隐藏页面级的错误提示，显示当前列表*/
            ptrFrameLayout.setVisibility(VISIBLE);
            loadingLayout.hide();

            if(loadingStateListener != null){
                loadingStateListener.onStateError();
            }
        }



        /* 如果是评论列表，容错 */
        if (commentList) {
            updateFooter();
        }
    }

    private void updateFooter() {
        // Unlike onDataLoaded, this skips the height rule and adds the footer whenever it is
        // enabled and not yet attached.
        if (listView.getFooterViewsCount() < 1 && loadMoreView.getEnabled()) {
            listView.addFooterView(loadMoreView);
            listView.setAdapter(adapter);
        }
        // Only an exact match marks the last page; pageIndex beyond pageCount does not show the
        // no-more text.
        if (pageIndex == pageCount) {
            loadMoreView.setNoMoreData("没有更多评论了");
        }
    }

    /**
     * 开始上啦更多
     */
    public void startLoadMore() {
        // Does nothing for single-page or empty sources.
        if (1 < pageCount) {
            loadMoreView.setLoading(true);
            loadMoreView.setState(true);
            listView.setSelection(0);
        }
    }

    /**
     * 根据条件判断是否需要加载更多Footer:
     * 规则：item高度约86dp，ListView高度不超过item总高度时加载Footer；
     *
     * @return 是否需要Footer：true：加载；false:不加载；
     */
    private boolean isFooterNeeded() {
        if (showMoreFooter) {
            return true;
        }

        // E.g. at density 3 one row counts as 258px; with 10 items the threshold is 2580px, so a
        // 1800px-tall list needs the footer. Empty adapters and the last page (pageIndex ==
        // pageCount) never add one unless showMoreFooter is set.
        return listView != null
                && adapter != null
                && (context != null)
                && (adapter.getCount() != 0)
                && (pageIndex != pageCount)
                && listView.getHeight() <= DensityUtils.dpToPx(context, 86) * adapter.getCount();
    }

    /**
     * 显示提示Toast
     *
     * @param message 提示文字
     */
    public void showToast(String message) {
        if (!showToast) {
            return;
        }

        // The text is updated even while the banner is visible, but no new timer starts, so it
        // hides 3 s after it first appeared.
        toastText.setText(message);
        if (toastText.getVisibility() == View.VISIBLE) {
            return;
        }

        toastText.setVisibility(VISIBLE);
        animateToast(VISIBLE);

        // new Handler() binds to the calling thread's Looper, so showToast must be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toastText.setVisibility(GONE);
                animateToast(GONE);
            }
        }, 3000);
    }


    private void animateToast(int showOrHide) {
        int resId = showOrHide == View.VISIBLE ? R.anim.from_top_in : R.anim.from_top_out;
        Animation animation = AnimationUtils.loadAnimation(context, resId);
        if (toastText != null) {
            toastText.startAnimation(animation);
        }
    }

    public LoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    /**
     * 下拉分页的下拉提示/更新提示
     */
    private static class RefreshPtrHandler implements PtrHandler {

        /**
         * A WeakReference, so the pull container holding this handler has no strong reference to
         * the view.
         */
        private WeakReference<BasePullToRefreshView> viewRef;

        public RefreshPtrHandler(BasePullToRefreshView refreshView) {
            this.viewRef = new WeakReference<>(refreshView);
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Delegates to the library's default test of whether the content can be pulled down,
            // so refresh starts only when the list cannot scroll further up.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (viewRef == null) {
                return;
            }

            // Pull-down refresh does nothing beyond the header animation unless a DownPullListener
            // is set.
            if (viewRef.get().downPullListener != null) {
                viewRef.get().downPullListener.onDownPull();
            }
        }
    }

    /* ------------------------ listener ------------------------ */

    public void setOnUpPullListener(UpPullListener listener) {
        this.upPullListener = listener;
    }

    public void setOnDownPullListener(DownPullListener listener) {
        this.downPullListener = listener;
    }

    public void setOnClickBackgroundListener(ClickBackgroundListener listener) {
        this.clickBackgroundListener = listener;
    }

    public void setLoadingSateChangedLister(LoadingStateListener listener) {
        this.loadingStateListener = listener;
    }

    public void setShowMoreFooter(boolean showMoreFooter) {
        this.showMoreFooter = showMoreFooter;
    }

    public void showLoading() {
        // Hides the no-data state on the loading layer; setPageSource shows it again.
        loadingLayout.hideNoData();
    }

    public void setPageSource(LoadingStateLayout.PageSource pageSource) {
        loadingLayout.setPageSource(pageSource);
        loadingLayout.showNoData();
    }

    /**
     * get request 's pageSize ,page numbers per page
     *
     * @return page size
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * set request 's pageSize ,page numbers per page
     *
     * @param pageSize page size
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * get currentPageIndex
     *
     * @return currentPageIndex
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * set PageIndex
     *
     * @param pageIndex set for this pageIndex
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * get Page Count amount
     *
     * @return pageCount
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * set Page Count amount
     *
     * @param pageCount pageCount
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * get Row Count
     *
     * @return rowCount
     */
    public int getRowCount() {
        return rowCount;
    }

    /**
     * set Row Count
     *
     * @param rowCount rowCount
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * 下拉分页拉取事件
     */
    public interface DownPullListener {
        void onDownPull();
    }

    /**
     * 上划更多拉取事件
     */
    public interface UpPullListener {
        void onUpPull();
    }

    @Override
    public void onReload() {
        // Reload requests from the loading layer reach the caller only through
        // ClickBackgroundListener.
        if (clickBackgroundListener != null) {
            clickBackgroundListener.onBackgroundClick();
        }
    }

    public interface ClickBackgroundListener {
        void onBackgroundClick();
    }

    public interface LoadingStateListener {
        void onStateNormal();

        void onStateError();
    }
}
