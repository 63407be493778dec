/*
 * Wraps a MultiNestedScrollParent holding a header slot, a middle slot for a sticky bar such as a
 * tab strip, and a view pager, all inflated from a fixed layout. The constructor looks these parts
 * up once and makes the pager the parent's nested scrolling child. The other methods forward
 * paging, refresh and scroll-listener calls to the pager or the parent.
 */
package com.calbedor.uikit.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.calbedor.uikit.R;
import com.calbedor.uikit.nav.NestedScrollViewPager_V3;
import com.calbedor.uikit.navtool.ScrollListener;
import com.calbedor.uikit.nestedtool.AHNestedCompatChild;
import com.calbedor.uikit.refresh.view.AHUINestedPullRefreshView;

/**
 * 在嵌套滑动框架的基础上增加支持内部粘贴效果，如Tab，SegmentView等
 */
public class MultiNestedScrollLayout extends LinearLayout {

    private FrameLayout mScrollParentMiddleView;
    private NestedScrollViewPager_V3 mViewPager;
    private AHNestedCompatChild mScrollParentHeaderView;
    private MultiNestedScrollParent mAHMultiScrollParent;

    public MultiNestedScrollLayout(Context context) {
        this(context, null);
    }

    public MultiNestedScrollLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiNestedScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout directly; the header must be an
        // AHNestedCompatChild and the middle view a FrameLayout, or the casts below fail.
        View view = View.inflate(context, R.layout.ahsnb_second_scroll_parent, this);
        mAHMultiScrollParent = view.findViewById(R.id.nested_scroll_parent);

        mScrollParentHeaderView = (AHNestedCompatChild) mAHMultiScrollParent.getHeaderView();
        mScrollParentMiddleView = (FrameLayout) mAHMultiScrollParent.getMiddleView();

        mViewPager = mAHMultiScrollParent.findViewById(R.id.id_nested_scroll_parent_container);
        mAHMultiScrollParent.setNestedScrollingChild(mViewPager);

        // Hidden until setHeaderView supplies content.
        mScrollParentHeaderView.setVisibility(GONE);
    }

    public MultiNestedScrollParent getMultiNestedScrollParent() {
        return mAHMultiScrollParent;
    }

    public NestedScrollViewPager_V3 getViewPager() {
        return mViewPager;
    }

    public void onRefreshComplete() {
        mAHMultiScrollParent.onRefreshComplete();
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        mViewPager.setCurrentItem(item, smoothScroll);
    }

    /**
     * Clears the old header first; a null view leaves the slot empty and gone, otherwise the slot
     * is shown holding the new view.
     */
    public void setHeaderView(View view, LinearLayout.LayoutParams layoutParams) {
        mScrollParentHeaderView.removeAllViews();
        mScrollParentHeaderView.setVisibility(view == null ? GONE : VISIBLE);
        if (view != null) {
            mScrollParentHeaderView.addView(view, layoutParams);
        }
    }

    public void setOnPullRefreshListener(AHUINestedPullRefreshView.OnPullRefreshListener l) {
        mAHMultiScrollParent.setOnPullRefreshListener(l);
    }

    public void setScrollListener(ScrollListener listener) {
        mAHMultiScrollParent.register(listener);
    }

    /**
     * Replaces any bar already in the middle slot.
     */
    public void setSlidingTabBar(View view, FrameLayout.LayoutParams layoutParams) {
        mScrollParentMiddleView.removeAllViews();
        mScrollParentMiddleView.addView(view, layoutParams);
    }

}
