package com.calbedor.usedcar.uccarlist;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.calbedor.UsedCarHomeUtils;
import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.ahanalytics.LogManager;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.uccontent.MainTabActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import standin.StandIn;

/**
 * The main screen's buy tab: "价格" tapped in its filter bar logs the quick-price event through
 * AnalyticsAgent (session opened by the home tab): stored, then posted by the upload timer to the
 * collector's event log as a JSON array of records.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTabAnalyticsTest {
    @Rule
    public StandIn standIn = new StandIn();

    private ActivityController<MainTabActivity> main;

    @After
    public void closeMainScreen() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void aPriceTapOnTheBuyTabReachesTheEventLog() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a new process: no analytics session yet, no log store of an earlier test's files
        ReflectionHelpers.setStaticField(AnalyticsAgent.class, "sFirstOpen", true);
        LogManager.getInstance(app).release();
        // what the launch page has done once privacy is agreed (as MainTabActivityTest starts it)
        app.getApplicationInfo().nativeLibraryDir = new File("target").getAbsolutePath();
        UsedCarApplication.initOtherSDK();
        UsedCarHomeUtils.initUsedCarPlugin(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainTabActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        main = Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ((ViewGroup) main.get().findViewById(R.id.tab_container)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(600); // the filter bar ignores taps within half a second of the last
        main.get().findViewById(R.id.layout_switch).performClick();

        // off Wi-Fi the record is stored, then sent by the upload timer (90 s)
        File events = new File(app.getFilesDir(), "analytic_logs/log_event");
        StandIn.await(() -> stored(events).contains("\"c_app_2sc_buycar_quickprice\""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        StandIn.await(() -> standIn.server().data().logs().stream().anyMatch(l -> l[0].equals("/app/event_log.ashx")
                && l[1].startsWith("[") && l[1].contains("\"c_app_2sc_buycar_quickprice\"") && l[1].contains("\"source\":\"")));
    }

    private static String stored(File dir) {
        StringBuilder text = new StringBuilder();
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                text.append(new String(java.nio.file.Files.readAllBytes(files[i].toPath()), "UTF-8"));
            } catch (java.io.IOException e) {
                // renamed or sent meanwhile
            }
        }
        return text.toString();
    }
}
