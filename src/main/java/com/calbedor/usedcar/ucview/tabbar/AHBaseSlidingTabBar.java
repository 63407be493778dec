package com.calbedor.usedcar.ucview.tabbar;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.usedcar.ucview.util.DensityUtils;

/**
 * A horizontally scrolling row of tabs built from a {@link TabbarAdapter}, with one selected tab
 * marked by an indicator line under it. Taps select the tab and are reported to the listeners.
 */
public abstract class AHBaseSlidingTabBar extends AHWrapperHorizontalScrollView {

    /** A tap on a tab, reported after the tab has been selected. */
    public interface OnItemClickListener {
        void onItemClick(int position, View tab, ViewGroup parent);
    }

    /** A tap on a tab, reported to outside observers (statistics) besides the item listener. */
    public interface OnItemOutClickListener {
        void onItemOutClick(int position, View tab, ViewGroup parent);
    }

    private TabbarLinearLayout tabsContainer;
    private TabbarAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }
    };
    protected int currentPosition;
    protected float currentPositionOffset;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean indicatorVisible = true;
    private int indicatorHeight;
    private int tabPadding;
    private int tabMargins;
    private boolean shouldExpand;
    private int scrollOffset;
    private boolean fromRN;
    private OnItemClickListener itemClickListener;
    private OnItemOutClickListener itemOutClickListener;

    public AHBaseSlidingTabBar(Context context) {
        this(context, null);
    }

    public AHBaseSlidingTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHBaseSlidingTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.parseColor("#3B6FD1"));
        indicatorHeight = DensityUtils.dp2px(context, 2);
        tabPadding = DensityUtils.dp2px(context, 12);
        scrollOffset = DensityUtils.dp2px(context, 52);
        TabbarLinearLayout container = getLinearLayout();
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Called from the base constructor, so the container is made on first use. */
    @Override
    protected TabbarLinearLayout getLinearLayout() {
        if (tabsContainer == null) {
            tabsContainer = new TabbarLinearLayout(getContext());
        }
        return tabsContainer;
    }

    @Override
    protected int getTabPadding() {
        return tabPadding;
    }

    @Override
    protected int getTabMargins() {
        return tabMargins;
    }

    @Override
    protected int getCurrentPosition() {
        return currentPosition;
    }

    public void setAdapter(TabbarAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
        }
        populateTabs();
    }

    public TabbarAdapter getAdapter() {
        return adapter;
    }

    /** Rebuilds the tab views from the adapter and keeps the selection within range. */
    protected void populateTabs() {
        TabbarLinearLayout container = getLinearLayout();
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab = adapter.getView(i, null, container);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.leftMargin = tabMargins;
            lp.rightMargin = tabMargins;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(position, v);
                }
            });
            container.addView(tab, lp);
        }
        if (currentPosition >= count) {
            currentPosition = Math.max(0, count - 1);
        }
        updateTabStyles();
        if (fromRN && getWidth() > 0) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
        invalidate();
    }

    protected void onTabClicked(int position, View tab) {
        setSelection(position);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, tab, getLinearLayout());
        }
        if (itemOutClickListener != null) {
            itemOutClickListener.onItemOutClick(position, tab, getLinearLayout());
        }
    }

    /** Selects the tab: restyles the tabs, moves the indicator and scrolls the tab into view. */
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        currentPosition = position;
        currentPositionOffset = 0f;
        updateTabStyles();
        scrollToTab(position, 0);
        invalidate();
    }

    /** Restyles the tabs after the selection changed; subclasses style selected and plain tabs. */
    protected void updateTabStyles() {
        TabbarLinearLayout container = getLinearLayout();
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == currentPosition);
        }
    }

    /** Scrolls so the tab sits scrollOffset pixels from the left edge, plus offset pixels. */
    public void scrollToTab(int position, int offset) {
        TabbarLinearLayout container = getLinearLayout();
        if (position < 0 || position >= container.getChildCount()) {
            return;
        }
        int x = container.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            x -= scrollOffset;
        }
        scrollTo(Math.max(0, x), 0);
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        invalidate();
    }

    public boolean isIndicatorVisible() {
        return indicatorVisible;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        populateTabs();
    }

    public void setScrollOffset(int px) {
        scrollOffset = px;
    }

    /** Space kept free right of the tabs, e.g. under a floating view. */
    public void setContainerRightPadding(int px) {
        TabbarLinearLayout container = getLinearLayout();
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), px, container.getPaddingBottom());
    }

    /** Horizontal padding inside every tab, in pixels. */
    public void setTabHorizontalPadding(int px) {
        tabPadding = px;
        populateTabs();
    }

    /** Horizontal margin on both sides of every tab, in pixels. */
    public void setTabHorizontalMargin(int px) {
        tabMargins = px;
        populateTabs();
    }

    /**
     * Marks the bar as hosted by a React Native page. React Native does not run Android layout
     * passes for its children, so the bar then measures and lays itself out after each rebuild.
     */
    public void setIsFromRN(boolean fromRN) {
        this.fromRN = fromRN;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemOutClickListener(OnItemOutClickListener listener) {
        itemOutClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TabbarLinearLayout container = getLinearLayout();
        if (!indicatorVisible || container.getChildCount() == 0 || currentPosition >= container.getChildCount()) {
            return;
        }
        View tab = container.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (currentPositionOffset > 0f && currentPosition < container.getChildCount() - 1) {
            View next = container.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        int h = getHeight();
        canvas.drawRect(left + tabPadding, h - indicatorHeight, right - tabPadding, h, indicatorPaint);
    }
}
