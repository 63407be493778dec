package com.calbedor.usedcar.uccontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calbedor.plugin.usedcarhome.UCPluginHomeFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.BuyCarFragment;
import com.calbedor.usedcar.api.AssetsConfig;
import com.calbedor.usedcar.uccontent.bean.MainTabbarBean;
import com.calbedor.usedcar.uccontent.maintabcenter.MainTabCarManagerFragment;
import com.calbedor.usedcar.uccontent.maintabcenter.MainTabCenterFragment;
import com.calbedor.usedcar.ucservicepage.ToolFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import standin.StandIn;

/** The main screen: its tab bar with the home tab shown first, and a touched tab showing its page. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    @org.junit.After
    public void closeMainScreens() {
        MainScreen.closeAll();
    }

    @Test
    public void showsTheTabBarAndTheHomeTabAndTouchedTabsShowTheirPage() {
        MainTabActivity activity = MainScreen.start();
        // connectivity changes reach the network-state receiver the main tab registers
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
                .stream().anyMatch(r -> r instanceof com.calbedor.usedcar.receiver.NetWorkStatusReceiver));
        ViewGroup tabs = activity.findViewById(R.id.tab_container);
        assertEquals(5, tabs.getChildCount());
        assertEquals("首页", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_item)).getText().toString());
        // the first start's pop above the tab bar shows its word
        assertEquals("知道了", ((TextView) ((ViewGroup) activity.findViewById(R.id.pop_tab4_layout)).getChildAt(0)).getText().toString());
        assertTrue(MainScreen.shownTab(activity) instanceof UCPluginHomeFragment);
        assertEquals(View.VISIBLE, MainScreen.shownTab(activity).getView().getVisibility());

        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainScreen.shownTab(activity) instanceof BuyCarFragment);

        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainScreen.shownTab(activity) instanceof MainTabCenterFragment);

        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainScreen.shownTab(activity) instanceof ToolFragment);

        tabs.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainScreen.shownTab(activity) instanceof MyFragment);

        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainScreen.shownTab(activity) instanceof UCPluginHomeFragment);
    }

    /**
     * Location not yet allowed: the home tab asks about it, and 确定 brings up the system's request
     * for it; granted there, the home starts locating.
     */
    @Test
    public void theHomeTabsLocationQuestionBringsUpThePermissionRequest() {
        MainTabActivity activity = MainScreen.start(new android.content.Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class), false);
        com.calbedor.permission.LocationPermissionHelper.dialog.getRightBtn().performClick();

        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals("[" + android.Manifest.permission.ACCESS_COARSE_LOCATION + "]", java.util.Arrays.toString(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertTrue(org.robolectric.util.ReflectionHelpers.getField(MainScreen.shownTab(activity), "mLocationClient") != null);
    }

    /** At its start the main tab checks for an update: for a current app the server offers nothing, and nothing shows. */
    @Test
    public void aCurrentAppsUpdateCheckAtStartShowsNoDialog() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 990;
        MainScreen.start();
        android.app.job.JobInfo job = app.getSystemService(android.app.job.JobScheduler.class).getAllPendingJobs().stream()
                .filter(j -> j.getService().getClassName().equals(com.calbedor.ucappupdate.UpgradeHelper.UpgradeV21Service.class.getName()))
                .findFirst().get();
        // the job's check, in the service the helper starts where it schedules no job
        boolean auto = job.getExtras().getInt(com.calbedor.ucappupdate.UpgradeChecker.AUTO_CHECK_KEY) == 1;
        android.app.Service check = Robolectric.buildService(com.calbedor.ucappupdate.UpgradeHelper.UpgradeV16Service.class,
                new android.content.Intent().putExtra(com.calbedor.ucappupdate.UpgradeChecker.AUTO_CHECK_KEY, auto)).create().startCommand(0, 1).get();
        StandIn.await(() -> shadowOf(check).isStoppedBySelf());

        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertTrue(!(shown instanceof android.app.AlertDialog && shown.isShowing()
                    && String.valueOf(shadowOf((android.app.AlertDialog) shown).getTitle()).contains("新版本")));
        }
    }

    /** The tab bar the downloaded config (tabbar/tabbarimage.cnf) names: here with the car manager tab. */
    @Test
    public void aConfiguredCarManagerTabShowsItsPageWhenTouched() throws Exception {
        File config = new File(AssetsConfig.getAssetsManager(RuntimeEnvironment.getApplication()).getStoragePath(), "tabbar/tabbarimage.cnf");
        config.getParentFile().mkdirs();
        java.nio.file.Files.write(config.toPath(), ("{\"tabbar\":[{\"path\":\"/home\",\"title\":\"首页\"},{\"path\":\"/buycar\",\"title\":\"买车\"},"
                + "{\"path\":\"/carservice\",\"title\":\"车管家\"},{\"path\":\"/usercenter\",\"title\":\"我的\"}]}").getBytes("UTF-8"));
        try {
            MainTabActivity activity = MainScreen.start();
            ViewGroup tabs = activity.findViewById(R.id.tab_container);
            assertEquals(4, tabs.getChildCount());
            assertEquals("车管家", ((TextView) tabs.getChildAt(2).findViewById(R.id.tv_item)).getText().toString());
            tabs.getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(MainScreen.shownTab(activity) instanceof MainTabCarManagerFragment);
        } finally {
            // the parsed tab bar is kept for the process: the next start reads the default again
            config.delete();
            org.robolectric.util.ReflectionHelpers.setStaticField(MainTabbarBean.class, "instance", null);
        }
    }

    /** Another screen opens the main tab on a tab (startWithTab); Back twice in a row leaves the app. */
    @Test
    public void aStartNamingATabShowsItAndBackTwiceLeaves() {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MainTabActivity.startWithTab(caller, 2, false);
        MainTabActivity activity = MainScreen.start(shadowOf(caller).getNextStartedActivity());
        assertTrue(MainScreen.shownTab(activity) instanceof MainTabCenterFragment);

        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertEquals(activity.getString(R.string.MainTab_sigout), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    /**
     * The sell tab on a device whose id ends past "r": its page is the web config's complex sell page;
     * a photo the page asks for (showFileChooser) goes back to the page's call.
     */
    @Test
    public void theSellTabLoadsTheConfiguredSellPageWhichGetsItsChosenPhoto() throws Exception {
        com.calbedor.ahkit.util.SharedPrefsUtil.putString(RuntimeEnvironment.getApplication(), com.calbedor.ahkit.util.SharedPrefsUtil.PREFS_NAME,
                com.calbedor.ahkit.util.SharedPrefsUtil.KEY_UDID, "0123456789abcdef0123456789abcdez");
        MainTabActivity activity = MainScreen.start();
        ((ViewGroup) activity.findViewById(R.id.tab_container)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        com.calbedor.usedcar.ucpublishcar.SellCarFragment sell = null;
        for (Fragment page : MainScreen.shownTab(activity).getChildFragmentManager().getFragments()) {
            if (page instanceof com.calbedor.usedcar.ucpublishcar.SellCarFragment) {
                sell = (com.calbedor.usedcar.ucpublishcar.SellCarFragment) page;
            }
        }
        android.webkit.WebView web = ((com.calbedor.ahview.AHWebView) org.robolectric.util.ReflectionHelpers.getField(sell, "mWebContent")).getWebView();
        assertEquals("http://m.usedcars.example/autonomous/sell/", shadowOf(web).getLastLoadedUrl());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        standin.PageBridge.post(web, "{\"method\":\"showFileChooser\",\"callbackId\":\"f1\",\"args\":{\"id\":\"carphoto\"}}");
        android.content.Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/42")));
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js != null && js.contains("\"responseId\":\"f1\"") && js.contains("carphoto") && js.contains("media\\/42"));
    }

    /** The sell tab's own tab bar: swiped to 免费估值, a touch on 高价卖车 is reported with its position and page name. */
    @Test
    public void aTouchedSellTabAfterASwipeIsReportedWithThePageName() {
        MainTabActivity activity = MainScreen.start();
        Fragment center = MainScreen.tap(activity, 2);
        org.robolectric.util.ReflectionHelpers.<androidx.viewpager.widget.ViewPager>getField(center, "viewPager").setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowLog.clear();
        ViewGroup tabs = org.robolectric.util.ReflectionHelpers.callInstanceMethod(
                org.robolectric.util.ReflectionHelpers.getField(center, "pageTabBar"), "getLinearLayout");
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> events = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("event trackCellCarTabClick")) {
                events.add(item.msg);
            }
        }
        assertEquals(java.util.Arrays.asList("event trackCellCarTabClick {arg1=1, arg2=MainTabCenterFragment}"), events);
    }
}
