/*
 * Full-screen RelativeLayout overlay that animates a content view in and out from one edge through
 * DrawerAnim, with a background view behind it. setDrawerView must run first: it attaches this
 * view to the given parent unless a tagged drawer is already there, installs the content aligned
 * to the chosen edge and hides everything. openDrawer and closeDrawer pass the content, background
 * and screen size to DrawerAnim. One shared animator listener updates visibility and the
 * in-progress flag on start and end. Clicks on the root or background request a close.
 */
package com.calbedor.uikit.drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;

import com.calbedor.uikit.R;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 抽屉view
 */

public class AHDrawerView extends RelativeLayout {
    // 抽屉最外层容器
    private RelativeLayout mRootView;
    //抽屉内容布局
    private RelativeLayout mDrawerContentLayout;
    //抽屉弹出位置,默认底部
    private int mDrawerOrientation = Orientation.BOTTOM;
    //抽屉背景
    private View mDrawerBg;
    //标识是否显示
    private boolean isVisibility = false;
    /**
     * Stored under R.id.ahuikit_share_root_view_id in init; findShareRootViewTag matches this
     * string to detect a drawer already attached to a parent.
     */
    private static final String AHUIKIT_SHARE_ROOT_VIEW_TAG = "ahuikit_share_root_view_tag";
    private OnAnimationListener listener;
    /**
     * Passed to DrawerAnim for top and bottom animations; the width goes to left and right ones.
     */
    private int mScreentHeight;
    private int mScreentWidth;
    private DrawerAnimListener mDrawerAnimListener;
    /**
     * Shared by all eight animations; its start and end callbacks set visibility and the
     * in-progress flag.
     */
    private AnimatorListenerAdapter mAnimatorListenerAdapter;
    /**
     * True from animation start to end; while set, outside clicks and openDrawer do nothing.
     */
    private boolean isAnimationInProgress = false;
    private RelativeLayout mShareListLayout;
    /**
     * Runs after the click handler has asked the drawer to close.
     */
    private OnClickListener mDrawerExternalAreaClick;

    /**
     * Handles clicks on both the root and the background view, so tapping outside the content
     * closes the drawer.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAnimationInProgress) {
                LogUtil.d("jdoe-share", "分享抽屉动画存在进行中……不执行关闭抽屉");
                return;
            }
            // The external callback runs even when closeDrawer returns early because there is no
            // content or the drawer is already closed.
            isVisibility = false;
            closeDrawer();
            if (mDrawerExternalAreaClick != null) {
                mDrawerExternalAreaClick.onClick(v);
            }
        }
    };

    public AHDrawerView(Context context) {
        this(context, null);
    }

    public AHDrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mScreentHeight = ScreenUtils.getScreenHeight(context);
        mScreentWidth = ScreenUtils.getScreenWidth(context);
        // Inflated with no parent and then added at MATCH_PARENT, so the root size comes from
        // those params.
        mRootView = (RelativeLayout) View.inflate(context, R.layout.ahdra_drawer_view, null);
        mDrawerContentLayout = (RelativeLayout) mRootView.findViewById(R.id.drawer_content_layout);
        mShareListLayout = (RelativeLayout) mRootView.findViewById(R.id.share_list_layout);
        mDrawerBg = mRootView.findViewById(R.id.drawer_bg);
        // Stays hidden until an animation's start callback shows it.
        mDrawerBg.setVisibility(INVISIBLE);
        mRootView.setOnClickListener(mOnClickListener);
        mDrawerBg.setOnClickListener(mOnClickListener);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAnimatorListenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onEnd fires while the in-progress flag is still true and before any hiding;
                // mDrawerAnimListener is told after both.
                if (listener != null)
                    listener.onEnd();
                isAnimationInProgress = false;
                // Only a close leaves isVisibility false, so only then are this view and the
                // background set GONE; after an open they stay shown.
                if (!isVisibility) {
                    setVisibility(GONE);
                    mDrawerBg.setVisibility(GONE);
                }
                if (mDrawerAnimListener != null) {
                    mDrawerAnimListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null)
                    listener.onStart();
                isAnimationInProgress = true;
                //显示弹窗
                setVisibility(VISIBLE);
                mDrawerContentLayout.setVisibility(VISIBLE);
                mDrawerBg.setVisibility(VISIBLE);
                if (mDrawerAnimListener != null) {
                    mDrawerAnimListener.onAnimationStart(animation);
                }
            }
        };
        // Lets findShareRootViewTag on the parent recognize this view.
        setTag(R.id.ahuikit_share_root_view_id, AHUIKIT_SHARE_ROOT_VIEW_TAG);
    }

    /**
     * 关闭抽屉动画
     */
    public void closeDrawer() {
        if (mDrawerContentLayout.getChildCount() == 0) {
            Log.i(AHDrawerView.this.getClass().getSimpleName(), "请先执行setDrawerView方法");
            return;
        }
        // INVISIBLE or GONE counts as closed, so a second close starts no animation; the
        // in-progress check lives in the click handler, not here.
        if (isClose())
            return;
        // Cleared before animating so the end callback hides the drawer.
        isVisibility = false;
        // An orientation outside the four constants starts no animation, here and in openDrawer.
        if (mDrawerOrientation == Orientation.TOP) {
            DrawerAnim.topOutAnim(mDrawerContentLayout, mDrawerBg, mScreentHeight, mAnimatorListenerAdapter);
        } else if (mDrawerOrientation == Orientation.BOTTOM) {
            DrawerAnim.bottomOutAnim(mDrawerContentLayout, mDrawerBg, mScreentHeight, mAnimatorListenerAdapter);
        } else if (mDrawerOrientation == Orientation.LEFT) {
            DrawerAnim.leftOutAnim(mDrawerContentLayout, mDrawerBg, mScreentWidth, mAnimatorListenerAdapter);
        } else if (mDrawerOrientation == Orientation.RIGHT) {
            DrawerAnim.rightOutAnim(mDrawerContentLayout, mDrawerBg, mScreentWidth, mAnimatorListenerAdapter);
        }
    }

