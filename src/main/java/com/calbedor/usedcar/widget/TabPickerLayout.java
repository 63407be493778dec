/*
 * Horizontally scrolling tab strip. addViews wraps each given view in a TabLayout inside one inner
 * LinearLayout, and clicking a tab selects it and reports its index to the OnTabClickListener.
 * setCurrentItem marks the chosen tab and its wrapped view as selected and posts a Runnable that
 * smooth-scrolls that tab to the center; this Runnable is the only pending scroll, removed on
 * detach and posted again on attach. onMeasure sets a per-tab width cap that each TabLayout
 * applies when it measures itself.
 */
package com.calbedor.usedcar.widget;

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
 * 顶部  Tab 选择
 */
public class TabPickerLayout extends HorizontalScrollView {
    /**
     * Kept across addViews, so rebuilding the tabs reselects the same index; it is not checked
     * against the tab count.
     */
    private int mSelectedTabIndex = 0;
    /**
     * The single pending centering scroll, set back to null once it runs.
     */
    private Runnable mTabSelector;
    private final LinearLayout mTabLayout;
    private OnTabClickListener mClickListener;
    private int mMaxTabWidth;
    private ArrayList<View> mViews;

    public void setOnTabClickListener(OnTabClickListener mOnTabClickListener) {
        this.mClickListener = mOnTabClickListener;
    }

    public interface OnTabClickListener {
        void onItemClick(int index, TabLayout tabLayout);
    }

    public TabPickerLayout(Context context) {
        this(context, null);
    }

    public TabPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // All tabs live in this one child, which the scroll view scrolls; WRAP_CONTENT lets it
        // grow wider than the strip.
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll removed in onDetachedFromWindow is posted again here, so a selection made while
        // detached still gets centered.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    private void animateToTab(int position) {
        final View tabView = mTabLayout.getChildAt(position);
        // Cancels any earlier pending scroll so only the latest selection moves the strip.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            @Override
            public void run() {
                // Centers the tab: with a tab left of 600, a tab width of 200 and a strip width of
                // 1000, the scroll goes to 600 - 400 = 200; smoothScrollTo clamps this to the
                // scrollable range.
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    public void setCurrentItem(int index) {
        mSelectedTabIndex = index;
        int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            boolean isSelected = (i == index);
            if (mTabLayout.getChildAt(i) instanceof TabLayout) {
                TabLayout tabChild = (TabLayout) mTabLayout.getChildAt(i);
                tabChild.setSelected(isSelected);
                tabChild.getView().setSelected(isSelected);
            }
            // An index outside 0 to count-1 selects nothing and starts no scroll, but it is still
            // stored.
            if (isSelected) {
                animateToTab(index);
            }
        }
    }

    public void addViews(ArrayList<View> views) {
        this.mViews = views;
        // Replaces every tab with the new list, then reapplies the previous selection index.
        initView();
        setCurrentItem(mSelectedTabIndex);

    }

    private void initView() {
        mTabLayout.removeAllViews();
        int count = mViews.size();
        for (int i = 0; i < count; i++) {
            TabLayout tabLayout  = new TabLayout(getContext(),mViews.get(i));
            // The wrapper records its position so the click handler can report it without a
            // lookup.
            tabLayout.mIndex = i;
            tabLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(tabLayout.getIndex());
                    if (mClickListener != null)
                        mClickListener.onItemClick(tabLayout.getIndex(), tabLayout);
                }
            });

            mTabLayout.addView(tabLayout);

        }
        requestLayout(); // 重新绘制view后，调用该方法,才能看到界面上view是新的内容
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fill the viewport when the width is exact, and cap each tab's width when there are several tabs

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the viewport is filled, so the weighted tabs stretch when their
        // total width is narrower than the strip.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        if (childCount > 1 &&
                (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            // Cap example: a 1000 px width gives 400 px per tab for three or more tabs and 500 px
            // for two; a single tab or an unspecified width gives -1, meaning no cap.
            if (childCount > 2) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // A new exact width moves the center, so the selected tab is scrolled to it again.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(mSelectedTabIndex);
        }
    }

    public int getSelectedTabIndex() {
        return mSelectedTabIndex;
    }

    public class TabLayout extends FrameLayout {
        private int mIndex;
        private View mView;

        public TabLayout(Context context, View  view) {
            super(context);
            mView = view;
            // Weight 1 shares any extra width equally once fillViewport stretches the inner
            // layout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
            lp.gravity = Gravity.CENTER;

            setLayoutParams(lp);
            addView(mView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Re-measure if we went beyond our maximum size.
            if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
                // A tab measured wider than mMaxTabWidth is measured again at exactly that width,
                // so its view is squeezed to the cap.
                super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }

        public int getIndex() {
            return mIndex;
        }

        public View getView() {
            return mView;
        }
    }
}
