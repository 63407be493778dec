package com.calbedor.usedcar.funcmodule.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.launch.LaunchActivity;
import com.calbedor.usedcar.funcmodule.service.UsedPushIntentService;
import com.calbedor.usedcar.uccarlist.ImagesReady;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

/** A car-manager push (type 18): its notification opens the launch screen, which opens that car's manager page. */
@RunWith(RobolectricTestRunner.class)
public class CarManagerPushTest {
    @Rule public StandIn standIn = new StandIn();
    @Rule public ImagesReady images = new ImagesReady();

    @Test
    public void tappedNotificationOpensTheCarsManagerPage() {
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.setShowPrivacyPolicyDialog(false);
        String payload = "{\"t\":18,\"carid\":\"100100\",\"aps\":{\"alert\":\"car\",\"badge\":\"1\"},\"ext\":\"role:2\"}";
        Robolectric.setupService(UsedPushIntentService.class).onReceiveMessageData(app, new GTTransmitMessage("task-18", "msg-18",
                payload.getBytes(StandardCharsets.UTF_8), app.getPackageName(), "client-1"));
        Intent tapped = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), tapped.getComponent().getClassName());

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, tapped).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent page = null;
        for (Intent started = shadowOf(launch).getNextStartedActivity(); started != null; started = shadowOf(launch).getNextStartedActivity()) {
            if (started.getComponent() != null && FragmentRootActivity.class.getName().equals(started.getComponent().getClassName())) {
                page = started;
            }
        }
        assertEquals(FragmentRootActivity.LoadFragment.CAR_MANAGE, page.getSerializableExtra("fragment"));
        assertEquals("100100", page.getStringExtra("carid"));
    }
}
