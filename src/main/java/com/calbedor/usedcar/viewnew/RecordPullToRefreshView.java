/*
 * Stacks a list screen in one FrameLayout: a loading/error background, a SwipeRefreshLayout
 * wrapping a SectionListView, a popup prompt, a page indicator and a back-to-top button. The view
 * registers itself for pull-down refresh, for the LoadMoreView footer's automatic load and for
 * taps on the error background. It forwards each of these events to the matching listener
 * interface set by the owner. The owner sets the adapter and the public page counters, then calls
 * loadComplete(success) after each request. loadComplete stops both indicators, adds or removes
 * the load-more footer from the page counters and an estimated content height, and switches
 * between the list and the error background.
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
import android.widget.TextView;

import com.calbedor.ahkit.view.LoadingBagView;
import com.calbedor.ahkit.view.sectionlist.SectionListView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.LogUtil;

/**
 * 下拉刷新界面
 */
public class RecordPullToRefreshView extends FrameLayout implements
        SwipeRefreshLayout.OnRefreshListener, LoadMoreView.OnLoadMoreListener,
        LoadingBagView.OnClickBackgroundListener {

    protected SectionListView mListView;  //列表容器
    /**
     * Created in init but only attached to the list as a footer inside loadComplete.
     */
    protected LoadMoreView mLoadMoreView; //上拉刷新组件
    private BaseAdapter mAdapter;//数据适配器
    protected MySwipeRefreshLayout swipeRefreshLayout;    //下拉刷新组件
    protected LoadingBagView bagView;  //全背景操作组件
    private TextView promptTv;
    private boolean isShowToast = true;//是否显示提示文字
    protected ImageButton upBt;//返回顶部按钮
    private boolean isShowUpButton = true; //是否显示返回顶部按钮
    protected TextView pagingTv;//页面指示器
    /**
     * Public counters that the owner must keep current; isShowFooter treats mPageIndex ==
     * mPageCount as the last page.
     */
    public int mRowCount;//总数据行数
    public int mPageCount;//总页码数
    public int mPageIndex;//当前页数
    public int mPageSize = 24;//每页显示大小

    private OnUpPullListener onUpPullListener;           // 上拉监听器
    private OnDownPullListener onDownPullListener;         // 下拉监听器
    private OnClickBackgroundListener onClickBackgroundListener;   //全背景监听器

    /**
     * Vertical drag distance in pixels below which MySwipeRefreshLayout does not take the gesture.
     * At 0 no move is below it, so the decision is always left to SwipeRefreshLayout.
     */
    private int offsetY = 0;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean isPaging = true; //是否上下翻页

    public Context mContext; //上下文对象

    public RecordPullToRefreshView(Context context) {
        super(context);
        this.mContext = context;
        init(context, null);
    }

    /**
     * Both constructors pass null attributes to init, so XML attributes are not read here.
     */
    public RecordPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context, null);
    }

    /**
     * addRefreshableView must run before the bind calls: they use swipeRefreshLayout and bagView,
     * which it creates. The footer must exist before bindUpPullListener uses it.
     */
    public void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        setBackgroundResource(R.color.aBackground);
        addRefreshableView();
        createFooterView(mContext);
        bindDownPullListener(this);
        bindUpPullListener(this);
        bindClickBackgroundListener(this);
    }


    private View createRefreshableView(Context context) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Also sets this view's own layout params (full width, wrap height), not only the swipe
        // layout's.
        setLayoutParams(lp);
        swipeRefreshLayout = new MySwipeRefreshLayout(context);
        swipeRefreshLayout.setLayoutParams(lp);
        swipeRefreshLayout.setColorSchemeResources(R.color.aColorGray3);
        mListView = new SectionListView(context);
        mListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.aLine)));
        // Divider height is in pixels.
        mListView.setDividerHeight(2);
        swipeRefreshLayout.addView(mListView);
        return swipeRefreshLayout;
    }

    /**
     * 新建底部分页文本
     *
     * @param context
     * @return
     */
    private TextView createPaging(Context context) {
        int pTB = CommonUtil.dip2px(mContext, 4);
        int pLR = CommonUtil.dip2px(mContext, 11);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The horizontal padding value doubles as the gap above the bottom edge.
        lp.bottomMargin = pLR;
        pagingTv = new TextView(context);
        pagingTv.setLayoutParams(lp);
        pagingTv.setBackgroundResource(R.drawable.paging_rectangle_black_40);
        pagingTv.setPadding(pLR, pTB, pLR, pTB);
        pagingTv.setTextColor(context.getResources().getColor(R.color.aColorWhite));
        // The dimension is already in pixels, so the px unit stops it being scaled a second time.
        pagingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.a_font_small));
        pagingTv.setVisibility(View.GONE);
        return pagingTv;
    }


    /**
     * 创建全背景操作区
     *
     * @param context 上下文对象
     * @return 全背景操作区
     */
    protected View createLoadingBagView(Context context) {
        bagView = new LoadingBagView(context);
        // Hidden at first; loadComplete shows it only after a failed load.
        bagView.gone();
        return bagView;
    }


    /**
     * 创建弹出提示文字布局
     *
     * @param context 上下文对象
     * @return 提示文字布局
     */
    protected View createPrompt(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int p = CommonUtil.dip2px(mContext, 7);
        promptTv = new TextView(context);
        promptTv.setLayoutParams(lp);
        promptTv.setGravity(Gravity.CENTER);
        promptTv.setBackgroundColor(context.getResources().getColor(R.color.transparent_background));
        promptTv.setPadding(0, p, 0, p);
        promptTv.setTextColor(context.getResources().getColor(R.color.white_tv));
        promptTv.setText("提示...");
        promptTv.setVisibility(View.GONE);
        return promptTv;
    }

    /**
     * 新建相应控件并添加
     */
    private void addRefreshableView() {
        // Order sets drawing order in the FrameLayout. The background is added first and drawn
        // lowest; the prompt, page indicator and up button come later and draw over the list.
        addViewInternal(createLoadingBagView(mContext));
        addViewInternal(createRefreshableView(mContext));
        addViewInternal(createPrompt(mContext));
        addViewInternal(createPaging(mContext));
        addViewInternal(createUpButton(mContext));
    }

    private final void addViewInternal(View child) {
        super.addView(child);
    }

    /**
     * 获得数据列表容器
     *
     * @return 数据列表容器
     */
    public SectionListView getListView() {
        return mListView;
    }

    /**
     * 获得返回顶部组件
     */
    public ImageButton getUpBt() {
        return upBt;
    }

    /**
     * 获得分页指示器
     */
    public TextView getPagingTv() {
        return pagingTv;
    }


    /**
     * 创建上拉刷新组件
     *
     * @param context 上下文对象
     * @return LoadMoreView
     */
    private LoadMoreView createFooterView(Context context) {
        mLoadMoreView = new LoadMoreView(context);
        return mLoadMoreView;
    }

    /**
     * 创建返回顶部按钮
     *
     * @param context 上下文对象
     */
    private ImageButton createUpButton(Context context) {
        int pLR = CommonUtil.dip2px(mContext, 8);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.bottomMargin = pLR;
        lp.rightMargin = pLR;
        upBt = new ImageButton(context);
        upBt.setLayoutParams(lp);
        upBt.setBackgroundResource(R.drawable.top);
        upBt.setVisibility(View.GONE);
        upBt.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Jumps to the first row and hides the button until setPaging shows it
                        // again.
                        mListView.setSelection(0);
                        upBt.setVisibility(View.GONE);
                    }
                }
        );
        return upBt;
    }

    /**
     * 设定是否上下翻页
     */
    public void setShowPaging(boolean is) {
        isPaging = is;
    }

    public boolean isPaging() {
        return isPaging;
    }

    /**
     * 设定指示器的页码
     *
     * @param pageIndex 当前页
     * @param pageCount 共几页
     */
    public void setPaging(int pageIndex, int pageCount) {
        // Does nothing when there is only one page. For (3, 5) the text reads "3/5" and the up
        // button is shown; for (2, 5) it is hidden, unless showUpButton(false) turned that
        // handling off.
        if (pageCount > 1) {
            pagingTv.setText(pageIndex + "/" + pageCount);
            if (isShowUpButton) {
                if (pageIndex >= 3) {
                    upBt.setVisibility(View.VISIBLE);
                } else {
                    upBt.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 是否显示返回顶部按钮
     */
    public void showUpButton(boolean is) {
        // False only stops setPaging from changing the button; a button already visible stays
        // visible.
        this.isShowUpButton = is;
    }

    /**
     * 设定适配器
     *
     * @param adapter 数据适配器
     */
    public void setAdapter(BaseAdapter adapter) {
        // Kept so isShowFooter can count items and loadComplete can reassign it after adding the
        // footer.
        this.mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public LoadingBagView getBagView() {
        return bagView;
    }

    /**
     * 下拉触发
     */
    public void onRefresh() {
        // Called by SwipeRefreshLayout on a pull-down; the owner loads and then calls
        // loadComplete.
        if (onDownPullListener != null) {
            onDownPullListener.onDownPullRefreshing();
        }
    }

    /**
     * 上拉触发
     */
    public void onLoading() {
        // Called by LoadMoreView.check() when the footer is drawn while idle.
        if (onUpPullListener != null) {
            onUpPullListener.onUpPullRefreshing();
        }
    }

    /**
     * 点击背景触发
     */
    public void onClickBackground() {
        // Called by LoadingBagView when its error background is tapped.
        if (onClickBackgroundListener != null) {
            onClickBackgroundListener.onClickBackgroundRefreshing();
        }
    }

    /**
     * When false, showToast ignores every call.
     */
    public void setShowToast(boolean is) {
        this.isShowToast = is;
    }

    /**
     * 是否打开上拉刷新
     *
     * @param enabled 是否打开
     */
    public void setEnabledUpPull(boolean enabled) {
        // A disabled footer no longer starts loads, and loadComplete will not attach it.
        mLoadMoreView.setEnabled(enabled);
    }

    /**
     * 是否打开下拉刷新
     *
     * @param enabled 是否打开
     */
    public void setEnabledDownPull(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    /**
     * 是否打开点击操作提示区的监听
     *
     * @param enabled 是否打开
     */
    public void setEnabledClickBackground(boolean enabled) {
        // loadComplete reads this flag: when it is off, a failed load does not show the error
        // background.
        bagView.setEnabled(enabled);
    }

    private void bindUpPullListener(LoadMoreView.OnLoadMoreListener listener) {
        mLoadMoreView.setOnLoadMoreListener(listener);
    }

    private void bindDownPullListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    private void bindClickBackgroundListener(LoadingBagView.OnClickBackgroundListener listener) {
        bagView.setOnClickBackgroundListener(listener);
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * 加载结束，移出上下拉活动指示器
     *
     * @param state 请求成功还是失败
     */
    public void loadComplete(boolean state) {
        // Clearing the footer's loading flag re-arms it, so its next draw can request another
        // page.
        swipeRefreshLayout.setRefreshing(false);
        mLoadMoreView.setLoading(false);
        //数据是否满一屏幕？
        if (this.isShowFooter() && mListView.getFooterViewsCount() < 1 && mLoadMoreView.getEnabled()) {
            mListView.addFooterView(mLoadMoreView);
            mListView.setAdapter(mAdapter);
        } else if (!this.isShowFooter()) {//不满一屏幕
            mListView.removeFooterView(mLoadMoreView);
        }
        LogUtil.d(RecordPullToRefreshView.class, "isShowFooter() = " + this.isShowFooter());
        LogUtil.d(RecordPullToRefreshView.class, "mListView.getFooterViewsCount() = " + mListView.getFooterViewsCount());
        LogUtil.d(RecordPullToRefreshView.class, "mLoadMoreView.getEnabled() = " + mLoadMoreView.getEnabled());
        // A failure with the background enabled makes this view visible, hides the list and shows
        // the error. Otherwise the list is shown and the background hidden, which also clears an
        // earlier error.
        if (!state && bagView.getEnabled()) {
            setVisibility(VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            bagView.showError();
            bagView.visible();
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            bagView.gone();
        }
    }

    //是否显示底部加载更多
    private boolean isShowFooter() {
        // Estimates content height at 86dp per row. At density 2 a row counts 172px, so 10 rows
        // are 1720px. A list 1600px tall gives true (rows overflow, footer wanted); one 1800px
        // tall gives false. Before layout the height is 0, so any non-empty list that is not on
        // its last page gives true.
        if (mListView == null || mAdapter == null || mContext == null || mAdapter.getCount() == 0) {
            return false;
        }
        boolean isTooSmall = false;
        if (mPageIndex == mPageCount) {  //最后一页
            return false;
        }
        int lvMaxHeight = mListView.getHeight();
        int itemHeight = CommonUtil.dip2px(mContext, 86);//条目平均高度
        int lvHeight = itemHeight * mAdapter.getCount();
        if (lvMaxHeight <= lvHeight) {//一屏幕容不下
            isTooSmall = true;
        } else {
            isTooSmall = false;
            LogUtil.d(RecordPullToRefreshView.class, "lvMaxHeight <= lvHeight " + isTooSmall);
        }
        return isTooSmall;
    }

    /**
     * 页面打浮动提示
     */
    public void showToast(String tipsString) {
        // The text is always replaced, but the 2-second hide is scheduled only when the prompt
        // becomes visible. Calls made while it is showing do not extend the time.
        if (isShowToast) {
            promptTv.setText(tipsString);
            if (promptTv.getVisibility() != View.VISIBLE) {
                promptTv.setVisibility(View.VISIBLE);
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
     * 上拉监听
     */
    public static interface OnUpPullListener {
        void onUpPullRefreshing();
    }

    /**
     * 下拉监听
     */
    public static interface OnDownPullListener {
        void onDownPullRefreshing();
    }

    /**
     * 全背景监听
     */
    public static interface OnClickBackgroundListener {
        void onClickBackgroundRefreshing();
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


    /**
     * Inner class so it can read the outer offsetY threshold.
     */
    class MySwipeRefreshLayout extends SwipeRefreshLayout {

        public MySwipeRefreshLayout(Context context) {
            super(context);
        }

        public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        private float downY;

        /**
         * On a move whose vertical distance from the touch-down point is less than offsetY, it
         * returns false so the list keeps the gesture. With offsetY 20, a 12px move stays with the
         * list; at 25px SwipeRefreshLayout decides.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float nowY = motionEvent.getY();
                    float offY = Math.abs(nowY - downY);
                    if (offY < offsetY) {
                        return false;
                    }
                    break;
            }
            return super.onInterceptTouchEvent(motionEvent);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }
    }
}
