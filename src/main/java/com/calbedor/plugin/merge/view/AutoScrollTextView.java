/*
 * A TextSwitcher that shows single-line text from a listener and swaps it on a timer.
 * startAutoScroll builds the in and out animations once and posts a runnable that calls setText
 * with the listener's text every mDelayMillis, reposting itself while mIsCanScroll is true;
 * stopAutoScroll and release clear the flag and drop any pending post. The two child TextViews
 * come from makeView when setFactory runs in the constructor, and getNextView reapplies the stored
 * color and bold flag to the child about to be shown.
 */
package com.calbedor.plugin.merge.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.ColorInt;

public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context mContext;

    private boolean mIsTextBold = false;
    /**
     * Starts at 0, a fully transparent ARGB value, so text colored before setTextStyle is drawn
     * transparent.
     */
    private @ColorInt
    int mTextColorId;

    private boolean mIsCanScroll = false;
    /**
     * Delay in ms between swaps; at 2000 it exceeds the 1200 ms animation, so each slide ends
     * about 800 ms before the next starts.
     */
    private int mDelayMillis = 2000;

    private Rotate3dAnimation mInUp, mOutUp;

    private AutoScrollTextViewListener mListener;
    /**
     * 定义一个接口，用于获取要显示的字符串
     */
    public interface AutoScrollTextViewListener {
        String getText();
    }

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // setFactory calls makeView at once for both children, before any style is set, which is
        // why setTextStyle also restyles existing children.
        setFactory(this);
    }

    private void initAnimation() {
        mInUp = createAnim(true, true);
        mOutUp = createAnim(false, true);
        setInAnimation(mInUp);
        setOutAnimation(mOutUp);
    }

    @Override
    public View getNextView() {
        // setText asks here for the hidden child before filling it, so the latest color and bold
        // flag reach it just before it slides in.
        View nextView = super.getNextView();
        if (nextView != null && nextView instanceof TextView) {
            ((TextView) nextView).setTextColor(mTextColorId);
            if (mIsTextBold) {
                ((TextView) nextView).setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        return nextView;
    }

    private Rotate3dAnimation createAnim(boolean turnIn, boolean turnUp) {
        final Rotate3dAnimation rotation = new Rotate3dAnimation(turnIn,
                turnUp);
        rotation.setDuration(1200);
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(mContext);
        t.setGravity(Gravity.LEFT);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        t.setSingleLine(true);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setEllipsize(TextUtils.TruncateAt.END);

        t.setTextColor(mTextColorId);
        if (mIsTextBold) {
            t.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return t;
    }

    class Rotate3dAnimation extends Animation {
        private final boolean mTurnUp;
        private final boolean mTurnIn;
        private Camera mCamera;
        private float mCenterX;
        private float mCenterY;

        public Rotate3dAnimation(boolean turnIn, boolean turnUp) {
            mTurnIn = turnIn;
            mTurnUp = turnUp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
            // Animation has no size getters, so getHeight and getWidth resolve to the enclosing
            // switcher; the slide distance is one full switcher height.
            mCenterY = getHeight();
            mCenterX = getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;
            final int derection = mTurnUp ? 1 : -1;
            final Matrix matrix = t.getMatrix();

            camera.save();
            if (mTurnIn) {
                // Incoming offset runs from -height at time 0 to 0 at time 1; with height 40 it is
                // -20 halfway, ending in place.
                camera.translate(0, derection * mCenterY * (interpolatedTime - 1.0f), 0);
            } else {
                // Outgoing offset runs from 0 to +height, so the old text leaves on the side
                // opposite where the new text enters.
                camera.translate(0, derection * mCenterY * (interpolatedTime), 0);
            }
            camera.getMatrix(matrix);
            camera.restore();

            // Moving (mCenterX, mCenterY) to the origin first and back afterwards applies the
            // camera matrix about that point.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    /**
     * 开始滚动（调用次方法前需调用setAutoScrollTextViewListener方法设置滚动内容）
     */
    public void startAutoScroll() {
        // Animations are built on the first start only; before that, setText swaps with only those
        // set from layout attributes, if any.
        if (mInUp == null || mOutUp == null) {
            initAnimation();
        }
        mIsCanScroll = true;
        // Any pending post is dropped first, so only one callback is ever queued. release removes
        // all pending posts of mRunnable.
        removeCallbacks(mRunnable);
        postDelayed(mRunnable, mDelayMillis);
    }

    /**
     * 停止滚动
     */
    public void stopAutoScroll() {
        release();
    }

    /**
     * 释放资源
     */
    public void release() {
        mIsCanScroll = false;
        removeCallbacks(mRunnable);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                // setText fills the hidden child and switches to it; with no listener the swap is
                // skipped but the timer keeps running.
                setText(mListener.getText());
            }
            // Checked after the swap so that a release made during this run, which removeCallbacks
            // cannot cancel, still ends the chain.
            if (mIsCanScroll) {
                postDelayed(mRunnable, mDelayMillis);
            }
        }
    };

    public void next() {
        if (mInUp != null && mOutUp != null) {
            if (getInAnimation() != mInUp) {
                setInAnimation(mInUp);
            }
            if (getOutAnimation() != mOutUp) {
                setOutAnimation(mOutUp);
            }
        }
    }

    /**
     * 设置需自动滚动的内容
     */
    public void setAutoScrollTextViewListener(AutoScrollTextViewListener autoScrollTextViewListener) {
        mListener = autoScrollTextViewListener;
    }

    /**
     * 设置显示内容颜色
     */
    public void setTextStyle(@ColorInt int textColorId, boolean isTextBold) {
        this.mTextColorId = textColorId;
        this.mIsTextBold = isTextBold;
        // Existing children are restyled here because makeView and getNextView apply style only
        // when a view is made or about to be shown.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && child instanceof TextView) {
                TextView childTextView = (TextView) child;
                childTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                childTextView.setTextColor(mTextColorId);
                if (mIsTextBold) {
                    childTextView.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        }
    }


}
