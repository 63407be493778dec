/*
 * Turns a vertical drag at the top of an embedded React scroll view into a pull-to-refresh gesture
 * by scrolling this layout itself to negative offsets, which reveals a header container placed
 * above the content. onInterceptTouchEvent decides when to take over the gesture, and onTouchEvent
 * feeds finger movement into moveHeader, which divides it by dragRate, sets the header state and
 * progress, and calls scrollTo. On release the view either starts refreshing, settling at
 * -refreshHeight and calling the callback, or animates back to 0. SmoothScrollRunnable animates
 * between offsets, and every scrollTo also reports the position to the parent coordinator and the
 * offset listener.
 */
package com.calbedor.usedcar.ucrn.manager.refresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.usedcar.ucrn.tools.DeviceHelper;
import com.facebook.react.views.scroll.ReactScrollView;

/**
 * 二手车公用的下拉刷新控件 包含header容器控件和真正的header控件两部分 提供抽象接口
 */
public class UCRefreshableView extends LinearLayout {

    //下拉刷新的滚动滞拖系数
    protected static float dragRate = 2.0f;
    //回弹时间300ms
    public static final int scrollDuration = 300;
    //touch slop, the minimum distance a movement must span in order to be considered a scroll
    protected static final int defaultTouchSlop = 8;
    /*
            以下字段间接控制header部分视觉呈现
     */
    //requires child in this class is a scrollView
    private ReactScrollView scrollView;

    /**
     * Ring animation view taken from headerGroup in init; it receives every state change and
     * progress update.
     */
    protected UCAnimHeaderView header;

    /**
     * Container for the header; it joins the layout only when addHeaderIfMissing inserts it at
     * index 0.
     */
    protected UCRNRingAnimHeaderViewGroup headerGroup;

    /**
     * Changed by moveHeader, resetState and startRefreshing; while it is STATE_REFRESHING, both
     * touch methods defer to the LinearLayout defaults.
     */
    protected HeaderState headerState;

    /*
            以下字段控制header的基本行为
     */
    //下拉Header是否允许
    protected boolean pullRefreshEnabled = true;
    //pull refresh action callback
    protected UCRefreshableView.PullToRefreshCallback pullCallback;
    /**
     * Set during ACTION_MOVE interception once a slop test passes; while true, every later
     * non-DOWN event is intercepted, and UP or CANCEL clears it.
     */
    protected boolean dragging = false;
    /**
     * Scroll distance in px at which the header rests while refreshing and at which progress
     * reaches 100; the 100dp value from the constructor is overwritten in init.
     */
    protected int refreshHeight;
    //达到后松手即触发刷新的下拉距离
    protected int triggerOffset;

    /**
     * Latest finger y during a drag; moveY is the latest y seen by interception, and moveY -
     * currentY is the distance the slop tests compare.
     */
    protected float currentY;
    /**
     * Finger y where the drag began; updatePullProgress measures the pull from here.
     */
    protected float startY;
    protected float moveY;

    /**
     * Attached to the parent when the view is attached, and given the new scrollY on every
     * scrollTo.
     */
    private ParentScrollCoordinator parentCoordinator;


    //用于header滚动通知
    private UCRefreshableView.HeaderScrollListener headerScrollListener;
    /**
     * Animation currently posted, if any; it is stopped before a new one starts and whenever the
     * finger moves during a drag.
     */
    private SmoothScrollRunnable smoothScroller;
    /**
     * Pull distance in px below which header progress stays at 0.
     */
    private int progressStart;
    /**
     * Obtained on the first event onTouchEvent handles and recycled only when a drag ends on UP or
     * CANCEL.
     */
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private UCRefreshableView.OnPullOffsetChangedListener offsetChangedListener;
    //判定为拖动的最小距离(dp)
    private int touchSlopDp;
    private int initialScroll;

    /**
     * Shared with SmoothScrollRunnable through getInterpolator; smoothScrollTo recreates it if it
     * is null.
     */
    private Interpolator interpolator;
    /**
     * The push-up slop test needs this to be true; moveHeader clears it on every drag step.
     */
    boolean pullReleased;
    /**
     * Own scrollY recorded on ACTION_DOWN during interception.
     */
    int startScrollY;
    boolean resetPending;

