/*
 * A FrameLayout that stacks a loading-state view, a SwipeRefreshLayout wrapping a ListView, a
 * toast-like prompt, a page label and a back-to-top button, with later children drawn on top. It
 * registers itself for pull-down refresh, load-more and reload events and forwards each one to the
 * listener the caller set, if any. After each request the caller updates the public page fields
 * and calls loadComplete. loadComplete stops both spinners, attaches or removes the load-more
 * footer, and chooses between the list and the error view. reset and onLoadFinished read
 * mPageIndex and mPageCount to drive the footer's state.
 */
package com.calbedor.usedcar.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.CommonUtil;

/**
 * 具备上拉加载和下来刷新功能的ListView
 */
public class PullToRefreshView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, LoadMoreView.OnLoadMoreListener, LoadingStateLayout.OnReloadListener {
    /**
     * 最后一个条目是否可见
     */
    private boolean mLastItemVisible;

    /**
     * 提示框
     */
    private TextView promptTv;
    /**
     * 分页
     */
    protected TextView pagingTv;
    /**
     * 返回顶部按钮
     */
    protected ImageButton upBt;
    /**
     * ListView适配器
     */
    private BaseAdapter mAdapter;
    /**
     * ListView
     */
    protected ListView mListView;
    /**
     * Inner subclass whose touch interception honours offsetY; created in createRefreshableView.
     */
    protected MySwipeRefreshLayout swipeRefreshLayout;
    protected LoadingStateLayout mLoadingLayout;
    /**
     * 自定义监听器
     */
    private OnUpPullListener onUpPullListener;
    private OnDownPullListener onDownPullListener;
    /**
     * Fired from onReLoad when the loading view asks for a reload.
     */
    private OnClickBackgroundListener onClickBackgroundListener;
    /**
     * 上拉加载
     */
    protected LoadMoreView mLoadMoreView;
    /**
     * 是否显示Toast消息
     */
    private boolean isShowToast = true;
    /**
     * 是否显示向上箭头
     */
    protected boolean isShowUpButton = true;
    /**
     * 页面大小
     */
    public int mPageSize = 24;
    /**
     * 页码
     */
    public int mPageIndex;
    /**
     * 总页数
     */
    public int mPageCount;
    /**
     * 总记录数
     */
    public int mRowCount;
    /**
     * 内容上下滑动距离
     */
    private int offsetY = 0;
    /**
     * 是否启用分页控件
     */
    private boolean isPaging = true;

    /**
     * Public and reassigned in init; the creation helpers read this field for dip2px rather than
     * their context parameter.
     */
    public Context mContext;

