/*
 * Lays out every view an adapter supplies in one horizontal row inside a scroll view. Unless
 * paging is switched off, a finger release snaps the row to an item index instead of a free fling.
 * initView reads item width, gap and count from the adapter and builds the row, and
 * notifyDataChange runs it again to rebuild. The touch handler keeps recent x positions in a small
 * ring buffer. On release, a fast flick or a drag past a quarter of the view width moves
 * mCurrentItem by the step size, and getMoveX turns that index into a scroll offset.
 */
package com.calbedor.plugin.merge.view.pagescrollview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calbedor.commontools.android.ScreenUtils;

/**
 * Desc: 横向分页滚动控件
 */
public class HorizontalPageScrollView extends HorizontalScrollView {

    private static final int DEFAULT_SCROLL_ITEM = 1;  //默认滑动页数
    /**
     * Slot 0 holds the ring pointer, which cycles 1, 2, 3; slots 1 to 3 hold the latest finger x
     * positions seen during a drag.
     */
    private int[] poscache = new int[4];//位置缓存

    /**
     * Last page index, worked out by setMaxPage from mItemSize and mItemPage.
     */
    private int mMaxPage;
    private int mItemPage;//每屏容纳的数量 = 屏幕宽/item宽
    /**
     * Number of items one page turn moves by; set through setScrollPage.
     */
    private int mScrollItem = DEFAULT_SCROLL_ITEM;
    /**
     * Counts items, not screens: getMoveX multiplies it by one item's width plus gap.
     */
    private int mCurrentItem = 0;//当前的页索引
    private int mItemSize;//总Item个数

    private int mItemWidth;
    private int mItemLeftMargin;//item间隔(左边距)
    /**
     * Falls back to 5dp in initView when it is still 0.
     */
    private int mDefaultPadding;//两侧item距离边缘距离

    /**
     * x where the current touch went down, compared with the release x to measure the drag.
     */
    private int startpos;//起始坐标
    private boolean isScrollPage = true;//是否进行翻页滚动形式，否则保持原有scrollView的惯性滚动机制


    private Context mContext;
    private IHorizontalPageAdapter mAdapter;

    public HorizontalPageScrollView(Context context, IHorizontalPageAdapter adapter) {
        super(context);

        //隐藏滚动条
        setHorizontalScrollBarEnabled(false);
        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(rlp);
        initView(context, adapter);
    }

    /**
     * Does nothing when either argument is null, so a view built with a null adapter stays empty
     * and notifyDataChange cannot fill it later.
     */
    private void initView(Context context, IHorizontalPageAdapter adapter) {
        if(context == null
                || adapter == null){
            return;
        }

        // Runs before the adapter values are read, so the snap uses the old item size; with index
        // 0 the offset is 0 either way.
        resetCurrentPage();

        mItemLeftMargin = adapter.getItemLeftMargin();
        mItemWidth = adapter.getItemWidth();
        mItemSize = adapter.getCount();
        mContext = context;
        mAdapter = adapter;

        // A padding set with setDefaultPadding only takes effect on the next initView, since the
        // constructor builds the row before any setter can run; 0 is replaced by 5dp.
        if(mDefaultPadding == 0){
            mDefaultPadding = ScreenUtils.dpToPxInt(context,5);
        }

        // Drops the previous row so a rebuild does not add a second child, which a
        // HorizontalScrollView does not accept.
        removeAllViews();

        //创建ScrollView Item容器
        LinearLayout scrollViewItemContainer = new LinearLayout(context);
        scrollViewItemContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollViewItemContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        /***
         * 填充Item
         */
        for(int i = 0;i < mItemSize;i++){
            // Null views are skipped, but the index still decides first and last, so if the last
            // position returns null no item gets the trailing padding.
            View itemView = adapter.getItemView(i);

            if(itemView != null){

                ViewGroup.LayoutParams params = itemView.getLayoutParams();

                LinearLayout.LayoutParams scrollViewItemContainerParams;
                if (params == null) {
                    //设置Item默认属性
                    scrollViewItemContainerParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }else{
                    if (!(params instanceof LinearLayout.LayoutParams)) {
                        scrollViewItemContainerParams = generateLinearLayoutParams(params);
                    }else{
                        scrollViewItemContainerParams = (LinearLayout.LayoutParams)params;
                    }
                }

                // The outer items get the extra mDefaultPadding toward the edges; with a single
                // item only the i == 0 branch runs, so it gets no right padding.
                if(i == 0){
                    scrollViewItemContainerParams.leftMargin = mItemLeftMargin + mDefaultPadding;
                }else if(i == (mItemSize - 1)){
                    scrollViewItemContainerParams.leftMargin = mItemLeftMargin;
                    scrollViewItemContainerParams.rightMargin = mItemLeftMargin + mDefaultPadding;
                }else{
                    scrollViewItemContainerParams.leftMargin = mItemLeftMargin;
                }
                //设置Item属性
                itemView.setLayoutParams(scrollViewItemContainerParams);
                //addView添加到HorizontalScrollView布局中
                scrollViewItemContainer.addView(itemView);
            }
        }
        addView(scrollViewItemContainer);
    }

