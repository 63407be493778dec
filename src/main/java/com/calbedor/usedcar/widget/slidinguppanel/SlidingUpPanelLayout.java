package com.calbedor.usedcar.widget.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of two children: the main content, and above it a panel that slides up from the
 * bottom. Collapsed, the panel shows its top {@link #setPanelHeight panel height}; expanded (and
 * anchored, the anchor being the top) it covers the layout; hidden, it is off screen. The panel
 * is dragged by hand while its scrollable view is scrolled to its top, and settles in the nearer
 * of collapsed and expanded. Listeners hear each slide and each change of state.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private int panelHeight;
    private PanelState state = PanelState.COLLAPSED;
    /** 0 collapsed (and hidden), 1 expanded. */
    private float slideOffset;
    private View scrollableView;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        panelHeight = Math.round(68 * context.getResources().getDisplayMetrics().density);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setPanelHeight(int height) {
        panelHeight = Math.max(0, height);
        requestLayout();
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        if (newState == null || newState == PanelState.DRAGGING || newState == state) {
            return;
        }
        slideOffset = offsetOf(newState);
        changeState(newState);
        requestLayout();
        dispatchSlide();
    }

    /** The view inside the panel whose own scrolling comes before dragging the panel down. */
    public void setScrollableView(View view) {
        scrollableView = view;
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        listeners.remove(listener);
    }

    private float offsetOf(PanelState s) {
        switch (s) {
            case EXPANDED:
            case ANCHORED:
                return 1f;
            default:
                return 0f;
        }
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** How far the panel's top moves between collapsed and expanded. */
    private int slideRange() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom() - panelHeight);
    }

    private int panelTopFor(float offset) {
        if (state == PanelState.HIDDEN) {
            return getHeight() - getPaddingBottom();
        }
        return getHeight() - getPaddingBottom() - panelHeight - Math.round(offset * slideRange());
    }

    private void changeState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        View panel = panel();
        for (PanelSlideListener l : new ArrayList<>(listeners)) {
            l.onPanelStateChanged(panel, previous, newState);
        }
    }

    private void dispatchSlide() {
        View panel = panel();
        for (PanelSlideListener l : new ArrayList<>(listeners)) {
            l.onPanelSlide(panel, slideOffset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The main content leaves the collapsed panel's strip free; the panel may cover all.
            int childHeight = i == 0 ? Math.max(0, innerHeight - panelHeight) : innerHeight;
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top = i == 0 ? getPaddingTop() : panelTopFor(slideOffset);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (panel() == null || state == PanelState.HIDDEN) {
            return false;
        }
        // While expanded and the list can still scroll up, the touch belongs to the list.
        if (state != PanelState.COLLAPSED && scrollableView != null
                && scrollableView.getVisibility() == VISIBLE && scrollableView.canScrollVertically(-1)) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (panel() == null || state == PanelState.HIDDEN) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == panel();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(panelTopFor(1f), Math.min(panelTopFor(0f), top));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return slideRange();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = slideRange();
            slideOffset = range == 0 ? 0f : (float) (panelTopFor(0f) - top) / range;
            dispatchSlide();
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                changeState(PanelState.DRAGGING);
            } else if (dragState == ViewDragHelper.STATE_IDLE && state == PanelState.DRAGGING) {
                changeState(slideOffset >= 1f ? PanelState.EXPANDED : PanelState.COLLAPSED);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling picks its direction; otherwise the nearer end wins.
            boolean expand = yvel < 0 || (yvel == 0 && slideOffset >= 0.5f);
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), panelTopFor(expand ? 1f : 0f));
            invalidate();
        }
    }
}
