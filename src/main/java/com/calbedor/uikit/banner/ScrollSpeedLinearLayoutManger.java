/*
 * Gives a LinearLayoutManager whose smooth scrolls run at an adjustable pace.
 * smoothScrollToPosition builds a LinearSmoothScroller that reads the MILLISECONDS_PER_INCH field
 * each time it asks for a per-pixel speed, so the speed setters apply to later scrolls.
 */
package com.calbedor.uikit.banner;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义控制滑动速度的LinearLayoutManager
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private Context contxt;
    /*控制速度参数，值越大，滑动越慢*/
    private  float MILLISECONDS_PER_INCH = 0.2f;

    public ScrollSpeedLinearLayoutManger(Context contxt, int orientation, boolean reverseLayout) {
        super(contxt, orientation, reverseLayout);
        this.contxt = contxt;
    }
    /*调用此方法，设置滑动超快*/
    public void setSpeedFast() {
        // Multiplying by density here cancels the division in calculateSpeedPerPixel, so every
        // screen gets 0.02 ms per pixel. At density 3, for example, 0.06 / 3 = 0.02.
        this.MILLISECONDS_PER_INCH = contxt.getResources().getDisplayMetrics().density * 0.02f;
    }
    /*调用此方法，设置滑动超慢*/
    public void setSpeedSlow() {
        // The same cancellation gives 0.2 ms per pixel on any density, ten times the time per
        // pixel of setSpeedFast.
        this.MILLISECONDS_PER_INCH = contxt.getResources().getDisplayMetrics().density * 0.2f;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    /*
                     * computeScrollVectorForPosition 如果你继承LinearSmoothScroller来实现一个倾斜布局
                     * 你需要覆盖 computeScrollVectorForPosition(int targetPosition)
                     * 实现这个函数需要返回指定位置的X，Y轴的单位向量（单位向量即用1来表示在坐标轴单位长度）。如果你不匹配Scroll只能正方向（水平或垂直），除非你重写onLayoutChildren()，否则不要继承LinearLayoutManager。
                    这样的原因在于Scroll计算方式基于一个简单的线性布局（线性布局？）。如果这个向量不匹配layout，那么position就相当于不可测。
                     */
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Uses this manager's own vector, so the scroll direction follows the
                        // orientation and reverseLayout given to the constructor.
                        return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
                    }

                    /*返回值是滚动1 px需要的时间(ms)*/
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        float MILLISECONDS_PER_PX = MILLISECONDS_PER_INCH / displayMetrics.density;
                        return MILLISECONDS_PER_PX;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        // The target position must be set before startSmoothScroll hands the scroller to the
        // RecyclerView.
        startSmoothScroll(linearSmoothScroller);
    }
}
