/*
 * Shows one content view at a time, sliding it down from the top over a half-transparent mask that
 * fades in, and reverses both to hide it. showContent attaches content and toggles: called with
 * the shown content while visible, it hides it; called with different content, it first slides the
 * old content out, swaps it and then shows the new one. The view's own visibility is the shared
 * state. The show animator makes it visible at start, each hide path makes it invisible at the
 * end, and the public methods read it to choose what to do. Tapping the mask without dragging
 * hides the popup.
 */
package com.calbedor.usedcar.ucview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

/**
 * 自定义popupview，内容自顶部滑入滑出，背景遮罩渐显渐隐，继承自RelativeLayout
 */
public class CustomPopupView extends RelativeLayout {

    /**
     * Durations in milliseconds; showing runs longer than hiding.
     */
    private static final int SHOW_DURATION = 300;
    private static final int HIDE_DURATION = 200;

    /**
     * Current content, added after the mask so it is drawn above it; null until the first
     * showContent.
     */
    private View contentView;
    private View maskView;
    /**
     * Cached slide distance for contentView in pixels; 0 means not yet known, and both
     * showAnimation and hideAnimation fill it lazily.
     */
    private int contentHeight;

    private FinishListener finishListener;
    private CustomPopupListener customPopupListener;

    /**
     * Touch tracking for the mask: the last pointer position and the path length travelled on each
     * axis since ACTION_DOWN, used to tell a tap from a drag.
     */
    private float downX;
    private float downY;
    private float moveDistanceX;
    private float moveDistanceY;

    public CustomPopupView(Context context) {
        this(context, null);
    }

