package com.calbedor.usedcar.funcmodule.pushsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The push settings screen: switching the followed-cars kind on sends it to the server and stores
 * it on success; a refused switch goes back to where it was.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPushFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aKindSwitchedOnIsSentAndStored() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        prefs.edit().putInt("push_opened_message", 1).putInt("isPushOpen", 0).commit();
        SettingPushFragment fragment = new SettingPushFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        CompoundButton subscribe = activity.findViewById(R.id.switch_button);
        assertFalse(subscribe.isChecked());
        activity.findViewById(R.id.layout_push_subscribe).performClick();
        StandIn.await(() -> prefs.getInt("isPushOpen", 0) == 1);
        assertEquals(1, prefs.getInt("isPushOpen", 0));
        List<StandInServer.Request> received = standIn.server().received();
        StandInServer.Request sent = null;
        for (StandInServer.Request r : received) {
            if (r.params.containsKey("state")) {
                sent = r; // the switch's own request: another test's late request may come after it
            }
        }
        assertEquals("10", sent.params.get("state"));
        assertEquals("0", sent.params.get("type"));
    }

    /** A switch the server fails goes back once, without sending the other state. */
    @Test
    public void aFailedSwitchGoesBackWithoutSendingAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        prefs.edit().putInt("push_opened_message", 1).putInt("isPushOpen", 0).commit();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingPushFragment()).commitNow();
        CompoundButton subscribe = activity.findViewById(R.id.switch_button);
        long earlier = sent(); // the server is shared by the tests of this JVM
        StandIn.rerouted("setpushtime", "nopushtime", () -> { // the push time page answers 404
            activity.findViewById(R.id.layout_push_subscribe).performClick();
            StandIn.await(() -> sent() - earlier > 1 || (sent() - earlier == 1 && !subscribe.isChecked() && standIn.server().quiet(500)));
        });
        assertEquals(1, sent() - earlier);
    }

    private long sent() {
        return standIn.server().received().stream().filter(r -> r.path.contains("nopushtime")).count();
    }
}
