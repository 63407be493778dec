/*
 * A vertical ScrollView for React Native that takes exactly the size it is given. It keeps scrollY
 * within the bottom of its content child and reports offset, velocity, drag start and end, fling
 * start and momentum end to one ScrollListener. A drag begins in onInterceptTouchEvent and ends on
 * ACTION_UP in onTouchEvent. A fling runs a vertical-only animation on the ScrollView's own
 * OverScroller, read by reflection, and then polls every 20 ms until a poll finds no dispatched
 * scroll change. contentView, tracked through hierarchy callbacks, is shared by onLayoutChange,
 * onOverScrolled and getMaxScrollY. FPS tracking and the clipping rect are optional and only run
 * when their settings are on.
 */
package com.calbedor.usedcar.ucrn.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.MeasureSpecAssertions;
import com.facebook.react.uimanager.ReactClippingViewGroup;
import com.facebook.react.uimanager.ReactClippingViewGroupHelper;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.OnScrollDispatchHelper;
import com.facebook.react.views.scroll.VelocityHelper;
import com.facebook.react.views.view.ReactViewBackgroundManager;

import java.lang.reflect.Field;

import javax.annotation.Nullable;

/**
 * Vertical React Native scroll view that reports scroll, drag and fling events
 * to a {@link ScrollListener}.
 */
public class UCRNScrollView extends ScrollView implements View.OnLayoutChangeListener, ViewGroup.OnHierarchyChangeListener, ReactClippingViewGroup {

    /**
     * Decides whether a position change is dispatched and derives fling velocity from successive
     * positions.
     */
    private final OnScrollDispatchHelper scrollDispatchHelper = new OnScrollDispatchHelper();
    /**
     * Derives drag velocity from the motion events fed to it in onTouchEvent.
     */
    private final VelocityHelper velocityHelper = new VelocityHelper();
    /**
     * When false, both touch methods return false, so this view neither steals nor consumes
     * touches.
     */
    private boolean scrollEnabled = true;
    /**
     * FPS tracking runs only when this is non-null and non-empty and fpsListener is set.
     */
    private @Nullable String scrollPerfTag;
    /**
     * Built only in setEndFillColor, so it stays null and nothing is filled until a color other
     * than the current one is set.
     */
    private @Nullable Drawable endFillDrawable;
    private int endFillColor = Color.TRANSPARENT;
    private boolean sendMomentumEvents;
    private @Nullable FpsListener fpsListener = null;
    /**
     * Allocated the first time clipping is enabled and never released, so getClippingRect is valid
     * from then on.
     */
    private @Nullable Rect clippingRect;
    private boolean removeClippedSubviews;
    /**
     * The most recently added child, set to null on any child removal; getMaxScrollY needs it
     * non-null.
     */
    private View contentView;

    private ReactContext reactContext;
    /**
     * Shared by onScrollChanged, which clears it while flinging, and the fling poll, which sets it
     * and ends momentum when it finds it still set.
     */
    private boolean scrollSettled = false;
    private boolean isFlinging;

    /**
     * Static, so the reflective lookup is done once for all instances; scrollerFieldResolved is
     * set before the lookup, so a failed lookup is not retried.
     */
    @Nullable private static Field scrollerField;
    private static boolean scrollerFieldResolved = false;
    /**
     * Null when reflection fails, in which case fling falls back to ScrollView's own fling and
     * onOverScrolled does no clamping.
     */
    @Nullable private final OverScroller overScroller;

    /**
     * A single listener; every call site null-checks it, so with none set the events are dropped.
     */
    private ScrollListener scrollListener;

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * 背景管理
     */
    private ReactViewBackgroundManager backgroundManager;

    public UCRNScrollView(ReactContext context) {
        this(context, null);
    }

