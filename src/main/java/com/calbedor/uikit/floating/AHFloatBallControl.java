/*
 * A single shared controller for a floating ball made of three windows: a bottom window, a
 * transparent window and the dynamic ball window. On the first attach or init it creates all three
 * and adds them. After that, showing and hiding go through the dynamic manager. The isInited flag
 * keeps creation to once until reset clears it. The stored context and custom view factory are
 * reused by later lazy initialisation. A FloatingBallDataListener is notified with addData on
 * attach and removeData on detach.
 */
package com.calbedor.uikit.floating;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.calbedor.uikit.AHUiKitContext;
import com.calbedor.uikit.R;
import com.calbedor.uikit.floating.config.FloatingBallConfig;
import com.calbedor.uikit.floating.iface.CustomCreateFloatingView;
import com.calbedor.uikit.floating.iface.FloatingBallDataListener;
import com.calbedor.uikit.floating.iface.OnFloatClickListener;
import com.calbedor.uikit.floating.manager.BottomFloatWindowManager;
import com.calbedor.uikit.floating.manager.DynamicFloatWindowManager;
import com.calbedor.uikit.floating.manager.TransparentFloatManager;
import com.calbedor.uikit.floating.view.BaseBottomFloatView;
import com.calbedor.uikit.floating.view.BaseFloatLayout;
import com.calbedor.uikit.floating.view.FloatLayout;
import com.calbedor.uikit.utils.LogUtil;

/**
 * 悬浮管理控制类
 */

public class AHFloatBallControl {

    /**
     * The dynamic ball manager is built with the bottom manager and bound to the transparent one,
     * so those two must exist before it.
     */
    private BottomFloatWindowManager bottomFloatWindowManager;
    private DynamicFloatWindowManager floatBallWindowManager;
    private TransparentFloatManager transparentFloatManager;

    private Context mContext;
    private CustomCreateFloatingView mCustomCreateFloatingView;
    private FloatingBallDataListener mFloatingBallDataListener;

    private int mSoundID;
    private SoundPool mSoundPool;

    /**
     * isInited guards window creation. isPermissionDenied records whether the last creation
     * attempt threw.
     */
    private boolean isInited = false;
    private boolean isRegister = false;
    private boolean isApplyPermission = false;
    private boolean isPermissionDenied = false;
    private boolean isVideoFullScreen = false;
    private boolean isHit = false;

    /**
     * volatile makes the double-checked creation in instance() publish a fully built object to
     * other threads.
     */
    private static volatile AHFloatBallControl instance;

    private AHFloatBallControl() {
    }

