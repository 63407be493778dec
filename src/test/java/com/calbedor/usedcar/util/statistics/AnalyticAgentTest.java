package com.calbedor.usedcar.util.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.ahview.AHWebView;
import com.calbedor.analytics.CollectAgent;
import com.calbedor.analytics.LogManager;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.buycar.CarDetailFragment;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.analytics.CarDetailStatistics;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.menu.MenuView;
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
import java.util.Arrays;
import java.util.List;

import standin.StandIn;
import standin.PageBridge;

/**
 * Events utilnew.statistics.AnalyticAgent knows go out under its event ids (the collector's post, the SDK),
 * also where the call passes another version's car or source; the others reach the analytics SDK
 * (MobclickAgent) named after the call, or as EventNames names them.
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

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void aReportTappedOnTheOldCarDetailSendsTheDetailClickOfItsCar() throws Exception {
        CarInfoBean car = new CarInfoBean();
        car.setCarId(standIn.server().data().cars().get(0).get("carid").getAsLong());
        car.setFromtype(50);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CarDetailFragment.startActivityForResult(list, CarListViewFragment.SourceEnum.MAIN, car, null, 0);
        FragmentRootActivity detail = Robolectric.buildActivity(FragmentRootActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((AHWebView) ((ViewGroup) detail.findViewById(R.id.layout_web)).getChildAt(0)).getWebView();
        ShadowLog.clear();

        PageBridge.call(web, "carDetailReport", "{}");
        assertTrue(events().toString(), events().contains("event c_detail_clicknew {家家好车=举报该车}"));
    }

    /** Cars of each version, a source by its name (none where the older list lacks it), a tab by its place. */
    @Test
    public void callsInOtherVersionsTypesSendTheInheritedEvent() {
        CarInfoBean car = new CarInfoBean();
        car.setFromtype(55);
        com.calbedor.usedcar.uccarlist.bean.CarInfoBean listed = new com.calbedor.usedcar.uccarlist.bean.CarInfoBean();
        listed.fromtype = 50;
        ShadowLog.clear();

        AnalyticAgent.cDetailClick(context, "P", car, "a");
        CarDetailStatistics.reportClick(context, "P", listed, "b");
        CarDetailStatistics.reportClick(context, "P", "c");
        AnalyticAgent.onEventCarListAPI(context, CarListViewFragment.SourceEnum.COLLECT, 0, null, false, null);
        AnalyticAgent.onEventCarListAPI(context, CarListViewFragment.SourceEnum.MARKET, 0, null, false, null);
        AnalyticAgent.eventBottomBar(context, "P", MenuView.MenuItem.HOME);
        AnalyticAgent.eventBottomBar(context, "P", MenuView.MenuItem.BUYCAR);

        assertEquals(Arrays.asList("event c_detail_clicknew {家认证=a}", "event c_detail_clicknew {家家好车=b}",
                "event c_detail_clicknew {普通车源=c}"), events().subList(0, 3));
        assertTrue(events().get(3), events().get(3).startsWith("event pv_collection_carlist"));
        assertEquals("event c_3_1_homeclick", events().get(events().size() - 1));
    }

    @Test
    @org.robolectric.annotation.Config(application = com.calbedor.usedcar.AgreedApplication.class)
    public void aPushSwitchTappedReachesTheCollectorUnderItsEventId() throws Exception {
        // the collector is on once the app's start has the online config (the stand-in's onStopCollectAgent is 1)
        StandIn.await(() -> com.calbedor.usedcar.util.OnlineConfigAgentParamsUtils.isOpenAgent(context));
        CollectAgent.initLogPostlistener(context);
        CollectAgent.setInterval(context, 0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingPushFragment()).commitNow();

        activity.findViewById(R.id.layout_push_subscribe).performClick();
        StandIn.await(() -> posted("c_app_2sc_setup_carpush"));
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
