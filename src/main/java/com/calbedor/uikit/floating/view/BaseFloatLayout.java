/*
 * Abstract draggable floating ball that lives in its own window through WindowManager and turns
 * raw touches into either a click or a drag. A touch-down records the start time and the finger's
 * offset inside the view. Moves past the touch slop reposition the window through wmParams, show
 * the bottom cancel zone and track whether the ball is inside it. Touch-up either fires the click
 * listener, or removes the ball if it was dropped in the zone, and then snaps it to the nearer
 * side over 200 ms. setParams and setBottomWindowManager must be called before the first size
 * change or drag, because those paths use wmParams and bottomFloatWindowManager without null
 * checks.
 */
package com.calbedor.uikit.floating.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calbedor.uikit.floating.AHFloatBallControl;
import com.calbedor.uikit.floating.iface.OnFloatClickListener;
import com.calbedor.uikit.floating.manager.BottomFloatWindowManager;
import com.calbedor.uikit.floating.manager.DynamicFloatWindowManager;
import com.calbedor.uikit.floating.manager.TransparentFloatManager;
import com.calbedor.uikit.utils.ClickUtil;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

public abstract class BaseFloatLayout extends FrameLayout {

    /**
     * Broadcast actions sent by notifyChange. Move carries x, y and isInCancelScope, position
     * carries x and y, and remove carries no extras.
     */
    public static final String ACTION_MOVE_EVENT = "com.calbedor.floatball.move";
    public static final String ACTION_REMOVE_EVENT = "com.calbedor.floatball.remove";
    public static final String ACTION_POSITION_EVENT = "com.calbedor.floatball.position";
    public static final int MARGIN = 10;

    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams wmParams;
    public int statusBarHeight;
    public ClickUtil clickUtil;
    //扩展的Window的管理类
    public DynamicFloatWindowManager dynamicWindowManager;
    //底部浮动窗
    public BottomFloatWindowManager bottomFloatWindowManager;
    public OnFloatClickListener mOnFloatClickListener;
    public TransparentFloatManager transparentFloatManager;
    public Vibrator vibrator;

    public int screenWidth;
    public int screenHeight;
    /**
     * 52 dp, used as the ball's height when clamping y and as its width when realigning to the
     * right edge.
     */
    public int ballWidth;

    public int lastX;
    public int lastY;

    /**
     * Reference point for the cancel-zone hit test: the bottom-right screen corner, reset on every
     * configuration change.
     */
    public int x0, y0;

    // 记录是否扩展,可变成为２个状态，收缩时或者展开
    public boolean isExtended = false;

    /**
     * When true and the ball is extended, ACTION_MOVE returns false and the window does not follow
     * the finger.
     */
    public boolean isExtendedMoveEnable = false;

    /**
     * Flips only when the drag point enters or leaves the zone, so vibration and the highlight
     * change happen once per crossing.
     */
    public boolean isInCancelScope = false;

    /**
     * Per-axis pixel threshold before a gesture counts as a drag; ACTION_DOWN raises it to 10 when
     * the touch starts inside the cancel zone.
     */
    public int TOUCHSLOP = 3;
    private final long MIN_CLICK_INTERVAL = 300;

    public boolean isMoving = false;
    public long startTime;
    public long endTime;

    public int touchStartX; //相对View本身左上角x坐标
    public int touchStartY; //相对View本身左上角y坐标

    /**
     * Extra width subtracted from the right-edge snap position; FloatLayout sets it to the badge
     * overhang.
     */
    public int gap = 0;

    /**
     * Set by destroy; the snap animation checks it and stops updating the window after removal.
     */
    public boolean isRemoved = false;

