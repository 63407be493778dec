package com.calbedor.uikit.refresh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.uikit.nav.AHRingAnimView;
import com.calbedor.uikit.refresh.base.AHUIRefreshHeaderView;
import com.calbedor.uikit.refresh.base.AHUIRefreshView;

/**
 * The refresh header with the ring animation: the ring spins while refreshing and stops in any
 * other state; while pulling, it fades in with the pull's progress.
 */
public class AHUIRingAnimHeaderView extends AHUIRefreshHeaderView {

    private AHRingAnimView ring;

    public AHUIRingAnimHeaderView(Context context) {
        super(context);
    }

    public AHUIRingAnimHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        ring = new AHRingAnimView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(ring, params);
    }

    @Override
    public void onState(AHUIRefreshView.HeaderState state) {
        if (state == AHUIRefreshView.HeaderState.STATE_REFRESHING) {
            ring.setAlpha(1f);
            ring.start();
        } else {
            ring.stop();
        }
    }

    @Override
    public void setProgress(float progress) {
        ring.setAlpha(Math.max(0f, Math.min(1f, progress)));
    }
}
