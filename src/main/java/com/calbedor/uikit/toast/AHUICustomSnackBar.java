/*
 * Shows one text snackbar in a PopupWindow next to an anchor view, held in static fields so at
 * most one is on screen at a time. Each public call hops through the CPU executor and then posts
 * to the main looper. There, init dismisses any previous popup, inflates and tints the layout and
 * registers a lifecycle callback, and setContent, show and an optional listener or timer then act
 * on that popup. The popup, its context and content view are shared static state that hide()
 * clears. Timers, clicks, failed shows and destruction of an activity of the stored class all end
 * in hide().
 */
package com.calbedor.uikit.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.calbedor.uikit.R;
import com.calbedor.uikit.album.view.AHCompatPopupWindow;
import com.calbedor.uikit.config.AHUIKitConfig;
import com.calbedor.uikit.utils.AHPadAdaptUtil;
import com.calbedor.uikit.utils.ScreenUtils;
import com.calbedor.uikit.utils.thread.AHPlatformCPUExecutor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;

/**
 * 吐司提示
 *
 */
public class AHUICustomSnackBar {

    public static final int ANCHOR_TOP = 0;
    public static final int ANCHOR_BOTTOM = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ANCHOR_TOP, ANCHOR_BOTTOM})
    public @interface ANCHOR_LOCATION {
    }

    /**
     * The single live popup; null whenever nothing is shown, and every show helper checks it first
     * because a failed show or a hide can clear it.
     */
    private static AHCompatPopupWindow popupWindow;
    private static Context mContext = null;
    /**
     * Class name of the context passed to init; onActivityDestroyed matches on this name.
     */
    private static String mActivityName;
    private static View contentView = null;
    private static ExecutorService sThreadPool = AHPlatformCPUExecutor.getInstance();
    /**
     * At most one callback is kept; registering a new one first removes the previous one from the
     * application.
     */
    private static Application.ActivityLifecycleCallbacks mLifecycleCallBacks;
    /**
     * All view work is posted here so it runs on the main thread, whatever thread the caller is
     * on.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void createTextTip(Context context, String text, View anchor, View.OnClickListener listener) {
        // Defaults to ANCHOR_BOTTOM with no timer, so the popup stays until clicked, replaced or
        // its activity class is destroyed.
        createTextTip(context, text, anchor, ANCHOR_BOTTOM, listener);
    }

    public static void createTextTip(Context context, String text, View anchor, @ANCHOR_LOCATION int location, View.OnClickListener listener) {
        // A null context or anchor drops the call silently; a null or empty text is shown as
        // empty.
        if (context != null && anchor != null) {
            sThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // init must run first: setContent and setListener read contentView,
                            // and show reads popupWindow, both of which init creates.
                            init(context);
                            setContent(text);
                            show(anchor, location);
                            setListener(listener);
                        }
                    });
                }
            });
        }
    }

    public static void createTextTip(Context context, String text, View anchor, int showTime) {
        createTextTip(context, text, anchor, ANCHOR_BOTTOM, showTime);
    }

    /**
     * showTime is in ms; a value above -1 arms a CountDownTimer that hides the popup, while -1 or
     * less keeps it until it is hidden another way.
     */
    public static void createTextTip(Context context, String text, View anchor, @ANCHOR_LOCATION int location, int showTime) {
        if (context != null && anchor != null) {
            sThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            init(context);
                            setContent(text);
                            show(anchor, location, showTime);
                        }
                    });
                }
            });
        }
    }

    /**
     * y comes before x in the parameter list, and both are absolute screen coordinates passed
     * straight to showAtLocation.
     */
    public static void createTextTipTop(Context context, String text, View anchor, @ANCHOR_LOCATION int location, int showTime, int y, int x) {
        if (context != null && anchor != null) {
            sThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            init(context);
                            // Centres the message, which the other entry points leave at the
                            // layout's own gravity.
                            setContent(text).setGravity(Gravity.CENTER);
                            show(context, anchor, location, y, x);
                            // A failed show clears popupWindow, so no timer is armed.
                            if(popupWindow == null){
                                return;
                            }
                            if (showTime > -1) {
                                CountDownTimer timer = new CountDownTimer(showTime, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        hide();
                                        mContext = null;
                                        popupWindow = null;
                                        contentView = null;
                                    }
                                };
                                timer.start();
                                // Cancelling on dismiss keeps this timer from later calling hide()
                                // on a newer popup that has replaced this one in the static field.
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        timer.cancel();
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    private static void init(Context context) {
        // The previous popup is dismissed and its callback unregistered before mContext is
        // overwritten, because unregistering finds the application through the old mContext.
        hide();
        mContext = context;
        // For a non-Activity context the callback is registered on its application context.
        registerActivityLifecycleCallbacks();
        // Inflated with no parent; the popup window gives it its size below.
        contentView = LayoutInflater.from(context).inflate(R.layout.uikit_common_layout_snackbar, null);
        try {
            RelativeLayout rootLayout = contentView.findViewById(R.id.root_layout);
            // The root's background is expected to be a GradientDrawable; if the cast or the theme
            // lookup fails, the layout keeps its own colour.
            GradientDrawable drawable = (GradientDrawable) rootLayout.getBackground();
            drawable.setColor(AHUIKitConfig.getInstance().getThemeColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Full width on phones; on pads and foldables the width is the screen width in pixels from
        // ScreenUtils.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        if(AHPadAdaptUtil.isPad(context) || AHPadAdaptUtil.isFoldable(context)) {
            width = ScreenUtils.getScreenWidth(context);
        }
        popupWindow = new AHCompatPopupWindow(contentView, width, context.getResources().getDimensionPixelSize(R.dimen.uikit_snackbar_height), false);
        popupWindow.setTouchable(true);
        // With touch modal turned off through the hidden setTouchModal method, touches outside the
        // popup go to the windows behind it; if the method cannot be reached, the error is printed
        // and the default is kept.
        setPopupWindowTouchModal(popupWindow, false);
    }

    /**
     * Dismisses the popup and clears the static references.
     */
    public static void hide() {
        // No-op when nothing is shown, so it can be called repeatedly.
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when dismiss throws, for example a BadTokenException once the window
                // is gone; unregistering comes before mContext is cleared because it needs the
                // context.
                unregisterActivityLifecycleCallbacks();
                mContext = null;
                popupWindow = null;
                contentView = null;
            }
        }
    }

    /**
     * The application that holds the lifecycle callback: the activity's own for an Activity
     * context, otherwise the context's application context.
     */
    private static Application lifecycleApplication() {
        // Requires mContext to be non-null; init sets it before calling, and
        // unregisterActivityLifecycleCallbacks checks it.
        if (mContext instanceof Activity) {
            return ((Activity) mContext).getApplication();
        }
        // Cast to Application, so the context's application context must be the Application
        // itself.
        return ((Application) mContext.getApplicationContext());
    }

    private static void registerActivityLifecycleCallbacks() {
        Application mApplication = lifecycleApplication();
        // Removes a callback left over from an earlier show, since hide does not clear
        // mLifecycleCallBacks.
        if (mLifecycleCallBacks != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mLifecycleCallBacks);
        }
        mLifecycleCallBacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Matched by class name, not by instance, so destroying any activity of the same
                // class ends the popup.
                if (TextUtils.equals(mActivityName, activity.getClass().getName())) {
                    hide();
                    mContext = null;
                    popupWindow = null;
                    contentView = null;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        };

        // Set after the callback is built but before it is registered; it is read only when an
        // activity is destroyed.
        mActivityName = mContext.getClass().getName();

        mApplication.registerActivityLifecycleCallbacks(mLifecycleCallBacks);
    }

    private static void unregisterActivityLifecycleCallbacks() {
        if(mContext != null) {
            // Passes the last callback created; this is skipped when mContext is null, which is
            // the case when nothing is shown.
            lifecycleApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallBacks);
        }
    }

    private static TextView setContent(String text) {
        // Returns the message TextView, or null when the layout has no such id.
        TextView textView = contentView.findViewById(R.id.message);
        if (textView != null) {
            textView.setText(TextUtils.isEmpty(text) ? "" : text);
        }
        return textView;
    }

    private static void setListener(final View.OnClickListener listener) {
        View contentFrame = contentView.findViewById(R.id.root_layout);
        if (contentFrame != null) {
            // The whole root layout is clickable; the caller's listener, if any, runs before the
            // popup is hidden.
            contentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    hide();
                    mContext = null;
                    popupWindow = null;
                    contentView = null;
                }
            });
        }
    }

    private static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void show(View anchor, @ANCHOR_LOCATION int location) {
        if(popupWindow == null){
            return;
        }
        try {
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            // ANCHOR_BOTTOM drops the popup under the anchor; any other value shows it above, with
            // its bottom edge on the anchor's top. Example: anchor top at 800 px and popup height
            // 120 px gives y = 680.
            if (location == ANCHOR_BOTTOM) {
                popupWindow.showAsDropDown(anchor);
            } else {
                popupWindow.setAnimationStyle(R.style.snackbar_anim_b2t);
                int y = loc[1] - popupWindow.getHeight();
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0], y);
            }
        } catch (WindowManager.BadTokenException e) {
            hide();
            popupWindow = null;
            mContext = null;
            contentView = null;
            e.printStackTrace();
        } catch (Exception e) {
            hide();
            popupWindow = null;
            mContext = null;
            contentView = null;
            e.printStackTrace();
        }
    }


    private static void show(View anchor, @ANCHOR_LOCATION int location, int showTime) {
        // Delegates with zero offsets, so the popup lands where show(anchor, location) would put
        // it.
        show(anchor, location, 0, 0, showTime);
    }

    private static void show(View anchor, @ANCHOR_LOCATION int location, int marginStart, int marginBottom, int showTime) {
        show(anchor, location, marginStart, marginBottom);
        if(popupWindow == null){
            return;
        }
        // showTime is in ms, and the 1000 ms tick does nothing, so only onFinish matters; -1 or
        // less leaves the popup without a timer.
        if (showTime > -1) {
            CountDownTimer timer = new CountDownTimer(showTime, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    hide();
                    mContext = null;
                    popupWindow = null;
                    contentView = null;
                }
            };
            timer.start();
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    timer.cancel();
                }
            });
        }
    }

    private static void show(View anchor, @ANCHOR_LOCATION int location, int marginStart, int marginBottom) {
        if(popupWindow == null){
            return;
        }
        try {
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            // The offsets shift the drop-down position; in the top branch marginBottom is added to
            // y, so a positive value moves the popup down. Example: anchor top 800, height 120 and
            // marginBottom 20 give y = 700.
            if (location == ANCHOR_BOTTOM) {
                popupWindow.showAsDropDown(anchor, marginStart, marginBottom);
            } else {
                popupWindow.setAnimationStyle(R.style.snackbar_anim_b2t);
                int y;
                y = loc[1];
                y -= popupWindow.getHeight();
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + marginStart, y + marginBottom);
            }
        } catch (WindowManager.BadTokenException e) {
            hide();
            popupWindow = null;
            mContext = null;
            contentView = null;
            e.printStackTrace();
        } catch (Exception e) {
            hide();
            popupWindow = null;
            mContext = null;
            contentView = null;
            e.printStackTrace();
        }
    }

    private static void show(Context context, View anchor, @ANCHOR_LOCATION int location, int y, int x) {
        if (popupWindow == null) {
            return;
        }
        try {
            // On pads and foldables x is shifted right by AHPadAdaptUtil's white-space width; the
            // context is cast to Activity there, and a non-Activity context lands in the catch
            // below and hides the popup.
            if(AHPadAdaptUtil.isPad(context) || AHPadAdaptUtil.isFoldable(context)) {
                x = x + AHPadAdaptUtil.getWhiteSpaceWidth((Activity) context);
            }
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            // Both branches place the popup at the given absolute (x, y) with the same animation
            // style.
            if (location == ANCHOR_BOTTOM) {
                popupWindow.setAnimationStyle(R.style.uikit_snackbar_anim);
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
            } else {
                loc[1] = loc[1] - popupWindow.getHeight();
                popupWindow.setAnimationStyle(R.style.uikit_snackbar_anim);
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
            }
        }catch (WindowManager.BadTokenException e){
            hide();
            popupWindow = null;
            mContext = null;
            contentView = null;
            e.printStackTrace();
        }
        catch (Exception e) {
            hide();
            popupWindow = null;
            mContext = null;
            contentView = null;
            e.printStackTrace();
        }
    }

}
