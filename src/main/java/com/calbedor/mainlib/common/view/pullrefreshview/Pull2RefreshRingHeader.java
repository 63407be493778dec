/*
 * Serves as the header of a pull-to-refresh frame: the frame calls the Pull2RefreshUiHandler
 * methods, and this view answers by switching the prompt text and running a frame animation on the
 * icon. onUIRefreshPrepare builds a new animation drawable and starts it. startAnimation and
 * stopAnimation do nothing until that has happened at least once. Reset, completion and detaching
 * stop the animation and rewind it to its first frame, and onUIPositionChange picks the prompt
 * from the pull percent and the touch state.
 */
package com.calbedor.mainlib.common.view.pullrefreshview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.R;
import com.calbedor.commonlib.view.AHTextGradientView;
import com.calbedor.commonlib.view.refreshableview.CustomAnimationDrawable;

public class Pull2RefreshRingHeader extends FrameLayout implements Pull2RefreshUiHandler {
    private static final String PULL_2_REFRESH = "  下拉刷新…";
    private static final String REFRESHING = "  刷新中…";
    private static final String LOOSEN_2_REFRESH = "松开刷新";

    public static final int STYLE_RING_OLD = 0;
    public static final int STYLE_RING_NEW = 1;

    private ImageView vLoadIcon;
    private AHTextGradientView tvLoadText;
    private CustomAnimationDrawable mAnimDrawable;

    public Pull2RefreshRingHeader(Context context) {
        super(context);
        initViews(context);
    }

    public Pull2RefreshRingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Pull2RefreshRingHeader(Context context, AttributeSet attrs, int defAttrStyle) {
        super(context, attrs, defAttrStyle);
        initViews(context);
    }

    protected void initViews(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View headerView = mInflater.inflate(R.layout.ahlib_refresh_ring_anim_view, this);
        vLoadIcon = (ImageView) headerView.findViewById(R.id.iv_pull_refresh_header_load_image);
        tvLoadText = (AHTextGradientView) headerView.findViewById(R.id.tv_pull_refresh_header_load_text);
    }

    /**
     * Any value other than STYLE_RING_NEW falls back to the style without gradient.
     */
    public void setStyle(int style) {
        if (style == STYLE_RING_NEW) {
            tvLoadText.setGradientStyle(true);
        } else {
            tvLoadText.setGradientStyle(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Halts the drawable while off screen; selecting frame 0 leaves the icon on its first
        // frame when it is shown again.
        if (mAnimDrawable != null) {
            mAnimDrawable.stop();
            mAnimDrawable.selectDrawable(0);
        }
    }

    @Override
    public void onUIReset(Pull2RefreshFrameLayout frame) {
        tvLoadText.setText(PULL_2_REFRESH);
        stopAnimation();
    }

    @Override
    public void onUIRefreshPrepare(Pull2RefreshFrameLayout frame) {
        // Each prepare replaces mAnimDrawable with a new wrapper and puts it on the icon, so the
        // start and stop calls act on the drawable that is shown.
        initAnimation();
        startAnimation();
    }

    @Override
    public void onUIRefreshBegin(Pull2RefreshFrameLayout frame) {
        startAnimation();
    }

    @Override
    public void onUIRefreshComplete(Pull2RefreshFrameLayout frame) {
        stopAnimation();
    }

    @Override
    public void onUIPositionChange(Pull2RefreshFrameLayout frame, boolean isUnderTouch, byte status, Pull2RefreshIndicator mPtrIndicator) {
        final float currentPercent = mPtrIndicator.getCurrentPercent();

        if (status == 2) {
            // For status 2 the prompt flips to the release text once the pull percent reaches the
            // frame's threshold, e.g. ratio 1.2 with percent 1.3; below it the pull text returns.
            if (currentPercent >= frame.getRatioOfHeaderToHeightRefresh()) {
                tvLoadText.setGradientText(LOOSEN_2_REFRESH);
            } else {
                tvLoadText.setText(PULL_2_REFRESH);
            }
        } else if (status == 3) {
            // For status 3 the release text stays while the finger is down; after release the
            // refreshing text shows and the animation starts. Other status values leave the text
            // unchanged.
            if (isUnderTouch) {
                tvLoadText.setGradientText(LOOSEN_2_REFRESH);
            } else {
                tvLoadText.setGradientText(REFRESHING);
                startAnimation();
            }
        }
    }

    private void initAnimation() {
        AnimationDrawable animDrawable = (AnimationDrawable) getResources().getDrawable(
                R.drawable.pull_refresh_anim_drawable);
        mAnimDrawable = new CustomAnimationDrawable(animDrawable);
        vLoadIcon.setImageDrawable(mAnimDrawable);
    }

    public void startAnimation() {
        if (mAnimDrawable != null) {
            mAnimDrawable.start();
            mAnimDrawable.setOneShot(false);
        }
    }

    public void stopAnimation() {
        if (mAnimDrawable != null) {
            mAnimDrawable.stop();
            // Rewinding to frame 0 makes each later start begin from the same first frame.
            mAnimDrawable.selectDrawable(0);
        }

    }

    public void showRefreshText(boolean isShow) {
        if (null != tvLoadText) {
            tvLoadText.setVisibility(isShow ? VISIBLE : GONE);
        }
    }
}