    public CustomPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts hidden, so the first showContent runs the show animation instead of hide.
        this.setVisibility(View.INVISIBLE);
        // The mask becomes the first child, so content added later stacks on top of it.
        initMask(context);
    }

    public synchronized void showContent(View content) {
        if (content == null) {
            return;
        }
        // New content with something already attached goes to switchContent, which shows the new
        // content itself once the old one has slid out, so this call stops there. With nothing
        // attached yet, the content is added and falls through to be shown.
        if (content != contentView) {
            if (contentView != null) {
                switchContent(contentView, content);
                return;
            }
            attachContent(content);
        }

        // Same content, or content just attached: acts as a toggle, hiding if visible and
        // otherwise sliding in and fading the mask in together.
        if (getVisibility() == View.VISIBLE) {
            hide();
        } else {
            showAnimation();
            showMaskAnimation();
        }
    }

    public void hide() {
        hideWithListener(null);
    }

    /**
     * Replaces any stored finish listener, even with null, so hide() drops a listener given
     * earlier to setFinishListener. When already invisible nothing animates and no listener is
     * called.
     */
    public synchronized void hideWithListener(FinishListener finishListener) {
        this.finishListener = finishListener;
        if (this.getVisibility() == View.INVISIBLE) {
            return;
        }
        hideAnimation();
        hideMaskAnimation();
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both give false.
     */
    public boolean getPopupViewVisible() {
        return this.getVisibility() == View.VISIBLE ? true : false;
    }

    private void showAnimation() {
        if (contentView == null)
            return;

        // The height is measured once per attached content, as this view lays it out, since fresh
        // content has no height before a layout pass; attachContent resets it to 0.
        if (contentHeight == 0) {
            contentView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            contentHeight = contentView.getMeasuredHeight();
        }
        // Slides from minus the height to 0, so with contentHeight 400 the content starts 400 px
        // above its resting place.
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(contentView, "translationY",
                new float[]{-contentHeight, 0});
        contentAnimator.setDuration(SHOW_DURATION);

        contentAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility flips on animation start, so the popup appears together with the
                // first frame of the slide.
                CustomPopupView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onShown fires only after the slide has finished.
                if (customPopupListener != null) {
                    customPopupListener.onShown(contentView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        contentAnimator.start();
    }

    private void showMaskAnimation() {
        if (maskView == null)
            return;
        ObjectAnimator maskAnimator = ObjectAnimator.ofFloat(maskView, "alpha", new float[]{0, 1});
        maskAnimator.setDuration(SHOW_DURATION);
        maskAnimator.start();
    }

    private void hideAnimation() {
        if (contentView == null)
            return;

        // Fallback for a hide that runs before any show has measured the content: use its laid-out
        // height.
        if (contentHeight == 0)
            contentHeight = contentView.getHeight();
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(contentView, "translationY", new float[]{0, -contentHeight});
        contentAnimator.setDuration(HIDE_DURATION);

        contentAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Order on finish: become invisible first so listeners see getPopupViewVisible()
                // return false, then onHidden, then the stored finish listener.
                CustomPopupView.this.setVisibility(View.INVISIBLE);
                if (customPopupListener != null) {
                    customPopupListener.onHidden(contentView);
                }
                if (finishListener != null) {
                    finishListener.onFinish(contentView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        contentAnimator.start();
    }

    private void hideMaskAnimation() {
        if (maskView == null)
            return;
        ObjectAnimator maskAnimator = ObjectAnimator.ofFloat(maskView, "alpha", new float[]{1, 0});
        maskAnimator.setDuration(HIDE_DURATION);
        maskAnimator.start();
    }

    /**
     * Resets the cached height so showAnimation measures the new content; full width and wrapped
     * height keep it as a strip at the top of this layout.
     */
    private void attachContent(View content) {
        contentHeight = 0;
        content.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = content;
        this.addView(content);
    }

    /**
     * Builds the full-size dimming layer; being clickable and focusable, it takes touches so they
     * do not reach views below the popup.
     */
    private void initMask(Context context) {
        maskView = new LinearLayout(context);
        maskView.setBackgroundColor(ContextCompat.getColor(context, R.color.aColorBlack50));
        maskView.setFocusable(true);
        maskView.setClickable(true);
        maskView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moveDistanceX = 0;
                        moveDistanceY = 0;
                        break;
                    // A release after more than 20 px of travel on either axis counts as a drag:
                    // the event is consumed and the popup stays. Otherwise the tap hides it.
                    case MotionEvent.ACTION_UP:
                        if (moveDistanceX > 20 || moveDistanceY > 20){
                            return true;
                        }
                        CustomPopupView.this.hide();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Adds each step's distance and then moves the reference point, so this
                        // sums the path, not the net offset. Moving 15 px right and then 10 px
                        // back gives 25 on X, which exceeds 20 even though the finger ends only 5
                        // px from where it went down.
                        moveDistanceX += Math.abs(event.getX() - downX);
                        moveDistanceY += Math.abs(event.getY() - downY);
                        downX = event.getX();
                        downY = event.getY();
                        break;
                }
                return false;
            }
        });
        this.addView(maskView);
    }

    /**
     * Swaps content: the old content slides up while the mask fades out; the new content and the
     * mask come back through showContent once the slide ends.
     */
    private void switchContent(final View originContent, final View destContent) {
        animateSwitchContent(originContent, destContent);
        hideMaskAnimation();
    }

    private void animateSwitchContent(final View originContent, final View destContent) {
        if (originContent == null) {
            attachContent(destContent);
            return;
        }
        // Uses the old view's current height, not contentHeight.
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(originContent,
                "translationY", new float[]{0, -originContent.getHeight()});
        contentAnimator.setDuration(HIDE_DURATION);

        contentAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides this view, detaches the old content and clears contentView, then attaches
                // the new content. Because contentView now equals destContent, showContent skips
                // its attach step and, with this view invisible, runs the show animations.
                // onHidden for the old view is reported after the new show has started, and the
                // finish listener is not called on a swap.
                CustomPopupView.this.setVisibility(View.INVISIBLE);
                CustomPopupView.this.removeView(contentView);
                contentView = null;
                attachContent(destContent);
                showContent(destContent);
                if (customPopupListener != null) {
                    customPopupListener.onHidden(originContent);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        contentAnimator.start();
    }

    public void setCustomPopupListener(CustomPopupListener listener) {
        customPopupListener = listener;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface CustomPopupListener {
        void onShown(View shownView);

        void onHidden(View hiddenView);
    }

    public interface FinishListener {
        void onFinish(View contentView);
    }
}
