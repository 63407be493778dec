package com.calbedor.usedcar.uccarlist;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.ahanalytics.LogManager;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccontent.MainScreen;
import com.calbedor.usedcar.uccontent.MainTabActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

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

    @After
    public void closeMainScreen() {
        MainScreen.closeAll();
    }

    @Test
    public void aPriceTapOnTheBuyTabReachesTheEventLog() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a new process: no analytics session yet, no log store of an earlier test's files
        ReflectionHelpers.setStaticField(AnalyticsAgent.class, "sFirstOpen", true);
        LogManager.getInstance(app).release();
        MainTabActivity main = MainScreen.start();
        MainScreen.tap(main, 1);
        Thread.sleep(600); // the filter bar ignores taps within half a second of the last
        main.findViewById(R.id.layout_switch).performClick();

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
