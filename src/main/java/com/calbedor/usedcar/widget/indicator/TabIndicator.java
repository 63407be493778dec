/*
 * A horizontally scrolling row of sort tabs whose labels come from one of two fixed arrays chosen
 * by setDataType. A click selects the tab through setCurrentItem, which marks that child selected
 * and posts a smooth scroll to centre it. The click then reports a MethodEnum to the registered
 * TabIndicatorClickListener by matching the tab's text against the active array. The price tab
 * draws an icon over its last character and keeps a three-state mTabPriceState that cycles on
 * repeat clicks and resets when another tab is chosen. Measurement caps each tab's width, and a
 * pending scroll runnable is re-posted on attach and cancelled on detach.
 */
package com.calbedor.usedcar.widget.indicator;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;

public class TabIndicator extends HorizontalScrollView {

    public static final String[] datas = new String[]{"默认", "价格", "发布新", "车龄短", "里程少", "资料全"};

    public static final String[] datasConernCar = new String[]{"最新", "价格", "车龄短", "里程少", "资料全"};

    public enum TabIndicatorType {
        Home, ConernCar
    }

    /**
     * Pending centring scroll from animateToTab; the runnable sets this back to null when it runs,
     * so a non-null value means the scroll has not happened yet.
     */
    private Runnable mTabSelector;

    private final IcsLinearLayout mTabLayout;

    /**
     * Width cap read by TabView.onMeasure; -1 means tabs are not capped.
     */
    private int mMaxTabWidth;

    private TabIndicatorClickListener mClickToFragmentListener;

    private TabIndicatorType mTabType;

    private int mSelectedTabIndex;

    private OnTabScrollListener mScrollListener;

    private static final CharSequence EMPTY_TITLE = "";

    /**
     * The tab whose label equals 价格, captured in addTab; resetTabViewPrice dereferences it, so
     * setDataType must have built the tabs first.
     */
    private TabView mTabViewPrice;

