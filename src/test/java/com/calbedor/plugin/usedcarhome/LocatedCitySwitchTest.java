package com.calbedor.plugin.usedcarhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.calbedor.UsedCarHomeUtils;
import com.calbedor.ahcity.AreaListData;
import com.calbedor.ahlocationhelper.LocationHelper;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.util.SelectedCityHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import standin.StandIn;

/**
 * The home tab locates the device: a located city other than the one shown is offered, and
 * switching makes it the home's city (its name in the header and on the city's market tab).
 */
@RunWith(RobolectricTestRunner.class)
public class LocatedCitySwitchTest {

    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void noHostLocation() {
        LocationClient.setHostLocation(null);
    }

    @Test
    public void aNewLocatedCityIsOfferedAndSwitchedTo() {
        Context app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = new File("target").getAbsolutePath();
        // the location helper is a process-wide singleton: start from a fresh one
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        UsedCarApplication.initOtherSDK();
        UsedCarHomeUtils.initUsedCarPlugin(RuntimeEnvironment.getApplication());
        // an earlier start located Beijing; location is allowed; the device is now in Shenzhen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppPreferences.setFirstLunch(false);
        AppPreferences.saveCity(AreaListData.getInstance(app).getSelectCity("北京"));
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeNetWorkLocation);
        here.setCity("深圳");
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        LocationClient.setHostLocation(here);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((android.app.ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        UCPluginHomeFragment home = UCPluginHomeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("深圳"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("深圳", SelectedCityHelper.getSelectedCity(app).getCN());
        assertEquals("深圳", ((android.widget.TextView) home.getView().findViewById(com.calbedor.usedcar.R.id.buycar_topview_city)).getText().toString());
        ViewPager pager = home.getView().findViewById(com.calbedor.R.id.view_pager);
        assertEquals("深圳车市", pager.getAdapter().getPageTitle(1));
    }
}