    public PullToRefreshView(Context context) {
        super(context);
        mContext = context;
        init(mContext, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // attrs is not forwarded to init, and init does not read its attrs parameter.
        init(mContext, null);
    }

    /**
     * 初始化布局
     *
     * @param context
     * @param attrs
     */
    public void init(Context context, AttributeSet attrs) {
        mContext = context;
        setBackgroundResource(R.color.aBackground);
        // Order matters: the child views must exist before the bind calls below, because each bind
        // method does nothing while its target is null.
        addRefreshableView();
        // The load-more footer is only created here; loadComplete attaches it to the list.
        createFooterView(mContext);
        bindDownPullListener(this);
        bindUpPullListener(this);
        bindReloadListener(this);
    }

    /**
     * 悬浮刷新区域
     *
     * @param context
     */
    private View createRefreshableView(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Also assigns the same match_parent params to this view itself.
        setLayoutParams(params);
        swipeRefreshLayout = new MySwipeRefreshLayout(context);
        swipeRefreshLayout.setLayoutParams(params);
        swipeRefreshLayout.setColorSchemeResources(R.color.aColorGray3);
        mListView = new ListView(context);
        mListView.setDivider(null);
        swipeRefreshLayout.addView(mListView);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 滚动时回调该方法
             * firstVisibleItem：此时在屏幕上显示的第一个的Item的索引
             * visibleItemCount：屏幕上可以显示的Item的个数
             * totalItemCount：总共的Item的个数
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // True when the visible window reaches the last item: first 10, visible 6, total
                // 16 gives true, and an empty list (0+0==0) also gives true. isShowFooter reads
                // it.
                mLastItemVisible = (firstVisibleItem + visibleItemCount == totalItemCount);
            }

            /**
             * 当滚动状态改变时，回调该方法
             * 共有三种状态：
             * (1)SCROLL_STATE_IDLE(空闲状态)
             * (2)SCROLL_STATE_TOUCH_SCROLL(手触碰着)
             * (3)SCROLL_STATE_FLING(用手指滚动后，手离开的快速滚动状态)
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        return swipeRefreshLayout;
    }

    /**
     * 分页控件
     *
     * @param context
     */
    private TextView createPaging(Context context) {
        // 4dp vertical and 11dp horizontal padding; the 11dp value is reused as the bottom margin.
        int pTB = CommonUtil.dip2px(mContext, 4);
        int pLR = CommonUtil.dip2px(mContext, 11);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = pLR;
        pagingTv = new TextView(context);
        pagingTv.setLayoutParams(params);
        pagingTv.setBackgroundResource(R.drawable.paging_rectangle_black_40);
        pagingTv.setPadding(pLR, pTB, pLR, pTB);
        pagingTv.setTextColor(context.getResources().getColor(R.color.aColorWhite));
        pagingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.a_font_small));
        // Starts hidden; setPaging updates its text but does not change its visibility.
        pagingTv.setVisibility(View.GONE);
        return pagingTv;
    }


    /**
     * 加载状态视图
     *
     * @param context
     * @return
     */
    protected View createLoadingBagView(Context context) {
        mLoadingLayout = new LoadingStateLayout(context);
        return mLoadingLayout;
    }

    /**
     * 提示消息
     *
     * @param context
     */
    protected View createPrompt(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int p = CommonUtil.dip2px(mContext, 7);
        promptTv = new TextView(context);
        promptTv.setLayoutParams(params);
        promptTv.setGravity(Gravity.CENTER);
        promptTv.setBackgroundColor(context.getResources().getColor(R.color.transparent_background));
        promptTv.setPadding(0, p, 0, p);
        promptTv.setTextColor(context.getResources().getColor(R.color.white));
        promptTv.setText("提示...");
        promptTv.setVisibility(View.GONE);
        return promptTv;
    }

    private void addRefreshableView() {
        // Add order sets stacking: the loading view sits at the bottom and the up button on top.
        addViewInternal(createLoadingBagView(mContext));
        addViewInternal(createRefreshableView(mContext));
        addViewInternal(createPrompt(mContext));
        addViewInternal(createPaging(mContext));
        addViewInternal(createUpButton(mContext));
    }

    private final void addViewInternal(View child) {
        addView(child);
    }

    public ListView getListView() {
        return mListView;
    }

    public ImageButton getUpBt() {
        return upBt;
    }

    public TextView getPagingTv() {
        return pagingTv;
    }

    /**
     * 创建上拉加载
     *
     * @param context
     */
    private LoadMoreView createFooterView(Context context) {
        mLoadMoreView = new LoadMoreView(context);
        return mLoadMoreView;
    }

    /**
     * 让listView自动滑到顶部
     *
     * @param context
     * @return
     */
    private ImageButton createUpButton(Context context) {
        int pLR = CommonUtil.dip2px(mContext, 8);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.bottomMargin = pLR;
        params.rightMargin = pLR;
        upBt = new ImageButton(context);
        upBt.setLayoutParams(params);
        upBt.setBackgroundResource(R.drawable.top);
        // Starts hidden; setPaging shows it from page 2 on.
        upBt.setVisibility(View.GONE);
        upBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps only when the list has rows; the button hides either way.
                if (mListView != null && mListView.getAdapter() != null && mListView.getAdapter().getCount() > 0) {
                    mListView.setSelection(0);
                }
                upBt.setVisibility(View.GONE);
            }
        });
        return upBt;
    }

    /**
     * 设置使用分页控件
     *
     * @param paging
     */
    public void setShowPaging(boolean paging) {
        isPaging = paging;
    }

    /**
     * 是否使用分页控件
     */
    public boolean isPaging() {
        return isPaging;
    }

    /**
     * 设置分页数目
     *
     * @param pageIndex
     * @param pageCount
     */
    public void setPaging(int pageIndex, int pageCount) {
        // Example: pageIndex 2 and pageCount 5 set "2/5" and show the up button if isShowUpButton
        // is true, while pageIndex 1 hides it. A pageCount of 1 or less hides it without touching
        // the text. isPaging is not consulted.
        if (pageCount > 1) {
            if (pagingTv != null) {
                pagingTv.setText(pageIndex + "/" + pageCount);
            }
            if (isShowUpButton) {
                if (pageIndex >= 2) {
                    upBt.setVisibility(View.VISIBLE);
                } else {
                    upBt.setVisibility(View.GONE);
                }
            } else {
                upBt.setVisibility(View.GONE);
            }
        } else {
            upBt.setVisibility(View.GONE);
        }
    }

    /**
     * 设置跳到首页提示
     *
     * @param show
     */
    public void showUpButton(boolean show) {
        isShowUpButton = show;
    }

    public void setAdapter(BaseAdapter adapter) {
        // A null adapter is ignored and the previous one stays; mAdapter is kept so loadComplete
        // can set it again after adding the footer.
        if (adapter != null) {
            this.mAdapter = adapter;
            mListView.setAdapter(adapter);
        }
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public LoadingStateLayout getLoadingLayout() {
        return mLoadingLayout;
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Called by SwipeRefreshLayout on a pull-down; nothing happens without an
        // OnDownPullListener.
        if (onDownPullListener != null) {
            onDownPullListener.onDownPullRefreshing();
        }
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoading() {
        // Called by LoadMoreView; forwarded only if an OnUpPullListener is set.
        if (onUpPullListener != null) {
            onUpPullListener.onUpPullRefreshing();
        }
    }

    /**
     * 自定义Toast是否显示
     *
     * @param show
     */
    public void setShowToast(boolean show) {
        isShowToast = show;
    }

    /**
     * 设置上拉刷新状态
     *
     * @param enabled
     */
    public void setEnabledUpPull(boolean enabled) {
        if (mLoadMoreView != null) {
            mLoadMoreView.setEnabled(enabled);
        }
    }

    /**
     * 设置下来刷新状态
     *
     * @param enabled
     */
    public void setEnabledDownPull(boolean enabled) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * 绑定上拉刷新监听器
     */
    private void bindUpPullListener(LoadMoreView.OnLoadMoreListener listener) {
        if (mLoadMoreView != null) {
            mLoadMoreView.setOnLoadMoreListener(listener);
        }
    }

    /**
     * 绑定下来刷新监听器
     */
    private void bindDownPullListener(SwipeRefreshLayout.OnRefreshListener listener) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(listener);
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindReloadListener(LoadingStateLayout.OnReloadListener listener) {
        if (mLoadingLayout != null) {
            mLoadingLayout.setOnReloadListener(listener);
        }
    }

    /**
     * 滑动距离小于offsetY时不拦截触摸事件
     */
    public class MySwipeRefreshLayout extends SwipeRefreshLayout {
        private float downY;

        public MySwipeRefreshLayout(Context context) {
            super(context);
        }

        public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Remembers where the gesture started so each MOVE can be measured against it.
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveY = ev.getY();
                    float absDiff = Math.abs(moveY - downY);
                    // Example: with offsetY 20, a 15px drag returns false and the list keeps the
                    // gesture, while a 25px drag lets SwipeRefreshLayout decide. With offsetY 0
                    // this branch never returns false.
                    if (absDiff < offsetY) {
                        return false;
                    }
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        }
    }


    /**
     * 设置内容上下滑动距离
     *
     * @param y
     */
    public void setOffsetY(int y) {
        offsetY = y;
    }

    /**
     * 完成加载
     */
    public void loadComplete(boolean isCheck) {
        // Stops both the pull-down spinner and the load-more state before the footer is decided.
        swipeRefreshLayout.setRefreshing(false);
        mLoadMoreView.setLoading(false);

        if (isShowFooter()) {
            // 这里的addFooterView,setAdapter不能去掉，否则在较短页面上下拉刷新时会不去掉 正在加载
            if (mListView.getFooterViewsCount() < 1 && mLoadMoreView.getEnabled()) {
                mListView.addFooterView(mLoadMoreView);
                mListView.setAdapter(mAdapter);
            }
        } else {
            // When isShowFooter says no, including for an empty or missing adapter, the footer is
            // taken off.
            mListView.removeFooterView(mLoadMoreView);
        }
        // With isCheck false and the loading view enabled, the list is hidden and the error state
        // shown; any other case shows the list and hides the loading view.
        if (!isCheck && mLoadingLayout.getEnabled()) {
            setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            mLoadingLayout.showError();
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingLayout.gone();
        }
        // Runs last, so the no-more-data text is set after the footer has been attached or
        // removed.
        onLoadFinished();
    }

    private boolean isShowFooter() {
        if (mListView == null || mAdapter == null || mContext == null || mAdapter.getCount() == 0) {
            return false;
        }
        boolean isShow = false;
        // Before the first layout getHeight() is 0, so any non-empty adapter counts as filling the
        // list.
        int lvMaxHeight = mListView.getHeight();
        // Rows are estimated at a fixed 86dp. At density 3 that is 258px, so 3 rows make 774px; in
        // a 1000px list that is less than the height, so the answer falls back to
        // mLastItemVisible.
        int height = CommonUtil.dip2px(mContext, 86); // 当前车源列表条目高度
        int lvHeight = height * mAdapter.getCount();
        if (lvMaxHeight <= lvHeight) {
            isShow = true;
        } else {
            isShow = mLastItemVisible;
        }
        return isShow;
    }

    /**
     * 加载完成后处理底部加载更多
     */
    private void onLoadFinished() {
        // Equal index and count, e.g. page 3 of 3, switch the footer to its no-more-data message;
        // both still at 0 also match.
        if (mPageIndex == mPageCount) {
            mLoadMoreView.setNoMoreData("没有更多评论了");
        }
    }

    /**
     * 重置加载状态并回到顶部
     */
    public void reset() {
        // Only lists with more than one page are rearmed and scrolled back to the first row.
        if (1 < mPageCount) {
            mLoadMoreView.setLoading(true);
            mLoadMoreView.setState(true);
            mListView.setSelection(0);
        }
    }

    /**
     * 显示Toast
     */
    public void showToast(String text) {
        if (isShowToast) {
            promptTv.setText(text);
            // The hide timer starts only when the prompt was hidden. Calls while it is showing
            // just replace the text, and the first timer still hides it 2000ms after it appeared.
            if (promptTv.getVisibility() != View.VISIBLE) {
                promptTv.setVisibility(View.VISIBLE);
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, normally the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        promptTv.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }
    }

    public LoadMoreView getLoadMoreView() {
        return mLoadMoreView;
    }

    /**
     * 自定义监听器
     */
    public interface OnUpPullListener {
        void onUpPullRefreshing();
    }

    public void setOnUpPullListener(OnUpPullListener listener) {
        this.onUpPullListener = listener;
    }

    public interface OnDownPullListener {
        void onDownPullRefreshing();
    }

    public void setOnDownPullListener(OnDownPullListener listener) {
        this.onDownPullListener = listener;
    }

    public interface OnClickBackgroundListener {
        void onClickBackgroundRefreshing();
    }

    public void setOnClickBackgroundListener(OnClickBackgroundListener listener) {
        this.onClickBackgroundListener = listener;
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
        this.mPageIndex = pageIndex;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(int pageCount) {
        this.mPageCount = pageCount;
    }

    public int getRowCount() {
        return mRowCount;
    }

    public void setRowCount(int rowCount) {
        this.mRowCount = rowCount;
    }

    @Override
    public void onReLoad() {
        if (onClickBackgroundListener != null) {
            onClickBackgroundListener.onClickBackgroundRefreshing();
        }
    }
}
