/*
 * Stacks a section list inside a swipe-to-refresh container with a loading/error layer, a
 * short-lived prompt bar, a page counter and a back-to-top button, all in one frame. The view
 * registers itself as the refresh, load-more and reload listener of its own children and forwards
 * each event to the matching listener the caller sets. After each fetch the caller updates
 * mPageIndex and mPageCount and calls loadComplete. loadComplete stops both spinners, decides from
 * those fields and the adapter size whether the load-more footer belongs on the list, and switches
 * between the list and the error page. The adapter has to go through setAdapter, because
 * loadComplete reads and re-applies the stored one.
 */
package com.calbedor.usedcar.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.view.sectionlist.SectionListView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.LogUtil;

public class RecordPullToRefreshView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, LoadMoreView.OnLoadMoreListener, LoadingStateLayout.OnReloadListener {
    protected SectionListView mListView;


    /**
     * The Swipe refresh layout.
     */
    protected MySwipeRefreshLayout swipeRefreshLayout;

    /**
     * The loading layout.
     */
    protected LoadingStateLayout mLoadingLayout;

    /**
     * The Up bt.
     */
    protected ImageButton upBt;

    /**
     * The Paging tv.
     */
    protected TextView pagingTv;

    /**
     * The Prompt.
     */
    private TextView promptTv;

    /**
     * When false, showToast does nothing at all.
     */
    private boolean isShowToast = true;

    /**
     * When false, setPaging leaves the up button's visibility untouched.
     */
    private boolean isShowUpButton = true;
    public int mPageSize = 24;


    public RecordPullToRefreshView(Context context) {
        super(context);
        mContext = context;
        init(mContext, null);
    }