    /**
     * The scroller is read after super() so ScrollView has created it; registering as hierarchy
     * listener starts contentView tracking, and a null fpsListener leaves FPS tracking off.
     */
    public UCRNScrollView(ReactContext context, @Nullable FpsListener fpsListener) {
        super(context);
        this.reactContext = context;
        this.fpsListener = fpsListener;
        backgroundManager = new ReactViewBackgroundManager(this);
        overScroller = getOverScrollerFromParent();
        setOnHierarchyChangeListener(this);
        //set scrollBarStyle
        setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * Returns the private scroller field of {@link ScrollView} using reflection.
     *
     * @return The OverScroller held by this scroll view or null if it does not exist.
     */
    private @Nullable OverScroller getOverScrollerFromParent() {
        if (!scrollerFieldResolved) {
            scrollerFieldResolved = true;
            try {
                scrollerField = ScrollView.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.w(
                        "ReactNative",
                        "Failed to get mScroller field for ScrollView! " +
                                "This app will exhibit the bounce-back scrolling bug :(");
            }
        }

        // The object is type-checked because a device may hold something other than an
        // OverScroller in that field.
        if (scrollerField != null) {
            try {
                Object scroller = scrollerField.get(this);
                if (scroller instanceof OverScroller) {
                    return (OverScroller) scroller;
                } else {
                    Log.w("ReactNative", "Failed to cast mScroller field in ScrollView (probably " +
                            "due to OEM changes to AOSP)! This app will exhibit the bounce-back " +
                            "scrolling bug :(");
                }
            } catch (IllegalAccessException e) {
                // After setAccessible this is not expected, so it is rethrown and construction
                // fails instead of returning null.
                throw new RuntimeException("Failed to get mScroller from ScrollView!", e);
            }
        }

        return null;
    }

    public void setSendMomentumEvents(boolean sendMomentumEvents) {
        this.sendMomentumEvents = sendMomentumEvents;
    }

    public void setScrollPerfTag(@Nullable String scrollPerfTag) {
        this.scrollPerfTag = scrollPerfTag;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void flashScrollBars() {
        awakenScrollBars();
    }

    /**
     * Requires explicit specs and takes their sizes as they are; children are not measured here.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpecAssertions
                .assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * super is not called, so ScrollView does not lay children out; re-applying the current
     * position lets ScrollView's scrollTo clamp it to the current content size.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (removeClippedSubviews) {
            // The clipping rect depends on the size of the viewport
            updateClippingRect();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

            // Recompute the clipping rect when attached to the window
        if(removeClippedSubviews) {
            updateClippingRect();
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The offset is sent on every change, unthrottled, while velocity and clipping updates
        // wait for the dispatch helper to accept the change.
        super.onScrollChanged(x, y, oldX, oldY);

        if (scrollListener != null) {
            scrollListener.onScrollOffset(y);
        }

        if (scrollDispatchHelper.onScrollChanged(x, y)) {

            if (removeClippedSubviews) {
                updateClippingRect();
            }

            // Marks the fling as still moving, so the next 20 ms poll does not end it.
            if(isFlinging) {
                scrollSettled = false;
            }


            if (scrollListener != null) {
                scrollListener.onScrollWithVelocity(
                        this,
                        scrollDispatchHelper.getXFlingVelocity(),
                        scrollDispatchHelper.getYFlingVelocity()
                );
            }

        }
    }

    /**
     * Intercepts touches only while scrolling is enabled and reports the start of a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }

        // super decides whether the movement has become a drag; once it has, React Native is told
        // a native gesture owns the touch stream.
        if (super.onInterceptTouchEvent(ev)) {
            NativeGestureUtil.notifyNativeGestureStarted(this, ev);
            if (scrollListener != null) {
                scrollListener.onScrollBeginDrag(this);
            }
            // Lets onTouchEvent report the drag end only for drags this method started.
            isTouching = true;
            enableFpsTracking();
            return true;

        }

        return false;
    }

    private boolean isTouching = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!scrollEnabled) {
            return false;
        }

        // 监听拖动事件，event action回调
        velocityHelper.calculateVelocity(ev);
        // Masking removes the pointer-index bits, so the comparison is on the action kind alone.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_UP && isTouching) {
            if (scrollListener != null) {
                scrollListener.onScrollEndDrag(
                        this,
                        velocityHelper.getXVelocity(),
                        velocityHelper.getYVelocity()
                );
            }

            isTouching = false;
            disableFpsTracking();
        }


        return super.onTouchEvent(ev);
    }

    @Override
    public void setRemoveClippedSubviews(boolean removeClippedSubviews) {
        // The rect is created lazily, before updateClippingRect asserts it is non-null.
        if (removeClippedSubviews && clippingRect == null) {
            clippingRect = new Rect();
        }
        this.removeClippedSubviews = removeClippedSubviews;
        updateClippingRect();
    }

    @Override
    public boolean getRemoveClippedSubviews() {
        return removeClippedSubviews;
    }

    @Override
    public void updateClippingRect() {
        // Returns early when clipping is off, so the null-rect assertion below can only fail if
        // clipping was enabled without a rect.
        if (!removeClippedSubviews) {
            return;
        }

        Assertions.assertNotNull(clippingRect);
        ReactClippingViewGroupHelper.calculateClippingRect(this, clippingRect);
        // After computing the visible rect here, a clipping-aware content child is asked to
        // recompute its own.
        View contentView = getChildAt(0);
        if (contentView instanceof ReactClippingViewGroup) {
            ((ReactClippingViewGroup) contentView).updateClippingRect();
        }
    }

    @Override
    public void getClippingRect(Rect outClippingRect) {
        outClippingRect.set(Assertions.assertNotNull(clippingRect));
    }

    @Override
    public void fling(int velocityY) {
        if (overScroller != null) {
            // Re-implement the fling vertically only, ignoring the horizontal position,
            // so that the scroll view does not bounce back.
            int height = getHeight() - getPaddingBottom() - getPaddingTop();
            // maxY is unbounded and onOverScrolled stops the fling at the content bottom;
            // overscroll is half the inner height, so a height of 800 with 20 px padding top and
            // bottom allows 380 px.
            overScroller.fling(
                    getScrollX(),
                    getScrollY(),
                    0, // velocityX
                    velocityY,
                    0, // minX
                    0, // maxX
                    0, // minY
                    Integer.MAX_VALUE, // maxY
                    0, // overX
                    height / 2);

            // Trigger a redraw
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            super.fling(velocityY);
        }

        // Fling tracking and momentum events run only when momentum events are requested or FPS
        // tracking is configured.
        if (sendMomentumEvents || isScrollPerfEnabled()) {
            isFlinging = true;
            enableFpsTracking();

            if (scrollListener != null) {
                // Passes 0 and the fling velocity, not target positions.
                scrollListener.onFlingStart(this, 0, velocityY);
            }

            // Naive way to try to ensure that onScroll events stop firing
            ViewCompat.postOnAnimationDelayed(
                    this,
                    new Runnable() {
                        @Override
                        public void run() {
                            if (scrollSettled) {
                                isFlinging = false;

                                disableFpsTracking();

                                if (scrollListener != null) {
                                    scrollListener.onMomentumScrollEnd(UCRNScrollView.this);
                                }
                            } else {
                                scrollSettled = true;
                                ViewCompat.postOnAnimationDelayed(UCRNScrollView.this, this, 20);
                            }
                        }
                    },
                    20);
        }
    }

    private void enableFpsTracking() {
        // The asserts hold by construction, since isScrollPerfEnabled already requires both
        // values.
        if (isScrollPerfEnabled()) {
            Assertions.assertNotNull(fpsListener);
            Assertions.assertNotNull(scrollPerfTag);
            fpsListener.enable(scrollPerfTag);
        }
    }

    private void disableFpsTracking() {
        if (isScrollPerfEnabled()) {
            Assertions.assertNotNull(fpsListener);
            Assertions.assertNotNull(scrollPerfTag);
            fpsListener.disable(scrollPerfTag);
        }
    }

    private boolean isScrollPerfEnabled() {
        return fpsListener != null && scrollPerfTag != null && !scrollPerfTag.isEmpty();
    }

    /**
     * Content height minus the inner viewport, never below zero: content 2000, height 800, padding
     * 20 top and 20 bottom gives 2000 - 760 = 1240.
     */
    private int getMaxScrollY() {
        int actualHeight =
                contentView.getHeight();
        int truncatedHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        return Math.max(0, actualHeight - truncatedHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill is drawn before super.draw so the content paints over it, and only when the
        // first child ends above this view's bottom edge.
        if (endFillColor != Color.TRANSPARENT) {
            // Fill the area below the content with the end fill color.
            View child = getChildAt(0);
            if (child != null && endFillDrawable != null) {
                int bottom = child.getBottom();
                if (bottom < getHeight()) {
                    endFillDrawable.setBounds(0, child.getBottom(), getWidth(), getHeight());
                    endFillDrawable.draw(canvas);
                }
            }
        }
        super.draw(canvas);
    }

    public void setEndFillColor(int color) {
        if (color != endFillColor) {
            endFillColor = color;
            endFillDrawable = new ColorDrawable(endFillColor);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        // While a fling is running and goes past the bottom of the content,
        // end the fling and clamp the position to the end of the scroll view.
        if (overScroller != null && !overScroller.isFinished() && overScroller.getCurrY() != overScroller.getFinalY()) {
            int bottom = getMaxScrollY();
            if (scrollY >= bottom) {
                overScroller.abortAnimation();

                scrollY = bottom;
            }
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Only the latest child is tracked, and its layout changes drive the clamping in
        // onLayoutChange.
        this.contentView = child;
        this.contentView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        this.contentView.removeOnLayoutChangeListener(this);
        this.contentView = null;
    }

    @Override
    public void onLayoutChange(
            View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (contentView == null) {
            return;
        }

        // Adjust the max possible scroll Y based on the height of the reactContent view
        int currentScrollY = getScrollY();
        int bottom2 = getMaxScrollY();
        if (currentScrollY > bottom2) {
            scrollTo(getScrollX(), bottom2);
        }
    }

    /**
     * The color goes to the background manager rather than ScrollView's own background, so it is
     * drawn together with the border settings below.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundManager.setBackgroundColor(color);
    }

    public void setBorderWidth(int position, float width) {
        backgroundManager.setBorderWidth(position, width);
    }

    public void setBorderColor(int position, float color, float alpha) {
        backgroundManager.setBorderColor(position, color, alpha);
    }

    public void setBorderRadius(float borderRadius) {
        backgroundManager.setBorderRadius(borderRadius);
    }

    public void setBorderRadius(float borderRadius, int position) {
        backgroundManager.setBorderRadius(borderRadius, position);
    }

    public void setBorderStyle(@Nullable String style) {
        backgroundManager.setBorderStyle(style);
    }

    /**
     * Callbacks this view emits; UCRNScrollViewWrap turns each into a React Native event.
     */
    public interface ScrollListener {
        void onScrollOffset(int scrollOffset);
        void onScrollWithVelocity(UCRNScrollView view, float xVelocity, float yVelocity);
        void onScrollEndDrag(UCRNScrollView view, float xVelocity, float yVelocity);
        void onScrollBeginDrag(UCRNScrollView view);
        void onFlingStart(UCRNScrollView view, int x, int y);
        void onMomentumScrollEnd(UCRNScrollView view);
    }

    /**
     * Shows the scroll bars for a moment, as JS asks with the flashScrollIndicators command.
     */
    public void flashScrollIndicators() {
        awakenScrollBars();
    }
}
