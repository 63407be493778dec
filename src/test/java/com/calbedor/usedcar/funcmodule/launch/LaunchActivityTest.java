package com.calbedor.usedcar.funcmodule.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.launch.service.LaunchJobService;
import com.calbedor.usedcar.ucarticle.StrategyDetailActivity;
import com.calbedor.usedcar.uccarlist.SubscriberActivity;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.uchomepage.ZoneWebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandIn;

/**
 * The start: the privacy dialog of a first run (agree goes on to the main tab, declining twice
 * leaves), and a push in the launch intent routed to its screen when the launch page closes
 * (each branch of handlePushRoute: 1/12/13, 6, 7, 16, 17, 18).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void device() {
        // a first run: the app keeps its preferences object across tests in this process
        AppPreferences.setShowPrivacyPolicyDialog(true);
    }

    private static Intent launch(Push push) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        if (push != null) {
            intent.putExtra("push", push);
        }
        return intent;
    }

    @Test
    public void firstRunAskForPrivacyAndAgreeingGoesOnToTheMainTab() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch(null)).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertNull(activity.findViewById(R.id.advertview_launcher));

        privacy.findViewById(R.id.rightBtn_2).performClick();
        assertFalse(privacy.isShowing());
        assertFalse(AppPreferences.isShowPrivacyPolicyDialog());
        assertNotNull(activity.findViewById(R.id.advertview_launcher));
        // the online config (在线配置) is fetched into its store
        StandIn.await(() -> "0".equals(activity.getSharedPreferences("sp_online_config", 0).getString("isOpenHttpDns", "")));
        // the start-up work (LaunchJobService, which runs AppInitializer) is scheduled
        android.app.job.JobInfo job = ((android.app.job.JobScheduler) activity.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(10010);
        assertEquals(LaunchJobService.class.getName(), job.getService().getClassName());

        // no launch ad is bound within its wait: the page skips on by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningPrivacyAndItsSecondQuestionLeavesTheApp() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch(null)).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.leftBtn_2).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, exit);
        assertTrue(exit.isShowing());
        assertFalse(activity.isFinishing());
        exit.findViewById(R.id.leftBtn_2).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(AppPreferences.isShowPrivacyPolicyDialog());
        assertNull(activity.findViewById(R.id.advertview_launcher));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theLaunchAdOfTheStandInShowsAndSkippingItOpensTheMainTab() {
        AppPreferences.setShowPrivacyPolicyDialog(false);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch(null)).setup().get();
        // the stand-in's launch ad (slot 1422) is bound: the page waits on it instead of skipping on
        StandIn.await(() -> activity.findViewById(R.id.imageView3) != null && activity.findViewById(R.id.imageView3).isShown());
        assertTrue(activity.findViewById(R.id.txt_skip).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.txt_skip).performClick();
        assertEquals(MainTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Agreed before; the page is left by Back, as when the launch ad closes. */
    private static Intent routeOf(Push push) {
        AppPreferences.setShowPrivacyPolicyDialog(false);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch(push)).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Push push(String type) {
        Push push = new Push();
        push.setType(type);
        return push;
    }

    @Test
    public void aPushOpensItsScreen() {
        Intent subscription = routeOf(push("12"));
        assertEquals(SubscriberActivity.class.getName(), subscription.getComponent().getClassName());
        assertEquals("12", ((Push) subscription.getSerializableExtra("push")).getType());

        Push carManage = push("18");
        carManage.setCarid("100100");
        Intent car = routeOf(carManage);
        assertEquals(FragmentRootActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(FragmentRootActivity.LoadFragment.CAR_MANAGE, car.getSerializableExtra("fragment"));
        assertEquals("100100", car.getStringExtra("carid"));

        Push link = push("17");
        link.setSchemePath("buycar");
        link.setParam("{}");
        Intent deepLink = routeOf(link);
        // started last, over the main tab that opens under it (none yet)
        assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
        assertTrue(deepLink.getDataString().startsWith("usedcar://scheme.usedcar.example/buycar?param="));
    }

    @Test
    public void anArticleZoneOrLinkPushOpensItsPage() {
        Push article = push("6");
        article.setArticleids("4001");
        article.setUrl("https://m.usedcar.example/article/4001.html");
        Intent detail = routeOf(article);
        assertEquals(StrategyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("KRouterMainModel").contains("4001"));

        Push zone = push("7");
        zone.setSubtype("12");
        zone.setTitle("周末车展");
        zone.setUrl("https://m.usedcar.example/zone/12.html");
        Intent page = routeOf(zone);
        assertEquals(ZoneWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("KRouterMainModel").contains("周末车展"));

        Push link = push("16");
        link.setUrl("https://m.usedcar.example/article/4002.html");
        Intent linked = routeOf(link);
        assertEquals(StrategyDetailActivity.class.getName(), linked.getComponent().getClassName());
        assertTrue(linked.getStringExtra("KRouterMainModel").contains("article/4002.html"));
    }

    @Test
    public void anArticleOrZonePushWithoutItsIdOpensTheMainTab() {
        Push article = push("6");
        article.setUrl("https://m.usedcar.example/article/1.html");
        assertEquals(MainTabActivity.class.getName(), routeOf(article).getComponent().getClassName());

        Push zone = push("7");
        zone.setSubtype("");
        assertEquals(MainTabActivity.class.getName(), routeOf(zone).getComponent().getClassName());

        assertEquals(MainTabActivity.class.getName(), routeOf(null).getComponent().getClassName());
    }
}
