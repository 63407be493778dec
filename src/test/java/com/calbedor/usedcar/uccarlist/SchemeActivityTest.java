package com.calbedor.usedcar.uccarlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.uccardetail.CarImageFragment;
import com.calbedor.usedcar.uccardetail.contrast.ContrastMainFragment;
import com.calbedor.usedcar.uccarlist.collect.CollectCarFragment;
import com.calbedor.rnkitnative.utils.RnConstants;
import com.calbedor.usedcar.uccontent.carmanager.CarManageFragment;
import com.calbedor.usedcar.uclogin.login.quick.QuickLoginFragment;
import com.calbedor.usedcar.ucpublishcar.SellCarFragment;
import com.calbedor.usedcar.ucrn.RNActivity;
import com.calbedor.usedcar.web.BaseWebActivity;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uchomepage.MyAttentionView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandIn;

/**
 * usedcar:// links through SchemeActivity: each path of the car-list part opens
 * FragmentRootActivity on its screen, /concern opens the subscriptions, /assess the valuation page,
 * the other paths their activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class SchemeActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    private Intent follow(String link) {
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        return shadowOf(scheme).getNextStartedActivity();
    }

    @Test
    public void eachPathOpensItsScreen() {
        Map<String, Class<? extends Fragment>> screens = new LinkedHashMap<>();
        screens.put("/collect", MainCollectFragment.class);
        screens.put("/browsecars", BrowseCarsFragment.class);
        screens.put("/search", SchemeCarListFragment.class);
        screens.put("/filter", SchemeCarListFragment.class);
        screens.put("/filtersimple", FilterSimpleFragment.class);
        screens.put("/comparecars", ContrastMainFragment.class);
        screens.put("/carimage", CarImageFragment.class);
        screens.put("/detailcollect", CollectCarFragment.class);
        screens.put("/sameseries", ConcernCarListDetailFragment.class);
        screens.put("/salecar", SellCarFragment.class);
        screens.put("/managesalecar?param=" + Uri.encode("{\"carid\":\"100100\"}"), CarManageFragment.class);
        screens.put("/searchvc?param=" + Uri.encode("{\"placeholder\":\"朗逸\"}"), SearchFragment.class);
        screens.put("/login", QuickLoginFragment.class);
        for (Map.Entry<String, Class<? extends Fragment>> screen : screens.entrySet()) {
            Intent opened = follow("usedcar://scheme.example" + screen.getKey());
            assertEquals(screen.getKey(), FragmentRootActivity.class.getName(), opened.getComponent().getClassName());
            FragmentRootActivity root = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getKey(), screen.getValue(), root.getSupportFragmentManager().getFragments().get(0).getClass());
        }

        Intent concern = follow("usedcar://scheme.example/concern");
        assertEquals(SubscriberActivity.class.getName(), concern.getComponent().getClassName());
    }

    /** The login link's backurl is followed after the login when it is one of the app's own links, else not. */
    @Test
    public void afterTheLoginOnlyTheAppsOwnBackurlOpens() {
        String own = "usedcar://scheme.example/web?param=" + Uri.encode("{\"url\":\"https://m.example/a\"}");
        for (String backurl : new String[]{own, "https://m.example/a"}) {
            SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("usedcar://scheme.example/login?param=" + Uri.encode("{\"backurl\":\"" + backurl + "\"}"))))
                    .setup().get();
            shadowOf(scheme).getNextStartedActivity(); // the login page
            scheme.onEventMainThread(new LoginSuccessEvent());
            Intent opened = shadowOf(scheme).getNextStartedActivity();
            if (backurl.equals(own)) {
                assertEquals(SchemeActivity.class.getName(), resolve(opened));
                assertEquals(own, opened.getDataString());
            } else {
                assertNull(opened);
            }
        }
    }

    /** The paths SchemeActivity hands to other screens: link -> the activity the started intent resolves to. */
    @Test
    public void eachOtherPathOpensItsActivity() {
        String web = "com.calbedor.usedcar.web.BaseWebActivity";
        String article = "?param=" + Uri.encode("{\"articleid\":\"7\",\"url\":\"https://m.example/art/7\"}");
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("/personalcarlist", "com.calbedor.usedcar.uccarlist.thousandfaces.RecommendCarsActivity");
        screens.put("/addsubscription", "com.calbedor.ucfilter.FilterActivity");
        screens.put("/main", "com.calbedor.usedcar.uccontent.MainTabActivity");
        screens.put("/rnhomegobuycar", "com.calbedor.usedcar.uccontent.MainTabActivity");
        screens.put("/launch", "com.calbedor.usedcar.funcmodule.launch.LaunchActivity");
        screens.put("/web?param=" + Uri.encode("{\"url\":\"https://m.example/a\"}"), web);
        screens.put("/smallvideo?param=" + Uri.encode("{\"url\":\"https://m.example/v\"}"), web);
        screens.put("/limit", web);
        screens.put("/feedback", web);
        screens.put("/bargain", "com.calbedor.usedcar.uccontent.BargainActivity");
        screens.put("/articledetail" + article, "com.calbedor.usedcar.ucarticle.StrategyDetailActivity");
        screens.put("/articlecomments" + article, "com.calbedor.usedcar.ucarticle.CommentListActivity");
        screens.put("/articlelist?param=" + Uri.encode("{\"index\":\"1\"}"), "com.calbedor.usedcar.ucarticle.StrategyListActivity");
        screens.put("/zone?param=" + Uri.encode("{\"KRouterMainSource\":\"push\",\"KRouterMainModel\":\"{}\"}"),
                "com.calbedor.usedcar.uchomepage.ZoneWebActivity");
        screens.put("/conversation?param=" + Uri.encode("{\"cType\":1,\"targetId\":\"d1\",\"title\":\"t\"}"),
                "com.calbedor.usedcar.funcmodule.im.ConversationActivity");
        for (Map.Entry<String, String> screen : screens.entrySet()) {
            assertEquals(screen.getKey(), screen.getValue(), resolve(follow("usedcar://scheme.example" + screen.getKey())));
        }

        // the car detail goes on through the RN browser link to the RN detail page of the car
        Intent detail = follow("usedcar://scheme.example/cardetail?param=" + Uri.encode("{\"carid\":100100}"));
        assertEquals(SchemeActivity.class.getName(), resolve(detail));
        Intent rn = follow(detail.getData().toString());
        assertEquals(RNActivity.class.getName(), rn.getComponent().getClassName());
        assertEquals("UsedCar_Detail", rn.getStringExtra(RnConstants.MODULES_NAME));
        assertEquals("100100", rn.getStringExtra("infoid"));
    }

    /**
     * /launch while the app is not otherwise running opens the launch page, whether the link's
     * screen has a task of its own or sits on the app that followed the link; on the app's own
     * screens, that task comes back to the front instead.
     */
    @Test
    public void theLaunchLinkOpensTheLaunchPageUnlessTheAppRuns() {
        String launch = "com.calbedor.usedcar.funcmodule.launch.LaunchActivity";
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(launch, launchInOwnTask(1, new ComponentName(app, SchemeActivity.class)));
        assertEquals(launch, launchInOwnTask(2, new ComponentName("com.example.browser", "com.example.browser.Main")));
        assertNull(launchInOwnTask(2, new ComponentName(app, "com.calbedor.usedcar.uccontent.MainTabActivity")));
    }

    /** Follows /launch with the link's own task (id 0 on the Robolectric host) listed as running. */
    private String launchInOwnTask(int activities, ComponentName base) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = 0;
        task.numActivities = activities;
        task.baseActivity = base;
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), SchemeActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        Intent opened = follow("usedcar://scheme.example/launch");
        return opened == null ? null : opened.getComponent().getClassName();
    }

    private static String resolve(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /** The same-series link (/sameseries, a car's brand, series and city): the list shows that series' cars of the city. */
    @Test
    public void theSameSeriesListShowsTheSeriesCarsOfTheCity() throws Exception {
        JsonObject car = standIn.server().data().cars().get(0);
        List<Long> expected = new ArrayList<>();
        for (JsonObject c : standIn.server().data().cars()) {
            if (c.get("seriesid").equals(car.get("seriesid")) && c.get("cid").equals(car.get("cid"))) {
                expected.add(c.get("carid").getAsLong());
            }
        }
        Intent opened = follow("usedcar://scheme.example/sameseries?param=" + Uri.encode("{\"seriesid\":" + car.get("seriesid")
                + ",\"brandid\":" + car.get("brandid") + ",\"cid\":" + car.get("cid") + ",\"pid\":" + car.get("pid") + "}"));
        FragmentRootActivity root = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        ConcernCarListDetailFragment list = (ConcernCarListDetailFragment) root.getSupportFragmentManager().getFragments().get(0);
        java.lang.reflect.Field pageView = ConcernCarListDetailFragment.class.getDeclaredField("pageView");
        pageView.setAccessible(true);
        List<Long> shown = new ArrayList<>();
        StandIn.await(() -> {
            shown.clear();
            MyAttentionView view = null;
            try {
                view = (MyAttentionView) pageView.get(list);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            for (CarInfoBean c : view.getAdapter() == null || view.getAdapter().getCarList() == null
                    ? new ArrayList<CarInfoBean>() : view.getAdapter().getCarList()) {
                if (c.getCarid() > 0) {
                    shown.add(c.getCarid());
                }
            }
            return !shown.isEmpty();
        });
        shown.sort(null);
        expected.sort(null);
        assertEquals(expected, shown);
    }

    @Test
    public void theValuationLinkOpensTheValuationPage() {
        String page = "https://m.carmarket.example/pinggu/?fromtype=1";
        Intent opened = follow("usedcar://scheme.example/assess?param=" + Uri.encode("{\"url\":\"" + page + "\"}"));
        assertEquals(BaseWebActivity.class.getName(), opened.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(BaseWebActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = find(web.getWindow().getDecorView());
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().endsWith("m.carmarket.example/pinggu/?fromtype=1"));
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
