package com.calbedor.mainlib.business.view.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout whose first child is a header that scrolls away before the rest (a tab bar and
 * a pager, say) sticks at the top. Once stuck, drags go to the page's own scrolling view; a
 * downward drag brings the header back only when that view is at its top (ScrollableHelper).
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
    private int mMaxY;
    private int mCurY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mDirectionUp;
    private int mLastScrollerY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public int getmCurY() {
        return mCurY;
    }

    public int getMaxY() {
        return mMaxY;
    }

    /** The header is scrolled away completely and the rest sticks at the top. */
    public boolean isSticked() {
        return mCurY == mMaxY;
    }

    /** Some of the header still shows. */
    public boolean headViewIsVisible() {
        return mCurY < mHeadHeight;
    }

    /** Pull-to-refresh may start: nothing is scrolled, neither the header nor the page. */
    public boolean canPtr() {
        return mCurY == 0 && mHelper.isTop() && !mDragging;
    }

    /** Scrolls the header back in over the given time (0: at once). */
    public void smoothScroll2Top(int duration) {
        mScroller.forceFinished(true);
        if (duration <= 0) {
            scrollTo(0, 0);
            return;
        }
        mLastScrollerY = mCurY;
        mScroller.startScroll(0, mCurY, 0, -mCurY, duration);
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
        // The rest fills the whole height once the header has scrolled away.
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
                mDragging = false;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - mDownX);
                float dyTotal = Math.abs(y - mDownY);
                if (!mDragging && dyTotal > mTouchSlop && dyTotal > dx) {
                    mDragging = true;
                }
                if (mDragging) {
                    int dy = (int) (mLastY - y);
                    mDirectionUp = dy > 0;
                    // Up: the header scrolls away first. Down: it comes back once the page is at its top.
                    if ((mDirectionUp && !isSticked()) || (!mDirectionUp && mCurY > 0 && mHelper.isTop())) {
                        scrollBy(0, dy);
                        mLastY = y;
                        if (!isSticked() || !mDirectionUp) {
                            return true;
                        }
                    }
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float velocityY = -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        mDirectionUp = velocityY > 0;
                        if ((mDirectionUp && !isSticked()) || (!mDirectionUp && mHelper.isTop() && mCurY > 0)) {
                            mLastScrollerY = mCurY;
                            mScroller.fling(0, mCurY, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            invalidate();
                        }
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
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
            if (mDirectionUp && isSticked() && !mScroller.isFinished() && mScroller.getFinalY() > mMaxY) {
                // Stuck: the rest of the fling goes to the page.
                int velocity = (int) mScroller.getCurrVelocity();
                int distance = mScroller.getFinalY() - currY;
                mScroller.forceFinished(true);
                mHelper.smoothScrollBy(velocity, distance, Math.max(0, mScroller.getDuration() - mScroller.timePassed()));
                return;
            }
            scrollTo(0, currY);
            mLastScrollerY = currY;
            postInvalidate();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(0, mCurY + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, mMaxY));
        mCurY = target;
        super.scrollTo(0, target);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(mCurY, mMaxY);
        }
    }
}