    /**
     * 0 shows the neutral icon, 1 the high icon and 2 the low icon on the price tab; clicks move 0
     * or 2 to 1, and 1 to 2.
     */
    private int mTabPriceState = 0;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        // All tabs live in this single child layout; its WRAP_CONTENT width lets it grow wider
        // than the viewport so the row can scroll.
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the icon on the last character of the price tab's current text, and values other
     * than 0, 1 or 2 change nothing. toString drops the old span, so only one icon remains. For
     * "价格1" (length 3) the new span covers index 2 to 3.
     */
    public void resetTabViewPrice(int tabPriceState) {

        if (tabPriceState == 0) {
            mTabPriceState = tabPriceState;
            ImageSpan is = new ImageSpan(getContext(), R.drawable.home_price_all_icon_h);
            SpannableString ss = new SpannableString(mTabViewPrice.getText().toString());
            ss.setSpan(is, ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTabViewPrice.setText(ss);
        } else if (tabPriceState == 1) {
            mTabPriceState = tabPriceState;
            ImageSpan is = new ImageSpan(getContext(), R.drawable.home_price_high_icon);
            SpannableString ss = new SpannableString(mTabViewPrice.getText().toString());
            ss.setSpan(is, ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTabViewPrice.setText(ss);
        } else if (tabPriceState == 2) {
            mTabPriceState = tabPriceState;
            ImageSpan is = new ImageSpan(getContext(), R.drawable.home_price_low_icon);
            SpannableString ss = new SpannableString(mTabViewPrice.getText().toString());
            ss.setSpan(is, ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTabViewPrice.setText(ss);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width spec makes the scroll view stretch the tab layout to fill the viewport.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        if (childCount > 1 &&
                (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            // With more than two tabs each one may take 40% of the width, and with two tabs half
            // of it; e.g. 1000px across six tabs gives a 400px cap. A single tab or an UNSPECIFIED
            // width leaves tabs uncapped.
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

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrolled) position.
            setCurrentItem(mSelectedTabIndex);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field is not cleared, so onAttachedToWindow can post the same runnable again after a
        // re-attach.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    private final OnClickListener mTabClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            TabView tabView = (TabView) view;
            int n = tabView.getIndex();
            // Only the price tab (index 1) reacts to repeat clicks, so that it can flip direction.
            // Any other tab does nothing when clicked while selected.
            // The selection starts at 0, so a first click on tab 0 is ignored like any repeat
            // click.
            if (n == 1 || n != mSelectedTabIndex) {
                // The dispatch below matches this text with contains, so the price tab's "价格1"
                // text still matches its plain label.
                String str = tabView.getText().toString();
                if (str.contains("价格")) {
                    ImageSpan is = null;
                    // A first price click moves state 0 to 1, and later clicks alternate between 1
                    // and 2; the new span covers the trailing placeholder character.
                    if ((mTabPriceState == 0 || mTabPriceState == 2)) {
                        mTabPriceState = 1;
                        is = new ImageSpan(getContext(), R.drawable.home_price_high_icon);
                    } else if (mTabPriceState == 1) {
                        mTabPriceState = 2;
                        is = new ImageSpan(getContext(), R.drawable.home_price_low_icon);
                    }
                    SpannableString ss = new SpannableString(str);
                    ss.setSpan(is, ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tabView.setText(ss);
                } else if (mTabPriceState != 0) {
                    resetTabViewPrice(0);
                }
                // The selection moves before the listener runs, so a listener that reads the
                // indicator sees the new tab.
                setCurrentItem(n);
                if (mClickToFragmentListener != null) {
                    String[] data = null;
                    if (mTabType == TabIndicatorType.Home) {
                        data = datas;
                    } else if (mTabType == TabIndicatorType.ConernCar) {
                        data = datasConernCar;
                    }

                    // Labels are tested in array order and the first label found in the text wins.
                    // The same position maps to different events for the two types: index 2 is
                    // 发布新, giving PublishNew for Home, but 车龄短, giving AgeLow for ConernCar.
                    if (str != null) {
                        if (str.contains(data[0])) {
                            if (mTabType == TabIndicatorType.Home) {
                                mClickToFragmentListener.tabclick(TabIndicatorClickListener.MethodEnum.DefaultState);
                            } else if (mTabType == TabIndicatorType.ConernCar) {
                                mClickToFragmentListener.tabclick(TabIndicatorClickListener.MethodEnum.PublishNew);
                            }

                        } else if (str.contains(data[1])) {
                            // The event sent depends on the state just set above: state 1 sends
                            // PriceLow and state 2 sends PriceHigh.
                            if (mTabPriceState == 1) {
                                mClickToFragmentListener.tabclick(TabIndicatorClickListener.MethodEnum.PriceLow);
                            } else if (mTabPriceState == 2) {
                                mClickToFragmentListener.tabclick(TabIndicatorClickListener.MethodEnum.PriceHigh);
                            }

                        } else if (str.contains(data[2])) {
                            if (mTabType == TabIndicatorType.Home) {
                                mClickToFragmentListener.tabclick(TabIndicatorClickListener.MethodEnum.PublishNew);
                            } else if (mTabType == TabIndicatorType.ConernCar) {
                                mClickToFragmentListener.tabclick(TabIndicatorClickListener.MethodEnum.AgeLow);
                            }
                        } else if (str.contains(data[3])) {
                            if (mTabType == TabIndicatorType.Home) {
                                mClickToFragmentListener.tabclick(TabIndicatorClickListener.MethodEnum.AgeLow);
                            } else if (mTabType == TabIndicatorType.ConernCar) {
                                mClickToFragmentListener.tabclick(TabIndicatorClickListener.MethodEnum.MileLow);
                            }
                        } else if (str.contains(data[4])) {
                            if (mTabType == TabIndicatorType.Home) {
                                mClickToFragmentListener.tabclick(TabIndicatorClickListener.MethodEnum.MileLow);
                            } else if (mTabType == TabIndicatorType.ConernCar) {
                                mClickToFragmentListener.tabclick(TabIndicatorClickListener.MethodEnum.DetailHight);
                            }
                        } else if (str.contains(data[5])) {
                            mClickToFragmentListener.tabclick(TabIndicatorClickListener.MethodEnum.DetailHight);
                        }
                    }
                }
            }
        }
    };

    private void addTab(int index, CharSequence text, int iconResId) {
        final TabView tabView = new TabView(getContext());
        // The price label gets an extra "1" as a placeholder character for the ImageSpan to draw
        // over, so the text is "价格1" with the icon in place of the "1".
        if (text.equals("价格")) {
            ImageSpan is = new ImageSpan(getContext(), R.drawable.home_price_all_icon_h);
            SpannableString ss = new SpannableString(text + "1");
            ss.setSpan(is, ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tabView.setText(ss);
            mTabViewPrice = tabView;
        } else {
            tabView.setText(text);
        }

        tabView.mIndex = index;
        tabView.setFocusable(true);

        tabView.setOnClickListener(mTabClickListener);
        tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }

        // Zero width with weight 1 shares the layout's width evenly among the tabs when the layout
        // is stretched to fill the viewport.
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void animateToTab(int position) {
        final View tabView = mTabLayout.getChildAt(position);
        // Cancels any scroll still pending, so only the latest target is animated.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Scrolls so the tab's centre meets the view's centre; for a tab at left 600 and
                // 200px wide in a 1000px view, the scroll is 600 - 400 = 200. Posting the runnable
                // means positions are read after layout.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    public void setCurrentItem(int item) {
        mSelectedTabIndex = item;

        final int tabCount = mTabLayout.getChildCount();
        // Exactly one child is selected when item is in range; an out-of-range item deselects
        // every tab and skips the scroll, although mSelectedTabIndex still stores it.
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }

    }

    private class TabView extends TextView {
        private int mIndex;

        public TabView(Context context) {
            super(context, null, R.attr.vpiTabPageIndicatorStyle);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // The tab is measured once without a limit, and only a tab wider than the cap is
            // measured again at exactly the cap width.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Re-measure with the maximum width if the tab is too wide
            if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        public int getIndex() {
            return mIndex;
        }
    }

    public void setDataType(TabIndicatorType tabType) {
        // Rebuilds every tab from scratch; addTab replaces mTabViewPrice with the new price tab.
        mTabLayout.removeAllViews();
        String[] list = null;
        mTabType = tabType;
        if (mTabType == TabIndicatorType.Home) {
            list = datas;
        } else if (mTabType == TabIndicatorType.ConernCar) {
            list = datasConernCar;
        }

        if (list != null) {
            int len = list.length;
            for (int i = 0; i < len; i++) {
                final CharSequence title = list[i];
                // A null label becomes EMPTY_TITLE so that addTab's equals call has a non-null
                // receiver.
                addTab(i, title == null ? EMPTY_TITLE : title, 0);
            }
        }

        this.requestLayout();
        // Selects the first tab after the rebuild, which also posts a scroll back to it.
        setCurrentItem(0);
    }

    public interface OnTabReselectedListener {
        /**
         * Callback when a tab which is already selected is chosen.
         */
        void onTabReselected(int position);
    }

    public interface OnTabScrollListener {
        void onScroll();

        void onScrollEnd();

        void onScrollStart();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            // l is the new horizontal offset: unchanged at 0 reports start, unchanged anywhere
            // else reports end, and any change reports scroll.
            if (l == oldl && l == 0) {
                mScrollListener.onScrollStart();
            } else if (l == oldl) {
                mScrollListener.onScrollEnd();
            } else {
                mScrollListener.onScroll();
            }

        }
    }

    public void setClickToFragmentListener(TabIndicatorClickListener ttf) {
        this.mClickToFragmentListener = ttf;
    }

    public void setScrollListener(OnTabScrollListener st) {
        mScrollListener = st;
    }

    public int getmTabPriceState() {
        return mTabPriceState;
    }

    /**
     * Only stores the value; unlike resetTabViewPrice, it does not change the price tab's icon.
     */
    public void setmTabPriceState(int mTabPriceState) {
        this.mTabPriceState = mTabPriceState;
    }
}
