package com.calbedor.usedcar.util.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.analytics.CollectAgent;
import com.calbedor.analytics.LogManager;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.funcmodule.pushsetting.SettingPushFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * Events the first-commit agent knows go out under its event ids (the collector's post); the
 * others reach the analytics SDK (MobclickAgent) named after the call, or as EventNames names them.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticAgentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LogManager.getManager(context).release();
    }

    private boolean posted(String event) {
        for (String[] log : standIn.server().data().logs()) {
            if (log[0].equals("/app/event_log.ashx") && log[1].contains(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPushSwitchTappedReachesTheCollectorUnderItsEventId() throws Exception {
        CollectAgent.initLogPostlistener(context);
        CollectAgent.setInterval(context, 0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingPushFragment()).commitNow();

        activity.findViewById(R.id.layout_push_subscribe).performClick();
        for (int i = 0; i < 200 && !posted("c_app_2sc_setup_carpush"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(posted("c_app_2sc_setup_carpush"));
    }

    @Test
    public void ownEventsAreNamedAfterTheCallOrAsEventNamesNamesThem() {
        ShadowLog.clear();
        AnalyticAgent.cSaleCar(context, "SaleFragment");
        BuyCarStatistics.trackHomePv(context, "UCPluginHomeFragment");

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            events.add(item.msg);
        }
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("event cSaleCar {arg1=SaleFragment}"));
        assertTrue(events.get(1), events.get(1).startsWith("event pv_um_homepage "));
    }
}
