/*
 * Shows and hides AHUITipView tips, either through the refreshable top view that an
 * IRefreshableTopViewHolder provides or directly on a given tip view. A holder-based show switches
 * an AHUIRefreshView holder into its WITH_TIP model. It then asks the top view to add a tip view,
 * shows the text and ties the tip to activity lifecycle events through a newly registered
 * Application callback. Clicks on holder tips hide the tip through the holder before forwarding to
 * the caller's listener. Callbacks are registered and removed through the context held by
 * AHUiKitContext, so without that instance no lifecycle handling happens.
 */
package com.calbedor.uikit.tipview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.calbedor.uikit.AHUiKitContext;
import com.calbedor.uikit.refresh.base.AHUIRefreshView;
import com.calbedor.uikit.refresh.base.IRefreshableTopViewHolder;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

/**
 * 提示控制器,用来显示或者隐藏AHUITipView
 *
 */
public class AHUITipViewController {

    /**
     * Log tag; the log lines also carry the holder's or tip view's hashCode, so the show, hide and
     * unregister entries of one object can be matched.
     */
    private static final String TAG = "AHUITipViewController";

    /**
     * 展现提示框
     *
     * @param holder   AHUIRefreshView或者AHUIBottomRefreshView的holder
     * @param tip      提示语
     * @param listener 点击回调，回调中已默认处理了累计消失的逻辑
     */
    public static void showTip(IRefreshableTopViewHolder holder, String tip, View.OnClickListener listener) {
        // A null holder or a null or empty tip makes the call a no-op: nothing is added, shown or
        // registered.
        if (holder != null && !TextUtils.isEmpty(tip)) {
            // Only AHUIRefreshView holders switch model; other holder types go straight to adding
            // the tip view.
            if (holder instanceof AHUIRefreshView) {
                ((AHUIRefreshView) holder).setModel(AHUIRefreshView.Model.WITH_TIP);
            }
            LogUtil.i(TAG, "showTip " + tip + " " + holder.hashCode());
            // The top view may be null, in which case the model switch above has still happened
            // but no tip is shown.
            AHUIRefreshableTopView view = holder.getRefreshableTopView();
            if (view != null) {
                AHUITipView tipView = view.addTipView();
                // Passes a fixed 10000000 as the duration, which callers of this overload cannot
                // change.
                tipView.show(tip, 10000000L);
                tipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides through the holder, which asks the top view to hide its tip,
                        // before the caller's listener runs; the listener may be null.
                        hideTip(holder);
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
                // A new callback is registered on every call, even for a holder that already shows
                // a tip.
                registerActivityLifecycleCallbacks(tipView);
            }
        }
    }

