/*
 * Manages the floating ball window. The constructor resolves a FloatingBallConfig, by default
 * placed near the top right, and caches the WindowManager. createFloatWindow builds the window
 * params from that config. It then creates a BaseFloatLayout, either the default FloatLayout or
 * one from a CustomCreateFloatingView, and wires it to the bottom manager, the transparent manager
 * and this manager. addView and removeView use isAdded so the layout is never added twice. The
 * setters run on the main thread directly; from any other thread they are posted to the layout's
 * queue. hide removes the layout, collapses the transparent layer and drops the config, so the
 * next getFloatingBallConfig starts again from defaults.
 */
package com.calbedor.uikit.floating.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calbedor.uikit.R;
import com.calbedor.uikit.floating.config.FloatingBallConfig;
import com.calbedor.uikit.floating.iface.CustomCreateFloatingView;
import com.calbedor.uikit.floating.view.BaseFloatLayout;
import com.calbedor.uikit.floating.view.FloatLayout;
import com.calbedor.uikit.floating.view.FloatTransparentView;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 *  浮动图标浮窗管理层
 */
public class DynamicFloatWindowManager extends BaseFloatWindowManager{

    private BaseFloatLayout baseFloatLayout;

    private Context context;
    private BottomFloatWindowManager bottomFloatWindowManager;
    private TransparentFloatManager transparentFloatManager;
    private FloatingBallConfig ballConfig;

    public DynamicFloatWindowManager(Context context, BottomFloatWindowManager bottomFloatWindowManager) {
        this.context = context;
        this.bottomFloatWindowManager = bottomFloatWindowManager;
        ballConfig = getFloatingBallConfig();
        // This fills the inherited windowManager field, which addView, hide and removeView use
        // directly.
        getWindowManager(context);
    }

    private void clearFloatingBallConfig() {
        // After this, getFloatingBallConfig rebuilds the default config, which loses any position
        // or thumbnail set earlier.
        ballConfig = null;
    }

    private static FloatingBallConfig getDefaultBallConfig(Context context) {

        FloatingBallConfig floatingBallConfig = new FloatingBallConfig();
        // 默认显示在屏幕右上角
        int _x = ScreenUtils.getScreenWidth(context) - 10 - ScreenUtils.dpToPxInt(context, 52);
        // The ball is 52dp wide and sits 10 raw pixels from the right edge, a quarter of the way
        // down the screen. For example, a 1080×2340 screen where 52dp comes to 156px gives x =
        // 1080 − 10 − 156 = 914 and y = 2340 / 4 = 585.
        int _y = ScreenUtils.getScreenHeight(context)/4;
        floatingBallConfig.setX(_x);
        floatingBallConfig.setY(_y);
        // 浮球的宽高为 52dp
        int _ballSize = ScreenUtils.dpToPxInt(context, 52);
        floatingBallConfig.setWidth(_ballSize);
        floatingBallConfig.setHeight(_ballSize);
        // 默认为占位图
        floatingBallConfig.setThumbnail(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_float_ball_default_icon));

