package com.calbedor.usedcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.calbedor.usedcar.service.UsedCarPushReceiver;
import com.calbedor.usedcar.uccontent.bean.Push;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import standin.StandIn;

/**
 * The old launch screen opened from a scheme push (type 17): after the splash it opens the push's
 * scheme page with the push's params, marked as coming from a push (frompush=1).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityPushTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aSchemePushOpensItsPageMarkedAsFromPush() throws Exception {
        Push push = new Push();
        push.setType("17");
        push.setPath("cardetail");
        push.setParam("{\"carid\":\"101\"}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class).putExtra("push", push);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);

        Intent view = null;
        for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null;
                started = shadowOf(activity).getNextStartedActivity()) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                view = started;
            }
        }
        assertNotNull(view);
        assertEquals("/cardetail", view.getData().getPath());
        JSONObject param = new JSONObject(view.getData().getQueryParameter("param"));
        assertEquals("101", param.getString("carid"));
        assertEquals("1", param.getString("frompush"));
    }

    @Test
    public void aCarManagePushOpensOnlyTheCarsManagement() throws Exception {
        Push push = new Push();
        push.setType("18");
        push.setCarid("101");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class).putExtra("push", push);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.CAR_MANAGE, opened.getSerializableExtra("fragment"));
        assertEquals("101", opened.getStringExtra("carid"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingOrBrokenParamsStillMarkThePush() throws Exception {
        for (String param : new String[]{null, "", "carid=101"}) {
            String encoded = UsedCarPushReceiver.addPushTagToUrl(param);
            JSONObject decoded = new JSONObject(Uri.decode(encoded));
            assertEquals(1, decoded.length());
            assertEquals("1", decoded.getString("frompush"));
        }
    }
}