    /**
     * 展现提示框
     *
     * @param holder         AHUIRefreshView或者AHUIBottomRefreshView的holder
     * @param tip            提示语
     * @param iconResId      左侧图片资源id
     * @param listener       点击回调，回调中已默认处理了累计消失的逻辑
     * @param duration_ms    自动消失的时长
     */
    public static void showTip(IRefreshableTopViewHolder holder, String tip, @DrawableRes int iconResId, View.OnClickListener listener, long duration_ms) {
        if (holder != null && !TextUtils.isEmpty(tip)) {
            LogUtil.i(TAG, "showTip " + tip + " " + holder.hashCode());
            if (holder instanceof AHUIRefreshView) {
                ((AHUIRefreshView) holder).setModel(AHUIRefreshView.Model.WITH_TIP);
            }
            AHUIRefreshableTopView view = holder.getRefreshableTopView();
            if (view != null) {
                final AHUITipView tipView = view.addTipView();
                // Only a positive resource id loads an icon; 0 or a negative id skips it and the
                // tip shows text only.
                if(iconResId > 0){
                    try {
                        Context context = tipView.getContext();
                        if(context != null){
                            // Any failure while loading or sizing the icon is caught below and
                            // printed, and the tip is still shown without it.
                            Drawable drawable = context.getResources().getDrawable(iconResId);
                            if (drawable != null) {
                                // The icon is forced to 12dp by 12dp and placed on the left with
                                // 5dp padding; setCompoundDrawables needs the bounds already set,
                                // which is why setBounds runs first.
                                drawable.setBounds(0, 0, ScreenUtils.dpToPxInt(context, 12), ScreenUtils.dpToPxInt(context, 12));
                                tipView.setCompoundDrawablePadding(ScreenUtils.dpToPxInt(context, 5));
                                tipView.setCompoundDrawables(drawable, null, null, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // duration_ms is handed to the tip view as is; this overload starts no timer of
                // its own.
                tipView.show(tip, duration_ms);
                tipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideTip(holder);
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
                registerActivityLifecycleCallbacks(tipView);
            }
        }
    }

    /**
     * 展现提示框
     *
     * @param holder   AHUIRefreshView或者AHUIBottomRefreshView的holder
     * @param tip      提示语
     * @param duration 自动消失的时长
     */
    public static void showTip(IRefreshableTopViewHolder holder, String tip, long duration) {
        // Same guard and model switch as the other holder overloads, but no click listener is set
        // here, so a click does not hide the tip through the holder.
        if (holder != null && !TextUtils.isEmpty(tip)) {
            LogUtil.i(TAG, "showTip " + tip + " " + holder.hashCode());
            if (holder instanceof AHUIRefreshView) {
                ((AHUIRefreshView) holder).setModel(AHUIRefreshView.Model.WITH_TIP);
            }
            AHUIRefreshableTopView view = holder.getRefreshableTopView();
            if (view != null) {
                AHUITipView tipView = view.addTipView();
                tipView.show(tip, duration);
                registerActivityLifecycleCallbacks(tipView);
            }
        }
    }

    /**
     * 展现提示框
     *
     * @param tipView     提示框view
     * @param tip         提示语
     * @param duration_ms 自动消失的时长
     */
    public static void showTip(@NonNull final AHUITipView tipView, String tip, long duration_ms) {
        LogUtil.i(TAG, "showTip " + tip + " duration:" + duration_ms);
        // Style 1 is set before every show in this overload; the other overloads leave the style
        // unchanged.
        tipView.setStyle(1);
        tipView.show(tip, duration_ms);
        registerActivityLifecycleCallbacks(tipView);
        // For a positive duration a CountDownTimer also calls hideTip when the time runs out; 0 or
        // a negative value starts no timer. Example: 3000 gives onFinish after about 3000 ms, and
        // the 100 ms ticks do nothing.
        if(duration_ms > 0) {
            new CountDownTimer(duration_ms, 100) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    hideTip(tipView);
                }
            }.start();
        }
    }

    /**
     * 展现提示框
     *
     * @param tipView 提示框view
     * @param tip     提示语
     */
    public static void showTip(@NonNull AHUITipView tipView, String tip) {
        LogUtil.i(TAG, "showTip " + tip + " " + tipView.hashCode());
        // No duration is passed and no timer is started here; removal is left to hideTip or the
        // lifecycle callback.
        tipView.show(tip);
        registerActivityLifecycleCallbacks(tipView);
    }

    /**
     * Hides exactly this tip view, unlike the holder overload, which lets the top view decide what
     * to hide; the timer and lifecycle callbacks use this one.
     */
    public static void hideTip(@NonNull AHUITipView tipView) {
        tipView.hide();
    }

    /**
     * 隐藏tipview
     *
     * @param holder AHUIRefreshView或者AHUIBottomRefreshView的holder
     */
    public static void hideTip(IRefreshableTopViewHolder holder) {
        // A null holder or a null top view makes this a no-op.
        if (holder != null) {
            LogUtil.i(TAG, "hideTip " + holder.hashCode());
            AHUIRefreshableTopView topView = holder.getRefreshableTopView();
            if (topView != null) {
                topView.hideTipView();
            }
        }
    }

    /**
     * Each show registers a new callback. It removes itself when the tip's activity is stopped or
     * any activity is destroyed.
     */
    private static void registerActivityLifecycleCallbacks(AHUITipView tipView) {
        if (tipView == null) {
            return;
        }
        // hashCode only tags log lines; unregister removes the callback instance itself.
        final int identifier = tipView.hashCode();
        LogUtil.i(TAG, "registerActivityLifecycleCallbacks " + identifier);
        Application.ActivityLifecycleCallbacks iLifecycleCallBacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity Activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                unregister(identifier, this);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            // When the tip's own activity comes back to the foreground the tip is hidden, but
            // unlike in onActivityStopped the callback stays registered.
            @Override
            public void onActivityResumed(Activity Activity) {
                Context context = tipView.getContext();
                Activity relativeActivity = null;
                // Walks the ContextWrapper chain through getBaseContext and keeps the last
                // Activity seen. Example: a ContextThemeWrapper around an Activity yields the
                // Activity on the second step, and the walk stops once the base is no longer a
                // ContextWrapper.
                while (context instanceof ContextWrapper) {
                    if (context instanceof Activity) {
                        relativeActivity = (Activity) context;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }
                // Compared by identity, so another instance of the same activity class does not
                // hide the tip.
                if (relativeActivity != null && Activity == relativeActivity) {
                    hideTip(tipView);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Context context = tipView.getContext();
                Activity relativeActivity = null;
                while (context instanceof ContextWrapper) {
                    if (context instanceof Activity) {
                        relativeActivity = (Activity) context;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }
                // Hiding happens only for the tip's own activity; a tip whose context chain holds
                // no Activity is never hidden here.
                if (relativeActivity != null && activity == relativeActivity) {
                    hideTip(tipView);
                }
                // Unregisters when the tip's own activity stops, or on any stop when the tip has
                // no activity.
                if (relativeActivity == null || activity == relativeActivity) {
                    unregister(identifier, this);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity Activity, Bundle outState) {

            }
        };
        // Without an AHUiKitContext instance the callback is built but never registered.
        if (AHUiKitContext.getInstance() != null) {
            AHUiKitContext.getInstance().getContext().registerActivityLifecycleCallbacks(iLifecycleCallBacks);
        }
    }

    /**
     * Does nothing when AHUiKitContext has no instance.
     */
    private static void unregister(int identifier, Application.ActivityLifecycleCallbacks iLifecycleCallBacks) {
        if (AHUiKitContext.getInstance() != null) {
            LogUtil.i(TAG, "unregisterActivityLifecycleCallbacks " + identifier);
            AHUiKitContext.getInstance().getContext().unregisterActivityLifecycleCallbacks(iLifecycleCallBacks);
        }
    }
}
