/*
 * Horizontal scroll view that snaps to item-aligned positions instead of free scrolling. fillPages
 * asks a PageAdapter for count, width, margin and child views, and lays them out in one horizontal
 * LinearLayout. Touch handling records recent x positions in a small ring buffer; on release it
 * chooses the next position, the previous one or the current one. currentPage counts items, not
 * screens, and is turned into a scroll offset by getMoveX. refresh rebuilds the children from the
 * same adapter.
 */
package com.calbedor.usedcar.widget.pagescrollview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalPageScrollView extends HorizontalScrollView {

    /**
     * Slot 0 is a cursor cycling through 1..3; slots 1..3 hold the last sampled x positions.
     */
    private int[] touchHistory = new int[4];
    private int currentPage = 0;

    private static final int INITIAL_PAGE_INDEX = 1;
    private PageAdapter adapter;
    private int pageSize;
    private int itemCount;
    private int itemMargin;
    private Context context;
    private int itemWidth;
    private int maxPage;

    private int downX;
    /**
     * Number of items moved per next/previous step, 1 by default.
     */
    private int scrollStep = INITIAL_PAGE_INDEX;
    private boolean scrollable = true;

    /**
     * Children are built here, so a padding set later through setDefaultPadding only applies after
     * refresh().
     */
    public HorizontalPageScrollView(Context context, PageAdapter adapter) {
        super(context);
        this.setHorizontalScrollBarEnabled(false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        fillPages(context, adapter);
    }

    /**
     * Zero until setDefaultPadding is called; added to the outer margins of the first and last
     * child.
     */
    private int defaultPadding;

    /**
     * 填充adapter
     *
     * @param context
     * @param adapter
     */
    private void fillPages(Context context, PageAdapter adapter) {
        // Returns with nothing changed, so refresh() on a view built with a null argument keeps it
        // empty.
        if (context == null || adapter == null) {
            return;
        }
        // currentPage becomes 0, so the snap offset is 0 whatever the old item sizes were.
        reset();
        this.itemMargin = adapter.getItemMargin();
        itemWidth = adapter.getItemWidth();
        itemCount = adapter.getCount();
        this.context = context;
        this.adapter = adapter;
        this.removeAllViews();
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);

        // Null children are skipped, but itemCount still counts them when clamping pages.
        for (int i = 0; i < itemCount; i++) {
            View child = adapter.getView(i);
            if (child == null) {
                continue;
            }
            ViewGroup.LayoutParams layoutParams_child = child.getLayoutParams();
            LinearLayout.LayoutParams linearLayoutParams = null;
            // Without params a child gets MATCH_PARENT width; MarginLayoutParams are converted
            // with their margins kept.
            if (layoutParams_child == null) {
                linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            } else if (!(layoutParams_child instanceof LinearLayout.LayoutParams)) {
                linearLayoutParams = toLinearParams(layoutParams_child);
            } else {
                linearLayoutParams = (LinearLayout.LayoutParams) layoutParams_child;
            }
            // With itemMargin 10 and padding 0: first child has margins 20/8, middle ones 10/8,
            // last one 10/20. A single child takes the first branch.
            if (i == 0) {
                linearLayoutParams.leftMargin = defaultPadding + itemMargin * 2;
                linearLayoutParams.rightMargin = itemMargin - 2;
            } else if (i == itemCount - 1) {
                linearLayoutParams.leftMargin = itemMargin;
                linearLayoutParams.rightMargin = defaultPadding + itemMargin * 2;
            } else {
                linearLayoutParams.leftMargin = itemMargin;
                linearLayoutParams.rightMargin = itemMargin - 2;
            }
            child.setLayoutParams(linearLayoutParams);
            container.addView(child);
        }

        this.addView(container);

    }

    private LinearLayout.LayoutParams toLinearParams(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof MarginLayoutParams) {
            return new LinearLayout.LayoutParams((MarginLayoutParams) layoutParams);
        }
        return new LinearLayout.LayoutParams(layoutParams);
    }


    /**
     * 设置默认padding
     * @param padding
     */
    public void setDefaultPadding(int padding) {
        this.defaultPadding = padding;
    }

    /**
     * 设置回滚滚动页码滚动的数目
     * @param scrollPage
     */
    public void setScrollPage(int scrollPage) {
        this.scrollStep = scrollPage;
    }

    /**
     * 是否可以滚动
     * @param scollEnable
     */
    public void setScollPage(boolean scollEnable) {
        this.scrollable = scollEnable;
    }

    /**
     * Super is not called for up and cancel, so the scroll view's own release fling does not run;
     * only smoothScrollTo sets the final position.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!scrollable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) ev.getX();
                resetTouchHistory((int) ev.getX());

                return super.onTouchEvent(ev);
            }
            case MotionEvent.ACTION_MOVE: {
                recordTouch(((int) ev.getX()));
                return super.onTouchEvent(ev);
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                //获取滑动方向
                int speed = getSwipeDirection((int) ev.getX());
                // A fast swipe wins first: a positive value means the finger moved left, so
                // content moves forward.
                if (speed > 0) {
                    scrollToNext();
                    return true;
                } else if (speed < 0) {
                    scrollToPrevious();
                    return true;
                }
                // Slow drag: more than a quarter of the width moves one step that way, otherwise
                // the view snaps back.
                if (Math.abs(ev.getX() - downX) > getWidth() / 4) {
                    if (ev.getX() - downX > 0) {
                        scrollToPrevious();
                    } else {
                        scrollToNext();
                    }
                } else {
                    scrollToCurrentPage();
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }


    /**
     * 重置
     */
    private void reset() {
        currentPage = 0;
        scrollToCurrentPage();
    }

    /**
     * 滚动到当前页位置
     */
    private void scrollToCurrentPage() {
        smoothScrollTo(getMoveX(), 0);
    }

    /**
     * 回滚到下页
     */
    private void scrollToNext() {
        updatePageSize();
        updateMaxPage();
        // Clamped so the last full screen stays filled: 10 items, width 1000, itemWidth 300 give
        // pageSize 3, so currentPage stops at 7.
        currentPage += scrollStep;
        //最后页全显示
        if (currentPage >= itemCount - pageSize) {
            currentPage = itemCount - pageSize;
        }
        smoothScrollTo(getMoveX(), 0);
    }

    /**
     * 回滚到上页
     */
    public void scrollToPrevious() {
        updatePageSize();
        updateMaxPage();
        // Cannot go below the first item.
        currentPage -= scrollStep;
        if (currentPage <= 0) {
            currentPage = 0;
        }
        smoothScrollTo(getMoveX(), 0);
    }

    /**
     * Offset of the current item, e.g. itemWidth 300, margin 20, page 7 gives 2240.
     */
    private int getMoveX() {
        return (itemWidth + itemMargin) * currentPage;
    }


    /**
     * Whole items that fit in the current width, using integer division.
     */
    private void updatePageSize() {
        pageSize = (getWidth() / itemWidth);
    }

    private void updateMaxPage() {
        if (pageSize == 0) {
            return;
        }
        // Zero-based index of the last screen: 10 items at 3 per screen give 3, 9 items give 2.
        maxPage = itemCount % pageSize == 0 ? itemCount / pageSize - 1 : itemCount / pageSize;
    }


    private void resetTouchHistory(int pos) {
        if (touchHistory.length <= 1) {
            return;
        }
        // Restarts the cursor and fills the history with the down position.
        touchHistory[0] = 1;
        for (int i = 1; i < touchHistory.length; i++) {
            touchHistory[i] = pos;
        }

    }

    /**
     * Moves the cursor 1→2→3→1 and writes the newest x there, overwriting the oldest sample.
     */
    private void recordTouch(int pos) {
        touchHistory[0] = touchHistory[0] % (touchHistory.length - 1);
        touchHistory[0]++;
        touchHistory[touchHistory[0]] = pos;

    }

    /**
     * A swipe needs more than 40 pixels of travel against the sample three moves back.
     */
    private int getSwipeDirection(int pos) {
        return detectSwipe(pos, 40);
    }

    /**速度的判断
     * @param pos
     * @param minDistance
     * @return
     */
    private int detectSwipe(int pos, int minDistance) {
        // Advances the cursor to the oldest sample. Example: down 500, moves 480, 450, 420, up at
        // 400 lands on 480; 480−400=80>40 returns 1.
        touchHistory[0] = touchHistory[0] % (touchHistory.length - 1);
        touchHistory[0]++;
        if (touchHistory[touchHistory[0]] - pos > minDistance) {
            return 1;
        } else if (pos - touchHistory[touchHistory[0]] > minDistance) {
            return -1;
        }
        return 0;
    }

    /**
     * Reuses the context and adapter from the last successful fillPages and resets to the first
     * item.
     */
    public void refresh() {
        fillPages(context, adapter);
    }
}
