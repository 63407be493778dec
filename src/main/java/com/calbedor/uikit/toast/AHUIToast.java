/*
 * Shows a customized toast described by a ToastConfig. The static helpers build a config and pass
 * it to makeTextConfig, which goes through the CPU executor and back to the main thread. There it
 * cancels the previous toast, inflates a layout chosen by the UI style, and shows it. When the
 * app's notifications are disabled, show and cancel add and remove the view through WindowManager
 * and dismiss it on a handler timer. Otherwise they use the system toast path. A weak reference to
 * the latest toast and a marker message on a shared main-thread handler let clearAllToast drop
 * both pending and visible toasts.
 */
package com.calbedor.uikit.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.calbedor.uikit.R;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;
import com.calbedor.uikit.utils.thread.AHPlatformCPUExecutor;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

/**
 * 自定义Toast
 */
public class AHUIToast extends Toast {
    private static final String SUCCESS_JSON_PATH = "json/icon_success.json";
    private static final String FAIL_JSON_PATH = "json/icon_failed.json";
    private static final String WARNING_JSON_PATH = "json/icon_warning.json";

    /**
     * Shared main-looper handler; its queue holds the posted show runnables and the
     * WHAT_CANCEL_ALL marker, which is what lets clearAllToast discard shows that have not run
     * yet.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private static ExecutorService sThreadPool = AHPlatformCPUExecutor.getInstance();
    /**
     * Holds only the most recently shown toast, weakly, so a toast that is no longer referenced
     * elsewhere can still be collected.
     */
    private static WeakReference<AHUIToast> sLatestToastReference;
    /**
     * Marker message; while it sits in sHandler's queue, show requests reaching the checks in
     * makeTextConfig give up instead of creating a toast.
     */
    private static int WHAT_CANCEL_ALL = -99;
    private View mToastRootView;
    private RelativeLayout mToastLayout;
    private int MAX_WIDTH_TEXT;
    private int MIN_WIDTH_TEXT;
    private int MAX_WIDTH_ICON;
    private int MIN_WIDTH_ICON;
    private Context mContext;
    private ToastConfig mToastConfig;
    private WindowManager mWindowManager;
    private Handler mCancelHandler;
    private boolean isUseCompatToast;

