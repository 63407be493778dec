/*
 * Keeps process-wide static state for two overlay windows added through the system WindowManager,
 * plus a flag for the home dialog activity. The small floating view is built once and reused
 * across show and hide cycles until destroySmallWindow drops it along with its layout params. The
 * called-car view is also reused, but it gets fresh params on every show, and showing it hides the
 * small window first. The WindowManager comes from the first context passed in and is cached. The
 * showing flags are set and cleared only by these methods, so they record what was done here
 * rather than querying the window system.
 */
package com.calbedor.usedcar.widget.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.calbedor.usedcar.activitynew.HomeDialogActivity;
import com.calbedor.usedcar.bean.CalledCarBean;
import com.calbedor.usedcar.bean.HomeActivityBean;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

public class MyWindowManager {

    /**
     * Built by the first createSmallWindow after startup or after destroySmallWindow;
     * removeSmallWindow detaches it but keeps the instance.
     */
    private static FloatWindowSmallView smallWindow;

    private static CalledCarView calledCarView;

    /**
     * Kept across removeSmallWindow, so a re-shown window reuses the same params object that the
     * view also received through setParams; only destroySmallWindow clears it.
     */
    private static WindowManager.LayoutParams smallWindowParams;

    private static boolean isSmallWindowShowing;

    private static boolean isCalledCarViewShowing;

    private static boolean isHomeActivityShowing;

    private static WindowManager mWindowManager;

    public static void createSmallWindow(Context context, HomeActivityBean homeActivityBean) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // When the view already exists its content is not refreshed, so the bean passed here only
        // takes effect when the view is first built.
        if (smallWindow == null) {
            smallWindow = new FloatWindowSmallView(context);
            if (smallWindowParams == null) {
                smallWindowParams = new LayoutParams();
                smallWindowParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
                smallWindowParams.format = PixelFormat.RGBA_8888;
                //FLAG_NOT_FOCUSABLE  该浮动窗口不会获得焦点，但可以获得拖动
                smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                        | LayoutParams.FLAG_NOT_TOUCH_MODAL;
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.width = FloatWindowSmallView.windowViewWidth;
                smallWindowParams.height = FloatWindowSmallView.windowViewHeight;
                // The window starts at the right edge and three quarters of the way down; a
                // 1080x1920 display gives x=1080 and y=1440.
                smallWindowParams.x = screenWidth;
                smallWindowParams.y = screenHeight * 3 / 4;
            }
            smallWindow.setParams(smallWindowParams);
            smallWindow.setContent(homeActivityBean);
        }
        // The view is added whether it was just built or reused after an earlier
        // removeSmallWindow.
        windowManager.addView(smallWindow, smallWindowParams);
        isSmallWindowShowing = true;
    }

    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            removeWindow(context);
        }
        isSmallWindowShowing = false;
    }

    public static void destroySmallWindow(Context context) {
        if (smallWindow != null) {
            removeWindow(context);
            smallWindow = null;
        }
        smallWindowParams = null;
        isSmallWindowShowing = false;
    }

    /**
     * Exceptions from removeView, for example for a view that is not attached, are swallowed so
     * both remove paths still go on to reset their state.
     */
    private static void removeWindow(Context context) {
        try {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallWindow);
        } catch (Exception e) {
        }
    }

    /**
     * 展示来电车辆
     */
    public static void createCalledCarView(Context context, CalledCarBean calledCarBean) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (calledCarView == null) {
            calledCarView = new CalledCarView(context);
        }
        // Data is set on every call, so a call while the view is already showing updates its
        // content without adding it again.
        calledCarView.setData(calledCarBean);
        // A new local params object on each call, separate from the static smallWindowParams
        // despite the same name; y sits one fifth down, e.g. 384 on a 1920-pixel-high display.
        LayoutParams smallWindowParams = new LayoutParams();
        smallWindowParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
        smallWindowParams.format = PixelFormat.RGBA_8888;
        smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        smallWindowParams.width = LayoutParams.MATCH_PARENT;
        smallWindowParams.height = LayoutParams.WRAP_CONTENT;
        smallWindowParams.x = screenWidth;
        smallWindowParams.y = screenHeight / 5;//屏幕1/5 处
        smallWindowParams.dimAmount = 0.6f;//背景透明度
        if (!isCalledCarViewShowing) {
            // The small floating window is hidden first so the called-car view is shown on its
            // own.
            removeSmallWindow(context);
            windowManager.addView(calledCarView, smallWindowParams);
            isCalledCarViewShowing = true;
        }

    }

    /**
     * 移除来电车辆视图
     */
    public static void removeCalledView(Context context) {
        try {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(calledCarView);
            // Reached only when removeView returns normally; if it throws, the flag stays true and
            // later createCalledCarView calls will not add the view again.
            isCalledCarViewShowing = false;
        } catch (Exception e) {
        }

    }

    /**
     * 首页那dialogActivity
     */
    public static void showHomeDialogActivity(
            Context context, HomeActivityBean homeActivityBean, boolean isAuto) {
        // Set before the activity starts and cleared only by closeHomeActivityDialog, so the flag
        // stays accurate only if that method is called when the dialog goes away.
        isHomeActivityShowing = true;
        Intent intent = new Intent(context, HomeDialogActivity.class);
        intent.putExtra("data", homeActivityBean);
        context.startActivity(intent);
        // An open event is always recorded, followed by a page-view event whose label depends on
        // isAuto; both use the caller's simple class name as the source.
        AnalyticAgent.cOpenHomeActivity(context, context.getClass().getSimpleName());
        if (isAuto) {
            AnalyticAgent.pvHomeActivity(context, context.getClass().getSimpleName(), "自发点击");
        } else {
            AnalyticAgent.pvHomeActivity(context, context.getClass().getSimpleName(), "启动弹出");
        }
    }

    public static void closeHomeActivityDialog() {
        isHomeActivityShowing = false;
    }

    public static boolean isHomeDialogActivityShowing() {
        return isHomeActivityShowing;
    }

    /**
     * 是否有浮动窗口存在
     */
    public static boolean isWindowShowing() {
        return isSmallWindowShowing;
    }

    /**
     * Cached from whichever context arrives first; contexts passed in later are not used to fetch
     * it again.
     */
    private static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }
}
