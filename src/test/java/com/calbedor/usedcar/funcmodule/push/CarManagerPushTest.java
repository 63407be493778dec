package com.calbedor.usedcar.funcmodule.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.launch.LaunchActivity;
import com.calbedor.usedcar.funcmodule.service.UsedPushIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

/** A tapped push notification opens the launch screen, which opens the push's page (type 18: that car's manager page). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class CarManagerPushTest {
    @Rule public StandIn standIn = new StandIn();

    @Test
    public void tappedNotificationOpensTheCarsManagerPage() {
        Intent page = pageOpenedBy("{\"t\":18,\"carid\":\"100100\",\"aps\":{\"alert\":\"car\",\"badge\":\"1\"},\"ext\":\"role:2\"}",
                FragmentRootActivity.class);
        assertEquals(FragmentRootActivity.LoadFragment.CAR_MANAGE, page.getSerializableExtra("fragment"));
        assertEquals("100100", page.getStringExtra("carid"));
    }

    /** An article push (type 6): the ids and link the handler reads from its ext open that article. */
    @Test
    public void tappedArticleNotificationOpensTheArticle() {
        Intent page = pageOpenedBy("{\"t\":6,\"args\":{\"ext\":\"url:https://m.usedcar.example/article/4001.html,articleids:4001\"},"
                + "\"aps\":{\"alert\":\"article\",\"badge\":\"1\"}}", com.calbedor.usedcar.ucarticle.StrategyDetailActivity.class);
        assertEquals(true, page.getStringExtra("KRouterMainModel").contains("4001"));
    }

    private static Intent pageOpenedBy(String payload, Class<?> screen) {
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.setShowPrivacyPolicyDialog(false);
        app.getSystemService(NotificationManager.class).cancelAll();
        Robolectric.setupService(UsedPushIntentService.class).onReceiveMessageData(app, new GTTransmitMessage("task-18", "msg-18",
                payload.getBytes(StandardCharsets.UTF_8), app.getPackageName(), "client-1"));
        Intent tapped = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), tapped.getComponent().getClassName());

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, tapped).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent page = null;
        for (Intent started = shadowOf(launch).getNextStartedActivity(); started != null; started = shadowOf(launch).getNextStartedActivity()) {
            if (started.getComponent() != null && screen.getName().equals(started.getComponent().getClassName())) {
                page = started;
            }
        }
        return page;
    }
}
