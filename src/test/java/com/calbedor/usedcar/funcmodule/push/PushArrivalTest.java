package com.calbedor.usedcar.funcmodule.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calbedor.usedcar.funcmodule.launch.LaunchActivity;
import com.calbedor.usedcar.funcmodule.service.UsedPushIntentService;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A push message arriving through the push service while the main screen is not running: a
 * notification whose tap starts the launch screen with the push (type, text, role) read from the
 * payload.
 */
@RunWith(RobolectricTestRunner.class)
public class PushArrivalTest {

    @Test
    public void aSubscriptionPushPostsANotificationOpeningTheLaunchScreenWithThePush() {
        Context app = RuntimeEnvironment.getApplication();
        UsedPushIntentService service = Robolectric.setupService(UsedPushIntentService.class);
        // the push text comes unicode-escaped in the payload (decodeUnicode)
        String payload = "{\"t\":1,\"aps\":{\"alert\":\"\\\\u4f60\\\\u8ba2\\\\u9605\\\\u7684\\\\u8f66\\\\u6e90\\\\u6709\\\\u66f4\\\\u65b0\",\"badge\":\"1\"},"
                + "\"ext\":\"role:2,_TASK_ID:task-9\"}";

        service.onReceiveMessageData(app, new GTTransmitMessage("task-9", "msg-1",
                payload.getBytes(StandardCharsets.UTF_8), app.getPackageName(), "client-1"));

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("source_push", false));
        Push push = (Push) opens.getSerializableExtra("push");
        assertEquals("1", push.getType());
        assertEquals("你订阅的车源有更新", push.getContent());
        assertEquals("2", push.getRole());
        assertEquals("task-9", push.getTaskId());
    }
}
