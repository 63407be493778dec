package com.calbedor.usedcar.funcmodule.pushsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CompoundButton;

import com.calbedor.usedcar.R;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The push settings page: the stored switches, the main switch and the per-kind switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingPushViewTest {
    private Activity activity;
    private SharedPreferences prefs;
    private final List<int[]> requests = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = activity.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
    }

    private View open() {
        SettingPushView page = new SettingPushView(activity, new SettingPushView.SettingCallback() {
            @Override
            public void onBackClick(View v) {
            }

            @Override
            public void setPushSate(int type, int state) {
                requests.add(new int[]{type, state});
            }
        });
        return page.getRootView();
    }

    @Test
    public void showsTheStoredSwitches() {
        prefs.edit().putInt("push_opened_message", 1).putInt("isPushOpen", 1).putInt("isPushOpen_article", 0).commit();
        View root = open();
        assertTrue(((CompoundButton) root.findViewById(R.id.switch_button_message)).isChecked());
        assertTrue(((CompoundButton) root.findViewById(R.id.switch_button)).isChecked());
        assertFalse(((CompoundButton) root.findViewById(R.id.switch_button_article)).isChecked());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_push_subscribe).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_push_strategy).getVisibility());
    }

    @Test
    public void theMainSwitchTurnsPushOffAndHidesTheKinds() {
        prefs.edit().putInt("push_opened_message", 1).commit();
        PushManager.getInstance().turnOnPush(activity);
        View root = open();
        root.findViewById(R.id.layout_push_main_switch).performClick();
        assertFalse(PushManager.getInstance().isPushTurnedOn(activity));
        assertEquals(0, prefs.getInt("push_opened_message", -1));
        assertEquals(View.GONE, root.findViewById(R.id.layout_push_subscribe).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_push_strategy).getVisibility());
    }

    @Test
    public void aKindIsSentToTheServerOnlyWithANetwork() {
        // both kinds turned off before (a fresh install starts with them on)
        prefs.edit().putInt("isPushOpen", 0).putInt("isPushOpen_article", 0).commit();
        View root = open();
        root.findViewById(R.id.layout_push_subscribe).performClick();
        assertEquals(1, requests.size());
        assertEquals(1, requests.get(0)[0]);
        assertEquals(10, requests.get(0)[1]);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        CompoundButton article = root.findViewById(R.id.switch_button_article);
        root.findViewById(R.id.layout_push_strategy).performClick();
        assertEquals(1, requests.size());
        assertFalse(article.isChecked());
    }
}
