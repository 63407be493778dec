package com.calbedor.usedcar.funcmodule.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.launch.LaunchActivity;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.igexin.sdk.PushManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.StandIn;

/**
 * A push arriving while the app is in the background (no main tab): the payload, in either of its
 * two forms, is acknowledged and becomes a notification that opens the launch page carrying the
 * push, which routes it by type. The alert text comes as escaped code points; an unreadable
 * payload is acknowledged and shows nothing. The push SDK the start brings up hands its client id
 * to the service, which sends it as the device's push token.
 */
@RunWith(RobolectricTestRunner.class)
public class UsedPushIntentServiceTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static Push deliver(String taskId, String payload) {
        Intent intent = new Intent().putExtra("action", 10001).putExtra("taskid", taskId)
                .putExtra("messageid", "m-" + taskId).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        Robolectric.buildIntentService(UsedPushIntentService.class, intent).handleIntent();
        assertTrue(PushManager.getInstance().getFeedback().contains(taskId + "/m-" + taskId + "/90001"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        Intent opens = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("source_push", false));
        return (Push) opens.getSerializableExtra("push");
    }

    @Test
    public void strategyPushOpensTheLaunchPageWithItsArticle() {
        Push push = deliver("t16", "{\"t\":16,\"args\":{\"ext\":\"articleid:5001,url:http://m.example/a/5001\"},"
                + "\"ext\":\"_TASK_ID:77\",\"aps\":{\"alert\":\"\\\\u65b0\\\\u6587\\\\u7ae0\",\"badge\":\"1\"}}");
        assertEquals("16", push.getType());
        assertEquals("5001", push.getArticleid());
        assertEquals("77", push.getTaskId());
        assertEquals("新文章", push.getContent());
    }

    @Test
    public void listFormPushCarriesItsFieldsAndParamsUnderItsTitle() {
        Push push = deliver("t17", "[{\"n\":\"t\",\"v\":\"17\"},{\"n\":\"path\",\"v\":\"cardetail\"},"
                + "{\"n\":\"carid\",\"v\":\"100100\"},{\"n\":\"1\",\"v\":\"你看过的车降价了\"}]");
        assertEquals("17", push.getType());
        assertEquals("cardetail", push.getPath());
        assertEquals("100100", push.getParams().get("carid"));
        assertEquals("你看过的车降价了", push.getTitle());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals("你看过的车降价了", shown.get(shown.size() - 1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theStartHandsThePushClientIdToTheServiceWhichSendsItAsDeviceToken() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setShowPrivacyPolicyDialog(false);
        // a new install: no device id yet (an earlier test's stays in the static cache)
        DeviceIdManager.getInstance().setDeviceId(0);
        // devicetoken goes out once the user has allowed the phone state (api2.ApiParams)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // the host would run the service the push SDK starts; the Robolectric host only records it
        Intent handed = shadowOf(app).getNextStartedService();
        while (handed != null && (handed.getComponent() == null
                || !UsedPushIntentService.class.getName().equals(handed.getComponent().getClassName()))) {
            handed = shadowOf(app).getNextStartedService();
        }
        assertNotNull(handed);
        String clientId = handed.getStringExtra("clientid");
        Robolectric.buildIntentService(UsedPushIntentService.class, handed).handleIntent();
        StandIn.await(() -> standIn.last("regUser") != null && clientId.equals(standIn.last("regUser").get("devicetoken")));
    }

    @Test
    public void unreadablePayloadIsAcknowledgedAndShowsNothing() {
        Intent intent = new Intent().putExtra("action", 10001).putExtra("taskid", "bad").putExtra("messageid", "m-bad")
                .putExtra("payload", "aps but no json".getBytes(StandardCharsets.UTF_8));
        Robolectric.buildIntentService(UsedPushIntentService.class, intent).handleIntent();
        assertTrue(PushManager.getInstance().getFeedback().contains("bad/m-bad/90001"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
