package com.calbedor.usedcar.ucservicepage;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.util.SelectedCityHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.StandIn;

/**
 * The services tab of the main screen: for a city with its own services page (the server's tab
 * config) the tab takes that page's title and, touched, loads the page; a city picked later is
 * handed to the page through its bridge ("changeArea").
 */
@RunWith(RobolectricTestRunner.class)
public class ToolFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static SelectCityBean city(int pid, String pn, int cid, String cn) {
        SelectCityBean bean = new SelectCityBean();
        bean.setPI(pid);
        bean.setPN(pn);
        bean.setCI(cid);
        bean.setCN(cn);
        return bean;
    }

    @Test
    public void theCitysServicesPageLoadsAndHearsOfANewCity() {
        // what the launch page has done once privacy is agreed, and location allowed on an earlier start
        UsedCarApplication.initOtherSDK();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // a device lists the task with its top activity (the home tab's popup ad checks it)
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        SelectedCityHelper.saveSelectedCity(RuntimeEnvironment.getApplication(), city(310000, "上海", 310100, "上海"));
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = controller.get();
        ViewGroup tabs = activity.findViewById(R.id.tab_container);
        waitFor(() -> "车主服务".equals(((TextView) tabs.getChildAt(3).findViewById(R.id.tv_item)).getText().toString()));

        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ToolFragment tools = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                if (tab instanceof ToolFragment) {
                    tools = (ToolFragment) tab;
                }
            }
        }
        WebView web = ((com.calbedor.ahview.AHWebView) ReflectionHelpers.getField(tools, "mWebContent")).getWebView();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("m.usedcar.example/services/310100.html"));

        EventBus.getDefault().post(city(110000, "北京", 110100, "北京"));
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("changeArea") && js.contains("\"cid\":110100"));
        controller.pause().stop().destroy();
        // the services-tab config is kept process-wide: later tests start without it
        com.calbedor.usedcar.uccontent.UsedCarContentApi.setTabConfig(null);
    }
}
