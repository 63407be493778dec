package com.melrilio.atcvideokit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Navigation bar base: a left, a middle and a right view. show() lays them out: the left one at
 * the start with leftMargin, the right one at the end with rightMargin, the middle one centred.
 * Subclasses build the three views in init() and set them before calling show().
 */
public class AHBaseNavigationBar extends RelativeLayout {
    /** Default side margin, in px (15 dp). */
    protected int HORIZONTAL_MARGIN;
    protected View leftNavigationView;
    protected View middleNavigationView;
    protected View rightNavigationView;
    protected int leftMargin;
    protected int rightMargin;

    public AHBaseNavigationBar(Context context) {
        super(context);
        init();
    }

    public AHBaseNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AHBaseNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        HORIZONTAL_MARGIN = (int) (15 * getResources().getDisplayMetrics().density + 0.5f);
        leftMargin = HORIZONTAL_MARGIN;
        rightMargin = HORIZONTAL_MARGIN;
    }

    public AHBaseNavigationBar setLeftNavigationView(View view) {
        leftNavigationView = view;
        return this;
    }

    public AHBaseNavigationBar setMiddleNavigationView(View view) {
        middleNavigationView = view;
        return this;
    }

    public AHBaseNavigationBar setRightNavigationView(View view) {
        rightNavigationView = view;
        return this;
    }

    public void show() {
        removeAllViews();
        if (leftNavigationView != null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_LEFT);
            lp.leftMargin = leftMargin;
            addView(detach(leftNavigationView), lp);
        }
        if (middleNavigationView != null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(detach(middleNavigationView), lp);
        }
        if (rightNavigationView != null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.rightMargin = rightMargin;
            addView(detach(rightNavigationView), lp);
        }
    }

    private static View detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }
}
