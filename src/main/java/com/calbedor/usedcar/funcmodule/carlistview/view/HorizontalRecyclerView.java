/*
 * A RecyclerView that always uses a horizontal linear layout. It tracks raw finger positions
 * between touch events to decide, move by move, whether the parent may take over the gesture.
 * Mostly sideways moves keep the gesture here, and mostly vertical moves release it to the parent.
 * The layout manager also stops a layout pass that throws IndexOutOfBoundsException from
 * propagating.
 */
package com.calbedor.usedcar.funcmodule.carlistview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {

    private static final String TAG = "HorizontalRecyclerView";


    /**
     * Raw screen coordinates of the previous DOWN or MOVE event, so the delta does not depend on where
     * this view sits or how far it has scrolled.
     */
    private int lastRawX = 0;
    private int lastRawY = 0;

    public HorizontalRecyclerView(Context context) {
        super(context);
        initLayoutManager();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayoutManager();
    }

    /**
     * Each of the three constructors calls this, so every instance gets the same horizontal
     * manager whichever way it is inflated.
     */
    private void initLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(Recycler recycler, State state) {
                // An IndexOutOfBoundsException raised during child layout is printed, and that
                // layout pass ends without rethrowing.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
    }

    /**
     * 事件分发比较简单，主要就是保存手指触摸的坐标
     * move事件中判断x和y移动的距离，水平的话就把事件拦截下来不给父window处理，
     * 如果是垂直滚动，把事件交给父window处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int deltaX = 0, deltaY = 0;
        int currRawX = (int) ev.getRawX();
        int currRawY = (int) ev.getRawY();
        // Actions other than DOWN and MOVE fall through without touching the parent flag or the
        // stored coordinates. Every event still reaches the base dispatch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent is barred from intercepting as soon as the finger lands, before any
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = currRawX;
                lastRawY = currRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = Math.abs(currRawX - lastRawX);
                deltaY = Math.abs(currRawY - lastRawY);
                int scrollAbleDistanceX = deltaX + 0;
                int scrollAbleDistanceY = deltaY + 0;
                // Ties go to horizontal. For example, deltaX 8 and deltaY 8 keeps the parent
                // barred, while deltaX 3 and deltaY 10 lets the parent intercept.
                if (scrollAbleDistanceX >= scrollAbleDistanceY) {
                    //认为是水平滚动
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Each MOVE is compared with the previous MOVE; the first MOVE with the DOWN point.
                lastRawX = currRawX;
                lastRawY = currRawY;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
