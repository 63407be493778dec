package com.calbedor.plugin.usedcarhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.UsedCarHomeUtils;
import com.calbedor.ahcity.AreaListData;
import com.calbedor.ahlocationhelper.LocationHelper;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.util.SelectedCityHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.StandIn;

/**
 * The home tab locates the device: a located city other than the one shown is offered, and
 * switching makes it the home's city (its name in the header and on the city's market tab).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocatedCitySwitchTest.ShenzhenGeocoder.class)
public class LocatedCitySwitchTest {

    /** The host's geocoder places every position in Shenzhen (ShadowGeocoder answers per instance only). */
    @Implements(Geocoder.class)
    public static class ShenzhenGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳");
            return Collections.singletonList(address);
        }
    }

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aNewLocatedCityIsOfferedAndSwitchedTo() {
        Context app = RuntimeEnvironment.getApplication();
        // the location helper is a process-wide singleton: start from a fresh one
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        UsedCarApplication.initOtherSDK();
        UsedCarHomeUtils.initUsedCarPlugin(RuntimeEnvironment.getApplication());
        // an earlier start located Beijing; location is allowed; the device is now in Shenzhen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppPreferences.setFirstLunch(false);
        AppPreferences.saveCity(AreaListData.getInstance(app).getSelectCity("北京"));
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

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
