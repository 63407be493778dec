/*
 * Base for managers that put a single view on screen as a system overlay window. A subclass builds
 * the shared LayoutParams and its view in createFloatWindow. show adds getFloatView() to the
 * WindowManager with those params, and hide takes it off again. hasShown records whether the view
 * is believed to be on screen. windowManager and wmParams are package-private so subclasses can
 * fill them in, which means createFloatWindow has to run before getWMType, show or hide.
 */
package com.calbedor.uikit.floating.manager;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.calbedor.uikit.floating.iface.CustomCreateFloatingView;
import com.calbedor.uikit.utils.LogUtil;

public abstract class BaseFloatWindowManager {

    boolean hasShown = false;
    WindowManager windowManager;
    WindowManager.LayoutParams wmParams;
    /**
     * This class never reads isAdded; subclasses use it to track their own add and remove calls.
     */
    boolean isAdded = false;

    /**
     * 设置添加悬浮窗的类型
     * @param context
     */
    protected int getWMType(Context context){

        // The type is written into wmParams and also returned, so wmParams must already exist. API
        // 26 and up gets TYPE_APPLICATION_OVERLAY, API 24–25 gets TYPE_PHONE, and anything older
        // gets TYPE_TOAST.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        return wmParams.type;
    }

    WindowManager getWindowManager(Context context){
        // The service is looked up once and cached, so a context passed on a later call has no
        // effect.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 隐藏
     */
    public void hide(){
        LogUtil.e("FloatWindowManager hide " + getFloatViewTag());
        if (hasShown){
            // Removal is tried only when the view has a parent. removeViewImmediate removes it
            // synchronously, and a failure is logged rather than thrown.
            if (getFloatView()!=null && getFloatView().getParent()!=null) {
                try {
                    windowManager.removeViewImmediate(getFloatView());
                }catch (Exception e){
                    LogUtil.e("----------->移除view失败");
                    e.printStackTrace();
                }
            }
        }
        // The flag is cleared even when nothing was removed or removal failed.
        hasShown = false;
    }

    public boolean isShown(){
        return hasShown;
    }

    public void removeFloatWindowManager() {
        boolean isAttachedToWindow = true;
        // isAttachedToWindow exists only from API 19; below that the view is assumed to be
        // attached.
        if (Build.VERSION.SDK_INT >= 19){
            isAttachedToWindow = getFloatView().isAttachedToWindow();
        }

        if (hasShown && isAttachedToWindow) {
            if (windowManager != null) {
                // This leaves hasShown as it is, unlike hide.
                windowManager.removeView(getFloatView());
            }
        }
    }

    /**
     * 展示悬浮窗
     */
    public void show(int visibility){
        LogUtil.e("FloatWindowManager show " + getFloatViewTag());

        try{
            if (!hasShown){
                // Below API 24 the transparent overlay is forced to TYPE_PHONE, replacing the
                // TYPE_TOAST that getWMType would have chosen.
                if ("TransparentFloatManager".equals(getFloatViewTag())){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        windowManager.addView(getFloatView(), wmParams);
                    }else {
                        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                        windowManager.addView(getFloatView(), wmParams);
                    }
                } else {
                    windowManager.addView(getFloatView(), wmParams);
                }
            }
            // This is reached only if addView did not throw or the view was already shown; on an
            // exception the flag keeps its old value.
            hasShown = true;
        }catch (Exception e){
            LogUtil.e("show Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public abstract void createFloatWindow(Context context,CustomCreateFloatingView createFloatingView);
    public abstract View createFloatView(Context context);
    public abstract View getFloatView();
    public abstract String getFloatViewTag();
}
