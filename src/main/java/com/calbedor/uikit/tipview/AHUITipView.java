/*
 * Single-line text tip that animates in, stays for a set time, then animates out on its own or
 * when the host reports scrolling. mState steps through HIDE, SHOWING, SHOW, HIDING and back to
 * HIDE, and show and hide each act only from one state. By default, show widens the tip from 90%
 * to full screen width while fading its background in. hide then slides it up by 40dp, either by
 * notifying a TipHideListener or by changing its own top margin. setStyle(1) adds an alpha and
 * scale enter animation and an alpha and translate exit animation, which take over from those
 * defaults.
 */
package com.calbedor.uikit.tipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.uikit.R;
import com.calbedor.uikit.utils.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class AHUITipView extends TextView {

    /**
     * Fixed height in dp that onMeasure always reports, whatever the text.
     */
    private static final int DEFAULT_HEIGHT = 32;
    /**
     * Both durations are in milliseconds. Hiding takes 300 and showing takes 200.
     */
    private static final long sHideAnimDuration = 300;
    private static final long sShowAnimDuration = 200;
    /**
     * The constructor appends the current time in milliseconds, so log lines from separate
     * instances can be told apart.
     */
    private String TAG = AHUITipView.class.getSimpleName();
    private Context mContext;
    private Runnable mDelayRunnable;
    private final Handler mHandler = new Handler();
    private ValueAnimator mHideAnim;
    private TipHideListener mListener;
    private String mMessage;
    private ViewState mState;
    private ValueAnimator mShowAnim;
    private AnimatorSet mEnterAnim;
    private AnimatorSet mExitAnim;
    /**
     * The auto-hide delay in milliseconds. Each show(message, duration) call overwrites it, so
     * later show(message) calls reuse the last value.
     */
    private long duration = 2000;
    /**
     * Float.MAX_VALUE marks that no reference top has been recorded yet. onScroll stores the first
     * non-zero top once and keeps it after that.
     */
    private float mLastTop;
    /**
     * -1 selects the default animations. Only setStyle(1) changes the behavior.
     */
    private int mAnimStyle = -1;

    public AHUITipView(Context context) {
        this(context, null);
    }

    public AHUITipView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AHUITipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TAG = TAG + System.currentTimeMillis();
        mState = ViewState.STATE_HIDE;
        mLastTop = Float.MAX_VALUE;
        mAnimStyle = -1;
        mContext = context;
        initView();
    }

    /**
     * The distance the default hide animation travels, which is 40dp rather than the 32dp measured
     * height.
     */
    private int getViewHeight() {
        return ScreenUtils.dpToPxInt(mContext, 40);
    }

    private void hideDelay(long delay) {
        // A delay of zero or less becomes 2000 ms, so show(msg, 0) still hides after two seconds.
        long time = delay <= 0 ? 2000 : delay;
        // After clear the runnable is null, so nothing is scheduled.
        if (mDelayRunnable != null) {
            mHandler.postDelayed(mDelayRunnable, time);
        }
    }

    private void initDelayRunnable() {
        mDelayRunnable = new Runnable() {
            public void run() {
                // Skips the call if hiding is already in progress or finished. hide itself also
                // ignores any state other than SHOW.
                if (mState != ViewState.STATE_HIDING && mState != ViewState.STATE_HIDE) {
                    hide();
                }
            }
        };
    }

    private void initHideAnim() {
        mHideAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        mHideAnim.setDuration(sHideAnimDuration);
        mHideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                // For example, at half progress and 3x density, y is 0.5 × 120 = 60 px.
                final float y = getViewHeight() * animatedValue;
                if (mListener != null) {
                    // ValueAnimator delivers exactly its end value on the last frame, so the
                    // equality test detects completion.
                    boolean isFinish = animatedValue == 1.0f;
                    mListener.onTipHide((int) y, isFinish);
                } else {
                    // With no listener, the tip shifts itself up by setting a negative top margin.
                    // This works only for LinearLayout and FrameLayout params, and other types are
                    // written back unchanged.
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    if (layoutParams instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) layoutParams).topMargin = (int) -y;
                    } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) layoutParams).topMargin = (int) -y;
                    }
                    setLayoutParams(layoutParams);
                }

                if (animatedValue == 1) {
                    switchState(ViewState.STATE_HIDE);
                    // Runs inside the hide animator's own update. clear then cancels and nulls
                    // that animator along with the show animator and the runnable.
                    clear();
                }
            }
        });
    }

    private void initShowAnim() {
        // Screen width is read once, when the tip is created.
        final float screenWidth = ScreenUtils.getScreenWidth(mContext);
        mShowAnim = ValueAnimator.ofFloat(0.9f, 1.0f);
        mShowAnim.setDuration(sShowAnimDuration);
        mShowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                // Width runs from 90% to 100% of the screen. onMeasure then caps it at the text
                // width plus padding.
                setWidth((int) (screenWidth * animatedValue));
                // Maps progress 0.9 to 1.0 onto alpha 0 to 255. For example, 0.95 gives (0.05 ×
                // 2550) = 127.
                getBackground().setAlpha((int) ((animatedValue - 0.9f) * 2550));
                // Called on every frame. In SCROLL_TO mode the host re-applies its reveal scroll
                // each time.
                if (mListener != null)
                    mListener.onTipShow();
                setVisibility(View.VISIBLE);
                if (animatedValue == 1.0f) {
                    switchState(ViewState.STATE_SHOW);
                    // Auto-hide is timed from the end of the show animation, using the duration
                    // stored by show.
                    hideDelay(duration);
                }
            }
        });
    }

    private void initView() {
        setBackgroundResource(R.drawable.ahtip_tip_view_bg);
        setTextColor(mContext.getResources().getColor(R.color.ahtip_common_color09));

        setTextSize(14);
        ScreenUtils.dpToPxInt(mContext, 9f);
        int paddingX = ScreenUtils.dpToPxInt(mContext, 16f);
        setPadding(paddingX, 0, paddingX, 0);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);

        // The tip starts hidden and GONE. show must run to make it visible.
        switchState(ViewState.STATE_HIDE);
        setVisibility(GONE);

        initShowAnim();
        initHideAnim();
        initDelayRunnable();
    }

    private void switchState(ViewState state) {
        mState = state;
        Log.e(TAG, state.name());
    }

    /**
     * Cancels and drops the default animators and the pending auto-hide, and detaches the
     * listener. No other code shown rebuilds them, and the host replaces the tip in addTipView.
     */
    void clear() {
        if (mShowAnim != null) {
            mShowAnim.cancel();
            mShowAnim = null;
        }
        if (mHideAnim != null) {
            mHideAnim.cancel();
            mHideAnim = null;
        }
        if (mDelayRunnable != null) {
            mHandler.removeCallbacks(mDelayRunnable);
            mDelayRunnable = null;
        }
        mListener = null;
    }

    ViewState getState() {
        return mState;
    }

    public void hide() {
        // Calls during SHOWING are ignored, so scrolling while the tip animates in does not cut it
        // short.
        if (mState != ViewState.STATE_SHOW) {
            return;
        }
        // 有退出动画时直接切到隐藏状态，不走下滑隐藏动画
        if (null != mExitAnim) {
            switchState(ViewState.STATE_HIDE);
            mExitAnim.start();
        } else if (mHideAnim != null) {
            // HIDING makes further hide calls and the delayed runnable no-ops until the final
            // frame sets HIDE.
            switchState(ViewState.STATE_HIDING);
            mHideAnim.start();
        }

    }

    /**
     * Width is the smaller of the standard measurement and the text width plus padding. For
     * example, a 200 px text with 96 px of padding on a 1080 px measure gives 296. Height is
     * always 32dp.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        float textWidth = getPaint().measureText(getText().toString());
        int paddingWdith = getPaddingLeft() + getPaddingRight();
        int realWidth = Math.min(width, (int) textWidth + paddingWdith);
        setMeasuredDimension(realWidth, ScreenUtils.dpToPxInt(mContext, DEFAULT_HEIGHT));
    }

    void onPullHeader(boolean isMovingUp) {
        if (isMovingUp) {
            hide();
        }
    }

    void onScroll(AbsListView listView, int firstVisibleItem) {
        // Child 0 of an AbsListView is its first visible row.
        View firstVisibleChild = listView.getChildAt(0);
        if (firstVisibleChild == null) {
            return;
        }

        float currentTop = firstVisibleChild.getTop();
        // A top of exactly 0 means the row is aligned with the list's top edge, and no movement is
        // read from it.
        if (currentTop == 0f) {
            return;
        }

        if (mLastTop == Float.MAX_VALUE) {
            mLastTop = currentTop;
        }

        // 上移超过5像素才隐藏
        if (mLastTop - currentTop > 5f) {
            hide();
        }
    }

    public void setBackGround(int resId) {
        setBackgroundResource(resId);
    }

    public void setStringColor(int color) {
        setTextColor(color);
    }

    /**
     * Only style 1 builds the enter and exit sets. Other values just record the style and keep any
     * sets built earlier.
     */
    protected void setStyle(int style) {
        mAnimStyle = style;
        if (mAnimStyle == 1) {
            // Fades in only to 0.9 opacity, and the exit animation fades out from that same value.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0f, 0.9f});
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", new float[]{0.5f, 1.0f});
            mEnterAnim = new AnimatorSet();
            mEnterAnim.playTogether(new Animator[]{alphaAnimator, scaleXAnimator});
            mEnterAnim.setDuration(sShowAnimDuration);

            ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.9f, 0.0f});
            // Moves the tip up 30 px while fading it out.
            ObjectAnimator translationYAnimator2 = ObjectAnimator.ofFloat(this, "TranslationY", new float[]{0.0f, -(float) (30)});
            mExitAnim = new AnimatorSet();
            mExitAnim.playTogether(new Animator[]{animator2, translationYAnimator2});
            mExitAnim.setDuration(sHideAnimDuration);
            mExitAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Brings translationY back to 0 over 10 ms, so the next enter animation starts
                    // in place instead of 30 px up.
                    ObjectAnimator resetTranslationAnimator = ObjectAnimator.ofFloat(AHUITipView.this, "TranslationY", new float[]{0.0f});
                    resetTranslationAnimator.setDuration(10);
                    resetTranslationAnimator.start();
                }
            });
        }
    }


    public void setTipHideListener(TipHideListener listener) {
        this.mListener = listener;
    }

    public void show(String message) {
        show(message, duration);
    }

    public void show(String message, long duration) {
        // Calls are ignored unless the tip is fully hidden, so a new message cannot interrupt one
        // already showing.
        if (mState != ViewState.STATE_HIDE) {
            return;
        }

        setText(message);
        // Layout is requested only when the message is non-empty and differs from the last one, so
        // onMeasure can recompute the width for the new text.
        if (!TextUtils.isEmpty(message)) {
            if (!message.equals(mMessage)) {
                mMessage = message;
                requestLayout();
            }
        }
        this.duration = duration;

        // setStyle always builds mExitAnim together with mEnterAnim, so mExitAnim is non-null
        // here. This path skips SHOWING and goes straight to SHOW.
        if (mEnterAnim != null) {
            setVisibility(View.VISIBLE);
            switchState(ViewState.STATE_SHOW);
            if (mEnterAnim.isRunning()) {
                mEnterAnim.cancel();
            }
            if (mExitAnim.isRunning()) {
                mExitAnim.cancel();
            }
            mEnterAnim.start();
            // Here the auto-hide delay starts with the enter animation, not after it finishes.
            hideDelay(duration);
        } else {
            if (mShowAnim != null) {
                switchState(ViewState.STATE_SHOWING);
                mShowAnim.start();
            }
        }
    }

    /**
     * 动画显示状态
     */
    enum ViewState {
        STATE_SHOWING, STATE_SHOW, STATE_HIDING, STATE_HIDE
    }

    /**
     * onTipShow fires on every frame of the default show animation. onTipHide fires on every frame
     * of the default hide, with offsetY running from 0 to 40dp and isFinished true on the last
     * frame.
     */
    public interface TipHideListener {
        void onTipShow();

        void onTipHide(int offsetY, boolean isFinished);
    }
}
