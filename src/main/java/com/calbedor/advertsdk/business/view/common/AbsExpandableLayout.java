package com.calbedor.advertsdk.business.view.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A header with a content view under it that opens (grows to its full height) and closes (shrinks
 * to nothing) over {@link #getDuration()} ms. The expand listener is told of each action.
 */
public abstract class AbsExpandableLayout extends LinearLayout {
    public static final int ACTION_EXPAND = 1;
    public static final int ACTION_COLLAPSE = 2;

    public interface ExpandListener {
        void onAction(int action);
    }

    private View mHeaderView;
    private View mContentView;
    private boolean mOpened;
    private int mContentHeight;
    private ValueAnimator mAnimator;
    private ExpandListener mExpandListener;

    public AbsExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AbsExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Length of the open and close animation in ms. */
    protected abstract int getDuration();

    public void setExpandListener(ExpandListener listener) {
        mExpandListener = listener;
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        if (headerView != null) {
            addView(headerView, 0);
        }
    }

    /** The content under the header; it starts closed. */
    public void setContentView(View contentView) {
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        mOpened = false;
        if (contentView != null) {
            addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            contentView.setVisibility(View.GONE);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public boolean isOpened() {
        return mOpened;
    }

    /** The content's full height (measured at the layout's width). */
    public int getContentHeight() {
        if (mContentView == null) {
            return 0;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mContentHeight = mContentView.getMeasuredHeight();
        return mContentHeight;
    }

    public void toggleAction() {
        if (mOpened) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (mContentView == null || mOpened) {
            return;
        }
        mOpened = true;
        mContentView.setVisibility(View.VISIBLE);
        animateTo(getContentHeight(), null);
        if (mExpandListener != null) {
            mExpandListener.onAction(ACTION_EXPAND);
        }
    }

    public void collapse() {
        if (mContentView == null || !mOpened) {
            return;
        }
        mOpened = false;
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                if (!mOpened) {
                    mContentView.setVisibility(View.GONE);
                }
            }
        });
        if (mExpandListener != null) {
            mExpandListener.onAction(ACTION_COLLAPSE);
        }
    }

    /** Closes the content at once, without animation or telling the listener. */
    public void reset() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mOpened = false;
        if (mContentView != null) {
            setContentHeight(0);
            mContentView.setVisibility(View.GONE);
        }
    }

    private void setContentHeight(int height) {
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        lp.height = height;
        mContentView.setLayoutParams(lp);
    }

    private void animateTo(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int from = mContentView.getLayoutParams().height;
        mAnimator = ValueAnimator.ofInt(from, target);
        mAnimator.setDuration(getDuration());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContentHeight((Integer) animation.getAnimatedValue());
            }
        });
        if (end != null) {
            mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    end.run();
                }
            });
        }
        mAnimator.start();
    }
}
