package com.calbedor.plugin.usedcarhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandIn;

/** The home tab's floating ad at the lower right (slot 7710): shown from the ad service, a tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class HomeRightAdTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theFloatingAdShowsAndOpensItsPage() {
        HomeScreen.startPlugin();
        FragmentActivity activity = HomeScreen.topActivity();
        UCPluginHomeFragment home = HomeScreen.open(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        StandIn.await(() -> home.getView().findViewById(R.id.item_cp_layout) != null
                && home.getView().findViewById(R.id.item_cp_layout).isShown());
        View ad = home.getView().findViewById(R.id.item_cp_layout);
        ad.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://m.usedcar.example/pinggu/?fromtype=1", opened.getStringExtra("url"));
        assertTrue(standIn.server().received().stream().anyMatch(r -> "7710".equals(r.get("areaid"))));
    }
}