    public AHUIToast(Context context) {
        super(context);
        mContext = context;
        MAX_WIDTH_TEXT = ScreenUtils.dpToPxInt(context, 205);
        MAX_WIDTH_ICON = MAX_WIDTH_TEXT - ScreenUtils.dpToPxInt(context, 40);
        // Half of the screen width as reported by ScreenUtils, truncated by the int cast; for
        // example, 1080 gives 540.
        MIN_WIDTH_TEXT = (int) (ScreenUtils.getScreenWidth(context) * 0.5f);
        MIN_WIDTH_ICON = MAX_WIDTH_TEXT - ScreenUtils.dpToPxInt(context, 40);
        setGravity(Gravity.CENTER, 0, 0);
        // 通知被禁用时，改为通过WindowManager直接添加View来显示
        isUseCompatToast = !AHNotificationManagerCompat.from(mContext).areNotificationsEnabled();

        // mWindowManager and mCancelHandler are only created in compat mode and stay null
        // otherwise. Only the compat show and cancel paths use them, and those run only when
        // isUseCompatToast is true.
        if (isUseCompatToast) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mCancelHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Any message on this handler dismisses the toast; showCompatToast schedules
                    // one with what = 1 after the display duration.
                    cancel();
                }
            };
        }
        LogUtil.d("uikit_toast", "是否禁用通知：" + isUseCompatToast);
    }

    /**
     * Does nothing if no toast was saved yet or the saved one has been garbage collected.
     */
    public static void cancelLatestToast() {
        if (sLatestToastReference != null) {
            AHUIToast toast = sLatestToastReference.get();
            if (toast != null) {
                toast.cancel();
            }
        }
    }

    /**
     * 取消全部的Toast
     */
    public static void clearAllToast() {
        // Order matters: pending show runnables are removed first, then the marker is queued so
        // shows still in the executor see it and stop, and finally the toast already on screen is
        // cancelled.
        sHandler.removeCallbacksAndMessages(null);
        sHandler.sendEmptyMessage(WHAT_CANCEL_ALL);
        cancelLatestToast();
    }

    /**
     * Loading类型toast
     *
     * @param context  context
     * @param msg      text
     * @param duration toast显示的时长，2s或者3.5s
     */
    public static void makeLoadingText(Context context, CharSequence msg, int duration) {
        ToastConfig config = new ToastConfig();
        // Style 4 inflates the loading layout; the mask style keeps its default and is not used by
        // that layout.
        config.setToastUiStyle(4);
        makeTextConfig(context, config, msg, "", duration);
    }

    /**
     * 正常文本类型，设置toast显示的内容
     *
     * @param context  context
     * @param text     toast显示的内容
     * @param duration toast显示的时长，2s或者3.5s
     */
    public static void makeNormalText(Context context, CharSequence text, int duration) {
        ToastConfig config = new ToastConfig();
        config.setToastUiStyle(0);
        makeTextConfig(context, config, text, "", duration);
    }

    /**
     * 按给定的样式、icon类型和位置创建Toast
     *
     * @param context       context
     * @param uiStyle       UI风格
     * @param iconType      显示何种icon
     * @param toastPosition 显示位置
     * @param msg           文字信息
     * @param subMsg        详情文字
     * @param duration      toast显示的时长，2s或者3.5s
     * @return 当前Toast
     */
    private AHUIToast makeText(Context context, int uiStyle, int iconType, int toastPosition, CharSequence msg, CharSequence subMsg, int duration) {
        // Builds a config from the separate style, icon and position values, then delegates to the
        // config-based makeText.
        ToastConfig config = new ToastConfig();
        config.setToastUiStyle(uiStyle);
        config.setToastMaskStyle(iconType);
        config.setToastPosition(toastPosition);
        return makeText(context, config, msg, subMsg, duration);
    }

    /**
     * @param context       context
     * @param toastConfig   config
     * @param msg           title
     * @param subMsg        subtitle
     * @param toastDuration time length
     */
    public static void makeTextConfig(final Context context, final ToastConfig toastConfig, final CharSequence msg, final CharSequence subMsg, final int toastDuration) {
        // A null context is ignored silently, so no toast and no error.
        if (context == null)
            return;

        // The request hops to the executor and is then posted back, so the toast is always created
        // and shown on the main thread.
        sThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (sHandler.hasMessages(WHAT_CANCEL_ALL)) {
                    return;
                }
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread just before creating the toast, in case
                        // clearAllToast ran after the background check.
                        if (sHandler.hasMessages(WHAT_CANCEL_ALL)) {
                            cancelLatestToast();
                            return;
                        }
                        // Keeps only one toast from this path visible: the previous one is
                        // cancelled before the new one is shown and saved.
                        cancelLatestToast();
                        AHUIToast toast = new AHUIToast(context);
                        toast.makeText(context, toastConfig, msg, subMsg, toastDuration);
                        toast.show();
                        saveLatestToast(toast);
                    }
                });
            }
        });
    }

    /**
     * 顶部icon和文字的类型
     *
     * @param context  context
     * @param icon     toast显示的图标
     * @param text     toast显示的内容
     * @param subText  toast显示的详情
     * @param duration toast显示的时长，2s或者3.5s
     */
    public static void makeTopIconText(Context context, int icon, CharSequence text, CharSequence subText, int duration) {
        ToastConfig config = new ToastConfig();
        config.setToastUiStyle(3);
        config.setToastMaskStyle(icon);
        makeTextConfig(context, config, text, subText, duration);
    }

    private static void saveLatestToast(AHUIToast toast) {
        if (toast == null)
            return;
        sLatestToastReference = new WeakReference<>(toast);
    }

    /**
     * Maps the mask style to an icon: 1, 2 and 3 load the bundled success, failure and warning
     * animations. 4 loads the config's custom animation path if it is non-empty. 5 sets a static
     * drawable if its id is above 0. Any other value leaves the view empty. Animations load
     * synchronously on the calling thread, which is the main thread here.
     */
    private void setMaskStyle(LottieAnimationView img, ToastConfig config) {
        if (img == null || config == null)
            return;

        int iconType = config.getToastMaskStyle();
        LottieComposition composition = null;
        if (iconType == 1) {
            composition = LottieComposition.Factory.fromFileSync(mContext, SUCCESS_JSON_PATH);
        } else if (iconType == 2) {
            composition = LottieComposition.Factory.fromFileSync(mContext, FAIL_JSON_PATH);
        } else if (iconType == 3) {
            composition = LottieComposition.Factory.fromFileSync(mContext, WARNING_JSON_PATH);
        } else if (iconType == 4) {
            if (!TextUtils.isEmpty(config.getToastJsonAnimPath())) {
                composition = LottieComposition.Factory.fromFileSync(mContext, config.getToastJsonAnimPath());
            }
        } else if (iconType == 5) {
            if (config.getToastTipIconResId() > 0) {
                img.setImageResource(config.getToastTipIconResId());
            }
        }
        // Plays only when an animation was loaded; style 5 sets a plain image instead, so it never
        // reaches this step.
        if (composition != null && iconType != 5) {
            img.setComposition(composition);
            img.playAnimation();
        }
    }

    //根据一个系统API手动添加Toast的View到界面上
    private void showCompatToast() {
        // Reads the view set by makeText, so makeText must run before show.
        mToastRootView = getView();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        //设置宽高
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // 效果为背景透明
        params.format = PixelFormat.TRANSLUCENT;

        // 窗口的动画
        params.windowAnimations = android.R.style.Animation_Toast;

        // 窗口的标题
        params.setTitle("CompatToast");

        // Not focusable and not touchable, so input passes through to the window underneath; the
        // screen is kept on while the toast is attached.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        //设置显示位置
        if (mToastConfig.getToastPosition() == 0) {
            // Position 0 places the toast at the bottom centre, lifted 50dp.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.y = ScreenUtils.dpToPxInt(mContext, 50);
        } else {
            setGravity(Gravity.CENTER, 0, 0);
        }
        try {
            // If addView throws, the exception is printed and no dismissal is scheduled.
            mWindowManager.addView(mToastRootView, params);
            //自定义一个handler进行延时dismiss
            long duraTime = getDuration() == Toast.LENGTH_LONG ? 3500 : 2000;
            // LENGTH_LONG maps to 3500 ms and any other duration to 2000 ms; for example,
            // LENGTH_SHORT shows for 2 s before the what = 1 message triggers cancel.
            mCancelHandler.sendEmptyMessageDelayed(1, duraTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same mode as show, chosen once in the constructor.
     */
    @Override
    public void cancel() {
        if (isUseCompatToast) {
            cancelCompatToast();
        } else {
            super.cancel();
        }
    }

    @Override
    public void show() {
        if (isUseCompatToast) {
            showCompatToast();
        } else {
            // Before the system toast is shown, its internal handler is wrapped on API 25 so
            // display exceptions are caught.
            HookToast.hook(this);
            super.show();
        }
    }

    /**
     * removeView throws when the view is not attached, for example after a second cancel or a
     * failed add; swallowing it makes cancel safe to repeat.
     */
    private void cancelCompatToast() {
        try {
            mWindowManager.removeView(mToastRootView);
        } catch (Exception e) {
            //java.lang.IllegalArgumentException: View not attached to window manager
        }
    }

    /**
     * Inflates the layout for the UI style: styles 3 and 4 have their own layouts, and any other
     * value gets the plain text layout. Style 3 picks the small icon layout when subMsg is empty,
     * otherwise the big layout with a sub-message line. Every layout must contain the R.id.message
     * TextView used below. The color strings must be parseable by Color.parseColor, which throws
     * IllegalArgumentException otherwise.
     */
    private AHUIToast makeText(final Context context, ToastConfig toastConfig, CharSequence msg, CharSequence subMsg, int duration) {
        setDuration(duration);
        mToastConfig = toastConfig;

        // Styles 3 and 4 have their own layouts; any other style uses the plain text layout, so
        // mToastLayout is always set for the code below.
        if (mToastConfig.getToastUiStyle() != 3 && mToastConfig.getToastUiStyle() != 4) {
            // 普通文本+蒙板类型
            mToastLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.uikit_layout_toast, null);
            TextView text = (TextView) mToastLayout.findViewById(R.id.message);
            // Plain text is capped at two lines unless the config enables auto height.
            if (!mToastConfig.isToastTextAutoHeight()) {
                text.setMaxLines(2);
            }
        } else if (mToastConfig.getToastUiStyle() == 3) {
            // 顶部Icon+文本+蒙板类型
            if (TextUtils.isEmpty(subMsg)) {
                mToastLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.uikit_layout_toast_icon, null);
                // 设置toast显示图标
                LottieAnimationView image = (LottieAnimationView) mToastLayout.findViewById(R.id.image);
                setMaskStyle(image, toastConfig);
            } else {
                mToastLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.uikit_big_layout_toast_icon, null);
                TextView text = (TextView) mToastLayout.findViewById(R.id.sub_message);
                text.setText(subMsg);
                text.setTextColor(Color.parseColor(mToastConfig.getToastSubTextColor()));
                text.setGravity(Gravity.CENTER);
                LottieAnimationView image = (LottieAnimationView) mToastLayout.findViewById(R.id.image);
                setMaskStyle(image, toastConfig);
            }
        } else if (mToastConfig.getToastUiStyle() == 4) {
            // loading类型
            mToastLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.uikit_layout_toast_loading, null);
        }
        // 设置toast的背景色
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(mToastConfig.getToastBgColor()));
        drawable.setCornerRadius(mToastConfig.getToastBgRadius());
        // A 1px stroke in the fill color keeps the rounded edge the same color as the background.
        drawable.setStroke(1, Color.parseColor(mToastConfig.getToastBgColor()));
        mToastLayout.setBackground(drawable);
        // 设置toast文本内容
        TextView text = mToastLayout.findViewById(R.id.message);
        text.setText(msg);
        text.setTextColor(Color.parseColor(mToastConfig.getToastTextColor()));
        text.setGravity(Gravity.CENTER);

        // The system toast needs its view set before show; showCompatToast also reads it through
        // getView.
        setView(mToastLayout);

        //设置toast显示位置
        if (mToastConfig.getToastPosition() == 0) {
            // Position 0 sits at the bottom, 120dp above the edge; any other value centres the
            // toast.
            setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.dpToPxInt(context, 120));
        } else {
            setGravity(Gravity.CENTER, 0, 0);
        }

        return this;
    }
}
