package com.calbedor.uikit.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout whose first child is a header that scrolls away (from minY 0 up to maxY, the
 * header's height) before the rest sticks at the top. Once stuck, drags go to the current page's
 * scrolling view (ScrollableHelper); a downward drag brings the header back only when that view is
 * at its top. A gesture counts as up/down once it has moved further vertically than sideways.
 * The home pages use it under the name mainlib.business.view.scrolllayout.ScrollableLayout.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener mOnScrollListener;
    private View mHeadView;
    private int mHeadHeight;
    private int mMinY = 0;
    private int mMaxY = 0;
    private int mCurY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mUpdown;
    private boolean mDirectionUp;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public int getCurY() {
        return mCurY;
    }

    public int getmCurY() {
        return mCurY;
    }

    public int getMinY() {
        return mMinY;
    }

    public int getMaxY() {
        return mMaxY;
    }

    public int getHeadHeight() {
        return mHeadHeight;
    }

    /** The header has scrolled away completely. */
    public boolean isHeadTop() {
        return mCurY == mMaxY;
    }

    /** The header is scrolled away completely and the rest sticks at the top. */
    public boolean isSticked() {
        return isHeadTop();
    }

    /** Some of the header still shows. */
    public boolean headViewIsVisible() {
        return mCurY < mHeadHeight;
    }

    /** The current gesture moves up or down rather than sideways. */
    public boolean isUpdown() {
        return mUpdown;
    }

    /** Pull-to-refresh may start: nothing is scrolled, neither the header nor the page, and no drag runs. */
    public boolean canPtr() {
        return mCurY == mMinY && mHelper.isTop() && !mUpdown;
    }

    /** Scrolls the header back in over the given time (0: at once). */
    public void smoothScroll2Top(int duration) {
        mScroller.forceFinished(true);
        if (duration <= 0) {
            scrollTo(0, mMinY);
            return;
        }
        mScroller.startScroll(0, mCurY, 0, mMinY - mCurY, duration);
        postInvalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mHeadView == null && getChildCount() > 0) {
            mHeadView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeadView == null && getChildCount() > 0) {
            mHeadView = getChildAt(0);
        }
        if (mHeadView != null) {
            measureChildWithMargins(mHeadView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            mHeadHeight = mHeadView.getMeasuredHeight();
            mMaxY = mHeadHeight;
        }
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
        if (mCurY > mMaxY) {
            scrollTo(0, mMaxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mUpdown = false;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - mDownX);
                float dyTotal = Math.abs(y - mDownY);
                if (!mUpdown && dyTotal > mTouchSlop && dyTotal > dx) {
                    mUpdown = true;
                }
                if (mUpdown) {
                    int dy = (int) (mLastY - y);
                    mDirectionUp = dy > 0;
                    // Up: the header scrolls away first. Down: it comes back once the page is at its top.
                    if ((mDirectionUp && !isHeadTop()) || (!mDirectionUp && mCurY > mMinY && mHelper.isTop())) {
                        scrollBy(0, dy);
                        mLastY = y;
                        if (!isHeadTop() || !mDirectionUp) {
                            return true;
                        }
                    }
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mUpdown && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float velocityY = -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        mDirectionUp = velocityY > 0;
                        if ((mDirectionUp && !isHeadTop()) || (!mDirectionUp && mHelper.isTop() && mCurY > mMinY)) {
                            mScroller.fling(0, mCurY, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            invalidate();
                        }
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mUpdown = false;
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int currY = mScroller.getCurrY();
            if (mDirectionUp && isHeadTop() && !mScroller.isFinished() && mScroller.getFinalY() > mMaxY) {
                // Stuck: the rest of the fling goes to the page.
                int velocity = (int) mScroller.getCurrVelocity();
                int distance = mScroller.getFinalY() - currY;
                int left = Math.max(0, mScroller.getDuration() - mScroller.timePassed());
                mScroller.forceFinished(true);
                mHelper.smoothScrollBy(velocity, distance, left);
                return;
            }
            scrollTo(0, currY);
            postInvalidate();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(0, mCurY + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        mCurY = Math.max(mMinY, Math.min(y, mMaxY));
        super.scrollTo(0, mCurY);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(mCurY, mMaxY);
        }
    }
}
