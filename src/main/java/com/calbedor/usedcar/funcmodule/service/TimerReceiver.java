/*
 * Turns two app broadcasts into local notifications. The first-start action posts an article
 * notification built through PushIntentBuilder, and the app-start action posts one that opens
 * LaunchActivity. Any other action, or a null intent, is ignored.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbedor.usedcar.PushIntentBuilder;
import com.calbedor.usedcar.funcmodule.launch.LaunchActivity;
import com.calbedor.usedcar.uccontent.bean.ZoneEntity;
import com.calbedor.usedcar.util.NotificationHelper;

/**
 * 定时接收器的定时处理
 */
public class TimerReceiver extends BroadcastReceiver {
    /**
     * The action strings matched in onReceive; senders must use exactly these values.
     */
    public static final String ACTION_APP_FIRST_START = "com.calbedor.usedca.action.appfirststart";
    public static final String ACTION_APP_START = "com.calbedor.usedca.action.appstart";



    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_APP_FIRST_START.equals(action)) {
                // 第一次安装打开app的推送
                sendHomeAdPush(context);
            } else if (ACTION_APP_START.equals(action)) {
                // app启动后的回归推送
                sendWelcomeBackPush(context);
            }
        }
    }

    /**
     * 发送首页广告推送
     */
    private void sendHomeAdPush(Context context) {
        ZoneEntity zoneEntity = new ZoneEntity();
        zoneEntity.setUrl("https://m.usedcars.example/list/852669.html");
        zoneEntity.setTitle("购买二手车后遇到这些状况该怎么办？！");
        // The ZoneEntity's string form carries the url and title as the push payload; the final
        // boolean here is false, whereas the copy in TimerService passes true.
        Intent intent = PushIntentBuilder.build("source_home_ad_push", zoneEntity.toString(), null,
                "nofication_concerncarlist", true, false);
        NotificationHelper.showNotification(context,intent, 36, "购买二手车后遇到这些状况该怎么办？！");
    }


    /**
     * 发欢迎回归专属推送
     */
    private void sendWelcomeBackPush(Context context) {
        // An ACTION_MAIN intent aimed at LaunchActivity, with the "source_push" extra set for that
        // activity to read.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, LaunchActivity.class);
        intent.putExtra("source_push", true);
        NotificationHelper.showNotification(context,intent, 10, "你不在的时候，我又有了好多车！");
    }
}
