/*
 * Manages an invisible full-screen overlay that passes touches on to a listener;
 * DynamicFloatWindowManager uses it to collapse the ball. createFloatWindow builds a 1×1 fully
 * transparent view at the origin. dispatchShow stretches it to fill the screen so it catches
 * touches, and dispatchHide shrinks it back to 1×1. On API 23 and below it is instead taken off
 * the window and added again through the base hide and show. The private windowManager field hides
 * the base one, but getWindowManager stores the same object in both.
 */
package com.calbedor.uikit.floating.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calbedor.uikit.floating.iface.CustomCreateFloatingView;
import com.calbedor.uikit.floating.view.FloatTransparentView;

/**
 *  透明悬浮窗管理层
 */
public class TransparentFloatManager extends BaseFloatWindowManager{


    private WindowManager windowManager;
    private FloatTransparentView transparentView;
    /**
     * This field is separate from the base isShown() method, which returns hasShown. It records
     * only the last dispatchShow or dispatchHide call.
     */
    private boolean isShown;
    private FloatTransparentView.FloatTouchListener onTouchListener;

    private void dispatchHideInternal() {
        // android 6.0 及以下直接移除浮窗，否则缩小为 1x1
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // Here the view is taken off the window and hasShown is cleared.
            hide();
        }else {
            wmParams.width = 1;
            wmParams.height = 1;
            // Shrinking to a single pixel keeps the view attached while blocking almost nothing on
            // screen.
            windowManager.updateViewLayout(transparentView, wmParams);
        }
    }

    private void dispatchShowInternal() {
        // android 6.0 及以下需先重新添加浮窗
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // The view is added again first; the base show picks TYPE_PHONE for this tag below API
            // 24. If adding failed, isShown() is false and the method returns, because
            // updateViewLayout only works on a view that is attached.
            show(View.VISIBLE);
            if (!isShown()) {
                return;
            }
        }
        wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        windowManager.updateViewLayout(transparentView, wmParams);
    }

    @Override
    public View createFloatView(Context context) {
        // This returns the view built in createFloatWindow, so it is null before that runs.
        return transparentView;
    }

    @Override
    public void createFloatWindow(Context context,CustomCreateFloatingView createFloatingView) {
        //初始化各类参数

        //设置WindowManager
        windowManager = getWindowManager(context);

        //设置各类参数
        wmParams = new WindowManager.LayoutParams();
        // 设置window type
        wmParams.type = getWMType(context);

        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置flags，不抢占焦点
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 停靠在屏幕左上角
        wmParams.gravity = Gravity.START | Gravity.TOP;

        // x、y初始值
        wmParams.x = 0;
        wmParams.y = 0;

        // 设置悬浮窗口长宽数据
        wmParams.width = 1;
        // The view starts at 1×1, so it blocks no touches until dispatchShow enlarges it.
        wmParams.height = 1;

        //创建透明视图
        transparentView = new FloatTransparentView(context);
        transparentView.setBackgroundColor(0x00000000);
        // Touches go through onTouchListener, so the listener can be set or replaced after the
        // view exists. While it is null, touches are dropped.
        transparentView.setTouchListener(new FloatTransparentView.FloatTouchListener() {
            @Override
            public void onTouch() {
                if (onTouchListener != null) {
                    onTouchListener.onTouch();
                }
            }
        });
    }

    public void dispatchHide(){
        dispatchHideInternal();
        // The flag is set after the resize, whatever the outcome of that resize.
        isShown = false;
    }

    public void dispatchShow(){
        dispatchShowInternal();
        isShown = true;
    }

    @Override
    public View getFloatView(){
        return transparentView;
    }

    @Override
    public String getFloatViewTag() {
        return "TransparentFloatManager";
    }

    public void setTouchListener(FloatTransparentView.FloatTouchListener listener) {
        onTouchListener = listener;
    }

}
