package com.calbedor.usedcar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * The old push receiver: a pass-through payload shows a notification that opens the launch page
 * (the same payload twice only once); a client id broadcast stores the id.
 */
@RunWith(RobolectricTestRunner.class)
public class UsedCarPushReceiverTest {

    private static Intent broadcast(int action) {
        return new Intent(RuntimeEnvironment.getApplication(), UsedCarPushReceiver.class).putExtra("action", action);
    }

    /** Sent as the push SDK sends it: a broadcast to the receiver the manifest declares. */
    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void payloadShowsALaunchNotificationOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = broadcast(10001)
                .putExtra("payload", "[{\"n\":\"1\",\"v\":\"降价\"},{\"n\":\"content\",\"v\":\"您关注的车降价了\"},{\"n\":\"t\",\"v\":\"9\"}]"
                        .getBytes(StandardCharsets.UTF_8));
        send(push);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(6));
        assertEquals("您关注的车降价了", shadowOf(nm).getNotification(6).tickerText.toString());

        nm.cancelAll();
        send(push);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void clientIdIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        send(broadcast(10002).putExtra("clientid", "cid-7"));
        assertEquals("cid-7", app.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE).getString("getuiCid", null));
    }
}
