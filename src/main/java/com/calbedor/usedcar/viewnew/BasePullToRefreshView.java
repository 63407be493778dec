/*
 * Builds a list screen as one FrameLayout that stacks a loading/error view, a SwipeRefreshLayout
 * holding a ListView, a prompt text, a page label and a back-to-top button. init creates these
 * children. It then registers this object as the refresh, load-more and background-click listener
 * of its own children, and those callbacks forward to the OnDownPullListener, OnUpPullListener and
 * OnClickBackgroundListener a caller sets. The caller supplies the adapter, writes mPageIndex and
 * mPageCount, and calls loadComplete after each request to stop the spinners, attach or detach the
 * load-more footer, and switch between the list and the error view. setPaging and showToast update
 * the page label, up button and prompt between loads.
 */
package com.calbedor.usedcar.viewnew;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.view.LoadingBagView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.CommonUtil;

/**
 * 带下拉刷新、上拉加载、点击背景重试三种功能的PullToRefreshView
 */
public class BasePullToRefreshView
        extends FrameLayout
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreView.OnLoadMoreListener,
        LoadingBagView.OnClickBackgroundListener {

    /** 自定义滑动控件 */
    protected MySwipeRefreshLayout swipeRefreshLayout;

    /** 上加载更多的listview */
    protected ListView mListView;

    /** 加载背景视图 */
    protected LoadingBagView bagView;

    /** 提示框 */
    private TextView promptTv;

    /** 分页 */
    protected TextView pagingTv;

    /** 到顶部按钮 */
    protected ImageButton upBt;

    /** 是否提示用户 */
    private boolean isShowToast = true;

    /** 是否显示上翻页按钮 */
    protected boolean isShowUpButton = true;

    /**
     * Created by init but attached to the ListView only by loadComplete, and only while
     * isShowFooter returns true, so it is absent until the first completed load.
     */
    protected LoadMoreView mLoadMoreView;

    /**
     * Kept so isShowFooter can count rows and loadComplete can hand the same adapter back to the
     * ListView after adding the footer.
     */
    private BaseAdapter mAdapter;

    /** 上拉监听器 */
    private OnUpPullListener onUpPullListener;

    /** 下拉监听器 */
    private OnDownPullListener onDownPullListener;

    /** 点击背景重试监听器 */
    private OnClickBackgroundListener onClickBackgroundListener;

    /**
     * Written by the caller; isShowFooter hides the footer when this equals mPageCount, e.g. index
     * 3 with count 3 is the last page.
     */
    public int mPageIndex;

    public int mPageCount;

    public int mRowCount;

    public int mPageSize = 24;

    public Context mContext;

    /**
     * Vertical drag distance in pixels below which MySwipeRefreshLayout declines to intercept a
     * move; 0, the default, sets no threshold.
     */
    private int offsetY = 0;

    private boolean isPaging = true;

    public BasePullToRefreshView(Context context) {
        super(context);
        mContext = context;
        init(context, null);
    }

    public BasePullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, null);
    }

    public void init(Context context, AttributeSet attrs) {

        mContext = context;
        setBackgroundResource(R.color.aBackground);
        // Must run before the bind calls below, since binding dereferences swipeRefreshLayout,
        // bagView and mLoadMoreView, which only these two calls create.
        addRefreshableView(); // 加载所有控件
        createFooterView(mContext); // 创建上提加载视图

        bindDownPullListener(this); // 下拉
        bindUpPullListener(this); // 上拉
        bindClickBackgroundListener(this); // 背景点击
    }

    /**
     * 可刷新的视图
     * 
     * @param context 上下文
     * @return 刷新的视图
     */
    private View createRefreshableView(Context context) {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The same params object is reused for swipeRefreshLayout below, so this view and the
        // refresh layout both match the parent's width and wrap their height.
        setLayoutParams(layoutParams);

        /*
         * 下拉滑动控件
         */
        swipeRefreshLayout = new MySwipeRefreshLayout(context);
        swipeRefreshLayout.setLayoutParams(layoutParams);
        swipeRefreshLayout.setColorSchemeResources(R.color.aColorGray3); // 刷新进度颜色

        /*
         * ListView
         */
        mListView = new ListView(context);
        mListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.aLine)));
        // Divider height is in raw pixels, not dp, so it looks thinner on denser screens.
        mListView.setDividerHeight(2);
        swipeRefreshLayout.addView(mListView);

        return swipeRefreshLayout;
    }

    /**
     * 创建分页标签
     */
    private TextView createPaging(Context context) {
        // 4 dp top and bottom padding and 11 dp side padding; the 11 dp value also serves as the
        // label's bottom margin.
        int pTB = CommonUtil.dip2px(mContext, 4);
        int pLR = CommonUtil.dip2px(mContext, 11);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = pLR;

        // 分页标签
        pagingTv = new TextView(context);
        pagingTv.setLayoutParams(layoutParams);
        pagingTv.setBackgroundResource(R.drawable.paging_rectangle_black_40);
        pagingTv.setPadding(pLR, pTB, pLR, pTB);
        pagingTv.setTextColor(context.getResources().getColor(R.color.aColorWhite));
        pagingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.a_font_small));
        // Starts hidden; setPaging changes only its text, so showing it is up to whoever calls
        // getPagingTv.
        pagingTv.setVisibility(GONE);
        return pagingTv;
    }

    /**
     * 创建手提袋加载视图
     */
    protected View createLoadingBagView(Context context) {

        // 加载数据的图标
        bagView = new LoadingBagView(context);
        // Stays hidden until loadComplete reports a failed request while the bag view is enabled.
        bagView.gone();
        return bagView;
    }

    /**
     * 创建提示语
     */
    protected View createPrompt(Context context) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        int p = CommonUtil.dip2px(mContext, 7);
        // 提示视图
        promptTv = new TextView(context);
        promptTv.setLayoutParams(layoutParams);
        promptTv.setGravity(Gravity.CENTER);
        promptTv.setBackgroundColor(context.getResources().getColor(R.color.transparent_background));
        promptTv.setPadding(0, p, 0, p);
        promptTv.setTextColor(context.getResources().getColor(R.color.white_tv));
        promptTv.setText("提示...");
        promptTv.setVisibility(GONE);
        return promptTv;
    }

    /**
     * 添加可刷新的视图
     */
    private void addRefreshableView() {
        // 加载数据的图标
        addViewInternal(createLoadingBagView(mContext));

        // 加载ListView
        addViewInternal(createRefreshableView(mContext));

        // 提示语
        addViewInternal(createPrompt(mContext));

        // 分页标签
        addViewInternal(createPaging(mContext));

        // 创建上按钮
        addViewInternal(createUpButton(mContext));
    }

    /**
     * FrameLayout draws children in the order they are added, so addRefreshableView puts the bag
     * view lowest and the up button on top.
     */
    private final void addViewInternal(View child) {
        addView(child);
    }

    /**
     * 获取ListView对象
     */
    public ListView getListView() {
        return mListView;
    }

    /**
     * 返回到顶端的按钮
     */
    public ImageButton getUpBt() {
        return upBt;
    }

    /**
     * 页码提示TextView
     */
    public TextView getPagingTv() {
        return pagingTv;
    }

    /** 创建加载更多视图 */
    private LoadMoreView createFooterView(Context context) {
        // 加载更多视图
        mLoadMoreView = new LoadMoreView(context);
        return mLoadMoreView;
    }

    /**
     * 创建到顶端的按钮
     * 
     * @param context 上下文
     * @return 到顶端的按钮
     */
    private ImageButton createUpButton(Context context) {
        int pLR = CommonUtil.dip2px(mContext, 8);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = pLR;
        layoutParams.rightMargin = pLR;

        // 到顶端的按钮
        upBt = new ImageButton(context);
        upBt.setLayoutParams(layoutParams);
        upBt.setBackgroundResource(R.drawable.top);
        upBt.setVisibility(View.GONE);
        upBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row and hides the button; it reappears only after a
                // later setPaging call qualifies it again.
                mListView.setSelection(0);
                upBt.setVisibility(View.GONE);
            }
        });
        return upBt;
    }

    /**
     * 设置是否分页
     */
    public void setShowPaging(boolean is) {
        isPaging = is;
    }

    public boolean isPaging() {
        return isPaging;
    }

    /**
     * 设置页码
     * 
     * @param pageIndex 当前页码
     * @param pageCount 总页数
     */
    public void setPaging(int pageIndex, int pageCount) {
        // The label text and the up button change only for more than one page; the button shows
        // when isShowUpButton is on and the page is 3 or later, e.g. 2 of 5 hides it, 3 of 5 shows
        // it, and 4 of 1 hides it without touching the text.
        if (pageCount > 1) {
            pagingTv.setText(pageIndex + "/" + pageCount);
            if (isShowUpButton) {
                if (pageIndex >= 3)
                    upBt.setVisibility(VISIBLE);
                else
                    upBt.setVisibility(GONE);
            }
            else {
                upBt.setVisibility(View.GONE);
            }
        }
        else {
            upBt.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否显示回到顶部
     */
    public void showUpButton(boolean show) {
        isShowUpButton = show;
    }

    /**
     * 设置列表数据适配器
     * 
     * @param adapter 适配器
     */
    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        // Stored as well so loadComplete can reattach it after adding the footer.
        mListView.setAdapter(adapter);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * 加载背景视图
     */
    public LoadingBagView getBagView() {
        return bagView;
    }

    @Override
    public void onRefresh() {
        // Called by swipeRefreshLayout on a pull-down; with no listener set the pull has no effect
        // beyond the spinner.
        if (onDownPullListener != null) {
            onDownPullListener.onDownPullRefreshing();
        }
    }

    @Override
    public void onLoading() {
        if (onUpPullListener != null) {
            onUpPullListener.onUpPullRefreshing();
        }
    }

    @Override
    public void onClickBackground() {
        if (onClickBackgroundListener != null) {
            onClickBackgroundListener.onClickBackgroundRefreshing();
        }
    }

    /**
     * 上拉监听器,到了最底部的上拉加载操作
     */
    public interface OnUpPullListener {
        void onUpPullRefreshing();
    }

    /**
     * 下拉监听器,下拉刷新操作
     */
    public interface OnDownPullListener {
        void onDownPullRefreshing();
    }

    /**
     * 点击背景监听器,（在后台异常或网络故障时显示重新载入背景图）
     */
    public interface OnClickBackgroundListener {
        void onClickBackgroundRefreshing();
    }

    /**
     * 设置是否显示提示信息
     */
    public void setShowToast(boolean is) {
        isShowToast = is;
    }

    /**
     * 设置上拉加载是否有效
     */
    public void setEnabledUpPull(boolean isEnabled) {
        // loadComplete also reads this flag through getEnabled before attaching the footer, so
        // disabling it keeps the footer from being added.
        mLoadMoreView.setEnabled(isEnabled);
    }

    /**
     * 设置下拉刷新是否有效
     */
    public void setEnabledDownPull(boolean isEnabled) {
        swipeRefreshLayout.setEnabled(isEnabled);
    }

    /**
     * 设置点击背景重试是否有效
     */
    public void setEnabledClickBackground(boolean isEnabled) {
        // Also gates loadComplete: with this off, a failed load leaves the list showing instead of
        // the error view.
        bagView.setEnabled(isEnabled);
    }

    /**
     * 设置上拉监听器
     * 
     * @param upPullListener 上拉监听器
     */
    private void bindUpPullListener(LoadMoreView.OnLoadMoreListener upPullListener) {
        mLoadMoreView.setOnLoadMoreListener(upPullListener);
    }

    /**
     * 设置下拉监听器
     * 
     * @param downPullListener 下拉监听器
     */
    private void bindDownPullListener(SwipeRefreshLayout.OnRefreshListener downPullListener) {
        swipeRefreshLayout.setOnRefreshListener(downPullListener);
    }

    /**
     * 设置点击背景监听器，（在后台异常或网络故障时显示重新载入背景图）
     * 
     * @param bagView 点击背景监听器
     */
    private void bindClickBackgroundListener(LoadingBagView.OnClickBackgroundListener bagView) {
        this.bagView.setOnClickBackgroundListener(bagView);
    }

    /**
     * Non-static inner class so its touch check can read the outer view's offsetY at event time.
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
                    // Remembers where the gesture began so each later move is measured from it.
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentY = ev.getY();
                    // Distance is taken from the down point, so with down at 100 and a move at 130
                    // the distance is 30; if offsetY is 40 the event stays with the ListView.
                    float y = Math.abs(currentY - downY);
                    if (y < offsetY) { // 判断竖直滑动的距离，若小于offsetY，则不拦截事件
                        return false;
                    }

                    break;
            }

            // Downs, other actions and long enough moves fall through to the normal
            // pull-to-refresh handling.
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Value is in pixels, matching the MotionEvent coordinates it is compared with.
     */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * 刷新视图<br>
     * 如果在请求数据时有响应网络异常—无网络视图则显示
     * 
     * @param state 请求数据结果：true，成功；false，失败
     */
    public void loadComplete(boolean state) {
        // Stops both indicators first, so one call finishes either a refresh or a load-more
        // request.
        swipeRefreshLayout.setRefreshing(false);
        mLoadMoreView.setLoading(false);

        // The footer count check keeps it from being added twice; resetting the adapter afterwards
        // makes the ListView wrap it together with the new footer.
        if (isShowFooter() && mListView.getFooterViewsCount() < 1 && mLoadMoreView.getEnabled()) {
            mListView.addFooterView(mLoadMoreView);
            mListView.setAdapter(mAdapter);
        }
        else if (!isShowFooter()) { // 不显示加载更多，或者已经加载到最后一页 或者 返回数据为0条
            // Removes the footer once the last page is reached, the adapter is empty or the rows
            // no longer fill the list; removing an absent footer just returns false.
            mListView.removeFooterView(mLoadMoreView);
        }

        // A failure with the bag view enabled shows this view, hides the list and shows the error
        // state; any other outcome shows the list and hides the bag view.
        if (!state && bagView.getEnabled()) {
            setVisibility(VISIBLE);
            swipeRefreshLayout.setVisibility(GONE);
            bagView.showError();
            bagView.visible();
        }
        else {
            swipeRefreshLayout.setVisibility(VISIBLE);
            bagView.gone();
        }
    }

    /**
     * 是否显示上拉加载视图
     * 
     * @return true-显示上拉加载；false-不显示
     */
    private boolean isShowFooter() {
        // Needs a non-empty adapter and a page that is not the last, then estimates content height
        // as 86 dp per row; if 86 dp is 258 px and the ListView is 1600 px tall, 6 rows give 1548
        // and return false while 7 give 1806 and return true.
        if (mListView != null && mAdapter != null && mContext != null && mAdapter.getCount() != 0 && mPageIndex != mPageCount) {
            int lvMaxHeight = mListView.getHeight(); // ListView的高度
            // 单个item的估算高度
            int itemHeight = CommonUtil.dip2px(mContext, 86);
            int lvHeight = itemHeight * mAdapter.getCount();
            if (lvMaxHeight <= lvHeight)
                return true;
        }
        return false;
    }

    /**
     * 显示提示消息
     * 
     * @param text 提示
     */
    public void showToast(String text) {
        // The text is replaced on each call, but the 2000 ms hide timer starts only when the
        // prompt becomes visible, so a second message within that time disappears on the first
        // one's timer.
        if (isShowToast) {
            promptTv.setText(text);
            if (promptTv.getVisibility() != VISIBLE) {
                promptTv.setVisibility(VISIBLE);
                // new Handler() binds to the calling thread's Looper, so this must run on the UI
                // thread.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        promptTv.setVisibility(GONE);
                    }
                }, 2000);
            }
        }
    }

    public LoadMoreView getLoadMoreView() {
        return mLoadMoreView;
    }

    public void setOnUpPullListener(OnUpPullListener upPullListener) {
        this.onUpPullListener = upPullListener;
    }

    public void setOnDownPullListener(OnDownPullListener downPullListener) {
        this.onDownPullListener = downPullListener;
    }

    public void setOnClickBackgroundListener(OnClickBackgroundListener bagListener) {
        this.onClickBackgroundListener = bagListener;
    }
}
