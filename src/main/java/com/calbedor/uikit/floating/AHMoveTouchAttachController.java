/*
 * Handles drag gestures on a singleton that decides whether a dragged item should be dropped into
 * a circular zone at the screen's bottom-right corner. init must run first: it creates and adds a
 * bottom window and records the zone centre and size. Until then, onTouch returns false. While the
 * drag passes the slop, the bottom window is shown. Entering or leaving the zone toggles a
 * highlight, and entering also vibrates. Releasing inside the zone calls the data listener's
 * addData and initialises AHFloatBallControl.
 */
package com.calbedor.uikit.floating;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.calbedor.uikit.floating.iface.CustomCreateFloatingView;
import com.calbedor.uikit.floating.iface.FloatingBallDataListener;
import com.calbedor.uikit.floating.iface.OnFloatingTouchEvent;
import com.calbedor.uikit.floating.manager.BottomFloatWindowManager;
import com.calbedor.uikit.floating.view.BaseBottomFloatView;
import com.calbedor.uikit.utils.ClickUtil;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

/**
 * 悬浮球移动时判断是否吸底的操控类
 */

public class AHMoveTouchAttachController implements OnFloatingTouchEvent {

    private Context mContext;
    private CustomCreateFloatingView mCustomCreateFloatingView;
    private BottomFloatWindowManager bottomFloatWindowManager;
    private FloatingBallDataListener mFloatingBallDataListener;
    private Vibrator vibrator;

    /**
     * 悬浮球小球移动距离判定
     */
    private int TOUCHSLOP = 3;

    /**
     * The start point is in view-local coordinates from getX and getY, and is used only for the
     * slop test.
     */
    private int touchStartX;
    private int touchStartY;

    private int lastX;
    private int lastY;

    /**
     * x0 and y0 are the screen width and height, so the zone centre is the bottom-right corner.
     * bottomArea is compared against a squared distance.
     */
    private int x0, y0;
    private int bottomArea;
    private ClickUtil clickUtil;

    private static volatile AHMoveTouchAttachController instance;

    private AHMoveTouchAttachController() {
    }

    public static void init(Context context, CustomCreateFloatingView customCreateFloatingView) {
        instance().initWindowData(context, customCreateFloatingView);
    }

    /**
     * There is no guard here: each call creates and adds another bottom window and replaces the
     * stored one.
     */
    private synchronized void initWindowData(@NonNull Context context, CustomCreateFloatingView customCreateFloatingView) {
        mCustomCreateFloatingView = customCreateFloatingView;
        mContext = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        bottomFloatWindowManager = new BottomFloatWindowManager();
        bottomFloatWindowManager.createFloatWindow(context, mCustomCreateFloatingView);
        bottomFloatWindowManager.addView();
        BaseBottomFloatView baseBottomFloatView = (BaseBottomFloatView) bottomFloatWindowManager.getFloatView();
        // Attach mode is switched on for the new bottom view before the zone size is read from its
        // manager.
        baseBottomFloatView.setIsAttach(true);
        bottomArea = bottomFloatWindowManager.getArea();
        x0 = ScreenUtils.getScreenWidth(context);
        y0 = ScreenUtils.getScreenHeight(context);
        clickUtil = new ClickUtil();

    }

    public static AHMoveTouchAttachController instance() {
        if (instance == null) {
            synchronized (AHMoveTouchAttachController.class) {
                if (instance == null) {
                    instance = new AHMoveTouchAttachController();
                }
            }
        }
        return instance;
    }


