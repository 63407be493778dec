package com.calbedor.usedcar.uccontent;

import static org.junit.Assert.assertEquals;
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

import java.io.File;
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

    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = new File("target").getAbsolutePath();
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
        View login = activity.findViewById(R.id.tv_my_user_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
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
        waitFor(() -> standIn.server().data().smsCode(mobile) != null);
        api.loginByMobileCode(RuntimeEnvironment.getApplication(), mobile, standIn.server().data().smsCode(mobile), into(answers));
        waitFor(() -> !answers.isEmpty());
        UserSessionManager.saveUser(RuntimeEnvironment.getApplication(), answers.get(0).result);

        MainTabActivity activity = userCentre();
        TextView name = activity.findViewById(R.id.tv_my_user_name);
        assertEquals("买车的小王", name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_my_user_login).getVisibility());
        // the wallet menus the tab loaded from the stand-in's centre business list
        ViewGroup wallet = activity.findViewById(R.id.ll_dynamic);
        waitFor(() -> wallet.getChildCount() > 0);
        assertEquals(standIn.server().data().array("centerbusiness").size(), wallet.getChildCount());
        assertEquals("我的钱包", ((TextView) wallet.getChildAt(0).findViewById(R.id.tv_menu_title)).getText().toString());
        // and the recommended apps, switched on in the stand-in's data
        android.support.v7.widget.RecyclerView apps = activity.findViewById(R.id.rv_recommend_app);
        waitFor(() -> apps.getAdapter() != null);
        assertEquals(standIn.server().data().root().getAsJsonObject("recommendapps").getAsJsonArray("array").size(), apps.getAdapter().getItemCount());
    }

    private static Intent tap(MainTabActivity activity, int id) {
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void itsRowsOpenTheirScreens() {
        MainTabActivity activity = userCentre();
        assertEquals(SettingActivity.class.getName(), tap(activity, R.id.iv_my_setting).getComponent().getClassName());
        assertEquals(FragmentRootActivity.LoadFragment.COLLECT, tap(activity, R.id.ll_my_menu_mycollect).getSerializableExtra("fragment"));
        assertEquals(FragmentRootActivity.LoadFragment.BROWSE_CARS, tap(activity, R.id.ll_my_menu_browsingrecords).getSerializableExtra("fragment"));
        assertEquals(FragmentRootActivity.LoadFragment.MESSAGE_CENTER, tap(activity, R.id.rl_my_message).getSerializableExtra("fragment"));
        assertEquals(FragmentRootActivity.LoadFragment.MYSELLCAR, tap(activity, R.id.ll_my_menu_released).getSerializableExtra("fragment"));
        assertEquals(com.calbedor.usedcar.uccarlist.SubscriberActivity.class.getName(),
                tap(activity, R.id.ll_my_menu_mysubscribe).getComponent().getClassName());
        Intent call = tap(activity, R.id.tv_my_phonenumber);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + com.calbedor.usedcar.bean.DynamicDomainBean.getPhoneMyService(), call.getDataString());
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