    public BaseFloatLayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseFloatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFloatLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context);
    }

    /**
     * Caches screen metrics once. onConfigurationChanged refreshes the size and the x0/y0 corner
     * later.
     */
    private void initParams(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        clickUtil = new ClickUtil();
        // 计算悬浮窗可以移动的区域范围
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        ballWidth = ScreenUtils.dpToPxInt(context, 52);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        x0 = screenWidth;
        y0 = ScreenUtils.getScreenHeight(context);
    }

    public void setIsExtendedMoveEnable(boolean isExtendedMoveEnable) {
        this.isExtendedMoveEnable = isExtendedMoveEnable;
    }

    public void setParams(WindowManager.LayoutParams wmParams) {
        this.wmParams = wmParams;
    }

    public boolean isExtended() {
        return isExtended;
    }

    /**
     * Sends a broadcast limited to this app's package, carrying the last raw touch coordinates. It
     * does nothing without a context.
     */
    public void notifyChange(String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);

        if (ACTION_MOVE_EVENT.equals(action)) {
            intent.putExtra("x", lastX);
            intent.putExtra("y", lastY);
            intent.putExtra("isInCancelScope", isInCancelScope);
        } else if (ACTION_POSITION_EVENT.equals(action)) {
            intent.putExtra("x", lastX);
            intent.putExtra("y", lastY);
        }
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void onClickFloatLayout() {
        if (mOnFloatClickListener != null) {
            mOnFloatClickListener.onFloatClick();
        }
    }

    /**
     * Re-reads the screen size so a rotation moves the snap edges and the cancel-zone corner, then
     * re-snaps the ball to a side.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        x0 = screenWidth;
        y0 = screenHeight;
        suctionSideAmin();
    }

    /**
     * Routes size changes through the same refresh path, so the first layout also snaps the ball;
     * wmParams must already be set.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onConfigurationChanged(context.getResources().getConfiguration());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are refreshed for every action, so broadcasts always report the
        // latest pointer position.
        lastX = (int) event.getRawX();
        lastY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d("----------->ACTION_DOWN");
                // Resets the drop zone to its detached look at the start of each gesture.
                if(bottomFloatWindowManager != null){
                    BaseBottomFloatView bottomFloatView = (BaseBottomFloatView) bottomFloatWindowManager.getFloatView();
                    if(bottomFloatView != null){
                        bottomFloatView.setIsAttach(false);
                    }
                }
                isMoving = false;
                startTime = System.currentTimeMillis();

                if (isInAreaMeasuer()) {
                    TOUCHSLOP = 10;
                } else {
                    TOUCHSLOP = 3;
                }
                // Offsets inside the view, kept for the whole gesture so the window can follow the
                // finger without jumping.
                touchStartX = (int) event.getX();
                touchStartY = (int) event.getY();
                hideTransparentFloatView();
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.d("----------->ACTION_MOVE");
                int moveStartX = (int) event.getX();
                int moveStartY = (int) event.getY();
                LogUtil.d("gaierlin-FloatLayout", "moveStartX = " + moveStartX + " , moveStartY = " + moveStartY);
                // While the ball is extended with move enabled, the event is left unconsumed and
                // nothing moves.
                if (isExtended && isExtendedMoveEnable) {
                    return false;
                }
                //判断是否为移动点击操作,减少快速滑动的耗损
                if (isMoving || Math.abs(touchStartX - moveStartX) > TOUCHSLOP || Math.abs
                        (touchStartY - moveStartY) > TOUCHSLOP) {
                    isMoving = true;
                    // Keeps the finger at the same spot inside the view; y also drops
                    // statusBarHeight, which suctionSideAmin adds back in its position report.
                    // Example: raw (300,800), start (20,30), status bar 60 gives x=280, y=710.
                    wmParams.x = lastX - touchStartX;
                    wmParams.y = lastY - touchStartY - statusBarHeight;

                    updateViewPosition();
                    bottomFloatWindowManager.show(0);

                    // Vibrates and highlights only on entry, and un-highlights only on exit.
                    boolean isInArea = isInAreaMeasuer();
                    if (!isInCancelScope && isInArea) {
                        isInCancelScope = true;
                        vibrator.vibrate(50);
                        bottomFloatWindowManager.changeBottomViewState(true);
                    } else if (isInCancelScope && !isInArea) {
                        isInCancelScope = false;
                        bottomFloatWindowManager.changeBottomViewState(false);
                    }
                    notifyChange(ACTION_MOVE_EVENT);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.d("----------->ACTION_UP");
                // The zone is hidden on every up, whether the gesture was a click or a drag.
                bottomFloatWindowManager.hide();
                // When clickUtil reports a fast repeat, the up is consumed with no click and no
                // snap.
                if (clickUtil.isFastDoubleClick(400L)) {
                    return true;
                }
                endTime = System.currentTimeMillis();
                // A click needs both under 300 ms from down and no drag; a slow press without
                // movement falls through to the snap branch.
                if ((endTime - startTime) < 300 && !isMoving) {
                    onClickFloatLayout();
                } else {
                    // 当拖到到取消浮层，则删除悬浮球
                    if (isInCancelScope) {
                        // After destroy the snap still starts, but its updates stop because
                        // isRemoved is set.
                        destroy();
                    }
                    // Collapses an extended ball before snapping so the edge position uses the
                    // folded width.
                    if (isExtended) {
                        extendedFloat(false);
                    }
                    suctionSideAmin();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public abstract boolean isInAreaMeasuer();

    public abstract int getFloatContainerWidth();

    public abstract void initUI(Context context);


    public abstract void setIcon(@DrawableRes int iconRes);

    public abstract void setIcon(String iconUrl);

    public abstract void setBadge(String badge);

    public abstract void setTitle(String title);

    public abstract void refreshView(String iconUrl, String badge, String title);

    public abstract void extendedFloat(boolean isExtended);

    public void setDynamicWindowManager(DynamicFloatWindowManager window) {
        dynamicWindowManager = window;
    }

    public void setBottomWindowManager(BottomFloatWindowManager window) {
        bottomFloatWindowManager = window;
    }

    public abstract void destroy();

    public void setFloatClickListener(OnFloatClickListener listener) {
        mOnFloatClickListener = listener;
    }

    /**
     * Throwables from updateViewLayout, such as for a view no longer attached to the window, are
     * printed and swallowed.
     */
    public synchronized void updateViewPosition() {
        try {
            windowManager.updateViewLayout(this, wmParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setTransparentFloatManager(TransparentFloatManager manager) {
        this.transparentFloatManager = manager;
    }

    public abstract void hideTransparentFloatView();

    //动画部分
    public ValueAnimator animator;
    public TimeInterpolator interpolator;

    /**
     * Clamps y on screen and animates x to the nearer side margin. Example: screenWidth 1080,
     * container 156 gives middle_width = 540-156 = 384. x=300 snaps to 10, and x=500 snaps to
     * 1080-10-156-0 = 914 with gap 0.
     */
    public void suctionSideAmin() {
        int x = wmParams.x;
        int last_x;

        int middle_width = screenWidth / 2 - getFloatContainerWidth();
        if (x < middle_width) {
            last_x = 10;
        } else {
            last_x = screenWidth - 10 - getFloatContainerWidth() - gap;
        }

        // Example: height 2340, ball 156, status bar 60 gives maxY 2124. A negative y becomes 1,
        // not 0.
        final int maxY = screenHeight - ballWidth - statusBarHeight;
        int y = wmParams.y;
        if (y < 0) {
            wmParams.y = 1;
        } else if (y >= maxY) {
            wmParams.y = maxY;
        }

        // Starts from the current x, so a ball already at the edge animates zero distance.
        animator = ValueAnimator.ofInt(wmParams.x, last_x);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isRemoved) {
                    return;
                }
                wmParams.x = (Integer) animation.getAnimatedValue();
                windowManager.updateViewLayout(BaseFloatLayout.this, wmParams);

            }
        });
        if (interpolator == null) {
            interpolator = new DecelerateInterpolator();
        }
        animator.setInterpolator(interpolator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a ball not dropped in the cancel zone reports its resting place. positionY
                // is only logged, and the reported y adds statusBarHeight back.
                if (!isInCancelScope) {
                    int positionY = wmParams.y + touchStartY - statusBarHeight;
                    LogUtil.e("FloatLayout onPosition (" + last_x + "," + positionY + ")");
                    AHFloatBallControl.instance().updatePosition(last_x, wmParams.y + statusBarHeight);
                    notifyChange(ACTION_POSITION_EVENT);
                }

                ((ValueAnimator) animation).removeAllUpdateListeners();
                animation.removeAllListeners();
                if (animator == animation) {
                    animator = null;
                }
            }
        });
        animator.setDuration(200).start();
    }

}