    /**
     * 在rootView中找到抽屉容器view
     */
    public ViewGroup findShareRootViewTag(ViewGroup rootView) {
        // Looks only at direct children of rootView; returns null for a null root or when no child
        // carries the tag, and casts the first match to ViewGroup.
        final int childCount;
        ViewGroup contentView = null;
        if (rootView != null) {
            childCount = rootView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                Object tag = rootView.getChildAt(i).getTag(R.id.ahuikit_share_root_view_id);
                if ("ahuikit_share_root_view_tag".equals(tag)) {
                    contentView = (ViewGroup) rootView.getChildAt(i);
                    break;
                }
            }
        }
        return contentView;
    }

    /**
     * 抽屉是否关闭
     */
    public boolean isClose() {
        // Not VISIBLE means closed: setDrawerView leaves the view INVISIBLE and a finished close
        // leaves it GONE.
        return this.getVisibility() == View.INVISIBLE || this.getVisibility() == View.GONE;
    }

    /**
     * 打开抽屉动画
     */
    public void openDrawer() {
        if (mDrawerContentLayout.getChildCount() == 0) {
            Log.i(AHDrawerView.this.getClass().getSimpleName(), "请先执行setDrawerView方法");
            return;
        }
        if (isAnimationInProgress) {
            LogUtil.d("jdoe-share", "分享抽屉动画存在进行中……不执行打开抽屉");
            return;
        }
        if (isClose()) {
            // Set before animating so the end callback keeps the drawer shown.
            isVisibility = true;
            if (mDrawerOrientation == Orientation.TOP) {
                DrawerAnim.topInAnim(mDrawerContentLayout, mDrawerBg, mScreentHeight, mAnimatorListenerAdapter);
            } else if (mDrawerOrientation == Orientation.BOTTOM) {
                DrawerAnim.bottomInAnim(mDrawerContentLayout, mDrawerBg, mScreentHeight, mAnimatorListenerAdapter);
            } else if (mDrawerOrientation == Orientation.LEFT) {
                DrawerAnim.leftInAnim(mDrawerContentLayout, mDrawerBg, mScreentWidth, mAnimatorListenerAdapter);
            } else if (mDrawerOrientation == Orientation.RIGHT) {
                DrawerAnim.rightInAnim(mDrawerContentLayout, mDrawerBg, mScreentWidth, mAnimatorListenerAdapter);
            }
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Overridden to color the background view rather than this layout.
        mDrawerBg.setBackgroundColor(color);
    }

    public void setDrawerAnimListener(DrawerAnimListener drawerAnimListener) {
        this.mDrawerAnimListener = drawerAnimListener;
    }

    /**
     * 点击空白处取消回调
     */
    public void setDrawerExternalAreaClickListener(OnClickListener drawerExternalAreaClick) {
        mDrawerExternalAreaClick = drawerExternalAreaClick;
    }

    /**
     * 设置内容view
     *
     * @param parentView 抽屉根view的父布局
     * @param orientation 抽屉动画向哪个方向弹出
     */
    public void setDrawerView(ViewGroup parentView, View contentView, RelativeLayout.LayoutParams lp, @Orientation int orientation) {
        if (parentView == null) {
            return;
        }
        // Stored before the null checks, so even a call without content changes the animation
        // direction.
        mDrawerOrientation = orientation;
        // Matches any child carrying the tag, this drawer or another one, so a second call never
        // adds this view twice.
        if (findShareRootViewTag(parentView) == null) {
            parentView.addView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // With no content the view may be attached, but the existing content and visibility are
        // left as they were.
        if (contentView == null) {
            return;
        }
        //清空自定义分享项
        mShareListLayout.removeAllViews();
        // Default is full width and wrapped height; a caller-supplied lp has the alignment rule
        // added to it directly.
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        if (mDrawerOrientation == Orientation.TOP) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (mDrawerOrientation == Orientation.BOTTOM) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (mDrawerOrientation == Orientation.LEFT) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (mDrawerOrientation == Orientation.RIGHT) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        mShareListLayout.addView(contentView, lp);
        // Both are hidden so the next openDrawer sees isClose true and the start callback reveals
        // them.
        mDrawerContentLayout.setVisibility(View.INVISIBLE);
        this.setVisibility(View.INVISIBLE);
    }


    /**
     * Source-only IntDef, so the four values are plain ints at run time and only lint checks the
     * arguments.
     */
    @IntDef({Orientation.TOP, Orientation.BOTTOM, Orientation.LEFT, Orientation.RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
        int TOP = 0;
        int BOTTOM = 1;
        int LEFT = 2;
        int RIGHT = 3;
    }

    /**
     * Separate from setDrawerAnimListener; both are called from the same start and end callbacks,
     * this one first.
     */
    public void setOnAnimationListener(OnAnimationListener listener) {
        this.listener = listener;
    }

    public interface OnAnimationListener {
        void onEnd();

        void onStart();
    }
}
