package com.calbedor.usedcar.funcmodule.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Navigation to a market's address (MapNavigator.startNavigation, as the RN provider calls it):
 * without a map app the user is asked to get one; with Baidu Map installed the chooser opens it on
 * a route to the address.
 */
@RunWith(RobolectricTestRunner.class)
public class MapNavigatorTest {

    @Test
    public void withoutAMapAppItAsksForOneWithBaiduMapTheChosenAppGetsTheRoute() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapNavigator.startNavigation("北京市二手车交易市场1号", 39.9, 116.4, activity);
        assertEquals("请下载百度地图进行导航", ShadowToast.getTextOfLatestToast());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        MapNavigator.startNavigation("北京市二手车交易市场1号", 39.9, 116.4, activity);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MapNavDialog");
        chooser.getView().findViewById(R.id.baidu_map).performClick();

        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertTrue(route.getDataString(), route.getDataString().startsWith("baidumap://map/direction?destination=latlng:39.9,116.4|name:"));
    }

    @Test
    public void theChooserTurnedWithTheScreenStillRoutesToTheAddress() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        MapNavigator.startNavigation("北京市二手车交易市场1号", 39.9, 116.4, controller.get());
        shadowOf(Looper.getMainLooper()).idle();

        FragmentActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("MapNavDialog");
        chooser.getView().findViewById(R.id.baidu_map).performClick();

        Intent route = shadowOf(turned).getNextStartedActivity();
        assertTrue(route.getDataString(), route.getDataString().startsWith("baidumap://map/direction?destination=latlng:39.9,116.4|name:"));
    }
}
