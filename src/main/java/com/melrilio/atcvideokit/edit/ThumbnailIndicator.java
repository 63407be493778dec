/*
 * An image view that the user drags sideways along the thumbnail strip, moving it by changing its
 * left margin. Each touch delta in raw screen coordinates goes through changeLayoutParams, which
 * clamps the margin between limits the owning gallery sets with setXScrollLimit. The resulting
 * position, measured from the left limit, goes to the OnPositionChangedListener, and lifting or
 * cancelling the touch calls onChangeComplete. Galleries also call changeLayoutParams directly to
 * jump the indicator on a tap.
 */
package com.melrilio.atcvideokit.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrilio.atcvideokit.utils.ScreenUtils;

public class ThumbnailIndicator extends AppCompatImageView implements View.OnTouchListener {

    /**
     * Raw x of the previous event, so each ACTION_MOVE applies only the movement since the last
     * event and not the total drag.
     */
    private float mStartX;
    private int mScreenWidth;
    private OnPositionChangedListener mOnPositionChangedListener;
    /**
     * Both limits start at 0, so moves before setXScrollLimit are clamped against an empty range.
     */
    private int mLeftLimit;
    private int mRightLimit;

    public ThumbnailIndicator(Context context) {
        super(context);
        initView(context);
    }

    public ThumbnailIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThumbnailIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mScreenWidth = ScreenUtils.getScreenWidth(context);
        setOnTouchListener(this);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener l) {
        this.mOnPositionChangedListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mStartX = event.getRawX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Uses raw coordinates because the view moves under the finger, and view-relative
                // x would shift with every margin change.
                float x = event.getRawX() - mStartX;
                mStartX = event.getRawX();
                int p = changeLayoutParams((int) x);
                if (mOnPositionChangedListener != null) {
                    // Reports the position measured from the left limit, so the range starts at 0
                    // no matter where the strip sits in its parent.
                    mOnPositionChangedListener.onPositionChanged(p - mLeftLimit);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mOnPositionChangedListener != null) {
                    mOnPositionChangedListener.onChangeComplete();
                }
                mStartX = 0;
                break;
            }
            default:
                mStartX = 0;
                break;
        }
        return true;
    }

    public int getXScrollLeftLimit() {
        return mLeftLimit;
    }

    public void setXScrollLimit(int leftLimit, int rightLimit) {
        this.mLeftLimit = leftLimit;
        this.mRightLimit = rightLimit;
    }

    /**
     * Adds x to the left margin, then clamps it: with limits 20 and 820 and width 100, a margin of
     * 700 moved by 50 becomes 750, and 750 + 100 > 820, so it is set to 720, which is returned.
     */
    public int changeLayoutParams(int x) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lp.leftMargin += x;
        if (lp.leftMargin < mLeftLimit) {
            lp.leftMargin = mLeftLimit;
        } else if (lp.leftMargin + getWidth() > mRightLimit) {
            lp.leftMargin = mRightLimit - getWidth();
        }
        setLayoutParams(lp);
        return lp.leftMargin;
    }

    public void resetLayoutParams() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Sets the margin to 0, not to the left limit, and skips the clamp and all listener
        // callbacks.
        lp.leftMargin = 0;
        setLayoutParams(lp);
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(float progress);

        void onChangeComplete();
    }

}
