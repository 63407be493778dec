/*
 * Shows a loading indicator that first plays a frame animation on an icon and then swaps the icon
 * for a progress bar once the animation wrapper reports its end. Each constructor inflates the
 * layout and builds the animation. start() and stop() both reset the view to the icon state.
 * Detaching from the window stops the animation and rewinds it to its first frame.
 */
package com.melrilio.atcvideokit.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melrilio.atcvideokit.R;
import com.melrilio.atcvideokit.view.refreshableview.CustomAnimationDrawable;

public class AHRingAnimView extends LinearLayout {

    private ImageView vLoadIcon;

    private ProgressBar vProgressbar;

    private CustomAnimationDrawable mAnimDrawable;

    public AHRingAnimView(Context context) {
        super(context);
        init(context);
    }

    public AHRingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AHRingAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * View lookup has to run first, because setIconAnim puts the drawable into vLoadIcon and would
     * hit a null reference otherwise.
     */
    private void init(Context context) {
        initView(context);
        setIconAnim();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_ahlib_common_refresh_ring_anim_view, this);
        vLoadIcon = (ImageView) findViewById(R.id.iv_load);
        vProgressbar = (ProgressBar) findViewById(R.id.progressbar_loading);
    }

    private void setIconAnim() {
        // The resource is cast to AnimationDrawable, so it must be defined as a frame animation or
        // the cast throws ClassCastException.
        mAnimDrawable = new CustomAnimationDrawable((AnimationDrawable) getResources().getDrawable(R.drawable.video_ahlib_common_pull_refresh_anim_drawable));
        mAnimDrawable.setOnFrameAnimListener(new CustomAnimationDrawable.OnFrameAnimListener() {
            @Override
            public void onStartAnim() {
            }

            // When the animation ends it is rewound to frame 0, so the next start() begins from
            // the first frame, and the progress bar takes over from the icon.
            @Override
            public void onEndAnim() {
                mAnimDrawable.stop();
                mAnimDrawable.selectDrawable(0);
                vLoadIcon.setVisibility(View.GONE);
                vProgressbar.setVisibility(View.VISIBLE);
            }
        });
        vLoadIcon.setImageDrawable(mAnimDrawable);
    }

    /**
     * Showing the icon and hiding the bar before starting means a call after the animation has
     * ended replays it from the icon instead of leaving the bar visible.
     */
    public void start() {
        vLoadIcon.setVisibility(View.VISIBLE);
        vProgressbar.setVisibility(View.GONE);
        if (mAnimDrawable != null) {
            mAnimDrawable.start();
        }
    }

    /**
     * Leaves the same visible state as start(), but with the animation halted on frame 0.
     */
    public void stop() {
        vLoadIcon.setVisibility(View.VISIBLE);
        vProgressbar.setVisibility(View.GONE);
        if (mAnimDrawable != null) {
            mAnimDrawable.stop();
            mAnimDrawable.selectDrawable(0);
        }
    }

    /**
     * Stopping on detach keeps the animation from running while off-screen; visibilities are left
     * unchanged.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimDrawable != null) {
            mAnimDrawable.stop();
            mAnimDrawable.selectDrawable(0);
        }
    }

}
