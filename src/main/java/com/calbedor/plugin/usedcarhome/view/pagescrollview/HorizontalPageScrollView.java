/*
 * Lays out adapter-supplied item views in one horizontal row and, in page mode, snaps scrolling to
 * item boundaries when a touch ends. Construction and notifyDataChange both run initView, which
 * reads the item count, width and left margin from the adapter, gives each view margins and puts
 * them all in one LinearLayout child. During a drag the touch x positions go into a small ring
 * buffer. On release, a fast flick or a drag over a quarter of the width moves mCurrentItem by
 * mScrollItem through nextPage or prevPage. Every page change smooth-scrolls to the offset
 * getMoveX derives from that index.
 */
package com.calbedor.plugin.usedcarhome.view.pagescrollview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calbedor.commontools.android.ScreenUtils;

public class HorizontalPageScrollView extends HorizontalScrollView {

    private final static int DEFAULT_SCROLL_ITEM = 1;
    /**
     * X where the current touch went down, used on release to measure the total drag.
     */
    private int startpos;
    /**
     * Ring buffer of recent touch x positions: slot 0 holds the write cursor, which cycles through
     * 1 to 3, and slots 1 to 3 hold the samples.
     */
    private int[] poscache = new int[4];

    private int mDefaultPadding;
    private int mItemWidth;
    /**
     * Number of whole items that fit in the view width, recomputed at each page change.
     */
    private int mItemPage;
    private int mMaxPage;

    private int mItemLeftMargin;

    /**
     * Index of the item the scroll is aligned to at the left edge; getMoveX turns it into a scroll
     * offset.
     */
    private int mCurrentItem = 0;

    /**
     * How many items one page change moves; setScrollPage changes it.
     */
    private int mScrollItem = DEFAULT_SCROLL_ITEM;

    private int mItemSize;

    /**
     * When false, touches go straight to the normal HorizontalScrollView handling with no
     * snapping.
     */
    private boolean isScrollPage = true;

    private IHorizontalPageAdapter mAdapter;

    private Context mContext;

    public HorizontalPageScrollView(Context context,
            IHorizontalPageAdapter adapter) {
        super(context);

        setHorizontalScrollBarEnabled(false);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        initView(context, adapter);
    }

    /**
     * Returns without building anything when either argument is null, so a later notifyDataChange
     * also does nothing in that case.
     */
    private void initView(Context context, IHorizontalPageAdapter adapter) {
        if (context == null || adapter == null) {
            return;
        }

        // Resets to item 0 before reading the adapter; the offset for item 0 is 0 whatever the
        // widths are, so the old values do not matter here.
        resetCurrentPage();

        mItemLeftMargin = adapter.getItemLeftMargin();
        mItemWidth = adapter.getItemWidth();
        mItemSize = adapter.getCount();

        mContext = context;
        mAdapter = adapter;

        // Only filled while still 0, so a padding set through setDefaultPadding survives a
        // rebuild; since the constructor already builds the row, a new padding takes effect only
        // after notifyDataChange.
        if(mDefaultPadding == 0) {
            mDefaultPadding = ScreenUtils.dpToPxInt(mContext, 5.0f);
        }

        // Drops the previous row so a rebuild never adds a second child, which
        // HorizontalScrollView rejects.
        removeAllViews();

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i=0; i<mItemSize; i++) {
            View view = adapter.getItemView(i);

            // Null views are skipped, but mItemSize still counts them in the page limits.
            if (view == null) {
                continue;
            }

            ViewGroup.LayoutParams layoutParam = view.getLayoutParams();

            LinearLayout.LayoutParams param = null;

            // Reuses LinearLayout params when the view already has them, otherwise converts them,
            // keeping margins when the old params carry any.
            if (layoutParam == null) {
                param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                if(layoutParam instanceof LinearLayout.LayoutParams) {
                    param = (LinearLayout.LayoutParams)layoutParam;
                } else {
                    param = generateLinearLayoutParams(layoutParam);
                }
            }

            //最左和最右设置默认Margin，其余设置itemMargin
            if (i==0) {
                // With a single item only this first branch runs, so that item gets no extra right
                // margin.
                param.leftMargin = mItemLeftMargin + mDefaultPadding;
            } else if (i == mItemSize-1) {
                param.leftMargin = mItemLeftMargin;
                param.rightMargin = mItemLeftMargin + mDefaultPadding;
            } else {
                param.leftMargin = mItemLeftMargin;
            }

            view.setLayoutParams(param);
            linearLayout.addView(view);
        }

