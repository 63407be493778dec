/*
 * A vertical container that holds one animated refresh header, stretched to fill it and kept at
 * the bottom. Each layout request, once the container has a size, also schedules its own measure
 * and layout with that exact size on the next message-loop pass, so a child change is laid out
 * without a new parent pass.
 */
package com.calbedor.usedcar.ucrn.manager.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

public class UCRNRingAnimHeaderViewGroup extends LinearLayout{
    private UCAnimHeaderView ringAnimHeaderView;
    public UCRNRingAnimHeaderViewGroup(Context context) {
        super(context);
        ringAnimHeaderView = new UCAnimHeaderView(getContext());
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM;
        addView(ringAnimHeaderView, lp);
    }

    /**
     * Measuring with EXACTLY and the current width and height keeps the size unchanged while
     * children are laid out again; any exception is printed and the pass is skipped.
     */
    private void relayoutSelf(){
        final View view = this;
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
                    view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the header made in the constructor unless a setter has replaced the reference.
     */
    public UCAnimHeaderView getRingAnimHeaderView() {
        return ringAnimHeaderView;
    }

    @CallSuper
    @Override
    public void requestLayout() {
        super.requestLayout();
        if (getWidth() > 0 && getHeight() > 0) {
            // Measure and lay out self again with the current size on the next loop pass.
            relayoutSelf();
        }
    }

    public void setRingAnimHeaderView(UCAnimHeaderView ringAnimHeaderView) {
        this.ringAnimHeaderView = ringAnimHeaderView;
    }
}
