/*
 * Vertical bar that hosts exactly one AHUITipView and passes list scroll and header pull events on
 * to it, so the tip hides when the user scrolls. addTipView replaces any earlier tip and wires its
 * hiding to the chosen HideType. With MARGIN, the tip animates its own top margin. With SCROLL_TO,
 * this bar sits above its parent's top through a negative margin, and the parent is scrolled to
 * reveal or hide it. setHideType must run after the bar is attached to a parent and before
 * addTipView, because addTipView reads the type when it builds the tip.
 */
package com.calbedor.uikit.tipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.calbedor.uikit.R;
import com.calbedor.uikit.utils.ScreenUtils;

/**
 * 刷新提示顶部栏, 承载一个 AHUITipView
 */
public class AHUIRefreshableTopView extends LinearLayout {

    /**
     * TipView隐藏方式
     * MARGIN 通过改变TipView的topMargin隐藏
     * SCROLL_TO 通过父布局的scrollTo方式隐藏
     */
    public enum HideType {
        MARGIN, SCROLL_TO
    }

    private Context mContext;
    private AHUITipView mTipView;

    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one. So the first
     * onScrollHeader call counts as moving up only when y is 0 or below.
     */
    private float mLastY = Float.MIN_VALUE;

    /**
     * Cleared by removeScrollListener and never set back to true here. Once cleared, pull and
     * scroll events no longer reach the tip.
     */
    private boolean mIsAllowListener = true;

    private HideType mHideType = HideType.MARGIN;


    public AHUIRefreshableTopView(Context context) {
        this(context, null);
    }

    public AHUIRefreshableTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
    }


    /**
     * Removes the old tip, clears it, and adds a fresh one 36dp tall in the center. In SCROLL_TO
     * mode it also hides this bar behind a negative top margin and installs a listener that
     * scrolls the parent.
     */
    public AHUITipView addTipView() {
        try {
            removeAllViews();
            if (mTipView != null) {
                // clear cancels the old tip's animators and pending hide and drops its listener.
                // This stops stray callbacks from scrolling the parent after the replacement.
                mTipView.clear();
                mTipView = null;
                // 移除旧的TipView后复位父布局的滚动位置
                if (mHideType == HideType.SCROLL_TO) {
                    // The old tip may have left the parent scrolled part way. Resetting to 0 keeps
                    // the new tip's offsets measured from a known origin.
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    if (viewGroup != null) {
                        viewGroup.scrollTo(0, 0);
                    }
                }
            }
            mTipView = new AHUITipView(mContext);
            final int tipHeight = ScreenUtils.dpToPxInt(mContext, 36);
            final LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, tipHeight);
            lp.gravity = Gravity.CENTER;
            addView(mTipView, lp);
            if (mHideType == HideType.SCROLL_TO) {
                MarginLayoutParams lp2 = (MarginLayoutParams) getLayoutParams();
                // A margin of -tipHeight places this bar exactly one tip height above the parent's
                // content. A scroll of -tipHeight brings it fully back into view.
                lp2.topMargin = -tipHeight;
                setLayoutParams(lp2);
                mTipView.setTipHideListener(new AHUITipView.TipHideListener() {
                    @Override
                    public void onTipShow() {
                        ViewGroup viewGroup = (ViewGroup) getParent();
                        if (viewGroup != null) {
                            viewGroup.scrollTo(0, -tipHeight);
                        }
                    }

                    @Override
                    public void onTipHide(int offsetY, boolean isFinished) {
                        ViewGroup viewGroup = (ViewGroup) getParent();
                        if (viewGroup != null) {
                            // offsetY grows from 0 to the tip's 40dp hide distance. At 3x density
                            // the scroll moves from -108 to +12 px, and the final frame resets it
                            // to 0.
                            viewGroup.scrollTo(0, offsetY - tipHeight);
                            if (isFinished) {
                                viewGroup.scrollTo(0, 0);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // A failure, such as a cast error on the parent or its layout params, is only printed.
            // The method still returns whatever mTipView holds at that point.
            e.printStackTrace();
        }
        return mTipView;
    }

    public void hideTipView() {
        if (mTipView != null) {
            mTipView.hide();
        }
    }

    public boolean isVisible() {
        // Counts SHOWING, SHOW and HIDING as visible, since only the fully hidden state returns
        // false.
        return mTipView != null && mTipView.getState() != AHUITipView.ViewState.STATE_HIDE;
    }

    public void onPullHeader() {
        if (mTipView != null && mIsAllowListener) {
            mTipView.hide();
        }
    }

    public void onScroll(AbsListView lv, int firstVisibleItem) {
        if (mTipView != null && mIsAllowListener) {
            mTipView.onScroll(lv, firstVisibleItem);
        }
    }

    /**
     * 根据header的位置变化判断是否上滑，上滑时隐藏TipView
     */
    public void onScrollHeader(float y) {
        boolean isMovingUp;
        // Compared with the previous call's y, so a falling y means the header moved up.
        isMovingUp = y < mLastY;
        mLastY = y;
        if (mTipView != null && mIsAllowListener) {
            mTipView.onPullHeader(isMovingUp);
        }
    }

    /**
     * 停止向TipView转发滚动事件
     */
    public void removeScrollListener() {
        mIsAllowListener = false;
    }

    /**
     * 设置隐藏方式；SCROLL_TO 需要已有父布局和MarginLayoutParams，否则退回 MARGIN
     */
    public void setHideType(HideType type) {
        mHideType = type;
        if (type == HideType.SCROLL_TO) {
            ViewParent viewParent = getParent();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // SCROLL_TO needs a parent to scroll and margin params to take the negative top
            // margin. Without both, the bar falls back to MARGIN.
            if (viewParent == null || layoutParams == null || !(layoutParams instanceof MarginLayoutParams)) {
                mHideType = HideType.MARGIN;
            } else {
                setBackgroundColor(getResources().getColor(R.color.ahtip_common_color09));
            }
        }
    }
}