        addView(linearLayout);
    }

    /**
     * Copies the given params into LinearLayout params, keeping existing margins when the source
     * is a MarginLayoutParams.
     */
    private LinearLayout.LayoutParams generateLinearLayoutParams(
            ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof MarginLayoutParams) {
            return new LinearLayout.LayoutParams((MarginLayoutParams)layoutParams);
        } else {
            return new LinearLayout.LayoutParams(layoutParams);
        }
    }

    public void setDefaultPadding(int defaultPadding) {
        mDefaultPadding = defaultPadding;
    }

    /**
     * Sets how many items each next or previous page change moves.
     */
    public void setScrollPage(int scrollPage) {
        mScrollItem = scrollPage;
    }

    /**
     * Turns snapping on or off; when off, onTouchEvent defers wholly to the superclass.
     */
    public void setScollPage(boolean isPage) {
        isScrollPage = isPage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;

        if (!isScrollPage) {
            result = super.onTouchEvent(ev);
        } else {
            // In page mode, down and move events still reach the superclass after x is recorded,
            // so the row follows the finger; up and cancel return early so only the snap scroll
            // runs.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startpos = (int)ev.getX();
                    initSpeedChange((int)ev.getX());
                    break;
                case MotionEvent.ACTION_MOVE:
                    movingSpeedChange((int)ev.getX());
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A fast flick decides first; otherwise a drag longer than a quarter of the
                    // view width turns a page and anything shorter snaps back. Example: width
                    // 1000, drag from 600 to 300 is 300 > 250, so nextPage runs.
                    int speedpos = releaseSpeedChange((int)ev.getX());
                    if (speedpos > 0) {
                        // 向左滑动，显示后一页
                        nextPage();
                        return result;
                    } else if (speedpos < 0) {
                        // 向右滑动，显示前一页
                        prevPage();
                        return result;
                    }
                    if (Math.abs(ev.getX() - startpos) > (getWidth()/4)) {
                        if (ev.getX() - startpos > 0) {
                            // 向右滑动，显示前一页
                            prevPage();
                            return result;
                        }
                        else {
                            // 向左滑动，显示后一页
                            nextPage();
                            return result;
                        }
                    }
                    // 返回当前页
                    scrollToCurrentPage();
                    return result;
                default:
                    break;
            }
            result = super.onTouchEvent(ev);
        }
        return result;
    }

    /**
     * 重置当前页面为第一页
     */
    private void resetCurrentPage() {
        mCurrentItem = 0;
        scrollToCurrentPage();
    }

    /**
     * 滚动到当前页面
     */
    private void scrollToCurrentPage() {
        smoothScrollTo(getMoveX(), 0);
    }

    /**
     * 向右滚动，至下一页完全显示在界面上为止
     */
    private void nextPage() {
        // Needs a nonzero item width, since setNumPage divides by it.
        setNumPage();
        setMaxPage();
        mCurrentItem = mCurrentItem + mScrollItem;
        // Caps the start index so the last items still fill the view. Example: width 1000 and item
        // width 300 give 3 per page; with 10 items the index stops at 7.
        if (mCurrentItem >= mItemSize - mItemPage) {
            mCurrentItem = mItemSize - mItemPage;
        }
        smoothScrollTo(getMoveX(), 0);
    }

    /**
     * 向左滚动，至前一页完全显示在界面上为止
     */
    public void prevPage() {
        setNumPage();
        setMaxPage();
        mCurrentItem = mCurrentItem - mScrollItem;
        // Clamps at the first item.
        if (mCurrentItem <= 0) {
            mCurrentItem = 0;
        }
        smoothScrollTo(getMoveX(), 0);
    }

    /**
     * @return 需要移动的距离
     */
    private int getMoveX() {
        // Each item step is one width plus one left margin. Example: width 300, margin 20, index 2
        // gives 640.
        return (mItemWidth + mItemLeftMargin) * mCurrentItem;
    }

    /**
     * 设置一页可以显示几个View
     */
    private void setNumPage() {
        // Integer division, so a partly visible item is not counted.
        mItemPage = getWidth() / mItemWidth;
    }

    /**
     * 设置可以划到最大的页数(从0开始)
     */
    private void setMaxPage() {
        if (mItemPage == 0) {
            return;
        } else {
            // Example: 10 items at 3 per page gives 10 % 3 = 1, so the last page index is 3; 9
            // items gives 2.
            mMaxPage = ((mItemSize % mItemPage == 0) ? (mItemSize / mItemPage - 1): (mItemSize / mItemPage));
        }
    }

    /**
     * Fills every sample slot with the down position and sets the cursor to 1, so a release before
     * any move compares against the down point.
     */
    private void initSpeedChange(int nowpos) {
        if (poscache.length > 1) {
            poscache[0] = 1; // cache index
            for (int i = 1; i < poscache.length; i++) {
                poscache[i] = nowpos;
            }
        }
    }

    private void movingSpeedChange(int nowpos) {
        // Advances the cursor 1, 2, 3, 1, ... and overwrites that slot with the newest position.
        poscache[0] = poscache[0] % (poscache.length - 1);
        poscache[0]++;
        poscache[poscache[0]] = nowpos;
    }

    /**
     * @param nowpos 当前位置
     * @return 1:向左快速滑动，-1:向右快速滑动，0:匀速
     */
    private int releaseSpeedChange(int nowpos) {
        return releaseSpeedChange(nowpos, 40);
    }

    /**
     * @param nowpos 当前位置
     * @param nd 需要的变速灵敏度
     * @return 1:向左快速滑动，-1:向右快速滑动，0:匀速
     */
    private int releaseSpeedChange(int nowpos, int nd) {
        int pos = 0;
        // Advances the cursor the same way as a move but only reads, landing on the oldest of the
        // three samples. Example: down at 300, moves to 280, 250, 200, release at 190: the cursor
        // reaches slot 2 holding 280, 280 - 190 = 90 > 40, so it returns 1.
        poscache[0] = poscache[0] % (poscache.length - 1);

        poscache[0]++;

        int pc = poscache[0];
        if (poscache[pc] - nowpos > nd)
            pos = 1;
        else if (nowpos - poscache[pc] > nd)
            pos = -1;
        return pos;
    }

    /**
     * Rebuilds the row from the same adapter and returns to the first item; call it after the
     * adapter's count or views change.
     */
    public void notifyDataChange() {
        initView(mContext, mAdapter);
    }


}
