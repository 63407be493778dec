/*
 * Concrete floating ball inflated from a layout with folded and expanded backgrounds, an icon, a
 * badge, a title and a close button. It hit-tests the drop zone by squared distance from the view
 * centre to the screen's bottom-right corner, and it keeps the right-edge position clear of a
 * visible badge through gap. Closing hides the dynamic window, marks the ball removed, detaches
 * the ball control and broadcasts the remove action. Icon and badge updates are posted to their
 * views and run later on the UI thread.
 */
package com.calbedor.uikit.floating.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.calbedor.uikit.R;
import com.calbedor.uikit.floating.AHFloatBallControl;
import com.calbedor.uikit.floating.manager.BottomFloatWindowManager;
import com.calbedor.uikit.floating.manager.TransparentFloatManager;
import com.calbedor.uikit.utils.ScreenUtils;
import com.calbedor.usedcar.ucview.AHBadgeView;
import com.calbedor.uikit.view.AHFloatCircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("MissingPermission")
public class FloatLayout extends BaseFloatLayout implements View.OnClickListener {

    private View mView;
    //蒙版
    private ImageView mFlotBgView;
    //展开的蒙版
    private ImageView mExtendBgView;
    private View mFloatContainer;
    private AHFloatCircularImageView mFloatIcon;
    private AHBadgeView mBadgeView;
    private TextView mFloatText;
    private ImageView mFloatCloseView;
    /**
     * Cached zone area; -1 after a configuration change makes isInAreaMeasuer read it again.
     */
    private int bottomArea;

