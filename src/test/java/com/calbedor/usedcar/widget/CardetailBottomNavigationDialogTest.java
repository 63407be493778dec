package com.calbedor.usedcar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.BaiduPoi;
import com.calbedor.usedcar.bean.CarInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The car detail's map choice (where the car stands, from where the user is): with no map app the
 * Baidu row asks the user to get one; with Baidu Map installed it hands Baidu Map the route from
 * the user's place to the car.
 */
@RunWith(RobolectricTestRunner.class)
public class CardetailBottomNavigationDialogTest {

    private CardetailBottomNavigationDialog open(Activity activity) {
        CarInfoBean car = new CarInfoBean();
        car.setCaraddress("朝阳区车市");
        car.setLatitude("39.95");
        car.setLongitude("116.45");
        BaiduPoi me = new BaiduPoi();
        me.setAddress("海淀区");
        me.setLat(39.98);
        me.setLng(116.30);
        CardetailBottomNavigationDialog dialog = new CardetailBottomNavigationDialog(activity, R.style.dialog_bottom_style, car, me);
        dialog.show();
        return dialog;
    }

    @Test
    public void theBaiduRowRoutesInBaiduMapOrAsksForIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardetailBottomNavigationDialog dialog = open(activity);
        dialog.findViewById(R.id.detail_ll_report).performClick();
        assertEquals("请下载百度地图进行导航", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        baidu.versionCode = 320;
        shadowOf(activity.getPackageManager()).installPackage(baidu);
        open(activity).findViewById(R.id.detail_ll_report).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertEquals("latlng:39.98,116.3|name:海淀区", route.getData().getQueryParameter("origin"));
        assertEquals("latlng:39.95,116.45|name:朝阳区车市", route.getData().getQueryParameter("destination"));
    }
}
