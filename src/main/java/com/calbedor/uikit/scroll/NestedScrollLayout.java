/*
 * A scrollable layout that, during each move event, tells an AHNestedScrollTool whether isHeadTop
 * currently holds. On touch down it also records whether the touch landed inside the header band.
 * Pull-to-refresh is allowed only when canPtr holds. Every event still passes on to
 * ScrollableLayout unchanged.
 */
package com.calbedor.uikit.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calbedor.uikit.navtool.AHNestedScrollTool;
import com.calbedor.uikit.utils.LogUtil;

/**
 * @类说明：嵌套滚动框架布局
 */

public class NestedScrollLayout  extends ScrollableLayout {

    // 解决冲突的帮助类
    private AHNestedScrollTool mAHNestedScrollTool;

    // 是否点击到头部
    private boolean mIsClickHeader;

    public NestedScrollLayout(Context context) {
        super(context);
        mAHNestedScrollTool = new AHNestedScrollTool();
    }

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAHNestedScrollTool = new AHNestedScrollTool();
    }

    public NestedScrollLayout(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        mAHNestedScrollTool = new AHNestedScrollTool();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //设置父布局
        mAHNestedScrollTool.setNestedChildViewGroup(this);
    }

    @Override
    public boolean canPtr() {
        //列表在顶部，且整个控件在最上面时，才能下拉
        return isUpdown() && getCurY() == getMinY() && getHelper().isTop();
    }

    /**
     * @description 是否点击到了头部，头部高度范围为：headHeight
     * @param dispatchEventY 触摸的Y轴坐标，加上scrollY大于headHeight就表示是头部以外
     * @param headHeight 头部高度
     * @param scrollY 当前滚动高度
     */
    private boolean checkIsClickHead(float dispatchEventY, int headHeight, int scrollY)  {
        // Example: with headHeight 200 and a touch at Y 150, a scrollY of 30 gives 180 <= 200,
        // which is in the header, while a scrollY of 60 gives 210, which is outside. A height of 0
        // or less always counts as inside the header.
        boolean isEventInHead = true;
        if(headHeight <= 0){ //头部高度获取错误
            isEventInHead = true;
        }else{
            if(dispatchEventY + scrollY <= headHeight){
                isEventInHead = true ;
            }else{
                isEventInHead = false;
            }
        }
        return isEventInHead;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only move events update the tool, so its pull-down flag reflects the header position
        // from the last move.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            LogUtil.d("SecondNavScrollableLayout","dispatchTouchEvent 是否到达列表顶部:" + canPtr() + " 是否到达嵌套滚动框架顶部:" + isHeadTop());
            if (isHeadTop()) { //已经到达headview终点
                mAHNestedScrollTool.onRequestPullDownScroll(true);
            } else {
                mAHNestedScrollTool.onRequestPullDownScroll(false);
            }
        }
        // super is always called, so this override never consumes or changes events itself.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The header hit is computed only on down, and the value then holds for the whole gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //按下时根据点击的Y坐标，判断是否点击到了头部区域
            mIsClickHeader = checkIsClickHead(ev.getY(), getHeadHeight(), getScrollY());
        }
        return super.onInterceptTouchEvent(ev);
    }

}
