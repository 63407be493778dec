package com.calbedor.usedcar.map.api;

import android.util.Log;

import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.api2.CarApi;
import com.calbedor.usedcar.uclocationhelper.BaiduPoi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The test-drive map's look-ups. The county of a picked place comes from the map service's reverse
 * geocoding (the same request as the sell-car place picker, {@link CarApi#geocode}): the answer's
 * {@code cityCode} is the test-drive city id, {@code addressComponent.adcode} the county id that
 * the dealer's {@code sj_sids} list holds.
 */
public final class TestDriveApi {

    private static final String TAG = "TestDriveApi";

    private TestDriveApi() {
    }

    /** Answers the callback only when the map service finds the place (status 0). */
    public static void requestCountyId(final double latitude, final double longitude, final CountyIdCallback callback) {
        BaiduPoi place = new BaiduPoi();
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        CarApi.geocode(UsedCarApplication.getContext(), place, "0", new BaseRequest.StringCallback() {
            @Override
            public void onSuccess(HttpRequest request, String response) {
                JSONObject result;
                try {
                    JSONObject answer = new JSONObject(response);
                    result = answer.optInt("status", -1) == 0 ? answer.optJSONObject("result") : null;
                } catch (JSONException e) {
                    result = null;
                }
                if (result == null) {
                    // Not found: the place keeps no county, and the map checks the dealer's radius.
                    Log.w(TAG, "no county for " + latitude + "," + longitude + ": " + response);
                    return;
                }
                JSONObject address = result.optJSONObject("addressComponent");
                int countyId = address == null ? 0 : address.optInt("adcode");
                if (callback != null) {
                    callback.onCountyIdResolved(result.optInt("cityCode"), countyId);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                Log.w(TAG, "county look-up failed for " + latitude + "," + longitude + ": " + error);
            }
        });
    }
}
