/*
 * Base View for banner indicators that keeps all indicator state in one IndicatorConfig and reacts
 * to banner callbacks by writing into it. A data change updates size and position and requests a
 * new layout; a selection updates only the position and redraws. Subclasses read config and mPaint
 * in their measure and draw code, and the scroll callbacks are empty for them to override.
 * getIndicatorView also positions the view, building FrameLayout params from the config's gravity
 * and margins.
 */
package com.calbedor.uikit.banner.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import com.calbedor.uikit.banner.config.IndicatorConfig;

public class BaseIndicator extends View implements Indicator {

    /**
     * Returned as is by getIndicatorConfig, so callers edit this same instance.
     */
    protected IndicatorConfig config = new IndicatorConfig();
    /**
     * Anti-aliased and starting in the config's normal color; reset() replaces it with a fresh
     * paint.
     */
    protected Paint mPaint;

    public BaseIndicator(Context context) {
        this(context, null);
    }

    public BaseIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mPaint.setColor(config.getNormalColor());
    }


    @Override
    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    @NonNull
    @Override
    public View getIndicatorView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // gravity: 0 = left, 1 = center, 2 = right
        switch (config.getGravity()) {
            case 0:
                lp.gravity = Gravity.START | Gravity.BOTTOM;
                break;
            case 2:
                lp.gravity = Gravity.END | Gravity.BOTTOM;
                break;
            case 1:
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
                break;
        }
        lp.leftMargin = config.getMargins().leftMargin;
        lp.rightMargin = config.getMargins().rightMargin;
        lp.topMargin = config.getMargins().topMargin;
        lp.bottomMargin = config.getMargins().bottomMargin;
        // The params go onto this view and the view itself is returned, so each call reapplies the
        // current config.
        setLayoutParams(lp);
        return this;
    }

    @Override
    public void onBannerChanged(int bannerSize, int currentPosition) {
        // A new size changes the width subclasses measure, hence requestLayout rather than only
        // invalidate.
        config.setIndicatorSize(bannerSize);
        config.setCurrentPosition(currentPosition);
        requestLayout();
    }

    @Override
    public void onBannerSelected(int currentPosition) {
        config.setCurrentPosition(currentPosition);
        invalidate();
    }

    @Override
    public void onBannerScrolled(int currentPosition, float positionOffset, @Px int positionOffsetPixels) {

    }

    @Override
    public void onBannerScrollStateChanged(int state) {

    }

    public void reset() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mPaint.setColor(config.getNormalColor());
        // Called for its side effect of reapplying layout params from the config; the returned
        // view is not needed.
        getIndicatorView();
        invalidate();
    }
}
