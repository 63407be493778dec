/*
 * A tag view that shows a name and runs an endless three-dot pulse: the white dot animates, then
 * the first, then the second, then the white again, each step starting 10 ms after the previous
 * ends through one Handler. The public animating flag switches the loop on and is the guard that
 * stops it; startCycle turns it on only when it is off. setData refreshes the text and restarts
 * the loop, while updateData changes only the text. Clicks on the view go with its data to an
 * optional listener.
 */
package com.calbedor.usedcar.photo.tag.label;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.photo.R;

public class TagView extends RelativeLayout implements View.OnClickListener {
    /**
     * True while the loop runs; every end callback checks it before posting the next step, and
     * startCycle checks it to avoid starting a second loop.
     */
    public boolean animating = false;
    /**
     * The dot views must be non-null before refreshView or clearAnimations runs, since both use
     * them without checks.
     */
    public ImageView dotWhite;
    public ImageView dotFirst;
    public ImageView dotSecond;
    public Animation animWhite;
    /**
     * animFirst and animSecond load the same resource as separate instances, so each keeps its own
     * listener and state.
     */
    public Animation animFirst;
    public Animation animSecond;
    protected ImageView iconView;
    protected TextView nameText;
    /**
     * One handler holds every pending step, so a single removeCallbacksAndMessages(null) stops the
     * chain.
     */
    private Handler handler = new Handler();
    private TagInfo data;
    private TagClickListener listener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animFirst = AnimationUtils.loadAnimation(context, R.anim.black_anim);
        animSecond = AnimationUtils.loadAnimation(context, R.anim.black_anim);
        animWhite = AnimationUtils.loadAnimation(context, R.anim.white_anim);
        // The view listens to its own clicks, which also makes it clickable.
        setOnClickListener(this);
    }

    /**
     * Setting animating to false and dropping a posted next step stop the loop. Each end callback
     * checks the flag before scheduling the next dot.
     */
    public final void clearAnimations() {
        animating = false;
        handler.removeCallbacksAndMessages(null);
        dotFirst.clearAnimation();
        dotSecond.clearAnimation();
        dotWhite.clearAnimation();
    }

    /**
     * Sets the end listener afresh on each call, then restarts the given view's animation. When it
     * ends and the loop is still on, the step posted 10 ms later clears this view, resets the
     * animation so it can run again, and starts the second dot.
     */
    public final void animateFirst(final ImageView view) {
        animFirst.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!animating) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.clearAnimation();
                        animFirst.reset();
                        animateSecond(dotSecond);
                    }
                }, 10);
            }
        });
        view.clearAnimation();
        view.startAnimation(animFirst);
    }

    /**
     * Same pattern, handing over to the white dot when it ends.
     */
    public final void animateSecond(final ImageView view) {
        animSecond.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!animating) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.clearAnimation();
                        animSecond.reset();
                        animateWhite(dotWhite);
                    }
                }, 10);
            }
        });
        view.clearAnimation();
        view.startAnimation(animSecond);
    }

    /**
     * Closes the loop by handing back to the first dot; startCycle enters the loop here.
     */
    public final void animateWhite(final ImageView view) {
        animWhite.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!animating) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.clearAnimation();
                        animWhite.reset();
                        animateFirst(dotFirst);
                    }
                }, 10);
            }
        });
        view.clearAnimation();
        view.startAnimation(animWhite);
    }

    /**
     * Fills in the name only when both the text view and data exist, then stops and restarts the
     * loop; clearAnimations sets animating false first, so startCycle's guard lets the new loop
     * start.
     */
    protected final void refreshView() {
        if (nameText != null && data != null) {
            iconView.setVisibility(View.VISIBLE);
            nameText.setText(data.bname);
            nameText.setVisibility(View.VISIBLE);
            setTagBackground(data.tagType);
        }
        clearAnimations();
        startCycle();
    }

    public void startCycle() {
        if (animating) {
            return;
        }
        animating = true;
        animateWhite(dotWhite);
    }

    public void setData(TagInfo info) {
        data = info;
        refreshView();
    }

    /**
     * Unlike setData, this leaves the running animation untouched.
     */
    public void updateData(TagInfo info) {
        data = info;
        if (nameText != null && data != null) {
            iconView.setVisibility(View.VISIBLE);
            nameText.setText(data.bname);
            nameText.setVisibility(View.VISIBLE);
            setTagBackground(data.tagType);
        }
    }

    public TagInfo getData() {
        return data;
    }

    public void setTagViewListener(TagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empty here; refreshView and updateData call it with the tag type on every text change.
     */
    public void setTagBackground(int type) {

    }

    /**
     * Passes the click on with the current data, even when data is null; without a listener
     * nothing happens.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onTagClick(v, data);
        }
    }

    public interface TagClickListener {
        void onTagClick(View v, TagInfo info);
    }
}
