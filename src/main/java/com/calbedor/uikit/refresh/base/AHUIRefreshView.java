/*
 * Turns a vertical LinearLayout into a list with pull-down refresh and load-more at the end,
 * around an AbsListView that a subclass creates. Touch handling measures a downward drag and
 * passes it to performPullAction, which moves the header into view and sets HeaderState. On
 * release the view either starts refreshing or springs back, and SmoothScrollRunnable animates the
 * move. Load-more starts when the list comes to rest with its last row visible, when the footer is
 * clicked, or on Android 12 and later when the user drags up at the bottom. FooterState LOADING
 * blocks further requests until the caller runs onLoadMoreComplete or a showFooter method, and the
 * caller ends a refresh with onRefreshComplete.
 */
package com.calbedor.uikit.refresh.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Observable;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.calbedor.uikit.R;
import com.calbedor.uikit.nestedtool.AHNestedRefreshTool;
import com.calbedor.uikit.refresh.view.AHUINestedPullRefreshView;
import com.calbedor.uikit.tipview.AHUIRefreshableTopView;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

/**
 * T is the concrete list type that createListView returns. The header, the list and, in WITH_TIP
 * mode, a top tip view are children of this layout, added in init and again in setModel.
 */
public abstract class AHUIRefreshView<T extends AbsListView> extends LinearLayout implements IRefreshableTopViewHolder {

    protected static final String TAG = AHUIRefreshView.class.getSimpleName();

    /**
     * Chooses how the header is laid out and moved. In NATIVE the whole layout is scrolled with
     * scrollTo. In WITH_TIP the header sits inside mHeaderLayout below mTopView and moves by
     * changing its top margin.
     */
    public static enum Model {
        WITH_TIP,
        NATIVE,//默认上拉和下拉刷新
    }

    /**
     * 用户控制是否启用下拉刷新，不影响数据的上拉加载更多。
     */
    public boolean mIsPullRefreshEabled = true;
    private boolean mIsLoadMoreEabled = true;

    private T mAbsListView;
    /**
     * Fans each list scroll event out to every listener added through registerOnScrollListener. It
     * is separate from the single listener set by setOnScrollListener.
     */
    AHUIRefreshView<T>.ExternalOnScrollListenerObserver mExternalOnScrollListenerObserver = new ExternalOnScrollListenerObserver();
    private long isUPingTime;

    /**
     * RESET is idle. PULL_TO_REFRESH means the drag is shorter than mRefreshTransitionHeight,
     * RELEASE_TO_REFRESH means it has passed that height, and REFRESHING holds from
     * startRefreshing until resetHeaderState.
     */
    public static enum HeaderState {
        STATE_RESET,
        STATE_PULL_TO_REFRESH,
        STATE_RELEASE_TO_REFRESH,
        STATE_REFRESHING
    }

    /**
     * LOADING blocks new load-more requests and NO_MORE blocks automatic and click requests. RESET
     * and HIDE come from showFooter(true) and showFooter(false).
     */
    public static enum FooterState {
        STATE_LOAD_RESET,
        STATE_LOADING,
        STATE_LOAD_NO_MORE,
        STATE_LOAD_ERROR,
        STATE_LOAD_HIDE
    }

    private Model mModel;
    /**
     * 列表数据是否可自动加载更多
     */
    private boolean mIsAutoLoadMore = true;
    /**
     * 显示底部加载更多时，是否同时展示底部栏加载中的状态
     */
    private boolean mIsShowFooterWhileLoadMore = true;
    private AHUIRefreshFooterView mRefreshableFooter;
    private AHNestedRefreshTool mAHNestedRefreshTool;

    protected AHUIRefreshHeaderView mRefreshableHeader;
    protected HeaderState mHeaderState = HeaderState.STATE_RESET;
    protected LinearLayout mHeaderLayout;
    private AHUIRefreshableTopView mTopView;


