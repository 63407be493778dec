/*
 * Horizontally scrolling strip that wraps each caller-supplied view in a TabLayout inside one
 * LinearLayout and keeps one index selected. setTabViews rebuilds the wrappers and re-applies the
 * stored index; setCurrentItem marks the chosen wrapper and its view and posts a scroll that
 * centers that tab. onMeasure sets the shared maxTabWidth field, which each TabLayout reads while
 * measuring to cap its width. A scroll that is still pending is removed on detach and posted again
 * on attach.
 */
package com.calbedor.usedcar.ucview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * TabStrip+
 */
public class TabPickerLayout extends HorizontalScrollView {
    private int maxTabWidth;// 最大的item宽度
    private int selectedIndex = 0;
    private ArrayList<View> tabViews;
    private OnTabClickListener tabClickListener;
    private final LinearLayout tabContainer;
    /**
     * Pending centering scroll: scrollToTab sets it and it clears itself after running, so attach
     * and detach only affect a scroll that has not run yet.
     */
    private Runnable scrollRunnable;

    public TabPickerLayout(Context context) {
        this(context, null);
    }

    public TabPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        addView(tabContainer, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width turns on fill-viewport, letting the weighted tabs stretch across the
        // strip.
        final boolean isFillViewport = specMode == MeasureSpec.EXACTLY;
        setFillViewport(isFillViewport);

        final int childCount = tabContainer.getChildCount();
        // With a 1000 px width, three or more tabs are capped at 400 px each and two tabs at 500
        // px; fewer than two tabs or an unspecified width gives -1, which TabLayout treats as no
        // cap.
        if (childCount > 1 && (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        // Read before super.onMeasure so it holds the previous pass's width; when an exact width
        // changes, the selection is re-applied so the selected tab is centered again.
        int parentWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isFillViewport && parentWidth != getMeasuredWidth()) {
            setCurrentItem(selectedIndex);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    private void scrollToTab(int tabIndex) {
        final View tab = tabContainer.getChildAt(tabIndex);
        if (scrollRunnable != null) {
            // Only the latest request survives; an earlier pending scroll is cancelled.
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            public void run() {
                // Runs after the post so the tab has been laid out; with left 600, tab width 200
                // and strip width 1000 this gives 600 - 400 = 200.
                int scrollPos = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * Any n is stored, but only an index from 0 to count-1 selects a wrapper and scrolls; any
     * other value leaves every tab deselected.
     */
    public void setCurrentItem(int n) {
        selectedIndex = n;
        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            boolean isSelected = false;
            if (i == n) {
                isSelected = true;
            }

            if (tabContainer.getChildAt(i) instanceof TabLayout){
                TabLayout tabLayout = (TabLayout) tabContainer.getChildAt(i);
                tabLayout.setSelected(isSelected);
                // Both the wrapper and the caller's view get the selected state.
                tabLayout.getView().setSelected(isSelected);
            }

            if (isSelected) {
                scrollToTab(n);
            }
        }
    }

    public void setTabViews(ArrayList<View> tabVis) {
        this.tabViews = tabVis;
        populateTabs();
        // The previously stored index is kept across rebuilds, even when the new list is shorter.
        setCurrentItem(selectedIndex);
    }

    private void populateTabs() {
        tabContainer.removeAllViews();
        // tabViews must be set before this runs, since its size is read directly.
        final int count = tabViews.size();
        for (int i = 0; i < count; i++) {
            final TabLayout tab = new TabLayout(getContext(), tabViews.get(i));
            // Written straight into the inner class's private field; the click handler reads it
            // back to select this tab before notifying the listener.
            tab.index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(tab.getIndex());
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(tab.getIndex(), tab);
                    }
                }
            });

            tabContainer.addView(tab);
        }
        requestLayout();
    }

    public int getSelectedTabIndex() {
        return selectedIndex;
    }

    public class TabLayout extends FrameLayout {
        private View view;
        private int index;

        public TabLayout(Context context, View view) {
            super(context);
            this.view = view;

            // Width match-parent with weight 1 lets tabs share the strip when fill-viewport is on;
            // each supplied view must not already have a parent, or addView throws.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            lp.gravity = Gravity.CENTER;
            setLayoutParams(lp);
            addView(this.view);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Measures once freely, then again at exactly maxTabWidth when the first result is
            // wider than the cap.
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        public int getIndex() {
            return index;
        }

        public View getView() {
            return view;
        }
    }

    public interface OnTabClickListener {
        public void onTabClick(int index, TabLayout tabLayout);
    }
}