    /**
     * Keeps margins when the source params carry them; otherwise only width and height are copied.
     */
    private LinearLayout.LayoutParams generateLinearLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ViewGroup.MarginLayoutParams ?
                new LinearLayout.LayoutParams((MarginLayoutParams) p) :
                new LinearLayout.LayoutParams(p);
    }

    public void setDefaultPadding(int mPadding) {
        this.mDefaultPadding = mPadding;
    }

    /**
     * For example, 3 moves from index 0 to 3 before clamping.
     */
    public void setScrollPage(int page) {
        this.mScrollItem = page;
    }

    /**
     * false hands every touch to the normal HorizontalScrollView scrolling and fling.
     */
    public void setScollPage(boolean isPage){
        this.isScrollPage = isPage;
    }

    //监听触屏事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!isScrollPage){
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                startpos = (int) ev.getX();
                //位置缓存清空
                initSpeedChange((int) ev.getX());
                // DOWN only breaks out of the switch, so the event still reaches
                // super.onTouchEvent at the end.
                break;
            case MotionEvent.ACTION_MOVE:
                //移动中记录位置
                movingSpeedChange((int) ev.getX());
                //父类onTouchEvent必须不拦截
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //手势速度
                int speedChange = releaseSpeedChange((int) ev.getX());
                if (speedChange > 0) {// 按住下一页
                    nextPage();
                    return true;
                } else if (speedChange < 0) {// 按住前一页
                    prevPage();
                    return true;
                }
                //判断是否翻页
                if (Math.abs(ev.getX() - startpos) > getWidth() / 4) {
                    if ((ev.getX() - startpos) > 0) {
                        prevPage();
                    } else {
                        nextPage();
                    }
                } else {
                    scrollToCurrentPage();
                }
                // Returning true without calling super on release keeps the built-in fling from
                // running after the snap.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 重置当前页码
     */
    private void resetCurrentPage() {
        mCurrentItem = 0;
        scrollToCurrentPage();
    }

    /**
     * 滚动至当前页面
     */
    private void scrollToCurrentPage(){
        final int newX = getMoveX();
        smoothScrollTo(newX, 0);
    }

    /**
     * 移动到下一页
     */
    private void nextPage() {
        // Recomputes items per screen from the current width on every turn, so width changes after
        // layout are picked up.
        setNumPage();
        setMaxPage();
        mCurrentItem += mScrollItem;
        // Clamps so the last screen stays full: with 10 items and 3 per screen the index stops at
        // 7, showing items 7 to 9.
        if(mCurrentItem >= (mItemSize - mItemPage)){
            mCurrentItem = (mItemSize - mItemPage);
        }
        // 移动到下一页
        final int newX = getMoveX();
        smoothScrollTo(newX, 0);

    }

    public void prevPage() {
        setNumPage();
        setMaxPage();
        mCurrentItem -= mScrollItem;
        // Clamped at 0 so a step larger than the index, e.g. 3 from index 1, lands on the first
        // item.
        if(mCurrentItem <= 0){
            mCurrentItem = 0;
        }
        // 移动到上一页
        final int newX = getMoveX();
        smoothScrollTo(newX, 0);
    }

    /*
         获取x的位移距离
         */
    private int getMoveX(){
        // With width 300 and gap 20, index 2 scrolls to 640px; the extra edge padding before the
        // first item is not part of the offset.
        return (mItemWidth + mItemLeftMargin) * mCurrentItem;
    }

    /*
         每页容纳的数量
         */
    private void setNumPage() {
        // Integer division: a 1080px view with 300px items holds 3.
        mItemPage = getWidth() / mItemWidth;
    }

    /*
     *设置最大页数
     */
    private void setMaxPage(){
        if(mItemPage != 0){
            // 9 items at 3 per screen give 9/3 - 1 = 2, while 10 items give 10/3 = 3 because the
            // remainder starts a partial page; skipped when no whole item fits.
            mMaxPage = (mItemSize % (mItemPage) == 0) ? (mItemSize / (mItemPage ) - 1) : (mItemSize / (mItemPage));
        }
    }

    /**
     * 位置缓存清空初始化（数组添至第0位）
     */
    private void initSpeedChange(int x) {
        if (poscache.length <= 1) {
            return;
        }
        // Pointer starts at 1 and every slot holds the down x, so a release before any move
        // compares against the down position.
        poscache[0] = 1;
        for (int i = 1; i < poscache.length; i++) {
            poscache[i] = x;
        }
    }

    /**
     * 按住移动时位置变化缓存
     */
    private void movingSpeedChange(int x) {
        // Modulo 3 then increment keeps the pointer in 1..3: 1 becomes 2, 2 becomes 3, 3 becomes
        // 1, each time overwriting the oldest sample.
        poscache[0] = poscache[0] % (poscache.length - 1);
        poscache[0]++;
        poscache[poscache[0]] = x;
    }


    /**
     * 松开位置滑量 前后[未进行应比较]
     */
    private int releaseSpeedChange(int x) {
        // 40 is the pixel distance that counts as a flick.
        return releaseSpeedChange(x, 40);
    }

    /**
     * 松开位置滑量 前后
     */
    private int releaseSpeedChange(int nowPos, int speedPos) {
        // Steps the pointer to the slot after the newest sample, the oldest of the three. Example:
        // down at 500, moves to 480, 450, 400, release at 380: the pointer lands on 480, 480 - 380
        // = 100 > 40, so it returns 1 and nextPage runs.
        poscache[0] = poscache[0] % (poscache.length - 1);
        poscache[0]++;
        if (poscache[poscache[0]] - nowPos > speedPos) {
            return 1;
        } else if ((nowPos - poscache[poscache[0]]) > speedPos) {
            return -1;
        }
        return 0;
    }

    /**
     * Rebuilds the row from the adapter's current values and snaps back to the first item, reusing
     * the adapter passed at construction.
     */
    public void notifyDataChange() {
        initView(mContext,mAdapter);
    }

}
