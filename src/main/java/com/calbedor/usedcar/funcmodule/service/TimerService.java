/*
 * Runs a once-a-minute check on the main thread that decides when to post two local notifications.
 * One is tied to hour 21 after the app's first start; the other, a welcome-back notification, is
 * tied to hour 21 computed from seven days after the latest start. onStartCommand restarts the
 * loop by sending MSG_CHECK_LAUNCH at once. Each handled message schedules the next one and then
 * runs checkFirstLaunch and checkEveryLaunch, and onDestroy removes the pending message to end the
 * loop. Start times come from AppStartTracker and the time arithmetic from DateUtils.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.usedcar.PushIntentBuilder;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.db.AppStartTracker;
import com.calbedor.usedcar.funcmodule.launch.LaunchActivity;
import com.calbedor.usedcar.uccontent.bean.ZoneEntity;
import com.calbedor.usedcar.util.DateUtils;
import com.calbedor.usedcar.util.NotificationHelper;

public class TimerService extends Service {
    private static final String TAG = "TimerService";

    private static final int MSG_CHECK_LAUNCH = 100;


    private Context appContext;
    /**
     * Static and created in onCreate, so onStartCommand and onDestroy depend on onCreate having
     * run first, which the service lifecycle ensures.
     */
    private static TimerHandler timerHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");

        // The checks and notification calls in the handler all use this application context.
        appContext = getApplicationContext();

        timerHandler = new TimerHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");

        // Clearing first means repeated starts leave a single pending message instead of several
        // loops running side by side.
        timerHandler.removeMessages(MSG_CHECK_LAUNCH);
        timerHandler.sendEmptyMessage(MSG_CHECK_LAUNCH);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        // Stops the loop; without this the handler would keep rescheduling itself after the
        // service is gone.
        timerHandler.removeMessages(MSG_CHECK_LAUNCH);
    }

    private final class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK_LAUNCH) {
                // 每分钟检查一次启动
                removeMessages(MSG_CHECK_LAUNCH);
                // Scheduled before the checks, so the next run is queued before any notification
                // work is done.
                sendEmptyMessageDelayed(MSG_CHECK_LAUNCH, 60*1000);

                checkFirstLaunch();

                checkEveryLaunch();
            }
        }

        private void checkFirstLaunch() {
            // 第一次开启
            long firstTime = AppStartTracker.getAppFirstStart(appContext);
            Log.d(TAG, "app第一次安装打开的时间 = " + DateUtils.formatDateTime(firstTime));


            // The first-start time combined with hour 21 gives the target instant; the
            // notification goes out on a check where DateUtils.secondsBetween between now and that
            // target is under 30.
            long firstNext = DateUtils.nextDayAt(firstTime, 21);
            Log.d(TAG, "app第一次安装打开next = " + DateUtils.formatDateTime(firstNext));

            long current = System.currentTimeMillis();
            if (DateUtils.secondsBetween(current, firstNext) < 30) {
                // 到达第一次安装打开app后的晚上9点，发送消息推送
                BuyCarStatistics.trackPushNewUserPv(appContext, getClass().getSimpleName());
                sendHomeAdPush(appContext);
            }

            Log.d(TAG, "app第一次安装打开，时间间隔 = " + DateUtils.secondsBetween(current, firstNext));
        }

        private void checkEveryLaunch() {
            long everyTime = AppStartTracker.getAppStartTime(appContext);
            Log.d(TAG, "app每次启动的时间 = " + DateUtils.formatDateTime(everyTime));

            // The last start is shifted by 7 days before hour 21 is applied, so the target is the
            // evening computed from one week after the latest start.
            everyTime = DateUtils.addDays(everyTime, 7);
            String time = DateUtils.formatDateTime(everyTime);
            Log.d(TAG, "app每次启动time = " + time);

            long everyNext = DateUtils.nextDayAt(everyTime, 21);
            Log.d(TAG, "app每次启动next = " + DateUtils.formatDateTime(everyNext));

            long current = System.currentTimeMillis();
            // This also requires AnalyticsAgent.isResumed() to be false, so the notification is
            // skipped while AnalyticsAgent reports the app as resumed.
            if (DateUtils.secondsBetween(current, everyNext) < 30 && !AnalyticsAgent.isResumed()) {
                // 在每次app启动后的7天的晚上9点，如果app不在运行中，则发送消息推送
                BuyCarStatistics.trackPushWakePv(appContext, getClass().getSimpleName());
                sendWelcomeBackPush(appContext);
            }

            Log.d(TAG, "app每次启动，时间间隔 = " + DateUtils.secondsBetween(current, everyNext));
            Log.d(TAG, "app每次启动，app在运行中 " + AnalyticsAgent.isResumed());

        }
    }


    /**
     * 发送首页广告推送
     */
    private static void sendHomeAdPush(Context context) {
        ZoneEntity zoneEntity = new ZoneEntity();
        zoneEntity.setUrl("https://m.usedcars.example/list/852669.html");
        zoneEntity.setTitle("购买二手车后遇到这些状况该怎么办？！");
        // Same payload as the home-ad push in TimerReceiver except for the final flag, which is
        // true here.
        Intent intent = PushIntentBuilder.build("source_home_ad_push", zoneEntity.toString(), null,
                "nofication_concerncarlist", true, true);
        NotificationHelper.showNotification(context, intent, 36, "购买二手车后遇到这些状况该怎么办？！");
    }


    /**
     * 发欢迎回归专属推送
     */
    private static void sendWelcomeBackPush(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, LaunchActivity.class);
        intent.putExtra("source_push", true);
        // Adds "source_local_push" on top of "source_push", which the receiver's version of this
        // intent does not set.
        intent.putExtra("source_local_push", true);
        NotificationHelper.showNotification(context, intent, 10, "你不在的时候，我又有了好多车！");
    }
}