    public RecordPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(mContext, null);
    }

    /**
     * Order matters: the children must exist before the listeners are bound, and createFooterView
     * must run before bindUpPullListener, which calls into mLoadMoreView; the footer is only
     * created here and is attached to the list later by loadComplete.
     */
    public void init(Context context, AttributeSet attrs) {
        mContext = context;
        setBackgroundResource(R.color.aBackground);
        addRefreshableView();
        createFooterView(mContext);
        bindDownPullListener(this);
        bindUpPullListener(this);
        bindReloadListener(this);
    }

    private View createRefreshableView(Context context) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets this view's own layout params to full width and wrapped height, and the same params
        // object is then reused for the swipe container.
        setLayoutParams(lp);
        swipeRefreshLayout = new MySwipeRefreshLayout(context);
        swipeRefreshLayout.setLayoutParams(lp);
        swipeRefreshLayout.setColorSchemeResources(R.color.aColorGray3);
        mListView = new SectionListView(context);
        mListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.aLine)));
        // Divider height is given in pixels, not dp.
        mListView.setDividerHeight(2);
        swipeRefreshLayout.addView(mListView);
        return swipeRefreshLayout;
    }


    private TextView createPaging(Context context) {
        int pTB = CommonUtil.dip2px(mContext, 4);
        int pLR = CommonUtil.dip2px(mContext, 11);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The bottom margin reuses the 11dp horizontal padding value.
        lp.bottomMargin = pLR;
        pagingTv = new TextView(context);
        pagingTv.setLayoutParams(lp);
        pagingTv.setBackgroundResource(R.drawable.paging_rectangle_black_40);
        pagingTv.setPadding(pLR, pTB, pLR, pTB);
        pagingTv.setTextColor(context.getResources().getColor(R.color.aColorWhite));
        // The dimension is already resolved to pixels, so it is applied as COMPLEX_UNIT_PX to keep
        // it from being scaled a second time.
        pagingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.a_font_small));
        pagingTv.setVisibility(View.GONE);
        return pagingTv;
    }

    protected View createLoadingBagView(Context context) {
        mLoadingLayout = new LoadingStateLayout(context);
        return mLoadingLayout;
    }

    protected View createPrompt(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = CommonUtil.dip2px(mContext, 7);
        promptTv = new TextView(context);
        promptTv.setLayoutParams(lp);
        promptTv.setGravity(Gravity.CENTER);
        promptTv.setBackgroundColor(context.getResources().getColor(R.color.transparent_background));
        promptTv.setPadding(0, padding, 0, padding);
        promptTv.setTextColor(context.getResources().getColor(R.color.white));
        // Placeholder only; showToast sets the real text before the bar becomes visible.
        promptTv.setText("提示...");
        promptTv.setVisibility(View.GONE);
        return promptTv;
    }

    /**
     * FrameLayout draws later children on top, so the up button sits above the page counter, the
     * prompt, the loading layer and the list, in that order.
     */
    private void addRefreshableView() {
        addViewInternal(createRefreshableView(mContext));
        addViewInternal(createLoadingBagView(mContext));
        addViewInternal(createPrompt(mContext));
        addViewInternal(createPaging(mContext));
        addViewInternal(createUpButton(mContext));
    }

    private final void addViewInternal(View child) {
        addView(child);
    }

    public SectionListView getListView() {
        return mListView;
    }

    public ImageButton getUpBt() {
        return upBt;
    }

    public TextView getPagingTv() {
        return pagingTv;
    }

    public void showNoData(LoadingStateLayout.PageSource pageSource) {
        mLoadingLayout.setPageSource(pageSource);
        mLoadingLayout.showNoData();
    }

    private LoadMoreView createFooterView(Context context) {
        mLoadMoreView = new LoadMoreView(context);
        return mLoadMoreView;
    }

    private ImageButton createUpButton(Context context) {
        int pLR = CommonUtil.dip2px(mContext, 8);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp1.bottomMargin = pLR;
        lp1.rightMargin = pLR;
        upBt = new ImageButton(context);
        upBt.setLayoutParams(lp1);
        upBt.setBackgroundResource(R.drawable.top);
        upBt.setVisibility(GONE);
        upBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row and hides the button until setPaging shows it
                // again.
                mListView.setSelection(0);
                upBt.setVisibility(View.GONE);
            }
        });
        return upBt;
    }


    /**
     * The Is paging.
     */
    private boolean isPaging = true;

    /**
     * Sets show paging.
     *
     * @param isShowPaging the is show paging
     */
    public void setShowPaging(boolean isShowPaging) {
        isPaging = isShowPaging;
    }

    public boolean isPaging() {
        return isPaging;
    }

    /**
     * Does nothing when pageSum is 1 or less, which leaves the previous text and button state. For
     * setPaging(3, 5) the counter reads "3/5" and the up button appears, while setPaging(2, 5)
     * hides it. Only the text is set here; the counter stays hidden unless a caller shows it
     * through getPagingTv.
     */
    public void setPaging(int currentPageIndex, int pageSum) {
        if (pageSum > 1) {
            pagingTv.setText(currentPageIndex + "/" + pageSum);
            if (isShowUpButton) {
                if (currentPageIndex >= 3) {
                    upBt.setVisibility(View.VISIBLE);
                } else {
                    upBt.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Show up button.
     *
     * @param isShow the is show
     */
    public void showUpButton(boolean isShow) {
        isShowUpButton = isShow;
    }

    /**
     * The adapter is kept so that loadComplete can check its size and set it again after attaching
     * the footer.
     */
    public void setAdapter(BaseAdapter adapter) {
        mAutoAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }


    /**
     * 竖直方向下拉回调
     */
    public interface OnDownPullListener {

        /**
         * 回调刷新时的方法
         */
        void onDownPullRefreshing();
    }

    public interface OnUpPullListener {

        /**
         * 回调刷新时的方法
         */
        void onUpPullRefreshing();
    }


    public interface OnClickBackgroundListener {
        void onClickBackgroundRefreshing();
    }

    /**
     * 竖直方向下拉调用事件
     */
    private OnDownPullListener onDownPullListener;

    private OnUpPullListener onUpPullListener;


    private OnClickBackgroundListener onClickBackgroundListener;

    /**
     * The M context.
     */
    public Context mContext;
    private BaseAdapter mAutoAdapter;
    /**
     * Minimum vertical travel in pixels before the swipe container may intercept a move; at 0 the
     * decision is left entirely to SwipeRefreshLayout.
     */
    private int offsetY = 0;

    @Override
    /**
     * 竖直下拉
     */
    public void onRefresh() {
        // With no listener set the event is dropped; the load-more and reload callbacks below
        // behave the same way.
        if (onDownPullListener != null)
            onDownPullListener.onDownPullRefreshing();
    }

    @Override
    public void onLoading() {
        if (onUpPullListener != null)
            onUpPullListener.onUpPullRefreshing();
    }


    /**
     * On reload.
     */
    @Override
    public void onReLoad() {
        if (onClickBackgroundListener != null)
            onClickBackgroundListener.onClickBackgroundRefreshing();
    }

    public void setShowToast(boolean b) {
        isShowToast = b;
    }

    /**
     * Sets enabled up pull.
     *
     * @param b the b
     */
    public void setEnabledUpPull(boolean b) {
        // loadComplete also reads this flag, so disabling up-pull stops the footer from being
        // added.
        mLoadMoreView.setEnabled(b);
    }

    /**
     * Sets enabled down pull.
     *
     * @param b the b
     */
    public void setEnabledDownPull(boolean b) {
        swipeRefreshLayout.setEnabled(b);
    }

    /**
     * Sets enabled click background.
     *
     * @param b the b
     */
    public void setEnabledClickBackground(boolean b) {
        // Besides tap-to-reload, this flag decides whether loadComplete may replace the list with
        // the error page.
        mLoadingLayout.setEnabled(b);
    }

    private void bindUpPullListener(LoadMoreView.OnLoadMoreListener upPullListener) {
        mLoadMoreView.setOnLoadMoreListener(upPullListener);
    }


    /**
     * Bind down pull listener.
     *
     * @param listener the listener
     */
    private void bindDownPullListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }


    /**
     * Bind reload listener.
     *
     * @param listener the listener
     */
    private void bindReloadListener(LoadingStateLayout.OnReloadListener listener) {
        if (mLoadingLayout != null) {
            mLoadingLayout.setOnReloadListener(listener);
        }
    }


    protected LoadMoreView mLoadMoreView;

    /**
     * Non-static inner class so it reads the outer offsetY on every intercepted move.
     */
    class MySwipeRefreshLayout extends SwipeRefreshLayout {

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
                    // Stores the press position so that later moves are measured from it.
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveY = ev.getY();
                    float diff = moveY - downY;

                    // ignore vertical moves shorter than offsetY
                    if (Math.abs(diff) < offsetY) {
                        // Returning false leaves the gesture with the list. With offsetY 20, a 15
                        // px drag stays with the list, while a 25 px drag goes on to
                        // SwipeRefreshLayout's own check.
                        return false;
                    }
            }

            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            return super.onTouchEvent(event);
        }
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Paging state that the caller keeps up to date; isShowFooter compares mPageIndex with
     * mPageCount.
     */
    public int mRowCount;
    public int mPageIndex;
    public int mPageCount;


    public void loadComplete(boolean hasMoreData) {
        // Stops whichever spinner started the fetch, pull-down or load-more.
        swipeRefreshLayout.setRefreshing(false);
        mLoadMoreView.setLoading(false);
        // The footer is added only once, while the footer count is below 1 and load-more is
        // enabled; setting the adapter again afterwards makes the list rebuild with the footer
        // attached.
        if (isShowFooter() && mListView.getFooterViewsCount() < 1 && mLoadMoreView.getEnabled()) {
            mListView.addFooterView(mLoadMoreView);
            mListView.setAdapter(mAutoAdapter);
        } else if (!isShowFooter()) {
            mListView.removeFooterView(mLoadMoreView);
        }
        LogUtil.d(RecordPullToRefreshView.class, "isShowFooter() = " + isShowFooter());
        LogUtil.d(RecordPullToRefreshView.class, "mListView.getFooterViewsCount() = " + mListView.getFooterViewsCount());
        LogUtil.d(RecordPullToRefreshView.class, "mLoadMoreView.getEnabled() = " + mLoadMoreView.getEnabled());

        // With no more data and the loading layer enabled, the list is hidden and the error page
        // shown in its place; disabling the layer through setEnabledClickBackground keeps the list
        // visible instead.
        if (!hasMoreData && mLoadingLayout.getEnabled()) {
            setVisibility(VISIBLE);
            swipeRefreshLayout.setVisibility(GONE);
            mLoadingLayout.showError();
        } else {
            swipeRefreshLayout.setVisibility(VISIBLE);
            mLoadingLayout.gone();
        }
    }

    /**
     * Returns true only when the adapter has rows, the current page is not the last one, and the
     * rows, estimated at 86dp each, would at least fill the list's height. If dip2px(mContext, 86)
     * gives 172, a 1000 px list needs 6 rows (1032 px) to get the footer, and 5 rows (860 px) give
     * false. Before layout getHeight is 0, so any non-empty list passes the height test.
     */
    private boolean isShowFooter() {
        boolean isCanLoadMore = false;
        if (mListView != null && mAutoAdapter != null && mContext != null && mAutoAdapter.getCount() != 0)
            if (mPageIndex != mPageCount) {
                int lvMaxHeight = mListView.getHeight();
                int nHeight = CommonUtil.dip2px(mContext, 86);
                int lvHeight = nHeight * mAutoAdapter.getCount();
                if (lvMaxHeight <= lvHeight) {
                    isCanLoadMore = true;
                } else {
                    LogUtil.d(RecordPullToRefreshView.class, "lvMaxHeight <= lvHeight " + (lvMaxHeight <= lvHeight));
                    isCanLoadMore = false;
                }
            }
        return isCanLoadMore;
    }

    /**
     * Must run on a thread with a Looper, since new Handler() binds to the calling thread. The
     * hide is scheduled only when the bar was hidden, so a second call within the 2 seconds
     * changes the text but does not lengthen the time it is shown.
     */
    public void showToast(String str) {
        if (isShowToast) {
            promptTv.setText(str);
            if (promptTv.getVisibility() != View.VISIBLE) {
                promptTv.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        promptTv.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Gets load more view.
     *
     * @return the load more view
     */
    public LoadMoreView getLoadMoreView() {
        return mLoadMoreView;
    }

    public LoadingStateLayout getLoadingLayout() {
        return mLoadingLayout;
    }

    public void setOnUpPullListener(OnUpPullListener onUpPullListener) {
        this.onUpPullListener = onUpPullListener;
    }

    public void setOnDownPullListener(OnDownPullListener onDownPullListener) {
        this.onDownPullListener = onDownPullListener;
    }

    public void setOnClickBackgroundListener(OnClickBackgroundListener onClickBackgroundListener) {
        this.onClickBackgroundListener = onClickBackgroundListener;
    }

}
