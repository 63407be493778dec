/*
 * Plays a frame animation on an ImageView from an array of drawable ids. On the first `start`, the
 * frames are decoded into bitmaps on a new thread, while a Timer fires every `itemDuration` ms and
 * hands each tick to the main thread. There, the next bitmap is shown, provided that the parent
 * view and its two ancestors are visible. The `bitmaps` list is shared between the decoding thread
 * and the main thread and is guarded by locking on it. A lifecycle callback registered on the
 * application in the constructor calls `release` when the ImageView's Activity is destroyed. That
 * unregisters the callback and drops all references, after which `start` does nothing.
 */
package com.calbedor.uikit.loading;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.uikit.AHUiKitContext;
import com.calbedor.uikit.utils.LogUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 帧动画
 */
public class AnimationWrapper {

    /**
     * Index of the next frame to show; it only moves on the main thread and wraps to 0 in `anim`.
     */
    private int currentIndex;
    private boolean isRunning;
    private TimerTask timerTask;
    private Timer mTimer;
    private ImageView mLoadingView;
    /**
     * Created empty by the first `start` and then filled by the decoding thread, so it may hold
     * fewer frames than `sources` while loading; it is set to null by `release`.
     */
    private ArrayList<Bitmap> bitmaps;
    /**
     * Timer period in milliseconds between frames.
     */
    private int itemDuration;
    private int[] sources;
    /**
     * View whose own visibility and that of its two ancestors decide whether ticks draw anything.
     */
    private View parent;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public AnimationWrapper(View parent, ImageView iv, int[] sources, int itemDuration) {
        mLoadingView = iv;
        this.itemDuration = itemDuration;
        this.sources = sources;
        this.parent = parent;

        // `AHUiKitContext` must already hold its context when this constructor runs; the callback
        // is kept so `release` can unregister it.
        AHUiKitContext.getInstance().getContext().registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mLoadingView != null) {
                    try {
                        Context context = mLoadingView.getContext();
                        Activity ac = null;
                        // Unwraps base contexts and keeps the last Activity found, which is the
                        // Activity the ImageView belongs to.
                        while (context instanceof ContextWrapper) {
                            if (context instanceof Activity) {
                                ac = (Activity) context;
                            }
                            context = ((ContextWrapper) context).getBaseContext();
                        }

                        // Only the owning Activity triggers cleanup. release() also unregisters
                        // this callback, so it does not stay registered on the application.
                        if (ac != null && activity == ac) {
                            release();
                            if (LogUtil.isDebug)
                                LogUtil.d("AnimationWrapper  onActivityDestroyed ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    private void anim() {
        // 动画不可见时, 不刷新
        if (!isVisibility()) {
            stop();
            return;
        }
        if (!isNeedRunning()) {
            return;
        }
        Bitmap bitmap;
        synchronized (bitmaps) {
            // Frames may still be loading, so the index wraps against the current size: with 3
            // frames loaded, index 3 wraps to 0.
            if (currentIndex > bitmaps.size() - 1) {
                currentIndex = 0;
            }

            bitmap = bitmaps.get(currentIndex);
        }
        // A frame that `decodeResource` could not decode is stored as null and skipped, as is any
        // recycled bitmap; the index still advances past it.
        if (bitmap != null && !bitmap.isRecycled()) {
            mLoadingView.setImageBitmap(bitmap);
        }
        currentIndex++;
    }

    /**
     * 是否需要刷新动画
     */
    private boolean isNeedRunning() {
        return bitmaps != null && isRunning && mLoadingView != null && sources != null && !bitmaps.isEmpty();
    }

    /**
     * 动画的可见性
     */
    private boolean isVisibility() {
        // A parent that is detached or not nested two levels deep has a missing ancestor view, so
        // it counts as not visible.
        return parent != null
                && parent.getVisibility() == View.VISIBLE
                && parent.getParent() instanceof View
                && ((View) parent.getParent()).getVisibility() == View.VISIBLE
                && parent.getParent().getParent() instanceof View
                && ((View)parent.getParent().getParent()).getVisibility() == View.VISIBLE;
    }


    /**
     * A TimerTask can be scheduled only once, so `stop` and `release` null both the timer and the
     * task, and the next `loop` then builds fresh ones.
     */
    private void loop() {

        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (timerTask == null) {

            timerTask = new TimerTask() {
                final Handler handler = new Handler(Looper.getMainLooper());

                @Override
                public void run() {
                    if (!isNeedRunning()) {
                        return;
                    }
                    // Views must be changed on the main thread, so the tick runs directly only
                    // when already there; otherwise it is posted to the main-looper handler.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        anim();
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anim();
                            }
                        });
                    }
                }
            };
        }

        // A delay of 0 makes the first tick fire at once, and later ticks follow every
        // `itemDuration` ms.
        mTimer.schedule(timerTask, 0, itemDuration);
    }

    /**
     * 取消回调
     */
    private static void unregister(Application.ActivityLifecycleCallbacks callbacks) {
        if (AHUiKitContext.getInstance() != null) {
            if (LogUtil.isDebug)
                LogUtil.d("AnimationWrapper  unregisterActivityLifecycleCallbacks ");
            try {
                AHUiKitContext.getInstance().getContext().unregisterActivityLifecycleCallbacks(callbacks);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clearing `isRunning` first makes any tick that is already queued return without drawing.
        isRunning = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (bitmaps != null) {
            bitmaps = null;
        }

        // With the ImageView nulled, `start` and `stop` both return early from now on, so the
        // wrapper cannot be reused.
        mLoadingView = null;
        timerTask = null;
        mTimer = null;
        parent = null;
        if (lifecycleCallbacks != null) {
            unregister(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * 启动帧动画
     */
    public void start() {
        // The `isRunning` check keeps a second `start` from scheduling a second timer.
        if (sources == null || mLoadingView == null || isRunning) return;
        isRunning = true;

        final Context context = AHUiKitContext.getInstance().getContext();

        // Frames are decoded only on the first start; later starts after `stop` reuse the list
        // that is already loaded.
        if (bitmaps == null) {
            bitmaps = new ArrayList<>();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Rechecks state on the new thread, since `release` may have run before the
                    // thread began.
                    if (sources == null || mLoadingView == null) {
                        return;
                    }
                    if (bitmaps == null) {
                        bitmaps = new ArrayList<>();
                    }
                    for (int source : sources) {
                        if (context != null) {
                            try {
                                // Checked once per frame, so decoding stops adding frames after
                                // `release` has nulled the list.
                                if (bitmaps != null) {
                                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), source);
                                    synchronized (bitmaps) {
                                        bitmaps.add(bm);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();

        }

        loop();
    }

    /**
     * 停止动画
     */
    public void stop() {
        // Unlike `release`, this keeps the bitmaps and the lifecycle callback, so `start` can
        // resume without decoding again.
        isRunning = false;
        if (sources == null || mLoadingView == null) {
            return;
        }
        if (mTimer != null) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
            }
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = null;
            mTimer = null;
        }

    }
}
