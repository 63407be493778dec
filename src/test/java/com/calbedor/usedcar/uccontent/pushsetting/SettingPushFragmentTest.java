package com.calbedor.usedcar.uccontent.pushsetting;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * Push settings (the settings row opens FragmentRootActivity SETTING_PUSH): the master switch shows
 * the two rows; the subscription row sends its push time (type 0) to the server, and the screen
 * opened again shows the subscription switch on and the article switch off.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPushFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.SETTING_PUSH);
        return Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
    }

    @Test
    public void theSubscriptionSwitchIsSentAndKept() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        prefs.edit().remove("push_opened_message").remove("isPushOpen").remove("isPushOpen_article").commit();
        Activity screen = open();
        screen.findViewById(R.id.layout_push_main_switch).performClick();
        screen.findViewById(R.id.layout_push_subscribe).performClick();
        waitFor(() -> prefs.getInt("isPushOpen", 0) == 1);

        StandInServer.Request sent = null;
        for (StandInServer.Request r : standIn.server().received()) {
            if (r.path.equalsIgnoreCase("/phone/v41/Push/setpushtime.ashx")) {
                sent = r;
            }
        }
        assertEquals("10", sent.get("state"));
        assertEquals("0", sent.get("type"));

        Activity again = open();
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_button)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_button_article)).isChecked());
    }

    /** A subscription switch the server fails goes back once, without sending the other state. */
    @Test
    public void aFailedSwitchGoesBackWithoutSendingAgain() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        prefs.edit().putInt("push_opened_message", 1).putInt("isPushOpen", 0).commit();
        Activity screen = open();
        CompoundButton subscribe = screen.findViewById(R.id.switch_button);
        long earlier = sent(); // the server is shared by the tests of this JVM
        StandIn.rerouted("setpushtime", "nopushtime", () -> { // the push time page answers 404
            screen.findViewById(R.id.layout_push_subscribe).performClick();
            StandIn.await(() -> sent() - earlier > 1 || (sent() - earlier == 1 && !subscribe.isChecked() && standIn.server().quiet(500)));
        });
        assertEquals(1, sent() - earlier);
    }

    private long sent() {
        return standIn.server().received().stream().filter(r -> r.path.contains("nopushtime")).count();
    }
}
