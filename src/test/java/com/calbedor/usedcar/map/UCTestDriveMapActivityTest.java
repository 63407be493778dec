package com.calbedor.usedcar.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.calbedor.plugin.usedcarhome.LocatedCitySwitchTest;
import com.calbedor.rnkitnative.JsSide;
import com.calbedor.rnkitnative.module.AHRNEventDispatcherModule;
import com.calbedor.ucbrand.BrandPickerTaps;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.map.view.UCPoiMapView;
import com.calbedor.usedcar.uccarlist.SchemeActivity;
import com.calbedor.usedcar.ucrn.RNActivity;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyMap;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * Picking a test-drive place: the map opens on the last place (another city: refused), the place
 * search page (RN) hands back a place, its county comes from the map service, and the dealer's
 * counties accept it; confirming answers the opener with the place. A place the map is dragged to
 * gets its city from the map's reverse geocoding and is accepted in the dealer's district.
 */
@RunWith(RobolectricTestRunner.class)
public class UCTestDriveMapActivityTest {
    @Rule public StandIn standIn = new StandIn();

    /** The map opened by the dealer's test drive on the last place, in Shanghai: refused. */
    private static UCTestDriveMapActivity openOnAnotherCity(String dealer) {
        AppPreferences.setShowPrivacyPolicyDialog(false);
        String last = "{\"latitude\":31.231,\"longitude\":121.484,\"address\":\"黄浦区\",\"cityname\":\"上海\",\"testcid\":310100,\"countyid\":\"310101\"}";
        Intent open = new Intent(Intent.ACTION_VIEW, new Uri.Builder().appendQueryParameter("businessinfo", dealer)
                .appendQueryParameter("latlng", last).build()).putExtra("requestcode", 7);
        UCTestDriveMapActivity map = Robolectric.buildActivity(UCTestDriveMapActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择同城地点", ((TextView) map.findViewById(R.id.current_address_error)).getText().toString());
        assertFalse(map.findViewById(R.id.location_btn).isClickable());
        return map;
    }

    /** Opens the place search page from the map and picks 朝阳公园 (39.94, 116.48) there. */
    private static void pickInSearch(UCTestDriveMapActivity map) {
        map.findViewById(R.id.ll_search).performClick();
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        RNActivity search = Robolectric.buildActivity(RNActivity.class, shadowOf(scheme).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        JavaOnlyMap place = new JavaOnlyMap();
        place.putString("name", "朝阳公园");
        place.putString("address", "北京市朝阳区朝阳公园南路1号");
        place.putString("region", "北京");
        JavaOnlyMap at = new JavaOnlyMap();
        at.putDouble("lat", 39.94);
        at.putDouble("lng", 116.48);
        place.putMap("location", at);
        JsSide.call(BrandPickerTaps.find(search.getWindow().getDecorView(), ReactRootView.class).getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(AHRNEventDispatcherModule.class), "sendEvent", "Event_UsedCar_SGU_SEARCH_RESULT", place, new JsSide.JsPromise());
    }

    @Test
    public void searchedPlaceInTheDealersCountyIsReturned() throws Exception {
        UCTestDriveMapActivity map = openOnAnotherCity("{\"sj_lat\":39.921,\"sj_lng\":116.486,\"sj_name\":\"北京诚信二手车\","
                + "\"sj_sids\":\"110105,110101\",\"sj_radius\":0,\"sj_area\":\"朝阳区、东城区\",\"sj_cid\":\"110100\",\"sj_cname\":\"北京\"}");
        TextView message = map.findViewById(R.id.current_address_error);
        TextView confirm = map.findViewById(R.id.location_btn);

        pickInSearch(map);

        StandIn.await(confirm::isClickable);
        assertEquals("商家服务范围：北京 朝阳区、东城区", message.getText().toString());
        confirm.performClick();
        assertEquals(7, shadowOf(map).getResultCode());
        JSONObject picked = new JSONObject(shadowOf(map).getResultIntent().getStringExtra("data"));
        assertEquals("110105", picked.getString("countyid"));
        assertEquals(110100, picked.getInt("testcid"));
        assertEquals("朝阳公园", picked.getString("address"));
        assertTrue(map.isFinishing());
    }

    @Test
    public void aSearchLeftWithoutAPickDoesNotTakeTheNextPick() {
        UCTestDriveMapActivity map = openOnAnotherCity("{\"sj_lat\":39.921,\"sj_lng\":116.486,\"sj_name\":\"北京诚信二手车\","
                + "\"sj_sids\":\"110105,110101\",\"sj_radius\":0,\"sj_area\":\"朝阳区、东城区\",\"sj_cid\":\"110100\",\"sj_cname\":\"北京\"}");
        // the first search page is left without a pick
        map.findViewById(R.id.ll_search).performClick();
        shadowOf(map).getNextStartedActivity();
        int before = lookups();
        pickInSearch(map);
        StandIn.await(() -> map.findViewById(R.id.location_btn).isClickable() && standIn.server().quiet(500));
        assertEquals("the pick's county is looked up once", before + 1, lookups());
    }

    /** The county lookups of 朝阳公园 the stand-in server has had in this run. */
    private int lookups() {
        int n = 0;
        for (StandInServer.Request r : standIn.server().received()) {
            n += r.path.startsWith("/geocoder/v2") && "39.94,116.48".equals(r.params.get("location")) ? 1 : 0;
        }
        return n;
    }

    @Test
    @Config(shadows = LocatedCitySwitchTest.ShenzhenGeocoder.class)
    public void placeDraggedToInTheDealersDistrictIsAccepted() {
        UCTestDriveMapActivity map = openOnAnotherCity("{\"sj_lat\":22.541,\"sj_lng\":114.055,\"sj_name\":\"深圳车行\","
                + "\"sj_sids\":\"440304\",\"sj_radius\":0,\"sj_area\":\"福田区\",\"sj_cid\":\"440300\",\"sj_cname\":\"深圳\"}");
        TextView confirm = map.findViewById(R.id.location_btn);
        ((UCPoiMapView) map.findViewById(R.id.uc_poi_mapview)).getBaiduMap().moveByGesture(new LatLng(22.545, 114.06));
        StandIn.await(confirm::isClickable);
        assertEquals("商家服务范围：深圳 福田区", ((TextView) map.findViewById(R.id.current_address_error)).getText().toString());
    }
}