        return floatingBallConfig;
    }

    private void updateBallThumbnail(String iconUrl) {
        // A null or empty URL does nothing. Otherwise the image loads asynchronously; a failed or
        // cancelled load leaves the current thumbnail as it is.
        if (ballConfig == null) {
            return ;
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            try {
                ImageLoader.getInstance().loadImage(iconUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {}

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {}

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        LogUtil.i(" upload config icon thumbnail");
                        // ballConfig is checked again here because hide may have cleared it while
                        // the image was loading.
                        if (bitmap != null && ballConfig != null) {
                            ballConfig.setThumbnail(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {}
                });
            } catch (Exception e) {
                LogUtil.e("load icon image exception "+e.getMessage());
            }
        }
    }

    public void addView() {
        // The WindowManager will not add the same view twice, so isAdded guards this call.
        // createFloatWindow must have set baseFloatLayout and wmParams first.
        if (!isAdded) {
            windowManager.addView(baseFloatLayout, wmParams);
            hasShown = true;
            isAdded = true;
        }
    }

    public void bindTransparentFloatManager(final TransparentFloatManager transparentFloatManager) {
        // A null argument is ignored and any earlier binding stays. Call this before
        // createFloatWindow, because that is where the layout is handed the current
        // transparentFloatManager.
        if (transparentFloatManager != null) {
            // 设置 TransparentFloatManager , 用于 隐藏透明悬浮层的控制
            this.transparentFloatManager = transparentFloatManager;
            transparentFloatManager.setTouchListener(new FloatTransparentView.FloatTouchListener() {
                @Override
                public void onTouch() {
                    LogUtil.i("---->transparentFloatManager onTouch");
                    transparentFloatManager.dispatchHide();
                    // A touch on the transparent layer dismisses that layer and collapses the
                    // ball. baseFloatLayout must exist by then.
                    baseFloatLayout.extendedFloat(false);
                }
            });
        }
    }

    @Override
    public View createFloatView(Context context) {
        return new FloatLayout(context);
    }

    @Override
    public void createFloatWindow(Context context,CustomCreateFloatingView createFloatingView) {
        // Each call creates a new params object, and only the layout created below receives it.
        wmParams = new WindowManager.LayoutParams();
        // 设置window type
        wmParams.type = getWMType(context);

        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置flags，不抢占焦点
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 停靠在屏幕左上角
        wmParams.gravity = Gravity.START | Gravity.TOP;

        // 以屏幕左上角为原点，设置x、y初始值
        wmParams.x = ballConfig.getX();
        // The config's y is turned into a window y by subtracting the status bar height: a config
        // y of 585 and a 72px status bar give 513. This is the only place the config's position is
        // read.
        wmParams.y = ballConfig.getY() - ScreenUtils.getStatusBarHeight(context);

        // 设置悬浮窗口长宽数据
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // A custom view must extend BaseFloatLayout, or the cast throws ClassCastException.
        if (createFloatingView == null) {
            baseFloatLayout = (BaseFloatLayout) createFloatView(context);
        } else {
            baseFloatLayout = (BaseFloatLayout) createFloatingView.createFloatView(context);
        }
        // The layout keeps this same params object, along with references to both managers and to
        // this one.
        baseFloatLayout.setParams(wmParams);
        baseFloatLayout.setBottomWindowManager(bottomFloatWindowManager);
        baseFloatLayout.setTransparentFloatManager(transparentFloatManager);
        baseFloatLayout.setDynamicWindowManager(this);
    }

    @Override
    public View getFloatView() {
        return baseFloatLayout;
    }

    @Override
    public String getFloatViewTag() {
        return "FloatingBallView";
    }

    public FloatingBallConfig getFloatingBallConfig() {
        if (ballConfig == null) {
            ballConfig = getDefaultBallConfig(context);
        }
        return ballConfig;
    }

    @Override
    public void hide() {
        // This does not call the base hide. It removes the layout immediately if it was added and
        // dismisses the transparent layer.
        if (hasShown){
            if (isAdded) {
                windowManager.removeViewImmediate(baseFloatLayout);
                isAdded = false;
            }
            if (transparentFloatManager != null) {
                transparentFloatManager.dispatchHide();
            }
            hasShown = false;
        }

        // The config is dropped even when nothing was showing.
        clearFloatingBallConfig();
    }

    public void refresh(final String icon, final String badge, final String title){
        // View updates must happen on the main thread, so calls from other threads are posted to
        // the layout's queue and run later.
        if(Looper.getMainLooper() != Looper.myLooper()){
            baseFloatLayout.post(new Runnable() {
                @Override
                public void run() {
                    baseFloatLayout.refreshView(icon,badge,title);
                }
            });
        } else {
            baseFloatLayout.refreshView(icon,badge,title);
        }
    }

    public void removeView() {
        // Unlike hide, this leaves hasShown and the config untouched.
        if (isAdded) {
            windowManager.removeView(baseFloatLayout);
            isAdded = false;
        }
    }

    public void setBadge(final String badge) {
        if(Looper.getMainLooper() != Looper.myLooper()){
            baseFloatLayout.post(new Runnable() {
                @Override
                public void run() {
                    baseFloatLayout.setBadge(badge);
                }
            });
        } else {
            baseFloatLayout.setBadge(badge);
        }
    }

    public void setFloatingBallPosition(int x, int y) {
        LogUtil.e("FloatBallWindowManager setFloatingBallPosition " +"(" + x +", "+ y + ")");
        // Only the config changes; the current window does not move. The new position takes effect
        // the next time createFloatWindow runs. The call does nothing after hide has cleared the
        // config.
        if (ballConfig != null) {
            ballConfig.setX(x);
            ballConfig.setY(y);
        }
    }

    public void setIcon(final String iconUrl) {
        if(Looper.getMainLooper() != Looper.myLooper()){
            baseFloatLayout.post(new Runnable() {
                @Override
                public void run() {
                    baseFloatLayout.setIcon(iconUrl);
                }
            });
        } else {
            baseFloatLayout.setIcon(iconUrl);
        }
    }

    public void setTitle(final String title){
        if(Looper.getMainLooper() != Looper.myLooper()){
            baseFloatLayout.post(new Runnable() {
                @Override
                public void run() {
                    baseFloatLayout.setTitle(title);
                }
            });
        } else {
            baseFloatLayout.setTitle(title);
        }
    }

    @Override
    public void show(final int visibility) {
        LogUtil.e("------------->DynamicFloatWindowManager.SHOW()" + (visibility == View.VISIBLE));
        // This override only changes the layout's visibility. It never adds the view and never
        // touches hasShown; addView is what puts the layout on screen.
        if(Looper.getMainLooper() != Looper.myLooper()){
            baseFloatLayout.post(new Runnable() {
                @Override
                public void run() {
                    baseFloatLayout.setVisibility(visibility);
                }
            });
        } else {
            baseFloatLayout.setVisibility(visibility);
        }
    }
}