    @Override
    public boolean onTouch(MotionEvent event) {
        if (bottomFloatWindowManager == null) {
            Log.e(AHMoveTouchAttachController.class.getSimpleName(), "请调用MoveTouchAttachController.init(...)初始化MoveTouchAttachController");
            return false;
        }
        // The ball control's own bottom view is switched to attach mode on every event; this does
        // nothing if that control has no bottom manager yet.
        AHFloatBallControl.instance().setBottomFloatViewMode(true);
        int action = event.getAction();
        // Raw screen coordinates are used for the zone test, while the slop test uses view-local
        // ones.
        lastX = (int) event.getRawX();
        lastY = (int) event.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press that starts inside the zone needs 10 px of movement before it counts as
                // a drag, instead of 3.
                if (isInCircle(lastX, lastY)) {
                    //加大小球的触发范围，感应更精准
                    TOUCHSLOP = 10;
                } else {
                    //恢复小球距离
                    TOUCHSLOP = 3;
                }
                touchStartX = (int) event.getX();
                touchStartY = (int) event.getY();
                isMoving = false;
                isInCancelScope = false;
                // Each new press clears the drag and zone flags and removes the highlight left
                // from the previous gesture.
                bottomFloatWindowManager.changeBottomViewState(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveStartX = (int) event.getX();
                int moveStartY = (int) event.getY();
                LogUtil.d("tester-move", "moveStartX = " + moveStartX + " , moveStartY = " + moveStartY);
                // isMoving is reset on each press; once a gesture passes the slop, later moves
                // in that gesture skip the slop test.
                if (isMoving || Math.abs(touchStartX - moveStartX) > TOUCHSLOP || Math.abs(touchStartY - moveStartY) > TOUCHSLOP) {
                    isMoving = true;
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // The bottom window is re-shown on every move event past the slop.
                    bottomFloatWindowManager.show(View.VISIBLE);
                    boolean isInCircle2 = isInCircle(x, y);
                    // Only crossings of the zone edge act, so one entry vibrates once for 50 ms
                    // however many moves stay inside.
                    if (!isInCancelScope && isInCircle2) {
                        isInCancelScope = true;
                        vibrator.vibrate(50);
                        bottomFloatWindowManager.changeBottomViewState(true);
                    } else if (isInCancelScope && !isInCircle2) {
                        isInCancelScope = false;
                        bottomFloatWindowManager.changeBottomViewState(false);
                    }
                }
                // Move events return false, unlike down and up, which return true.
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The bottom window is hidden on every release or cancel, before the repeat check.
                bottomFloatWindowManager.hide();
                // When ClickUtil reports a repeat within 400 ms, the release returns true and the
                // zone check is skipped.
                if (clickUtil.isFastDoubleClick(400L)) {
                    return true;
                }
                // Releasing inside the circle adds data and initialises the ball control, only
                // when a listener is set. isInCancelScope is cleared on the next press.
                if (isInCancelScope) {
                    LogUtil.d("tester", "isInCancelScope = " + isInCancelScope);
                    if (mFloatingBallDataListener != null) {
                        mFloatingBallDataListener.addData();
                        AHFloatBallControl.init(mContext, mCustomCreateFloatingView);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Both flags live across events of one gesture and are reset on ACTION_DOWN.
     */
    private boolean isMoving = false;
    private boolean isInCancelScope = false;

    //判断是否处于关闭的圆内
    private boolean isInCircle(float x, float y) {
        // Worked example on a 1080 by 1920 screen: a touch at (1000, 1850) gives 80 squared plus
        // 70 squared, which is 11300, so it is inside only if bottomArea exceeds 11300.
        LogUtil.d("tester-move", "x = " + x + " ,x0 = " + x0 + " ,y = " + y + " ,y0 = " + y0 + " >>= " + ((x - x0) * (x - x0) + ((y - y0) * (y - y0))));
        LogUtil.d("tester-move", "bottomRadius*2 = " + bottomArea);
        return ((x - x0) * (x - x0) + ((y - y0) * (y - y0))) < bottomArea;
    }

    public void setFloatingBallDataListener(FloatingBallDataListener floatingBallDataListener) {
        mFloatingBallDataListener = floatingBallDataListener;
    }

    public void release() {
        // After release, the next instance() call gives a new object with no bottom manager, so
        // onTouch returns false until init runs again.
        bottomFloatWindowManager = null;
        mContext = null;
        instance = null;
    }
}
