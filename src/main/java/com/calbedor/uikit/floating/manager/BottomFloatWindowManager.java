package com.calbedor.uikit.floating.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calbedor.uikit.floating.iface.CustomCreateFloatingView;
import com.calbedor.uikit.floating.view.BaseBottomFloatView;
import com.calbedor.uikit.floating.view.BottomFloatView;

/**
 * The window at the bottom-right corner that shows while the ball is dragged: dropping the ball
 * inside its area attaches or removes the ball. It is prepared by addView and shown or hidden
 * while a drag goes on.
 */
public class BottomFloatWindowManager extends BaseFloatWindowManager {

    private BaseBottomFloatView bottomView;

    @Override
    public void createFloatWindow(Context context, CustomCreateFloatingView createFloatingView) {
        windowManager = getWindowManager(context);
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = getWMType(context);
        wmParams.format = PixelFormat.RGBA_8888;
        // never takes focus or touches: the dragged ball keeps the gesture
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        wmParams.gravity = Gravity.END | Gravity.BOTTOM;
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomView = (BaseBottomFloatView) createFloatView(context);
    }

    @Override
    public View createFloatView(Context context) {
        return new BottomFloatView(context);
    }

    /** Makes the bottom view ready to show; it stays off screen until show is called. */
    public void addView() {
        if (!isAdded && bottomView != null) {
            bottomView.setIsAttach(false);
            isAdded = true;
        }
    }

    /** The squared radius of the drop area, as the bottom view measures it. */
    public int getArea() {
        return bottomView == null ? 0 : bottomView.getArea();
    }

    /** Grows the bottom view while the ball is over it, shrinks it when the ball leaves. */
    public void changeBottomViewState(boolean isScale) {
        if (bottomView != null) {
            bottomView.changeBottomViewState(isScale);
        }
    }

    @Override
    public View getFloatView() {
        return bottomView;
    }

    @Override
    public String getFloatViewTag() {
        return "BottomFloatWindowManager";
    }
}