    /**
     * initWindowData already catches its own exceptions, so this outer catch only covers failures
     * outside its try block.
     */
    public static void init(@NonNull Context context, CustomCreateFloatingView customCreateFloatingView) {
        if (AHFloatBallControl.instance().isEnable()) {
            try {
                AHFloatBallControl.instance().initWindowData(context, customCreateFloatingView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context and factory are stored before the isInited check, so even a call that returns
     * early replaces what a later lazy attach will use.
     */
    private synchronized void initWindowData(@NonNull Context context, CustomCreateFloatingView customCreateFloatingView) {
        mContext = context;
        mCustomCreateFloatingView = customCreateFloatingView;
        LogUtil.i("FloatingViewController >> initWindowData() isInited:" + isInited);
        if (isInited) {
            return;
        }

        // The fallback context applies only to this call; mContext keeps whatever the caller
        // passed, including null.
        if (context == null) {
            context = AHUiKitContext.getInstance().getContext();
        }
        try {
            // Order matters: bottom and transparent windows are created first because the dynamic
            // manager's constructor and bind call take them.
            bottomFloatWindowManager = new BottomFloatWindowManager();
            bottomFloatWindowManager.createFloatWindow(context, mCustomCreateFloatingView);
            transparentFloatManager = new TransparentFloatManager();
            transparentFloatManager.createFloatWindow(context, mCustomCreateFloatingView);
            floatBallWindowManager = new DynamicFloatWindowManager(context, bottomFloatWindowManager);
            floatBallWindowManager.bindTransparentFloatManager(transparentFloatManager);
            floatBallWindowManager.createFloatWindow(context, mCustomCreateFloatingView);

            // The transparent window is shown before any window is added, and the ball window is
            // added last.
            transparentFloatManager.show(View.VISIBLE);
            bottomFloatWindowManager.addView();
            floatBallWindowManager.addView();

            // isInited becomes true only after every add succeeds, so a failure anywhere leaves it
            // false and the next attach retries, building fresh managers over any partly built
            // ones.
            isPermissionDenied = false;
            isInited = true;

            LogUtil.e("===> FloatingViewController >> initWindowData() SUCCESS");
        } catch (Exception e) {
            // Any exception during creation or adding is treated as a permission denial.
            isPermissionDenied = true;
            LogUtil.e("FloatingViewController >> initWindowData() addView FAILED, Permission denied:" + e.getMessage());
        }
    }

    public static AHFloatBallControl instance() {
        if (instance == null) {
            synchronized (AHFloatBallControl.class) {
                if (instance == null) {
                    instance = new AHFloatBallControl();
                }
            }
        }
        return instance;
    }

    private void loadAudioFile(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
            mSoundID = mSoundPool.load(context, R.raw.titan, 1);
        } else {
            LogUtil.e("loadAudioFile failed: android version not support!");
        }
    }

    private void onStateChange(boolean isForeground) {
        LogUtil.e("onStateChange isForeground:" + isForeground);
        if (isHit && isForeground) {
            return;
        }
        if (isApplyPermission && isForeground) {
            isApplyPermission = false;
            if (!isInited) {
                initWindowData(mContext, mCustomCreateFloatingView);
            }
        }
        show(true, !isForeground || isVideoFullScreen ? View.GONE : View.VISIBLE);
    }

    /**
     * 底部view管理控制类
     *
     * @return
     */
    public BottomFloatWindowManager getBottomFloatWindowManager() {
        return bottomFloatWindowManager;
    }

    public DynamicFloatWindowManager getFloatBallWindowManager() {
        return floatBallWindowManager;
    }

    /**
     * 悬浮球view
     *
     * @return
     */
    public BaseFloatLayout getFloatView() {
        try {
            // The cast requires a FloatLayout; a null manager or a view of another type throws,
            // and the catch turns either case into null.
            BaseFloatLayout floatLayout = (FloatLayout) floatBallWindowManager.getFloatView();
            return floatLayout;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only when the ball view exists and is VISIBLE; GONE or INVISIBLE both count as not
     * shown.
     */
    boolean isShow() {
        boolean isShow = false;
        if (!isEnable()) {
            return isShow;
        }
        View floatLayout = getFloatView();
        LogUtil.d("floatLayout is null" + (floatLayout == null));
        if (floatLayout != null) {
            LogUtil.d("floatLayout is visible" + (floatLayout.getVisibility() == View.VISIBLE));
        }
        if (floatLayout != null && floatLayout.getVisibility() == View.VISIBLE) {
            isShow = true;
        }
        return isShow;
    }

    void playSound() {
        if (mSoundPool != null) {
            // Plays at half volume on both channels, priority 0, no loop, normal rate; nothing
            // happens while the pool is null.
            mSoundPool.play(mSoundID, 0.5f, 0.5f, 0, 0, 1);
        }
    }

    void destroy() {
        // Nulling the pool after release makes repeated destroy calls and later playSound calls do
        // nothing.
        if (mSoundPool != null) {
            mSoundPool.unload(mSoundID);
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    public void setFloatClickListener(OnFloatClickListener floatClickListener) {
        // getFloatView is evaluated twice, and a null result from either call skips the listener.
        if (getFloatView() != null) {
            getFloatView().setFloatClickListener(floatClickListener);
        }
    }

    public void setBottomFloatViewMode(boolean isAttach) {
        if (bottomFloatWindowManager != null) {
            // The bottom manager's view must be a BaseBottomFloatView for this cast to succeed.
            BaseBottomFloatView baseBottomFloatView = (BaseBottomFloatView) bottomFloatWindowManager.getFloatView();
            if (baseBottomFloatView != null) {
                baseBottomFloatView.setIsAttach(isAttach);
            }
        }
    }

    /**
     * attach:显示悬浮球
     */
    public synchronized void attach() {
        // Initialisation is lazy here, using the context and factory stored by the last init call.
        if (!isEnable()) {
            return;
        }
        if (!isInited) {
            initWindowData(mContext, mCustomCreateFloatingView);
        }
        // If creation failed, addData is still called below, and show does nothing while the ball
        // manager is null.
        show(false, View.VISIBLE);
        if (mFloatingBallDataListener != null) {
            mFloatingBallDataListener.addData();
        }
    }

    /**
     * detach:移除数据并重置
     */
    public synchronized void detach() {
        if (mFloatingBallDataListener != null) {
            mFloatingBallDataListener.removeData();
        }
        // The listener's removeData runs before the windows are hidden.
        reset();
    }

    public void updatePosition(int x, int y) {
        // Positions sent before the first successful initialisation are dropped.
        if (floatBallWindowManager != null) {
            floatBallWindowManager.setFloatingBallPosition(x, y);
        }
    }

    public void show(int visibility) {
        show(false, visibility);
    }

    /**
     * Visibility goes only to the ball manager; the bottom and transparent windows are not changed
     * here.
     */
    void show(boolean isForce, int visibility) {

        LogUtil.i("FloatingViewController >> show():" + visibility);
        if (floatBallWindowManager != null) {
            floatBallWindowManager.show(visibility);
        }
    }

    /**
     * reset:重置
     */
    public void reset() {
        // Clearing isInited makes the next attach run initWindowData again, which creates new
        // managers, so the old transparent window is removed here too.
        if (floatBallWindowManager != null) {
            floatBallWindowManager.hide();
        }
        if (transparentFloatManager != null) {
            transparentFloatManager.hide();
        }
        isRegister = false;
        isInited = false;
    }

    /**
     * 释放资源
     */
    public void release() {
        // The next instance() builds a fresh object with all flags false. The shown windows are
        // removed first, as reset does.
        reset();
        // Clearing instance detaches this object; callers holding the old reference still reach
        // it, now with null managers.
        bottomFloatWindowManager = null;
        floatBallWindowManager = null;
        transparentFloatManager = null;
        mContext = null;
        instance = null;
    }

    /**
     * 获取悬浮球配置类
     *
     * @return
     */
    public FloatingBallConfig getFloatingBallConfig() {
        if (floatBallWindowManager != null) {
            // Returns null until the ball manager has been created.
            return floatBallWindowManager.getFloatingBallConfig();
        }
        return null;
    }

    boolean isEnable() {
        return true;
    }

    boolean isEnableSound() {
        return isEnable() && false;
    }


    public void setFloatingBallDataListener(FloatingBallDataListener floatingBallDataListener) {
        mFloatingBallDataListener = floatingBallDataListener;
    }

    public FloatingBallDataListener getFloatingBallDataListener() {
        return mFloatingBallDataListener;
    }

}
