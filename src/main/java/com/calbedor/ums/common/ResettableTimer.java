/*
 * Delays a TimerCallback by a set number of milliseconds on an Android Handler, once or
 * repeatedly. start, startRepeating and reset all post one shared Runnable, which sends a message.
 * The handler for that message runs the callback and, when repeating, calls start again with the
 * saved delay and callback. The running and repeating flags are read and written both by the
 * public methods and by that handler.
 */
package com.calbedor.ums.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * <p/>
 * 可重复利用的倒计时器，计时结束后通过回调机制触发相应的事件
 */

public class ResettableTimer {
    /**
     * 倒计时完成时的回调接口
     */
    public interface TimerCallback {
        /**
         * 倒计时完成时被调用
         */
        public void onTick();
    }

    private TimerCallback callback = null;

    /**
     * 计时器是否正在运行中
     */
    private boolean running = false;

    /**
     * 是否继续循环计时
     */
    private boolean repeating = false;

    /**
     * 计时时长（毫秒）
     */
    private long delayMillis = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so ticks
     * arrive on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (callback != null) {
                callback.onTick();
            }
            running = false;
            if (repeating) {
                start(delayMillis, callback);
                // start calls cancel, which clears repeating, so the flag is set again after
                // restarting; without this the loop would stop after one more tick.
                repeating = true;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 用于开启定时任务
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * 取消计时器运行任务
     */
    public void cancel() {
        repeating = false;
        running = false;
        try {
            handler.removeCallbacks(tickRunnable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 启动一个计时器，经过指定时间后触发回调
     *
     * @param millisInFuture 毫秒级别的时间数
     * @param mcallback      回调接口实例
     */
    public void start(long millisInFuture, TimerCallback mcallback) {
        cancel();
        this.delayMillis = millisInFuture;
        this.running = true;
        this.callback = mcallback;
        this.handler.postDelayed(this.tickRunnable, this.delayMillis);
    }

    /**
     * 重置计时器，重新开始计时
     */
    public void reset() {
        Log.d("UMS_Agent", "resetTimer");
        cancel();
        // Reuses the last delay and callback, and puts the timer in repeating mode even if it was
        // begun with start.
        repeating = true;
        this.running = true;
        this.handler.postDelayed(this.tickRunnable, this.delayMillis);
    }

    /**
     * 启动一个计时器并开启重复模式
     *
     * @param millisInFuture 毫秒级别的时间数
     * @param mcallback      回调接口实例
     */
    public void startRepeating(long millisInFuture, TimerCallback mcallback) {
        start(millisInFuture, mcallback);
        // Set after start because the cancel inside start clears it.
        repeating = true;
    }

    /**
     * 判断定时器是否正在运行中
     *
     * @return 返回true时表示为运行中,false为未运行
     */
    public boolean isRunning() {
        return running;
    }

}