    public FloatLayout(Context context) {
        this(context, null);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    @Override
    public void initUI(Context context) {
        this.context = context;
        // Inflates straight into this layout, so mView is this view itself.
        mView = LayoutInflater.from(context).inflate(R.layout.uikit_float_ball_layout, this);
        mFlotBgView = (ImageView) mView.findViewById(R.id.float_fold_bg);
        mExtendBgView = (ImageView) mView.findViewById(R.id.float_expand_bg);
        mFloatContainer = mView.findViewById(R.id.float_container);
        mBadgeView = (AHBadgeView) mView.findViewById(R.id.badge_text);
        mFloatIcon = (AHFloatCircularImageView) mView.findViewById(R.id.float_icon);
        mFloatText = (TextView) mView.findViewById(R.id.float_text);
        mFloatCloseView = (ImageView) mView.findViewById(R.id.float_close_view);
        mFloatCloseView.setOnClickListener(this);

        // Empty values show the default icon, hide the badge and leave a blank title.
        refreshView("", "", "");
    }

    @Override
    public void setBottomWindowManager(BottomFloatWindowManager window){
        super.setBottomWindowManager(window);
        // Needs a non-null manager, since the area is read at once.
        bottomArea = bottomFloatWindowManager.getArea();
    }

    @Override
    public boolean isInAreaMeasuer() {
        // Example: wmParams (850,2000), view 156x156, corner (1080,2340) gives dx = -152 and dy =
        // -262. The sum 23104+68644 = 91748 is below 129600, so the ball is inside.
        int xDistance = (wmParams.x + mView.getWidth() / 2) - x0;
        int yDistance = (wmParams.y + mView.getHeight() / 2) - y0;
        // Re-reads the area when it is unset or was reset by a rotation.
        if (bottomArea <= 0) {
            bottomArea = bottomFloatWindowManager.getArea();
        }
        if (xDistance * xDistance + yDistance * yDistance < bottomArea) {
            return true;
        }
        return false;
    }

    @Override
    public void setIcon(@DrawableRes int iconRes) {
        // 0 selects the bundled default icon.
        if (iconRes == 0) {
            mFloatIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_float_ball_default_icon));
        } else {
            mFloatIcon.setImageDrawable(getResources().getDrawable(iconRes));
        }
    }

    @Override
    public void setIcon(final String iconUrl) {
        mFloatIcon.post(new Runnable() {
            @Override
            public void run() {
                // Cancels any pending load for this view so it cannot replace the default icon
                // later.
                if (TextUtils.isEmpty(iconUrl)) {
                    ImageLoader.getInstance().cancelDisplayTask(mFloatIcon);
                    mFloatIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_float_ball_default_icon));
                } else {
                    ImageLoader.getInstance().displayImage(iconUrl, mFloatIcon);
                }
            }
        });
    }

    @Override
    public void setBadge(final String badge) {
        mBadgeView.post(new Runnable() {
            @Override
            public void run() {
                // Both empty and "0" hide the badge.
                if (TextUtils.isEmpty(badge) || "0".equals(badge)) {
                    mBadgeView.setVisibility(GONE);
                } else {
                    mBadgeView.showTextBadge(badge);
                    mBadgeView.setVisibility(VISIBLE);
                }
            }
        });
        // Runs 10 ms later so badge visibility has changed, and realigns only a folded ball.
        mBadgeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isExtended) {
                    updatePositionX();
                }
            }
        }, 10);
    }

    @Override
    public void setTitle(String title) {
        mFloatText.setText(title);
    }

    @Override
    public void refreshView(String iconUrl, String badge, String title) {
        setIcon(iconUrl);
        setBadge(badge);
        setTitle(title);
    }

    @Override
    public void extendedFloat(boolean isExtended) {
        // Extending requires transparentFloatManager to be set, since it is used without a null
        // check.
        this.isExtended = isExtended;

        if (isExtended) {
            mFlotBgView.setVisibility(GONE);
            mExtendBgView.setVisibility(VISIBLE);
            mFloatText.setVisibility(VISIBLE);
            mFloatCloseView.setVisibility(VISIBLE);
            transparentFloatManager.dispatchShow();
        } else {
            mFlotBgView.setVisibility(VISIBLE);
            mExtendBgView.setVisibility(GONE);
            mFloatText.setVisibility(GONE);
            mFloatCloseView.setVisibility(GONE);
        }
    }

    /**
     * Acts only on the right half. Example: visible width 200 and container 156 give gap 44, so x
     * = 1080-10-156-44 = 870.
     */
    private void updatePositionX() {
        if (wmParams.x >= screenWidth / 2) {
            if (mBadgeView.isShown()) {
                gap = getViewWidth(mView) - mFloatContainer.getWidth();
            } else {
                gap = 0;
            }
            wmParams.x = screenWidth - 10 - ballWidth - gap;
            updateViewPosition();
        }
    }

    /**
     * Width of the locally visible rectangle, or 0 for a null view.
     */
    private int getViewWidth(View view) {
        int viewWidth = 0;
        if (view != null) {
            Rect r = new Rect();
            view.getLocalVisibleRect(r);
            viewWidth = r.right - r.left;
        }
        return viewWidth;
    }

    @Override
    public int getFloatContainerWidth() {
        return ScreenUtils.dpToPxInt(context, 52);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.float_close_view) {
            //关闭全局悬浮球
            destroy();
        }
    }

    @Override
    public void destroy() {
        // dynamicWindowManager must be set before closing.
        dynamicWindowManager.hide();
        isRemoved = true;
        isExtended = false;
        AHFloatBallControl.instance().detach();
        //通知彻底关闭了悬浮球
        notifyChange(ACTION_REMOVE_EVENT);
    }

    @Override
    public void hideTransparentFloatView() {
        if (transparentFloatManager != null) {
            transparentFloatManager.dispatchHide();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forces the zone area to be read again with the new screen size.
        bottomArea = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running vibration when the window goes away.
        vibrator.cancel();
    }

    public AHBadgeView getBadgeView() {
        return mBadgeView;
    }

    public BottomFloatWindowManager getBottomWindowManager() {
        return bottomFloatWindowManager;
    }

    /**
     * Enables the container's drawing cache and returns its bitmap; the cache stays enabled
     * afterwards.
     */
    public Bitmap getFloatThumb() {
        mFloatContainer.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = mFloatContainer.getDrawingCache();
        return cacheBitmap;
    }
}
