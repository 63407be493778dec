/*
 * Shows a looping frame animation in a single inflated icon. Construction inflates the layout,
 * wraps the pull-refresh AnimationDrawable in a CustomAnimationDrawable and sets it on the icon.
 * start() and stop() then drive that shared drawable. Detaching from the window stops the drawable
 * and selects index 0, the same as stop().
 */
package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.R;
import com.calbedor.commonlib.view.refreshableview.CustomAnimationDrawable;

/**
 * 旋转进度条圆环动画
 */

public class AHRingAnimView extends LinearLayout {
    protected ImageView vLoadIcon;
    private CustomAnimationDrawable mAnimDrawable;

    public AHRingAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AHRingAnimView(Context context) {
        super(context);
        init(context);
    }

    public AHRingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The order matters. initView must run first because it assigns vLoadIcon, and initIconAnim
     * must create mAnimDrawable before setIconAnim passes it to the icon.
     */
    private void init(Context context) {
        initView(context);
        initIconAnim();
        setIconAnim();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ahlib_common_refresh_ring_anim_view, this);
        vLoadIcon = findViewById(R.id.iv_load);
    }

    private void initIconAnim() {
        // The cast throws ClassCastException if this resource is not an AnimationDrawable.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.ahlib_common_pull_refresh_anim_drawable);
        mAnimDrawable = new CustomAnimationDrawable(mAnimationDrawable);
        // When the listener reports an end with isNonStopStyle false, the drawable is started
        // again, so playback repeats until stop() is called.
        mAnimDrawable.setOnFrameAnimListener(new CustomAnimationDrawable.OnFrameAnimListener() {
            @Override
            public void onEndAnim(boolean isNonStopStyle) {
                if (!isNonStopStyle) {
                    mAnimDrawable.start();
                }
            }

            @Override
            public void onStartAnim() {

            }
        });
    }

    protected void setIconAnim() {
        vLoadIcon.setImageDrawable(mAnimDrawable);
    }

    /**
     * 开始动画
     */
    public void start() {
        vLoadIcon.setVisibility(VISIBLE);
        if (mAnimDrawable != null) {
            mAnimDrawable.start();
        }
    }

    /**
     * 停止动画
     */
    public void stop() {
        // The icon stays visible after stopping. Selecting drawable 0 shows the first frame
        // instead of the frame the animation stopped on.
        vLoadIcon.setVisibility(VISIBLE);
        if (mAnimDrawable != null) {
            mAnimDrawable.stop();
            mAnimDrawable.selectDrawable(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This repeats the stop() reset, so a reattached view starts from frame 0 and is no longer
        // running.
        if (mAnimDrawable != null) {
            mAnimDrawable.stop();
            mAnimDrawable.selectDrawable(0);
        }
    }
}
