package com.calbedor.usedcar.uccontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.UsedCarHomeUtils;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.Taps;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.uclogin.login.UserAccountApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** The main screen's user-centre tab: the login entry while logged out, the user's name once logged in. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** The main screens a test starts, closed when it ends (the main screen keeps itself in a static field until destroyed). */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<MainTabActivity>> started = new java.util.ArrayList<>();

    @org.junit.After
    public void closeMainScreens() {
        for (org.robolectric.android.controller.ActivityController<MainTabActivity> c : started) {
            c.pause().stop().destroy();
        }
        started.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static <T> BaseRequest.ResponseCallback<T> into(List<ResponseBean<T>> answers) {
        return new BaseRequest.ResponseCallback<T>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<T> responseBean) {
                answers.add(responseBean);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            }
        };
    }

    /** Starts the main screen as the launch page does and touches the user-centre tab. */
    private static MainTabActivity userCentre() {
        UsedCarApplication.initOtherSDK();
        UsedCarHomeUtils.initUsedCarPlugin(RuntimeEnvironment.getApplication());
        // location allowed on an earlier start: the home tab's location question (a dialog kept in a
        // static field across tests) is not asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        started.add(Robolectric.buildActivity(MainTabActivity.class).setup());
        MainTabActivity activity = started.get(started.size() - 1).get();
        idle();
        ((ViewGroup) activity.findViewById(R.id.tab_container)).getChildAt(4).performClick();
        idle();
        return activity;
    }

    @Test
    public void loggedOutTheLoginEntryOpensTheLoginScreen() {
        MainTabActivity activity = userCentre();
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_my_user_login).getVisibility());
        Taps.tapText(activity, "立即登录");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FragmentRootActivity.LoadFragment.QUICK_LOGIN, next.getSerializableExtra("fragment"));
    }

    @Test
    public void loggedInTheHeaderShowsTheUsersName() {
        // the quick-login page's SMS login with the stand-in's user of that phone
        String mobile = "13800000001";
        List<ResponseBean<User>> answers = new ArrayList<>();
        UserAccountApi api = new UserAccountApi();
        api.requestLoginCode(RuntimeEnvironment.getApplication(), mobile, into(new ArrayList<ResponseBean<String>>()));
        StandIn.await(() -> standIn.server().data().smsCode(mobile) != null);
        api.loginByMobileCode(RuntimeEnvironment.getApplication(), mobile, standIn.server().data().smsCode(mobile), into(answers));
        StandIn.await(() -> !answers.isEmpty());
        UserSessionManager.saveUser(RuntimeEnvironment.getApplication(), answers.get(0).result);

        MainTabActivity activity = userCentre();
        TextView name = activity.findViewById(R.id.tv_my_user_name);
        assertEquals("买车的小王", name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_my_user_login).getVisibility());
        assertTrue(name.isShown());
        // the wallet menus the tab loaded from the stand-in's centre business list
        ViewGroup wallet = activity.findViewById(R.id.ll_dynamic);
        StandIn.await(() -> wallet.getChildCount() > 0);
        assertEquals(standIn.server().data().array("centerbusiness").size(), wallet.getChildCount());
        assertEquals("我的钱包", ((TextView) wallet.getChildAt(0).findViewById(R.id.tv_menu_title)).getText().toString());
        // and the recommended apps, switched on in the stand-in's data
        android.support.v7.widget.RecyclerView apps = activity.findViewById(R.id.rv_recommend_app);
        StandIn.await(() -> apps.getAdapter() != null);
        assertEquals(standIn.server().data().root().getAsJsonObject("recommendapps").getAsJsonArray("array").size(), apps.getAdapter().getItemCount());

        // signed out elsewhere: back on the tab, the login entry shows and the name no more
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        started.get(started.size() - 1).pause().resume();
        idle();
        assertFalse(name.isShown());
        assertTrue(activity.findViewById(R.id.tv_my_user_login).isShown());
    }

    /** Taps the shown words on the activity's window; the screen that tap started. */
    private static Intent tap(android.app.Activity activity, String words) {
        shadowOf(activity).clearNextStartedActivities();
        Taps.tapText(activity, words);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void itsRowsOpenTheirScreens() {
        MainTabActivity activity = userCentre();
        assertEquals(SettingActivity.class.getName(), tap(activity, "设置").getComponent().getClassName());
        assertEquals(FragmentRootActivity.LoadFragment.COLLECT, tap(activity, "我的收藏").getSerializableExtra("fragment"));
        assertEquals(FragmentRootActivity.LoadFragment.BROWSE_CARS, tap(activity, "浏览记录").getSerializableExtra("fragment"));
        assertEquals(FragmentRootActivity.LoadFragment.MESSAGE_CENTER, tap(activity, "消息中心").getSerializableExtra("fragment"));
        assertEquals(FragmentRootActivity.LoadFragment.MYSELLCAR, tap(activity, "发布车源").getSerializableExtra("fragment"));
        assertEquals(com.calbedor.usedcar.uccarlist.SubscriberActivity.class.getName(),
                tap(activity, "我的订阅").getComponent().getClassName());
        String phone = com.calbedor.usedcar.bean.DynamicDomainBean.getPhoneMyService();
        Intent call = tap(activity, phone);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
    }

    /** The settings the user centre opens: the push row, by its words, opens the push settings page. */
    @Test
    public void theSettingsPushRowOpensPushSettings() {
        MainTabActivity activity = userCentre();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, tap(activity, "设置")).setup().get();
        Intent push = tap(settings, "消息推送");
        assertEquals(FragmentRootActivity.LoadFragment.SETTING_PUSH, push.getSerializableExtra("fragment"));
        FragmentRootActivity page = Robolectric.buildActivity(FragmentRootActivity.class, push).setup().get();
        idle();
        assertEquals("推送设置", ((com.calbedor.ahview.TitleBar) page.findViewById(R.id.titlebar)).getTvTitle().getText().toString());
    }

    /** The coupons row opens the web config's coupons page in the web screen. */
    @Test
    public void theCouponsRowOpensTheConfiguredPage() {
        MainTabActivity activity = userCentre();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.rl_my_coupon).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://m.usedcars.example/user/coupon/list.html", next.getStringExtra("url"));

        com.calbedor.usedcar.web.BaseWebActivity web = Robolectric.buildActivity(com.calbedor.usedcar.web.BaseWebActivity.class, next).setup().get();
        idle();
        Object page = web.getSupportFragmentManager().getFragments().get(0);
        android.webkit.WebView view = ((com.calbedor.ahview.AHWebView) org.robolectric.util.ReflectionHelpers.getField(page, "mWebContent")).getWebView();
        assertEquals("http://m.usedcars.example/user/coupon/list.html", shadowOf(view).getLastLoadedUrl());
    }
}
