package com.calbedor.usedcar.widget.floatwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calbedor.usedcar.bean.HomeActivityBean;

/**
 * The small floating promo icon {@link MyWindowManager} puts over the home screen: the picture of
 * the first home activity, which the finger can drag along the screen; a tap (no drag) opens the
 * home activity dialog.
 */
public class FloatWindowSmallView extends FrameLayout {

    /** The window's size in pixels. */
    public static int windowViewWidth;
    public static int windowViewHeight;

    private final ImageView mImage;
    private final int mTouchSlop;
    private WindowManager.LayoutParams mParams;
    private HomeActivityBean mContent;
    private float mDownRawX;
    private float mDownRawY;
    private int mDownX;
    private int mDownY;
    private boolean mDragging;

    public FloatWindowSmallView(Context context) {
        super(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        windowViewWidth = size;
        windowViewHeight = size;
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImage, new LayoutParams(size, size));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public void setContent(HomeActivityBean content) {
        mContent = content;
        if (content != null && content.getResult() != null && !content.getResult().isEmpty()
                && content.getResult().get(0).imageUrl != null) {
            Glide.with(getContext()).load(content.getResult().get(0).imageUrl).into(mImage);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = mParams == null ? 0 : mParams.x;
                mDownY = mParams == null ? 0 : mParams.y;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && mParams != null && getParent() != null) {
                    mParams.x = (int) (mDownX + dx);
                    mParams.y = (int) (mDownY + dy);
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    wm.updateViewLayout(this, mParams);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    MyWindowManager.showHomeDialogActivity(getContext(), mContent, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
