package com.calbedor.usedcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.data.SharedPreferencesData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import standin.StandIn;

/**
 * The old launch screen's guide pager (shown by the 5.5.5 version until its start button was
 * tapped once), opened as a push notification opens the launch screen: after the splash the guide
 * shows its three pages; the start button appears on the last one and goes on to the first-launch
 * buying-intent page, and the next launch goes straight on.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityGuideTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theGuidePagesEndInTheStartButtonWhichIsShownOnce() {
        // as on a fresh start, no main screen is open (an earlier test's, never destroyed, keeps
        // itself in this field and the launch screen would go past the guide)
        ReflectionHelpers.setStaticField(MainTabActivity.class, "mReferenceActvitiy", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "5.5.5";
        LaunchActivity launch = launch(app);
        assertEquals(View.VISIBLE, launch.findViewById(R.id.guide_layout).getVisibility());
        ViewPager pages = launch.findViewById(R.id.guide_viewpage);
        View start = launch.findViewById(R.id.guide_start);
        LinearLayout dots = launch.findViewById(R.id.guide_indicator);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(View.INVISIBLE, start.getVisibility());

        pages.setCurrentItem(1);
        assertEquals(View.INVISIBLE, start.getVisibility());
        pages.setCurrentItem(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(start.getWidth() > 0);
        assertEquals(View.INVISIBLE, dots.getVisibility());
        start.performClick();

        assertTrue(launch.isFinishing());
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(FragmentRootActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FragmentRootActivity.LoadFragment.BUYCAR_INTEND, next.getSerializableExtra("fragment"));
        assertTrue(SharedPreferencesData.getBoolean("isGuide555", false));

        LaunchActivity again = launch(app);
        assertEquals(View.GONE, again.findViewById(R.id.guide_layout).getVisibility());
        assertTrue(again.isFinishing());
    }

    /** As UsedCarPushReceiver's notification starts it, then past the splash. */
    private static LaunchActivity launch(Application app) {
        Intent start = new Intent(Intent.ACTION_MAIN).setClass(app, LaunchActivity.class).putExtra("source_push", true);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        return activity;
    }
}
