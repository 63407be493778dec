package com.calbedor.usedcar.activity.personcenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The old push settings page: each switch sends its kind's state to the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingPushFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static SharedPreferences open(FragmentActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        prefs.edit().putInt("push_opened_message", 1).putInt("isPushOpen", 0).putInt("isPushOpen_article", 0).commit();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingPushFragment()).commitNow();
        return prefs;
    }

    /** The followed-cars switch turned on and then off again: the server gets the off too. */
    @Test
    public void aSecondToggleSendsItsOwnState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreferences prefs = open(activity);
        activity.findViewById(R.id.layout_push_subscribe).performClick();
        StandIn.await(() -> prefs.getInt("isPushOpen", 0) == 1);
        activity.findViewById(R.id.layout_push_subscribe).performClick();
        StandIn.await(() -> prefs.getInt("isPushOpen", 1) == 0);
        assertEquals("20", standIn.last("setpushtime").params.get("state"));
        assertEquals("0", standIn.last("setpushtime").params.get("type"));
    }

    /** The article switch turns on the article pushes (type 10), not the followed cars' ones. */
    @Test
    public void theArticleSwitchSendsTheArticleKind() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreferences prefs = open(activity);
        activity.findViewById(R.id.layout_push_strategy).performClick();
        StandIn.await(() -> prefs.getInt("isPushOpen_article", 0) == 1);
        assertEquals("10", standIn.last("setpushtime").params.get("state"));
        assertEquals("10", standIn.last("setpushtime").params.get("type"));
    }

    /** A toggle the server fails is set back once, without sending the other state. */
    @Test
    public void aFailedToggleIsSetBackWithoutSendingAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        open(activity);
        CompoundButton button = activity.findViewById(R.id.switch_button);
        long earlier = sent(); // the server is shared by the tests of this JVM
        StandIn.rerouted("setpushtime", "nopushtime", () -> { // the push time page answers 404
            activity.findViewById(R.id.layout_push_subscribe).performClick();
            StandIn.await(() -> sent() - earlier > 1 || (sent() - earlier == 1 && !button.isChecked() && standIn.server().quiet(500)));
        });
        assertEquals(1, sent() - earlier);
    }

    private long sent() {
        return standIn.server().received().stream().filter(r -> r.path.contains("nopushtime")).count();
    }
}
