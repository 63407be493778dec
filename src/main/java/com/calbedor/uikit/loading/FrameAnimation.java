/*
 * Steps an ImageView through an array of drawable ids, showing one frame every `mDuration` ms by
 * posting a single runnable to the view with a delay. Each run shows the current frame and then
 * posts itself for the next one. After the last frame, it either starts again at 0 or stops, and
 * it reports start, repeat and end to an optional listener. `start` resets to frame 0, and
 * `pauseAnimation` or `release` drops the pending post.
 */
package com.calbedor.uikit.loading;

import android.widget.ImageView;

public class FrameAnimation {

    private boolean mIsRepeat;

    private int[] mFrameRess;

    private int currentIndex;

    private int mDuration;

    private int mLastFrame;

    private ImageView mImageView;

    private boolean mLoading;

    private AnimationListener mAnimationListener;

    public FrameAnimation(ImageView imageView, int[] frameRess, int duration,
                          boolean isRepeat) {
        mImageView = imageView;
        mFrameRess = frameRess;
        mDuration = duration;
        // `frameRess` must be non-null and non-empty; its length fixes the last index once, at
        // construction.
        mLastFrame = frameRess.length - 1;
        mIsRepeat = isRepeat;
    }

    /**
     * Only one instance of this runnable exists, so removing it by reference cancels whichever
     * tick is pending.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!mLoading) {
                return;
            }
            // Fires on every pass through frame 0, including each repeat, so a repeating animation
            // reports repeat, then start, at each loop.
            if (currentIndex == 0 && mAnimationListener != null) {
                mAnimationListener.onAnimationStart();
            }
            // The first frame appears `mDuration` ms after `start`, not at once; with 3 frames and
            // 100 ms, frames show at 100, 200 and 300 ms, and on repeat frame 0 shows again at 400
            // ms.
            mImageView.setImageResource(mFrameRess[currentIndex]);
            if (currentIndex == mLastFrame) {
                if (mIsRepeat) {
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationRepeat();
                    }
                    play(0);
                } else {
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationEnd();
                    }
                }
            } else {
                play(currentIndex + 1);
            }
        }

    };

    private void play(int i) {
        currentIndex = i;
        mImageView.postDelayed(runnable, mDuration);
    }

    public boolean isLoading() {
        return mLoading;
    }


    public void pauseAnimation() {
        // Clears the flag and drops the pending tick, so a start() that follows runs one chain.
        // start() restarts from frame 0.
        mLoading = false;
        mImageView.removeCallbacks(runnable);
    }

    public void release() {
        pauseAnimation();
    }

    public interface AnimationListener {
        public void onAnimationStart();

        public void onAnimationEnd();

        public void onAnimationRepeat();
    }

    public void setAnimationListener(AnimationListener animationListener) {
        mAnimationListener = animationListener;
    }

    public void start() {
        // Removes the pending tick before restarting so that two chains never run at once.
        if (isLoading()) {
            mImageView.removeCallbacks(runnable);
        }
        mLoading = true;
        play(0);
    }
}
