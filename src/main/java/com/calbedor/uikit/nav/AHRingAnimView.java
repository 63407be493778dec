/*
 * Shows a looping frame animation in the inflated iv_load image. The animation drawable is built
 * on the first start and set on the image. Its end listener restarts it unless the end is flagged
 * as stopped, so it repeats until stop or detach, both of which halt it and reset it to frame 0.
 */
package com.calbedor.uikit.nav;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.uikit.R;
import com.calbedor.uikit.refresh.view.CustomAnimationDrawable;

public class AHRingAnimView extends LinearLayout {

    protected ImageView vLoadIcon;
    private CustomAnimationDrawable mAnimDrawable;

    public AHRingAnimView(Context context) {
        super(context);
        init(context);
    }

    public AHRingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AHRingAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initView(context);
    }

    /**
     * Wraps the pull-refresh frame animation so its end can be observed; restarting from onEndAnim
     * is what makes it loop.
     */
    private void initIconAnim() {
        AnimationDrawable aniDrawable = (AnimationDrawable)
                getResources().getDrawable(R.drawable.ahlib_common_pull_refresh_anim_drawable);
        mAnimDrawable = new CustomAnimationDrawable(aniDrawable);
        mAnimDrawable.setOnFrameAnimListener(new CustomAnimationDrawable.OnFrameAnimListener() {
            @Override
            public void onStartAnim() {

            }

            @Override
            public void onEndAnim(boolean stopped) {
                if (!stopped) {
                    mAnimDrawable.start();
                }
            }
        });
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.uikit_refresh_ring_anim_view, this);
        vLoadIcon = (ImageView) findViewById(R.id.iv_load);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimDrawable != null) {
            mAnimDrawable.stop();
            mAnimDrawable.selectDrawable(0);
        }
    }

    protected void setIconAnim() {
        vLoadIcon.setImageDrawable(mAnimDrawable);
    }

    /**
     * The null check makes setup run once; later calls only make the icon visible and restart the
     * same drawable.
     */
    public void start() {
        if (mAnimDrawable == null) {
            initIconAnim();
            setIconAnim();
        }
        vLoadIcon.setVisibility(View.VISIBLE);
        if (mAnimDrawable != null) {
            mAnimDrawable.start();
        }
    }

    /**
     * Resets to frame 0 so the idle icon shows the first frame; the icon itself stays visible.
     */
    public void stop() {
        vLoadIcon.setVisibility(View.VISIBLE);
        if (mAnimDrawable != null) {
            mAnimDrawable.stop();
            mAnimDrawable.selectDrawable(0);
        }
    }
}