    /**
     * The only scroll listener installed directly on the list. It caches the latest scroll values
     * and decides when automatic load-more fires.
     */
    private final AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstViewItemIndex, int visibleItemCount, int totalItemCount) {
            LogUtil.v(TAG, "handleLoadMorEvent12 onScroll firstVisibleItem: "+firstViewItemIndex +" visibleItemCount: "+visibleItemCount + " totalItemCount: "+totalItemCount);
            // These cached values are what shouldMoveEvent replays. mLastVisibleIndex is the
            // adapter position of the last visible row, for example 10 + 5 - 1 = 14.
            firstVisibleItemTemp = firstViewItemIndex;
            visibleItemCountTemp = visibleItemCount;
            totalItemCountTemp = totalItemCount;
            mLastVisibleIndex = firstViewItemIndex + visibleItemCount - 1;

            if(mExternalOnScrollListener != null){
                mExternalOnScrollListener.onScroll(view, firstViewItemIndex, visibleItemCount, totalItemCount);
            }

            // The tip view only follows scrolling in WITH_TIP mode, and only once tipInit has
            // created it.
            if (mModel == Model.WITH_TIP&&mTopView!=null) {
                mTopView.onScroll(view, firstViewItemIndex);
            }

            AbsListView.OnScrollListener observer = mExternalOnScrollListenerObserver;
            if (null != observer) {
                observer.onScroll(view, firstViewItemIndex, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            LogUtil.v(TAG, "handleLoadMorEvent12 onScrollStateChanged scrollState: "+scrollState);
            // Load-more fires only when scrolling stops and the last adapter position is visible.
            // For example, with 15 items and mLastVisibleIndex 14, 14 + 1 == 15 passes. Any other
            // scroll state or position skips it.
            if (mAbsListView != null && mAbsListView.getAdapter() != null
                    && scrollState == SCROLL_STATE_IDLE
                    && mLastVisibleIndex + 1 == mAbsListView.getAdapter().getCount()
            ) {
                // Three checks stop duplicate or useless requests: auto load-more must be on, no
                // load may be running, and the footer must not already say there is no more data.
                if (mIsAutoLoadMore && !isDataLoadingMore()&&mFooterState!=FooterState.STATE_LOAD_NO_MORE) {
                    startLoadMore(true);
                }
            }

            if(mExternalOnScrollListener != null){
                mExternalOnScrollListener.onScrollStateChanged(view, scrollState);
            }

            AbsListView.OnScrollListener observer = mExternalOnScrollListenerObserver;
            if (null != observer) {
                observer.onScrollStateChanged(view, scrollState);
            }
        }
    };

    /**
     * A footer click asks for more data with isAutoLayout false, under the same LOADING and
     * NO_MORE checks as the scroll path, but it ignores mIsAutoLoadMore.
     */
    private final View.OnClickListener mFooterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isDataLoadingMore()&&mFooterState!=FooterState.STATE_LOAD_NO_MORE) {
                startLoadMore();
            }
        }
    };


    /**
     * Both callbacks are optional. When they are null, refresh and load-more still change header
     * and footer state but nobody is told.
     */
    protected PullToRefreshCallback mPullToRefreshCallback;

    protected LoadMoreCallback mLoadMoreCallback;
    /**
     * If none is set, onLoadMoreComplete always hides the footer and never shows NO_MORE.
     */
    private ListDataStatusAdapter mListDataStatusAdapter;

    private AbsListView.OnScrollListener mExternalOnScrollListener;
    private FooterState mFooterState = FooterState.STATE_LOAD_RESET;

    /**
     * 下拉距离大于该值时才向Header发布进度,与 ScreenUtils.dpToPxInt(getContext(), 50) 结果一致
     */
    private int mDefaultProgressOffset;



    /**
     * Receives every header offset that performPullAction and SmoothScrollRunnable produce, as
     * negative values while the header is pulled down.
     */
    private HeaderScrollListener mHeaderScrollListener;
    /**
     * Queried by onLoadMoreComplete. Returning true switches the footer to NO_MORE, which stops
     * further automatic and click load-more.
     */
    public interface ListDataStatusAdapter{
        boolean isDataFinish();
    }
    public AHUIRefreshView(Context context) {
        super(context);
        init(context, null);
    }
    public AHUIRefreshView(Context context,AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public AHUIRefreshView(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Returns -1 when the context is null. dpToPxInt then rounds -1 + 0.5 down to 0.
     */
    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            return -1;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 50 dp at density 3
     * gives 150 + 0.5, cast to 150.
     */
    public static int dpToPxInt(Context context, float dp) {
        return (int) (dpToPx(context, dp) + 0.5f);
    }
    /**
     * Order matters here. setHeightForScreenHeight must run before nativeInit or tipInit, because
     * both size the header from mFullRefreshOffset. The list must exist before those methods so it
     * can be added under the header.
     */
    private void init(Context context, AttributeSet attrs) {
        mDefaultProgressOffset=dpToPxInt(getContext(), 50);
        setHeightForScreenHeight(context);
        // The styled attributes are read only for autoLoadMoreEnabled and are recycled at the end
        // of init.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AHUIRefreshView);
        setOrientation(LinearLayout.VERTICAL);

        // 列表默认可以自动滚动加载更多,如果UI需要手动点击加载更多，在XML中设置此参数为FALSE
        if (useListView()) {
            mAbsListView = createListView(context, attrs);
            // Installing the internal listener here makes it the list's only OnScrollListener.
            // Outside code plugs in through setOnScrollListener or registerOnScrollListener
            // instead.
            mAbsListView.setOnScrollListener(mOnScrollListener);
            mIsAutoLoadMore = ta.getBoolean(R.styleable.AHUIRefreshView_autoLoadMoreEnabled, true);
        }

        if (useFooterView()) {
            mRefreshableFooter = new AHUIRefreshFooterView(context);
            mRefreshableFooter.setOnClickListener(mFooterOnClickListener);
            addLoadingFooterView(mRefreshableFooter);
            // The footer starts hidden and in LOAD_HIDE state.
            showFooter(false);
        }
        // getModel can be overridden to choose WITH_TIP, but setModel can change the mode later.
        mModel=getModel();
        if (mModel == Model.NATIVE) {
            nativeInit(context);
        }else if (mModel == Model.WITH_TIP) {
            tipInit(context);
        }
        setBackgroundColor(getResources().getColor(R.color.ahlib_common_bgcolor22));
        ta.recycle();
    }
    /**
     * removeAllViews allows this to run again from setModel. The header is mFullRefreshOffset tall
     * and has a negative top margin of the same size, so it sits just above the visible area until
     * the layout is scrolled by a negative amount.
     */
    private void nativeInit(Context context){
        removeAllViews();
        this.mRefreshableHeader = getRefreshHeaderView(context);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mFullRefreshOffset);
        lp.topMargin = -(mFullRefreshOffset);
        addView(mRefreshableHeader, lp);
        if (mAbsListView != null) {
            final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mAbsListView,  lp2);
        }
    }

    /**
     * Replays touch-scroll, scroll, idle and scroll into the internal listener using the cached
     * values, so its idle check at the bottom can run without a real scroll.
     */
    private void shouldMoveEvent() {
      if (mAbsListView != null && mOnScrollListener != null) {
          LogUtil.v(TAG, "handleLoadMorEvent12 moveEvent android 12 已经在底部主动触发滑动: ");
        mOnScrollListener.onScrollStateChanged(mAbsListView,AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        mOnScrollListener.onScroll(mAbsListView,firstVisibleItemTemp,visibleItemCountTemp,totalItemCountTemp);
        mOnScrollListener.onScrollStateChanged(mAbsListView,AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        mOnScrollListener.onScroll(mAbsListView,firstVisibleItemTemp,visibleItemCountTemp,totalItemCountTemp);
      }
    }
    /**
     * Starts an automatic load-more directly, under the same auto-load, LOADING and NO_MORE checks
     * as the idle-scroll path.
     */
    private void shouldMoveEvent2() {
        if (mIsAutoLoadMore) {
            LogUtil.v(TAG, "handleLoadMorEvent12 moveEvent android 12 已经在底部主动触发滑动2: ");
            if (!isDataLoadingMore() && mFooterState != FooterState.STATE_LOAD_NO_MORE) {
                startLoadMore(true);
            }
        }
    }
    private void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, SMOOTH_SCROLL_DURATION_MS);
    }


    /**
     * Child order is fixed: the top view at index 0, a vertical wrapper holding the hidden header
     * at index 1, and the list at index 2. scrollToY and setRefreshableHeaderView depend on the
     * header being inside mHeaderLayout.
     */
    private void tipInit(Context context){
        removeAllViews();
        mTopView=new AHUIRefreshableTopView(getContext());
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mTopView, 0, layoutParams);
        mHeaderLayout=new LinearLayout(getContext());
        mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        mRefreshableHeader = getRefreshHeaderView(context);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mFullRefreshOffset);
        lp.topMargin = -(mFullRefreshOffset);
        mHeaderLayout.addView(mRefreshableHeader, lp);
        addView(mHeaderLayout, 1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mAbsListView != null) {
            final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mAbsListView, 2, lp2);
        }


    }

    public T getListView() {
        return mAbsListView;
    }






    /**
     * The value is in dp. isReadyForPullAction converts it to pixels before comparing it with the
     * drag distance.
     */
    public int getMinPullActionShift() {
        return mMinPullActionShift;
    }

    /**
     * Read once in init. After that, mModel is changed only through setModel.
     */
    protected Model getModel() {
        return Model.NATIVE;
    }


    public AHUIRefreshFooterView getRefreshableFooter() {
        return mRefreshableFooter;
    }

    public AHUIRefreshHeaderView getRefreshableHeaderView() {
        return mRefreshableHeader;
    }

    @Override
    public AHUIRefreshableTopView getRefreshableTopView() {
        return mTopView;
    }

    /**
     * 在Android12上，当列表滑动到最底部，再次滑动事件不会触发onScroll和onScrollStateChanged方法，导致动态数据无法手动进行替换
     * 手动触发相应事件保证动态替换成功
     */
    private boolean isBottom = false;
    /**
     * Set when an upward move is handled but never read in this class.
     */
    private long lastTime = 0;

    /**
     * Set to true by startLoadMore when a load callback exists, and cleared 300 ms after
     * onLoadMoreComplete or when a downward move is seen. While it and isBottom are both true,
     * touch input is swallowed.
     */
    private boolean isUPing = false;

    /**
     * 在Android12上，当列表滑动到最底部，再次滑动事件不会触发onScroll和onScrollStateChanged方法，导致动态数据无法手动进行替换
     */
    private boolean isOpen = true;

    /**
     * Runs only on API 31 (S) and above and while isOpen is true. It returns true, which makes
     * onInterceptTouchEvent intercept the gesture, only to block repeated upward drags at the
     * bottom while a load is running.
     */
    protected boolean handleLoadMorEvent12(MotionEvent event) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S&&isOpen){
            float iy = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down position is the reference for every later move in the gesture,
                    // because it is not updated on ACTION_MOVE.
                    mLastMotionY12 = iy;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mAbsListView != null && mOnScrollListener != null && mAbsListView.getAdapter() != null) {

                        // 等于底部滑动操作，防止屏幕在不断快速滑动，一直执行加载更多操作，不处理
                        if (iy < mLastMotionY12) {

                            if (isBottom && isUPing) {
                                LogUtil.v(TAG, "handleLoadMorEvent12 ACTION_MOVE 屏蔽向上 不断快速滑动2222222: ");
                                return true;
                            }

                            // With the last item visible, load-more is started at once. With the
                            // second-to-last item as the last visible row, the first such move
                            // only sets isBottom, and a later move in the same gesture starts the
                            // load.
                            if (mLastVisibleIndex + 1 == mAbsListView.getAdapter().getCount()) {

                                isBottom = true;
                                shouldMoveEvent2();//android 12 主动触发滑动
                            } else if (mLastVisibleIndex + 2 == mAbsListView.getAdapter().getCount()) {  //当前四个一屏展示，向下滑动一个的时候， 最后一个要被隐藏了
                                if (isBottom) {
                                    shouldMoveEvent2();//android 12 主动触发滑动
                                }
                                isBottom = true;
                            }else {
                                LogUtil.v(TAG, "handleLoadMorEvent12 ACTION_MOVE 屏蔽向上 不断快速滑动1111111: ");
                                isBottom = false;
                                LogUtil.v(TAG, "handleLoadMorEvent12 ACTION_MOVE 屏蔽向上 不断快速滑动333333: ");
                            }
                            lastTime = System.currentTimeMillis();
                        }else {
                            isBottom = false;
                            isUPing = false;
                        }
                        LogUtil.v(TAG, "handleLoadMorEvent12 ACTION_MOVE mLastMotionY12: startMOVE "+mLastMotionY12+" y: "+iy + " isBottom: "+isBottom + " isUPing: "+isUPing);

                        LogUtil.v(TAG, "handleLoadMorEvent12 ACTION_MOVE mLastVisibleIndex + 1: "+ (mLastVisibleIndex + 1));

                        LogUtil.v(TAG, "handleLoadMorEvent12 ACTION_MOVE mAbsListView.getAdapter().getCount(): "+mAbsListView.getAdapter().getCount());
                    }
                    break;
                // ACTION_UP falls through to the default case and only logs.
                case MotionEvent.ACTION_UP:
                    LogUtil.v(TAG, "handleLoadMorEvent12 MotionEvent.ACTION_UP: ");
                case MotionEvent.ACTION_CANCEL:
                default:

                    break;
            }
        }
        return false;
    }

    /**
     * Only records the touch-down y in mLastMotionY12. It is not called from this class and always
     * returns false.
     */
    protected boolean handleLoadMorEvent12Ext(MotionEvent event) {
        float iy = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY12 = iy;
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:

                break;
        }
        return false;
    }

    /**
     * Subclasses that return true skip this class's intercept and touch handling entirely, and
     * isReadyForPullAction then always reports ready.
     */
    protected boolean isCustomPullRefresh() {
        return false;
    }

    public boolean isDataLoadingMore() {
        return mFooterState == FooterState.STATE_LOADING;
    }

    public boolean isDataRefreshing() {
        return mHeaderState == HeaderState.STATE_REFRESHING;
    }

    /**
     * Actions whether pull is ready
     *
     * 判断是否可进行下拉刷新动作
     *
     * @return Whether to allow pull
     */
    protected boolean isReadyForPullAction() {
        // With no list or no adapter there is nothing to scroll, so a pull is always allowed.
        if (isCustomPullRefresh()) {
            return true;
        }
    if (mAbsListView == null) {
      return true;
    }
    if (mAbsListView.getAdapter() == null) {
      return true;
    }
        // Only the first or second row may be the top visible row. The first child must not be
        // scrolled above the top edge, and the finger must have moved down more than the minimum
        // shift, for example more than 15 px for 5 dp at density 3.
        if (mAbsListView.getFirstVisiblePosition() <= 1) {
            View firstVisibleChild = mAbsListView.getChildAt(0);//listview第一行可見, 或者第一行部分不可见
            if (firstVisibleChild != null) {
                if (firstVisibleChild.getTop() < 0) {
                    //如果列表滚动不到顶，就不可下拉
                    return false;
                }
                //下拉距離大於最小下拉距離
                return mCurMotionY - mLastMotionY > ScreenUtils.dpToPxInt(getContext(), mMinPullActionShift);
            }
        }
        return false;
    }
    /**
     * Whether smooth scroll is running
     *
     * @return Smooth running returns true, otherwise false
     */
    protected boolean isSmoothScrollRunning() {
        // Reports false before any animation has been created and after the current one has
        // stopped or reached its target.
        return null == mSmoothScrollRunnable ? false : mSmoothScrollRunnable.isRunning();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // AHUINestedPullRefreshView is excluded. Every other instance creates one
        // AHNestedRefreshTool, reused across reattachments, which is given the new parent here and
        // later fed the scroll offset from scrollTo.
        if (!(this instanceof AHUINestedPullRefreshView)) {
            if (null == mAHNestedRefreshTool) {
                mAHNestedRefreshTool = new AHNestedRefreshTool();
            }
            mAHNestedRefreshTool.onAttachedToWindow(getParent());
        }
    }

    /**
     * 下拉距离回调
     * @param scorllY
     */
    protected void onHeaderScroll(int scorllY) {
        HeaderScrollListener headerScrollListener = this.mHeaderScrollListener;
        if (null != headerScrollListener) {
            headerScrollListener.onHeaderScroll(scorllY);
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isCustomPullRefresh()) {
            return super.onInterceptTouchEvent(event);
        }
        int action=event.getAction();
        LogUtil.v(TAG, "onInterceptTouchEvent , action: "+action);
        // 上拉加载
        if (handleLoadMorEvent12(event)) {
            return true;
        }
        //是否能进行下拉刷新
        if (!mIsPullRefreshEabled) {
            LogUtil.v(TAG, "onInterceptTouchEvent , NOT enable Pull to Refesh!");
            return super.onInterceptTouchEvent(event);
        }
        if (isDataRefreshing()) {
            LogUtil.v(TAG, "onInterceptTouchEvent , is loading data!");
            return super.onInterceptTouchEvent(event);
        }


        // UP and CANCEL end any drag and never intercept. All other actions continue into the
        // default case.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                LogUtil.v(TAG, "onInterceptTouchEvent result ACTION_UP: ---> false");
                return false;
        default:
                    if( action != MotionEvent.ACTION_DOWN && mIsBeingDragged == true ){
                        LogUtil.v(TAG, "onInterceptTouchEvent result: ---> true");
                        return true;
        }
        switch (action) {
          case MotionEvent.ACTION_DOWN:
            mInitialMotionY=mLastMotionY = event.getY();
            // On touch-down the drag flag is cleared only when the list is ready for a pull.
            // Otherwise a flag left from the last gesture stays as it was.
            if(isReadyForPullAction()){
                mIsBeingDragged=false;
            }
            break;
                    case MotionEvent.ACTION_MOVE:
                        mCurMotionY = event.getY();
                        // A move that passes the ready check sets mLastMotionY to the current y
                        // and starts the drag, so the next ready check compares against this
                        // position.
                        if(isReadyForPullAction()){
                            mLastMotionY = mCurMotionY;
                            mIsBeingDragged=true;
                        }
                        break;
        }
                    LogUtil.v(TAG, "onInterceptTouchEvent result: ---> "+mIsBeingDragged);//记得加上,上面变为true之后总会执行这一句
        return mIsBeingDragged;
    }
  }
    /**
     * On load more complete
     *
     * 加载更多结束
     */
    public void onLoadMoreComplete() {
        if (mListDataStatusAdapter == null) {
            showFooter(false);
        } else if(mListDataStatusAdapter.isDataFinish()){
            showFooterInfoNoMore();
        } else {
            showFooter(false);
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.v(TAG, "handleLoadMorEvent12 onLoadMoreComplete: ");
                isUPing = false;
                isUPingTime = System.currentTimeMillis();

            }
        }, 300);



    }

    /**
     * 下拉刷新结束
     */
    protected void onPullRefreshActionUp() {
        // Releasing past the threshold starts a refresh that counts as user-triggered. A shorter
        // pull animates the header back to 0 and resets its state.
        if (mHeaderState == HeaderState.STATE_RELEASE_TO_REFRESH) {
            startRefreshing(true);
        } else {
            onRefreshComplete();
        }
    }

    protected void onRefresh(boolean isPullToRefresh) {
        PullToRefreshCallback refreshCallback = mPullToRefreshCallback;
        if (null != refreshCallback) {
            refreshCallback.onPullToRefresh(isPullToRefresh);
        }
    }

    /**
     * On refresh complete
     *
     * 刷新完成,回弹
     */
    public void onRefreshComplete() {
        smoothScrollTo(0);
        resetHeaderState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any exception from restoring the saved state is printed and dropped, and the view keeps
        // its current state.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.v(TAG, "onTouchEvent, action: "+event.getAction());
        if (isCustomPullRefresh()) {
            return super.onTouchEvent(event);
        }

        // While a load started at the bottom is running, every event is consumed so the list
        // cannot be dragged further.
        if (isBottom && isUPing) {
            LogUtil.v(TAG, "handleLoadMorEvent12 onTouchEvent 屏蔽向上 不断快速滑动2222222: getAction "+event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    return true;
                case MotionEvent.ACTION_DOWN:
                default:
                    return true;
            }
        }

        if (!mIsPullRefreshEabled) {
            LogUtil.v(TAG, "onTouchEvent , NOT enable Pull to Refesh!");
            return super.onTouchEvent(event);
        }
        if (isDataRefreshing()) {
            LogUtil.v(TAG, "onTouchEvent , is loading data!");
            return super.onTouchEvent(event);
        }
        // Touches that start on a screen edge are not handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged && true) {
                    mIsBeingDragged = false;
                    onPullRefreshActionUp();
                    return true;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    // mInitialMotionY stays at the touch-down position, so each move works from
                    // the total distance since the finger went down.
                    mLastMotionY = event.getY();
                    performPullAction();
                    return true;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                //是否能进行下拉刷新
                if (isReadyForPullAction()) {
                    mInitialMotionY=mLastMotionY = event.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    protected void performPullAction() {
        // The difference is negative when the finger moved down. For example, touch-down at 100
        // with the finger now at 500 gives -400.
        performPullAction(mInitialMotionY - mLastMotionY);
    }

    /**
     * Publish progress to header
     *
     * 下拉距离超过 mDefaultProgressOffset 后，按比例计算进度并通知 Header
     *
     * @param offset
     */
    protected void publishProgresToHeader(int offset) {
        if (Math.abs(offset) < mDefaultProgressOffset) {
            return;
        }
        float scale = (float) (mRefreshTransitionHeight - mDefaultProgressOffset) / (float) mRefreshTransitionHeight;
        float progress = (float) (Math.abs(offset) - mDefaultProgressOffset) / (scale * (float) mRefreshTransitionHeight) * 100.0f;
        LogUtil.d(TAG, "progress:" + progress);
        mRefreshableHeader.setProgress(progress);
    }

  public void registerOnScrollListener(AbsListView.OnScrollListener listener) {
    // Observable throws when the same listener is registered twice, so the membership check makes
    // repeat calls do nothing.
    if(!mExternalOnScrollListenerObserver.isRegisterListener(listener)){
      mExternalOnScrollListenerObserver.registerObserver(listener);
    }
  }

    /**
     * Reset header state and repository state who need reset using together
     *
     * 重置Header状态以及有关联的那些组件的状态
     */
    protected void resetHeaderState() {
        mHeaderState = HeaderState.STATE_RESET;
        mRefreshableHeader.onState(mHeaderState);
    }

    /**
     * Every scroll of this layout, whether from a drag or an animation, is passed on to the nested
     * tool when one exists.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        AHNestedRefreshTool aHNestedRefreshTool = mAHNestedRefreshTool;
        if (null != aHNestedRefreshTool) {
            aHNestedRefreshTool.onScroll(getScrollY());
        }
    }

    /**
     * In WITH_TIP mode the top margin becomes -height - scrollValue. For example, height 240 and
     * scrollValue -100 gives a margin of -140, showing 100 px of the header. The offset is also
     * passed to the top view.
     */
    protected void scrollToY(int scrollValue) {
        if (mModel == Model.NATIVE) {
            scrollTo(0, scrollValue);
        }else if (mModel == Model.WITH_TIP) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableHeader.getLayoutParams();
            lp.topMargin = -lp.height - scrollValue;
            mRefreshableHeader.setLayoutParams(lp);
            mTopView.onScrollHeader(scrollValue);

        }

    }
    /**
     * Turns the Android 12 bottom-drag handling in handleLoadMorEvent12 on or off. It has no
     * effect below API 31.
     */
    public void setAndroid12Able(boolean open) {
        isOpen = open;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.mIsAutoLoadMore = autoLoadMore;
    }

  /**
   * Receives the offset after every animation frame, including -1 from the first frame, which only
   * records the start time. It does nothing here.
   */
  protected void setCurrentScrollY(int value) {
  }

    public void setHeaderScrollListener(HeaderScrollListener headerScrollListener) {
        this.mHeaderScrollListener = headerScrollListener;
    }

/**
     * set header and footer offset height by screen height
     *
     * 设置下拉高度为屏幕高度(横屏时为宽度)的1/8
     *
     * @param context
     */
    protected void setHeightForScreenHeight(Context context) {
        if (ScreenUtils.isPortrait(getContext())) {
            mFullRefreshOffset =(ScreenUtils.getDeviceScreenHeight(getContext())) / 8;
        } else {
            mFullRefreshOffset = ScreenUtils.getDeviceScreenWidth(getContext())/ 8;
        }
        mCurrentRefreshTransitionHeight = mRefreshTransitionHeight = ScreenUtils.dpToPxInt(context, 60);
  }

    public void setListDataStatusAdapter(ListDataStatusAdapter listDataStatusAdapter) {
        this.mListDataStatusAdapter = listDataStatusAdapter;
    }


    public void setLoadErrorInfoText(String text) {
        if(mRefreshableFooter!=null){
            mRefreshableFooter.setLoadErrorInfoText(text);
        }
    }
  public void setLoadMoreCallback(LoadMoreCallback loadMoreCallback) {
    this.mLoadMoreCallback = loadMoreCallback;
  }
    public void setLoadMoreEnabled(boolean enable) {
        mIsLoadMoreEabled = enable;
    }

    public void setLoadingDataInfoText(String text) {
      if(mRefreshableFooter!=null){
        mRefreshableFooter.setLoadingDataInfoText(text);
      }
    }
    // pull action min shift value ,default 5dp
    private int mMinPullActionShift = 5;

    public void setMinPullActionShift(int minPullActionShift) {
        this.mMinPullActionShift = minPullActionShift;
    }

    public void setModel(Model model) {
        // Returning to offset 0 in the old mode first means no scroll or header margin is left
        // when the views are rebuilt for the new mode.
        if (mModel != model) {
            scrollToY(0);
            mModel=model;
            if (mModel == Model.NATIVE) {
                nativeInit(getContext());
            }else if (mModel == Model.WITH_TIP) {
                tipInit(getContext());
            }
        }
    }

    public void setNoMoreDataInfoText(String text) {
      if(mRefreshableFooter!=null){
        mRefreshableFooter.setNoMoreDataInfoText(text);
      }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if(mAbsListView!=null){
            mAbsListView.setOnItemClickListener(onItemClickListener);
        }
    }

  public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
    this.mExternalOnScrollListener = onScrollListener;
  }

    public void setPullRefreshEnabled(boolean enable) {
        mIsPullRefreshEabled = enable;
    }

  public void setPullToRefreshCallback(PullToRefreshCallback callback) {
        Log.d("jdoe-pull","RefreshableView setPullToRefreshCallback");
    this.mPullToRefreshCallback = callback;
  }

  /**
     * @param refreshableHeader
     */
    public void setRefreshableHeaderView(AHUIRefreshHeaderView refreshableHeader) {
        // A null header is ignored. The new header gets the same hidden layout as in init: in
        // NATIVE it goes at index 0 of this layout, and in WITH_TIP inside mHeaderLayout.
        if (refreshableHeader != null) {
            if (mModel == Model.NATIVE) {
                removeView(mRefreshableHeader);
            }else if (mModel == Model.WITH_TIP) {
                mHeaderLayout.removeView(mRefreshableHeader);
            }
            this.mRefreshableHeader = refreshableHeader;
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mFullRefreshOffset);
            lp.topMargin = -(mFullRefreshOffset);
            if (mModel == Model.NATIVE) {
                addView(mRefreshableHeader, 0, lp);
            }else if (mModel == Model.WITH_TIP) {
                mHeaderLayout.addView(mRefreshableHeader, lp);

            }
        }
    }

    /**
     * @param position
     */
    public void setSelection(int position) {
        if(mAbsListView!=null){
            mAbsListView.setSelection(position);
        }
    }


    public void setShowFooterWhileLoadMore(boolean showFooterWhileLoadMore) {
        this.mIsShowFooterWhileLoadMore = showFooterWhileLoadMore;
    }

    /**
     * Showing the footer sets RESET, which allows load-more again. Hiding it sets LOAD_HIDE, which
     * also ends a LOADING state.
     */
    public void showFooter(boolean isShow) {
        mFooterState = isShow
                ? FooterState.STATE_LOAD_RESET
                : FooterState.STATE_LOAD_HIDE;
        if (mRefreshableFooter != null) {
            mRefreshableFooter.onState(mFooterState);
        }
    }

    public void showFooterInfoError() {
        mFooterState = FooterState.STATE_LOAD_ERROR;
        if (mRefreshableFooter != null) {
            mRefreshableFooter.onState(mFooterState);
        }
    }

    public void showFooterInfoNoMore() {
        mFooterState = FooterState.STATE_LOAD_NO_MORE;
        if (mRefreshableFooter != null) {
            mRefreshableFooter.onState(mFooterState);
        }
    }

  public void showFooterSpecificInfo(String footerInfo) {
    // Sets the text and a RESET state, so load-more is allowed again, but it does not call onState
    // on the footer.
    mFooterState = FooterState.STATE_LOAD_RESET;
    if (mRefreshableFooter != null) {
      mRefreshableFooter.setFooterInfo(footerInfo);
    }
  }

    public void smoothScrollToPosition(int position) {
        if(mAbsListView!=null){
            mAbsListView.smoothScrollToPosition(position);
        }
    }

    public void startLoadMore() {
        startLoadMore(false);
    }

    public void startRefreshing() {
        startRefreshing(false);
    }

    public void unRegisterOnScrollListener(AbsListView.OnScrollListener listener) {
        if(mExternalOnScrollListenerObserver.isRegisterListener(listener)){
            mExternalOnScrollListenerObserver.unregisterObserver(listener);
        }
    }

    protected boolean useFooterView() {
        return true;
    }

    protected boolean useListView() {
        return true;
    }

    /**
     * Animates the header offset from mScrollFromY to mScrollToY over mDuration, reposting itself
     * about every 16 ms. It applies each frame with scrollTo in NATIVE mode or scrollToY in
     * WITH_TIP mode, and passes the offset to the header scroll listener.
     */
    private final class SmoothScrollRunnable implements Runnable {
        private final Interpolator mInterpolator;
        private final int mScrollToY;
        private final int mScrollFromY;
        private final long mDuration;
        private boolean mContinueRunning = true;
        /**
         * A start time of -1 marks the first run, which only records the clock and moves nothing.
         */
        private long mStartTime = -1;
        private int mCurrentY = -1;

        public SmoothScrollRunnable(int fromY, int toY, long duration) {
            this.mScrollFromY = fromY;
            this.mScrollToY = toY;
            this.mInterpolator = mScrollAnimationInterpolator;
            this.mDuration = duration;
        }

        public boolean isRunning() {
            return mContinueRunning;
        }

        public void run() {
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {
                // Elapsed time is scaled to 0..1000 and clamped, then eased. For example, 150 of
                // 300 ms gives 0.5, which DecelerateInterpolator turns into 0.75. Going from -250
                // to 0, deltaY = round(-250 * 0.75) = -188, so the offset becomes -62.
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                int deltaY = Math.round((mScrollFromY - mScrollToY) * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                if(mModel == Model.NATIVE){
                    scrollTo(0, mCurrentY);
                }else if (mModel == Model.WITH_TIP) {
                    scrollToY(mCurrentY);
                }
                onHeaderScroll(mCurrentY);
            }

            // At the full duration the interpolation gives exactly 1, so mCurrentY reaches the
            // target and reposting stops. stop() also ends it early.
            if (mContinueRunning && mScrollToY != mCurrentY) {
                postDelayed(this, 16);
            } else {
                mContinueRunning = false;
            }

            setCurrentScrollY(mCurrentY);
        }

        public void stop() {
            // Removing pending callbacks cancels the next frame, so a new animation started by
            // smoothScrollTo never runs side by side with the old one.
            mContinueRunning = false;
            removeCallbacks(this);
        }
    }
    /**
     * default header default height:250
     *
     *
     */
    static protected final int REFRESH_TRANSITION_DIVIDER = 8;
    /**
     * A drag moves the header half the finger distance. For example, a 400 px pull shows 200 px of
     * header.
     */
    static protected float FRICTION = 2.f;
    protected float mInitialMotionY;
    protected float mLastMotionY;
    protected float mLastMotionY12;
    protected float mCurMotionY;
    protected boolean mIsBeingDragged = false;
    /**
     * A pull whose header offset reaches this many pixels switches to RELEASE_TO_REFRESH.
     * setHeightForScreenHeight overwrites the default of 250.
     */
    protected int mRefreshTransitionHeight = 250;
    /**
     * The full header height. It is used as the header view height, its hidden negative margin,
     * and the offset that startRefreshing animates to.
     */
    protected int mFullRefreshOffset = 250;
    @Deprecated
    protected int mCurrentRefreshTransitionHeight = 250;
    public static final int SMOOTH_SCROLL_DURATION_MS = 300;
    private SmoothScrollRunnable mSmoothScrollRunnable;
    /**
     * Updated on every onScroll and compared with the adapter count to detect that the last item
     * is visible.
     */
    private int mLastVisibleIndex = 0;
    private int firstVisibleItemTemp= 0;
    private int visibleItemCountTemp= 0;
    private int totalItemCountTemp= 0;

    /**
     * smoothScrollTo creates a new one if this is ever null before building an animation.
     */
    private Interpolator mScrollAnimationInterpolator = new DecelerateInterpolator();

  public interface PullToRefreshCallback {
    boolean onPullToRefresh(boolean isPullToRefresh);
  }

  public interface LoadMoreCallback {
    boolean onLoadMore(boolean isAutoLayout);
  }

  public interface HeaderScrollListener {
    void onHeaderScroll(int scrollY);
  }

  public abstract void addFooterView(View footerView);

  public abstract void addHeaderView(View headerView);

  protected abstract void addLoadingFooterView(View originalFooterView);

  protected abstract T createListView(Context context, AttributeSet attrs);

  /**
   * get adapter
   *
   * @return the adapter
   */
  public abstract ListAdapter getAdapter();

  /**
   * get footer view count
   *
   * @return the count of footer view
   */
  public abstract int getFooterViewsCount();

  /**
   * get header view count
   * @return the count of header view
   */
  public abstract int getHeaderViewsCount();

    public abstract AHUIRefreshHeaderView getRefreshHeaderView(Context context);


    public abstract void removeFooterView(View footerView);

    public abstract void removeHeaderView(View headerView);

    public abstract void setAdapter(ListAdapter adapter);



    /**
     * 将滚动事件分发给所有已注册的监听
     */
    class ExternalOnScrollListenerObserver extends Observable<AbsListView.OnScrollListener> implements AbsListView.OnScrollListener{


        /**
         * Uses the protected mObservers list from android.database.Observable under the same lock
         * that register and unregister use.
         */
        public boolean isRegisterListener(AbsListView.OnScrollListener onScrollListener){
            synchronized (mObservers) {
                int index = mObservers.indexOf(onScrollListener);
                if (index == -1) {
                    return false;
                }
                return true;
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            synchronized (mObservers) {
                // Listeners are notified from the newest registered to the oldest.
                for (int i=mObservers.size()-1;i>=0;i--) {
                    AbsListView.OnScrollListener listener = mObservers.get(i);
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            synchronized (mObservers) {
                for (int i=mObservers.size()-1;i>=0;i--) {
                    AbsListView.OnScrollListener listener = mObservers
                            .get(i);
                    listener.onScrollStateChanged(view, scrollState);
                }
            }
        }

    }

    protected void performPullAction(float diff) {

        // Math.min drops upward drags, so only a downward pull moves the header. For example, diff
        // -400 gives movePixel -200 and offsetScroll 200. With a threshold of 180 that is
        // RELEASE_TO_REFRESH, and 179 or less would be PULL_TO_REFRESH.
        float scroll = Math.min(diff, 0);
        int movePixel = Math.round(scroll / FRICTION);

        //absoluteScroll represents the distance from which mScrollView is scrolling.
        int offsetScroll = -movePixel;

        // move the view
        // change the text , the image

        if (offsetScroll < mRefreshTransitionHeight)
        {
            mHeaderState = HeaderState.STATE_PULL_TO_REFRESH;
        } else {
            mHeaderState = HeaderState.STATE_RELEASE_TO_REFRESH;
        }
        mRefreshableHeader.onState(mHeaderState);
        publishProgresToHeader(Math.abs(movePixel));
        if(mModel == Model.NATIVE){
            scrollTo(0, movePixel);
        }else if (mModel == Model.WITH_TIP) {
            scrollToY(movePixel);
        }

        //顶部下拉回调
        onHeaderScroll(movePixel);
    }

    /**
     * Reads the current offset the same way it is written: getScrollY in NATIVE, or the inverse of
     * scrollToY's margin formula in WITH_TIP. A running animation is stopped first, and nothing is
     * posted when the view is already at the target.
     */
    protected void smoothScrollTo(int scrollValue, long duration) {
        if (mSmoothScrollRunnable != null) {
            mSmoothScrollRunnable.stop();
        }
        int oldScrollValue = 0;
        if(mModel == Model.NATIVE){
            oldScrollValue = getScrollY();
        }else if (mModel == Model.WITH_TIP) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableHeader.getLayoutParams();
            oldScrollValue = -lp.height - lp.topMargin;
        }
        if (oldScrollValue != scrollValue) {
            if (null == mScrollAnimationInterpolator) {
                mScrollAnimationInterpolator = new DecelerateInterpolator();
            }
            mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, scrollValue, duration);
            post(mSmoothScrollRunnable);
        }
    }

    /**
     * Start load more data
     *
     * 开始上拉刷新/加载更多动作
     *
     * @param isAutoLayout Whether cause by auto layout
     */
    public void startLoadMore(boolean isAutoLayout) {
        if (mIsLoadMoreEabled) {
            if (mIsShowFooterWhileLoadMore) {
                // 显示"正在加载数据..."
                {
                    mFooterState = FooterState.STATE_LOADING;
                    if (mRefreshableFooter != null) {
                        mRefreshableFooter.onState(mFooterState);
                    }
                }
            } else {
                showFooter(false);
                mFooterState = FooterState.STATE_LOADING;
            }
            if (mLoadMoreCallback != null) {
                LogUtil.v(TAG, "handleLoadMorEvent12 mLoadMoreCallback: ---> mLastMotionY12 "+mLastMotionY12);

                // The Android 12 touch guard is armed only when a callback exists to do the load,
                // and onLoadMoreComplete clears it.
                isUPing =true;
                mLoadMoreCallback.onLoadMore(isAutoLayout);

            }
        } else {
            showFooter(false);
        }
    }

    /**
     * Does nothing while pull refresh is disabled. Otherwise it marks the header REFRESHING,
     * animates it fully into view at -mFullRefreshOffset, and calls the refresh callback with the
     * given flag.
     */
    public void startRefreshing(boolean isPullToRefresh) {
        if (mIsPullRefreshEabled) {
            mHeaderState = HeaderState.STATE_REFRESHING;
            mRefreshableHeader.onState(mHeaderState);
            smoothScrollTo(-mFullRefreshOffset, SMOOTH_SCROLL_DURATION_MS);
            onRefresh(isPullToRefresh);
        }
    }
}