    /**
     * Sets defaults and then calls init with null attributes; init replaces refreshHeight and
     * triggerOffset with values from RefreshDimens.
     */
    public UCRefreshableView(Context context) {
        super(context);
        triggerOffset = refreshHeight = dpToPxInt(context, 100f);
        headerState = UCRefreshableView.HeaderState.STATE_RESET;
        touchSlopDp = 5;
        initialScroll = 0;
        interpolator = new DecelerateInterpolator();
        pullReleased = false;
        parentCoordinator = new ParentScrollCoordinator();
        startScrollY = 0;
        resetPending = false;
        init(context, null);
    }

    /**
     * Returns -1 for a null context; otherwise multiplies by the screen density, for example 100dp
     * at density 2.0 gives 200.
     */
    public static float dpToPx(Context context, float dp) {
        return (context == null) ? -1 : dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values half up, so 10.5 becomes 11; a
        // null context gives -1 + 0.5 = -0.5, which truncates to 0.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    /**
     * Runs from onLayout and stops searching once a child has been found; the first child that is
     * a ScrollView and is not the header must be a ReactScrollView, or the cast throws.
     */
    private void findScrollView() {
        if (scrollView == null) {
            int count = this.getChildCount();

            View child;
            for (int i = 0; i < count; ++i) {
                child = this.getChildAt(i);
                if (!(child.equals(this.header)) && child instanceof ScrollView) {
                    this.scrollView = (ReactScrollView) child;
                    break;
                }
            }

        }
    }

    /**
     * Maps a pull distance onto 0..100 between distance and refreshHeight; for example top=150,
     * distance=50, refreshHeight=250 gives 100/200*100 = 50, anything below distance gives 0, and
     * results above 100 are clamped.
     */
    public static int computePercent(int top, int distance, int refreshHeight) {
        int percent;
        if (top < distance) {
            percent = 0;
        } else {
            percent = Math.abs((int) ((float) (top - distance) / (float) ((refreshHeight - distance)) * 100));
        }

        return percent > 100 ? 100 : percent;
    }

    /**
     * Pixel sizes are set here; on a tablet in landscape, refreshHeight grows by 50 raw pixels
     * rather than 50dp, and triggerOffset then copies it, so pulling the full rest height is what
     * arms a refresh.
     */
    private void init(Context context, AttributeSet attrs) {
        this.scroller = new Scroller(context);

        progressStart = ScreenUtils.dpToPxInt(this.getContext(), RefreshDimens.PROGRESS_START_DP);

        refreshHeight = ScreenUtils.dpToPxInt(context, RefreshDimens.REFRESH_HEIGHT_DP);

        if (DeviceHelper.isPad(context) && !ScreenUtils.isPortrait(context)) {
            refreshHeight += 50;
        }
        triggerOffset = refreshHeight;
        this.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity together with the header's negative top margin keeps the header above the
        // content.
        this.setGravity(Gravity.BOTTOM);

        // Creates the header container and keeps its inner ring view, but does not add the
        // container to the layout.
        header = (headerGroup = new UCRNRingAnimHeaderViewGroup(this.getContext())).getRingAnimHeaderView();

        this.setClipChildren(true);

    }

    /**
     * Static accessor the inner runnable uses to read the outer view's interpolator when it is
     * constructed.
     */
    static Interpolator getInterpolator(UCRefreshableView as) {
        return as.interpolator;
    }

    /**
     * True when this view is already scrolled past its rest position (scrollY > 0) and the finger
     * has moved down more than the slop, e.g. 5dp, which is 10px at density 2.
     */
    private boolean isPulledDownPastSlop() {
        return (this.getScrollY() > 0) && ((moveY - currentY) > ScreenUtils.dpToPxInt(getContext(), touchSlopDp));
    }

    /**
     * Needs pullReleased and an upward finger move larger than the slop.
     */
    private boolean isPushedUpPastSlop() {
        return pullReleased && ((moveY - currentY) < -ScreenUtils.dpToPxInt(getContext(), touchSlopDp));
    }


    private void animateScrollTo(int to) {
        smoothScrollTo(to, scrollDuration);
    }

    /**
     * Scales the header by drag distance over header height, pivoting on its bottom centre so it
     * grows from the bottom edge; for example a 60px drag on a 120px header gives 0.5, and scales
     * of 1 or more leave the previous scale in place.
     */
    private void updateHeaderScale() {
        if (currentY < startY)
            return;

        int height = header.getHeight();

        float scale;
        if (height == 0) {
            scale = 0.0f;
        } else {
            scale = (currentY - startY) * 1.0f / height;
        }
        if (scale < 1.0f) {
            header.setPivotX(header.getWidth() / 2);
            header.setPivotY(header.getHeight());
            header.setScaleX(scale);
            header.setScaleY(scale);
        }
    }

    /*
        将header容器作为视图树第一个child添加（已存在时不重复添加）
     */
    public void addHeaderIfMissing() {
        // The container gets a height of ten times refreshHeight with an equal negative top
        // margin, so it sits entirely above the content, and pulls past refreshHeight, which
        // moveHeader does not cap, still show its background.
        boolean hasHeader = false;
        for (int childIndex = 0; childIndex < this.getChildCount(); childIndex++) {
            // Any existing container child counts, so repeated calls add it only once.
            if (this.getChildAt(childIndex) instanceof UCRNRingAnimHeaderViewGroup) {
                hasHeader = true;
                break;
            }
        }
        if (!hasHeader) {
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight * 10);
            params.topMargin = -refreshHeight * 10;
            headerGroup.setBackgroundColor(Color.parseColor("#2B2B2B"));
            this.addView(headerGroup, 0, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public void computeScroll() {
        scroller.computeScrollOffset();
    }

    public UCAnimHeaderView getRefreshableHeader() {
        return header;
    }

    public UCRefreshableView.SmoothScrollRunnable getSmoothScrollRunnable() {
        return smoothScroller;
    }

    /**
     * Both touch methods check this to let the default handling run during a refresh.
     */
    public boolean isRefreshing() {
        return this.headerState == UCRefreshableView.HeaderState.STATE_REFRESHING;
    }

    /**
     * At top and pulling .
     *
     * @return true if scroll view is at top and the pull exceeds the touch slop.
     */

    protected boolean isAtTopPulling() {

        // Null until the first layout has located the scroll view.
        if (scrollView == null) {
            return false;
        }

        return (scrollView).getScrollY() == 0 && ((moveY - currentY) > ScreenUtils.dpToPxInt(getContext(), touchSlopDp));
    }

    /**
     * The offset is a scrollY value and is negative while the header is pulled into view.
     */
    protected void notifyHeaderScroll(int top) {
        if (headerScrollListener != null)
            headerScrollListener.onHeaderScroll(top);
    }

    /**
     * Called after a drag ends with the content at its top; a pull beyond triggerOffset starts a
     * refresh, and anything shorter collapses the header.
     */
    protected void handleRelease() {
        if (headerState == UCRefreshableView.HeaderState.STATE_RELEASE_TO_REFRESH) {
            startRefreshing(true);
        } else {
            this.collapseHeader();
        }
    }

    protected void notifyPullToRefresh(boolean userAction) {
        if (pullCallback != null)
            pullCallback.onPullToRefresh(userAction);
    }

    /**
     * The state is reset at once, so it reads STATE_RESET while the header is still sliding back.
     */
    public void collapseHeader() {
        animateScrollTo(0);
        resetState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Making the parent clip its children keeps the tall header from drawing outside the
        // parent's bounds.
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).setClipChildren(true);
        }
        parentCoordinator.attach(this.getParent());
    }

    /**
     * Returning true takes the rest of the gesture away from the scroll view and sends its events
     * to onTouchEvent; any of the three slop tests starts a drag and records the start y, and UP
     * or CANCEL ends interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        int action = event.getAction();

        if (!pullRefreshEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        if (isRefreshing()) {
            return super.onInterceptTouchEvent(event);
        }

        if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {

            // Already dragging, keep intercepting
            if (action != MotionEvent.ACTION_DOWN && this.dragging) {
                return true;
            }

            final float y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    moveY = y;

                    // The content is at its top and the finger moves down beyond the slop, which
                    // is the normal start of a pull.
                    if (isAtTopPulling()) {
                        this.dragging = true;
                        currentY = y;
                        startY = y;
                    } else if (isPulledDownPastSlop()) {
                        this.dragging = true;
                        currentY = y;
                        startY = y;
                    } else if (isPushedUpPastSlop()) {
                        this.dragging = true;
                        currentY = y;
                        startY = y;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // A new gesture starts its slop measurements from the touch-down point.
                    currentY = startY = event.getY();

                    if (isAtTopPulling())
                        this.dragging = false;

                    if (isPushedUpPastSlop())
                        this.dragging = false;
                    // Records this view's own scroll position at touch-down.
                    startScrollY = getScrollY();
                    break;
            }
            return dragging;
        } else {
            this.dragging = false;
        }

        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Finding the scroll view before the children are laid out makes it available to the first
        // touch after layout.
        findScrollView();
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any exception from restoring state is printed and ignored, so the view keeps its current
        // state.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!pullRefreshEnabled) {
            return super.onTouchEvent(event);
        }

        if (isRefreshing()) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();

        // A touch-down that carries screen edge flags is refused, and the gesture is not handled
        // here.
        if (action == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        } else {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }

            velocityTracker.addMovement(event);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Stops any running Scroller animation so a new touch starts from a still
                    // position.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }

                    if (isAtTopPulling()) {
                        this.currentY = startY = event.getY();
                        return true;
                    } else if (isPushedUpPastSlop()) {
                        this.currentY = startY = event.getY();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Stops any running animation so the header follows the finger, and moves the
                    // header only while the content is at its top.
                    if (dragging) {
                        if (smoothScroller != null) {
                            smoothScroller.stop();
                        }
                        this.currentY = event.getY();
                        if (scrollView.getScrollY() == 0)
                            updatePullProgress();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        this.dragging = false;
                        // Release handling runs only when the content is at its top; in either
                        // case the drag ends and the tracker is recycled.
                        if (scrollView.getScrollY() == 0) {
                            handleRelease();
                        }

                        velocityTracker.recycle();
                        velocityTracker = null;
                        return true;
                    }
                    break;
            }
            return false;
        }
    }

    protected void updatePullProgress() {
        // Negative when the finger has moved down from startY, and only negative values move the
        // header.
        float yInitialDiff = startY - currentY;
        moveHeader(yInitialDiff);
    }

    /**
     * Example with triggerOffset 200: a finger moved down 300px gives yDiff=-300 and
     * distance=round(-300/2)=-150; 150 < 200 keeps STATE_PULL_TO_REFRESH, and scrollTo(0,-150)
     * reveals 150px of header, while upward moves clamp to 0 and hide it.
     */
    protected void moveHeader(float yDiff) {
        //负数才会滚动
        int distance = Math.round(Math.min(yDiff, 0) / dragRate);

        if (-distance < triggerOffset)
            headerState = UCRefreshableView.HeaderState.STATE_PULL_TO_REFRESH;
        else
            headerState = UCRefreshableView.HeaderState.STATE_RELEASE_TO_REFRESH;

        if (headerState == HeaderState.STATE_PULL_TO_REFRESH || headerState == HeaderState.STATE_RELEASE_TO_REFRESH) {
            pullReleased = false;//重置
        }

        header.setHeaderState(headerState);
        // Progress uses the pull distance as a positive value.
        updateHeaderProgress(Math.abs(distance));

        scrollTo(0, distance);

        notifyHeaderScroll(distance);
    }

    protected void updateHeaderProgress(int yTop) {
        // For example, with progressStart 40 and refreshHeight 240, a 140px pull gives 100/200*100
        // = 50 percent.
        int percent = computePercent(Math.abs(yTop), progressStart, refreshHeight);
        header.setProgress(percent);
    }

    protected void resetState() {
        headerState = UCRefreshableView.HeaderState.STATE_RESET;
        header.setHeaderState(UCRefreshableView.HeaderState.STATE_RESET);
    }

    /**
     * Every scroll, including animation frames, reports the actual scrollY to the parent
     * coordinator; the offset listener hears only y <= 0, as a positive value, so y=-150 is
     * reported as 150.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        parentCoordinator.onScrollChanged(this.getScrollY());
        if (y <= 0 && offsetChangedListener != null) {
            offsetChangedListener.onPullOffsetChanged(Math.abs(y));
        }
    }

    public void setHeaderScrollListener(HeaderScrollListener listener) {
        headerScrollListener = listener;
    }

    public void setOnPullOffsetChangedListener(UCRefreshableView.OnPullOffsetChangedListener listener) {
        offsetChangedListener = listener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }


    public void setPullToRefreshCallback(PullToRefreshCallback pc) {
        pullCallback = pc;
    }

    protected void scrollVertical(int top) {
        scrollTo(0, top);
    }

    /**
     * Cancels any animation in progress and does nothing if the view is already at the target.
     */
    protected final void smoothScrollTo(int newScrollY, long duration) {
        if (smoothScroller != null) {
            smoothScroller.stop();
        }

        int oldScrollY = getScrollY();
        if (oldScrollY != newScrollY) {
            if (null == interpolator) {
                interpolator = new DecelerateInterpolator();
            }
            // Posting runs the first frame on a later pass of the message loop; that frame only
            // records the start time.
            smoothScroller = new SmoothScrollRunnable(oldScrollY, newScrollY, duration);
            this.post(smoothScroller);
        }
    }

    /**
     * Does nothing while pull refresh is disabled, and needs the scroll view to have been found by
     * a layout; the callback fires at once, before the header finishes sliding into place.
     */
    public void startRefreshing(boolean userAction) {
        if (pullRefreshEnabled) {
            {
                headerState = UCRefreshableView.HeaderState.STATE_REFRESHING;
                header.setHeaderState(UCRefreshableView.HeaderState.STATE_REFRESHING);
                //滚动到顶部
                scrollView.scrollTo(0, 0);
                //移动后进入刷新状态
                smoothScrollTo(-refreshHeight, scrollDuration);

                notifyPullToRefresh(userAction);
            }
        }
    }


    /**
     * notifyPullToRefresh ignores the returned boolean.
     */
    public interface PullToRefreshCallback {
        boolean onPullToRefresh(boolean userAction);//更新刷新状态
    }

    public interface LoadMoreCallback {
        boolean onLoadMore(boolean userAction);//更新加载状态
    }

    public interface HeaderScrollListener {
        void onHeaderScroll(int offset);
    }

    public interface OnPullOffsetChangedListener {
        void onPullOffsetChanged(int offset);
    }

    /**
     * A pull moves the state to PULL_TO_REFRESH or RELEASE_TO_REFRESH, a release moves it to
     * REFRESHING or back to RESET, and collapseHeader also returns it to RESET.
     */
    public enum HeaderState {
        STATE_RESET,
        STATE_PULL_TO_REFRESH,//下拉刷新未达到触发范围
        STATE_RELEASE_TO_REFRESH,//下拉且释放后可触发刷新
        STATE_REFRESHING
    }

    /**
     * One frame of scroll animation per run, reposted every 16ms until the target is reached or
     * stop is called; the start and target positions are fixed when it is constructed.
     */
    public final class SmoothScrollRunnable implements Runnable {
        private final int targetY;
        private final Interpolator interpolator;
        private final int startY;
        private final long duration;
        private boolean running = true;
        /**
         * -1 marks that no frame has run yet; the first run only records the time and does not
         * scroll.
         */
        private long startTime = -1L;
        private int currentY = -1;

        public SmoothScrollRunnable(int fromY, int toY, long duration) {
            this.startY = fromY;
            this.targetY = toY;
            this.interpolator = getInterpolator(UCRefreshableView.this);
            this.duration = duration;
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public void run() {
            if (this.startTime == -1L) {
                this.startTime = System.currentTimeMillis();
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                long progress = currentTimeMillis - this.startTime;
                // Elapsed time as thousandths of the duration, clamped to 0..1000; for example,
                // 150ms of 300ms gives 500.
                progress = Math.max(Math.min((progress * 1000L / this.duration), 1000L), 0L);
                // Scrolling from 0 to -200 at 500 gives (0 - -200) * 0.75 = 150, using the default
                // DecelerateInterpolator's 1-(1-t)^2, so newScrollY = -150.
                int deltaY = Math.round((float) (this.startY - this.targetY) * this.interpolator.getInterpolation((float) progress / 1000.0F));
                int newScrollY = this.startY - deltaY;

                this.currentY = newScrollY;

                UCRefreshableView.this.scrollTo(0, currentY);

                notifyHeaderScroll(this.currentY);
            }

            // At 1000 the interpolation is exactly 1, so the position equals targetY and the loop
            // ends.
            if (running && targetY != currentY) {
                postDelayed(this, 16L);
            } else {
                running = false;
            }
        }

        /**
         * Removing the pending callback keeps an already posted frame from running after stop.
         */
        public void stop() {
            running = false;
            removeCallbacks(this);
        }
    }

}
