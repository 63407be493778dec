package com.calbedor.usedcar.uccardetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.calbedor.ahlocationhelper.LocationHelper;
import com.calbedor.ahview.AHWebView;
import com.calbedor.plugin.merge.bean.OnLineConfigBean;
import com.calbedor.plugin.merge.bean.OnLineConfigResultBean;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.SameFilterCarFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.widget.NavigationDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.PageBridge;

/**
 * The hybrid car detail (online config "closerndetail" = 1): opened from a list for a car, its page
 * asks the screen for the car through the JS bridge, and the page's photo and quality requests open
 * their screens; its address's navigation locates the user and routes in the map app picked.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDetailScreenTest {

    private Activity list;
    private CarInfoBean car;

    @Before
    public void nativeDetailOn() throws Exception {
        list = Robolectric.buildActivity(Activity.class).setup().get();
        OnLineConfigBean closeRn = new OnLineConfigBean();
        closeRn.key = "closerndetail";
        closeRn.value = "1";
        OnLineConfigResultBean config = new OnLineConfigResultBean();
        config.onlines = new ArrayList<>();
        config.onlines.add(closeRn);
        OnlineConfigUtil.save(list, config);
        // the switch is read once per process: forget what an earlier test loaded
        Field loaded = OnlineConfigUtil.class.getDeclaredField("is_show_rn_detail");
        loaded.setAccessible(true);
        loaded.set(null, null);

        car = new CarInfoBean();
        car.carid = 100100;
        car.carname = "大众 朗逸 2019款 1.5L 自动舒适版";
        car.price = "8.58";
        car.imgurls = "https://img.example/100100/1.jpg,https://img.example/100100/2.jpg";
    }

    @After
    public void switchForgotten() throws Exception {
        // the switch is kept for the process: later tests read the stand-in's config again
        Field loaded = OnlineConfigUtil.class.getDeclaredField("is_show_rn_detail");
        loaded.setAccessible(true);
        loaded.set(null, null);
    }

    private Activity openDetail() {
        return detailScreen().get();
    }

    private ActivityController<CarDetailActivity> detailScreen() {
        CarDetailFragment.openDetail(list, CarListViewFragment.SourceEnum.MAIN, null, null, null, car, "大众", 3);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CarDetailActivity.class, intent).setup();
    }

    private static String askPage(Activity detail, String method, String args) throws Exception {
        AHWebView page = (AHWebView) ((ViewGroup) detail.findViewById(R.id.layout_web_detail)).getChildAt(0);
        return PageBridge.call(page.getWebView(), method, args);
    }

    @Test
    public void theDetailOpenedFromAListHandsItsPageTheCar() throws Exception {
        Activity detail = openDetail();

        String reply = askPage(detail, "getCarDetailBasicInfo", "{}");
        JSONObject answer = new JSONObject(reply.substring(reply.indexOf('{'), reply.lastIndexOf('}') + 1))
                .getJSONObject("result");
        assertEquals(100100, answer.getLong("carid"));
        assertEquals("大众 朗逸 2019款 1.5L 自动舒适版", answer.getString("carname"));
    }

    @Test
    public void aRecreatedDetailShowsItsOnePage() {
        ActivityController<CarDetailActivity> detail = detailScreen();

        detail.recreate(); // as a rotation does
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, detail.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CarDetailFragment).count());
    }

    @Test
    public void thePagesPhotoAndQualityRequestsOpenTheirScreens() throws Exception {
        Activity detail = openDetail();

        askPage(detail, "showBigImage", "{\"position\":1}");
        Intent photos = shadowOf(detail).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.CARDETAIL_IMAGES, photos.getSerializableExtra("fragment"));
        assertEquals(1, photos.getIntExtra("position", -1));
        assertEquals(100100, ((CarInfoBean) photos.getSerializableExtra("car_info")).getCarid());

        askPage(detail, "carDetailQuality", "{\"url\":\"https://m.example/quality/100100\"}");
        Intent quality = shadowOf(detail).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.CARDETAIL_EVALUATION_DETAIL, quality.getSerializableExtra("fragment"));
        assertEquals("https://m.example/quality/100100", quality.getStringExtra("url"));
    }

    @Test
    public void thePagesSimilarCarsMoreOpensTheSimilarCarsListOfTheCarsCityAndPrice() throws Exception {
        car.cid = 110100;
        Activity detail = openDetail();

        askPage(detail, "gotoCarDetailSamePriceMore", "{}");
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.SIMILAR_CARS_SOURCE, more.getSerializableExtra("fragment"));
        FragmentRootActivity similar = Robolectric.buildActivity(FragmentRootActivity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(similar.getSupportFragmentManager().getFragments().get(0) instanceof SameFilterCarFragment);
    }

    @Test
    public void aCallFromThePageReportsTheCallsStartAndEndBackToIt() throws Exception {
        Activity detail = openDetail();
        askPage(detail, "carDetailCall", "{\"tel\":\"4008001234\"}");
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager)
                detail.getSystemService(android.content.Context.TELEPHONY_SERVICE);

        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK, "4008001234");
        assertTrue(lastJs(detail).contains("intentCallState") && lastJs(detail).contains("\"state\":1"));
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE, "4008001234");
        assertTrue(lastJs(detail).contains("intentCallState") && lastJs(detail).contains("\"state\":4"));
    }

    @Test
    public void aCallNotMadeIsNoLongerWatchedOnceTheDetailCloses() throws Exception {
        ActivityController<CarDetailActivity> detail = detailScreen();
        askPage(detail.get(), "carDetailCall", "{\"tel\":\"4008001234\"}");
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager)
                detail.get().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        android.webkit.WebView page = ((AHWebView) ((ViewGroup) detail.get().findViewById(R.id.layout_web_detail)).getChildAt(0)).getWebView();

        detail.pause().stop().destroy();
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK, "4008001234");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js == null || !js.contains("intentCallState"));
    }

    @Test
    public void theAddressNavigationRoutesFromTheUserToTheCarInTheMapPicked() throws Exception {
        // as the launch page sets up once privacy is agreed; location allowed; Baidu Map installed
        Context app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        UsedCarApplication.initOtherSDK();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        baidu.versionCode = 320;
        shadowOf(app.getPackageManager()).installPackage(baidu);
        Activity detail = openDetail();

        askPage(detail, "addrNav", "{\"latitude\":39.95,\"longtitude\":116.45,\"addr\":\"朝阳区车市\"}");
        shadowOf(Looper.getMainLooper()).idle();
        NavigationDialog maps = (NavigationDialog) ShadowDialog.getLatestDialog();
        maps.findViewById(R.id.detail_ll_report).performClick(); // 百度地图
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertEquals("latlng:39.95,116.45|name:朝阳区车市", route.getData().getQueryParameter("destination"));
    }

    private static String lastJs(Activity detail) {
        shadowOf(Looper.getMainLooper()).idle();
        AHWebView page = (AHWebView) ((ViewGroup) detail.findViewById(R.id.layout_web_detail)).getChildAt(0);
        return shadowOf(page.getWebView()).getLastEvaluatedJavascript();
    }
}
