/*
 * Lets the user pick a test-drive location on a map and checks it against a merchant's service
 * area before returning it to the caller. parseIntent reads the merchant and any preset location
 * from the launching URI, and initView then wires the map, city picker, search box and confirm
 * button. Map taps, reverse geocoding and search results each replace the shared selectedLatLng
 * field and start an asynchronous county lookup; callbacks compare the field with their own bean
 * to drop stale results. updateCityInfo checks city, county ids or distance and turns the confirm
 * button on or off, and the button returns selectedLatLng as JSON.
 */
package com.calbedor.usedcar.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calbedor.ahcity.CitySelectedListener;
import com.calbedor.ahcity.SelectCityActivity;
import com.calbedor.ahcity.SelectCityAdapter;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCJsonParse;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.map.api.CountyIdCallback;
import com.calbedor.usedcar.map.api.TestDriveApi;
import com.calbedor.usedcar.map.bean.BusinessInfoBean;
import com.calbedor.usedcar.map.bean.SelectedLatLngBean;
import com.calbedor.usedcar.map.view.UCPoiMapView;
import com.calbedor.usedcar.uccarlist.CarListUtils;
import com.calbedor.usedcar.util.SystemStatusBarUtil;
import com.calbedor.usedcar.util.grant.PermissionResultHandler;
import com.calbedor.usedcar.util.CityAdapterHelper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * requestCode and mContext are not declared here, so they come from UCBaseMapActivity, as does
 * finishActivity().
 */
public class UCTestDriveMapActivity extends UCBaseMapActivity {

    /**
     * Query parameter names on the launching URI; each value is a JSON string parsed by
     * UCJsonParse.
     */
    public static final String BUSINESS_INFO_PARAM = "businessinfo";
    public static final String LATLNG_PARAM = "latlng";

    private View stateBar;
    private UCPoiMapView mapView;
    private BusinessInfoBean businessInfo;
    /**
     * The single current choice: the URI preset, search results, geocoded map points and map
     * selections all overwrite it, and the confirm button sends whatever it holds.
     */
    private SelectedLatLngBean selectedLatLng;

    private TextView locationBtn;
    private TextView addressText;
    private TextView addressErrorText;
    private TextView cityText;

    private SguSearchListener searchListener = new SguSearchListener();

    /**
     * Receives search results as a Bundle and posts the work to the UI thread, because it touches
     * selectedLatLng and the map view.
     */
    private class SguSearchListener implements RouterUtil.OnSearchSguListener {
        @Override
        public void onSearchSguListener(final Bundle data) {
            if (data == null) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String name = data.getString("name", "");
                    String address = data.getString("address");
                    String city = data.getString("region");
                    Bundle reBundle = data.getBundle("location");
                    // Nothing happens without a "location" bundle, and a result with an empty name
                    // is also ignored.
                    if (reBundle != null) {
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        LatLng sguLatlng = new LatLng(reBundle.getDouble("lat"), reBundle.getDouble("lng"));
                        // testcid 0 and countyid "" are placeholders until queryCountyId answers.
                        final SelectedLatLngBean sguBean = new SelectedLatLngBean(sguLatlng.latitude, sguLatlng.longitude, name, address, 0, "", city);
                        selectedLatLng = sguBean;

                        queryCountyId(sguBean, new CountyIdCallback() {
                            @Override
                            public void onCountyIdResolved(int testcid, int countyid) {
                                sguBean.countyid = "" + countyid;
                                sguBean.testcid = testcid;
                                // The ids are written to the bean first, but the map only moves if
                                // no newer selection replaced selectedLatLng while the lookup ran.
                                if (selectedLatLng != sguBean) {
                                    return;
                                }

                                if (null != mapView) {
                                    mapView.moveToSelectedLocation(sguBean);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calbedor.usedcar.R.layout.activity_test_drive_map);
        // parseIntent must run before initView, which reads businessInfo and selectedLatLng to
        // draw the marker and the initial location.
        parseIntent();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        searchListener = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mapView.onResume();
    }

    private void parseIntent() {
        if (null == getIntent()) return;

        Intent intent = getIntent();
        // Defaults to -1 and is later used both as the result code and as an extra in the returned
        // Intent.
        requestCode = intent.getIntExtra("requestcode", -1);

        Uri uri = intent.getData();
        if (uri == null) return;

        String businessInfoParam = uri.getQueryParameter(BUSINESS_INFO_PARAM);
        String latlngInfoparam = uri.getQueryParameter(LATLNG_PARAM);
        // Without a merchant, businessInfo stays null, so updateCityInfo never finds the same city
        // and every location is rejected.
        if (!TextUtils.isEmpty(businessInfoParam)) {
            businessInfo = UCJsonParse.fromJson(businessInfoParam, BusinessInfoBean.class);

            if (businessInfo != null) {
                // The three text fields arrive percent-encoded inside the JSON and are decoded in
                // place; if decoding throws, the later fields stay encoded.
                try {
                    if (!TextUtils.isEmpty(businessInfo.sj_cname)) {
                        businessInfo.sj_cname = URLDecoder.decode(businessInfo.sj_cname, "UTF-8");
                    }
                    if (!TextUtils.isEmpty(businessInfo.sj_area)) {
                        businessInfo.sj_area = URLDecoder.decode(businessInfo.sj_area, "UTF-8");
                    }
                    if (!TextUtils.isEmpty(businessInfo.sj_name)) {
                        businessInfo.sj_name = URLDecoder.decode(businessInfo.sj_name, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(latlngInfoparam)) {
            selectedLatLng = UCJsonParse.fromJson(latlngInfoparam, SelectedLatLngBean.class);
        }
    }

    /**
     * Uses the area text when present, otherwise the radius in meters shown in kilometers, e.g.
     * 5000 becomes "5.00" before formatDistanceText; returns "" with no merchant or with neither
     * area nor a positive radius.
     */
    private String buildServiceRangeText() {
        String text = "";
        if (businessInfo == null) return text;
        if (!TextUtils.isEmpty(businessInfo.sj_area)) {
            text = "商家服务范围：" + businessInfo.sj_cname + " " + businessInfo.sj_area;
        } else if (businessInfo.sj_radius > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            text = "商家服务范围：门店为中心，半径" +
                    CarListUtils.formatDistanceText(df.format(businessInfo.sj_radius / 1000))
                    + "公里以内";
        }
        return text;
    }

    /**
     * The listener is handed to SelectCityActivity through a static setter before the activity is
     * started; only onSelectedCity acts, opening the search scoped to the picked city's name.
     */
    private void showCitySelector() {
        SelectCityActivity.setCitySelecedListener(new CitySelectedListener() {
            @Override
            public void onRecordItemClick(SelectCityBean selectCityBean) {
            }

            @Override
            public void onSelectedCity(SelectCityBean selectCityBean) {
                if (selectCityBean != null) {
                    openSearchScheme(selectCityBean.getCN());
                }
            }

            @Override
            public void onHotItemClick(SelectCityBean selectCityBean) {
            }

            @Override
            public void setLocationCity(SelectCityAdapter selectCityAdapter) {
                CityAdapterHelper.setupLocationCity(selectCityAdapter);
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                PermissionResultHandler.handlePermissionResult(activity, requestCode, permissions, grantResults);
            }
        });
        Intent intent = new Intent(this.mContext, SelectCityActivity.class);
        Bundle bundle = new Bundle();
        // Tells the city picker where it was opened from and to hide the province level.
        bundle.putString("source", "地图");
        bundle.putBoolean("isShowProvince", false);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void openSearchScheme(String selectedCity) {
        RouterUtil.openSchemeRnSguSearch(this, selectedCity, searchListener);
    }

    /**
     * A null bean skips the request, so the callback is never invoked.
     */
    private void queryCountyId(SelectedLatLngBean selectedLatLng, CountyIdCallback callback) {
        if (selectedLatLng == null) return;

        TestDriveApi.requestCountyId(selectedLatLng.latitude, selectedLatLng.longitude, callback);
    }

    /**
     * The same text field shows both states: red for a rejection message, black for the merchant's
     * service range.
     */
    private void setErrorText(String message, boolean isError) {
        if (addressErrorText == null) return;
        if (isError) {
            addressErrorText.setTextColor(Color.parseColor("#FE0909"));
            addressErrorText.setText(message);
        } else {
            addressErrorText.setTextColor(Color.parseColor("#000000"));
            addressErrorText.setText(message);
        }
    }

    /**
     * Besides the background, clickability is switched off, so a rejected location cannot be
     * confirmed.
     */
    private void setLocationButtonEnabled(boolean enabled) {
        if (enabled) {
            locationBtn.setBackgroundResource(R.drawable.map_location_btn_bg);
            locationBtn.setClickable(true);
        } else {
            locationBtn.setBackgroundResource(R.drawable.map_location_btn_disabled_bg);
            locationBtn.setClickable(false);
        }
    }

    /**
     * Prefers the tapped POI's city, address and position, falling back to the geocode result; a
     * null result is ignored, and with no POI and no address detail the address and city stay
     * empty.
     */
    private void onReverseGeoCode(ReverseGeoCodeResult reverseGeoCodeResult, String keyword, PoiInfo selectedPoi) {
        String address = "";
        String cityName = "";

        if (reverseGeoCodeResult == null) {
            return;
        }

        ReverseGeoCodeResult.AddressComponent addr = reverseGeoCodeResult.getAddressDetail();

        if (selectedPoi != null) {
            cityName = selectedPoi.city;
            address = selectedPoi.address;
        } else if (addr != null) {
            address = reverseGeoCodeResult.getAddress();
            cityName = addr.city;
        }

        // The geocoded point is the default and is replaced only when the POI has a location of
        // its own.
        LatLng selectedLatlng = reverseGeoCodeResult.getLocation();
        if (selectedPoi != null) {
            if (selectedPoi.getLocation() != null) {
                selectedLatlng = selectedPoi.getLocation();
            }
        }

        if (selectedLatlng != null) {
            // The keyword fills the bean's address and the geocoded text its detailaddress,
            // matching the argument order used in onLocationSelected.
            final SelectedLatLngBean geoBean = new SelectedLatLngBean(selectedLatlng.latitude, selectedLatlng.longitude, keyword, address, 0, "", cityName);
            selectedLatLng = geoBean;

            // The keyword is shown at once, before the county lookup finishes; validation waits
            // for the callback below.
            if (addressText != null) {
                if (TextUtils.isEmpty(keyword)) {
                    addressText.setText("");
                } else {
                    SpannableString keywordss = new SpannableString(keyword);
                    keywordss.setSpan(new AbsoluteSizeSpan(22, true), 0, keywordss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    addressText.setText(keywordss);
                }
            }

            queryCountyId(geoBean, new CountyIdCallback() {
                @Override
                public void onCountyIdResolved(int testcid, int countyid) {
                    geoBean.countyid = "" + countyid;
                    geoBean.testcid = testcid;
                    if (selectedLatLng != geoBean) {
                        return;
                    }
                    // Runs after the asynchronous county lookup, so validation below sees the
                    // resolved county id. It reads the bean this lookup was made for.
                    updateCityInfo(geoBean.cityname, geoBean.address, geoBean.countyid, new LatLng(geoBean.latitude, geoBean.longitude));
                }
            });
        }
    }

    /**
     * Shows the chosen place, then decides whether it is acceptable. The city must match the
     * merchant's by prefix in either direction, e.g. "北京市" and "北京". When both a county id and the
     * merchant's sid list exist, the check is a string contains on the list; otherwise the
     * straight-line distance in meters must not exceed the radius, or 10000 when the radius is not
     * positive.
     */
    private void updateCityInfo(final String cityname, final String keyword, final String countyid, final LatLng selectedLatLng) {
        if (addressText != null) {
            if (TextUtils.isEmpty(keyword)) {
                addressText.setText("");
            } else {
                SpannableString keywordss = new SpannableString(keyword);
                keywordss.setSpan(new AbsoluteSizeSpan(22, true), 0, keywordss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                addressText.setText(keywordss);
            }
        }

        if (!TextUtils.isEmpty(cityname)) {
            // Only the display drops "市"; the confirm button later copies this shortened text into
            // the result.
            cityText.setText(cityname.replace("市", ""));
        }

        String sj_cname;
        double sj_lat, sj_lng, sj_radius;
        String sj_sids, sj_area;

        if (businessInfo != null) {
            sj_cname = businessInfo.sj_cname;
            sj_lat = businessInfo.sj_lat;
            sj_lng = businessInfo.sj_lng;
            sj_radius = businessInfo.sj_radius;
            sj_area = businessInfo.sj_area;
            sj_sids = businessInfo.sj_sids;
        } else {
            // Without a merchant the site is (0,0) and the names are null, which makes isSameCity
            // false.
            sj_lat = sj_lng = sj_radius = 0;
            sj_sids = sj_cname = sj_area = null;
        }

        LatLng siteLatLng = new LatLng(sj_lat, sj_lng);

        boolean isSameCity = (!TextUtils.isEmpty(sj_cname) &&
                !TextUtils.isEmpty(cityname) &&
                (sj_cname.startsWith(cityname) || cityname.startsWith(sj_cname)));

        boolean outOfRadius = false;
        boolean outOfSids = false;

        if (!TextUtils.isEmpty(countyid) && !TextUtils.isEmpty(sj_sids)) {
            if (!sj_sids.contains(countyid)) {
                outOfSids = true;
            }
        } else {
            // With radius 0, a point 12000 m from the site is out of range because 12000 exceeds
            // the 10000 default.
            if (sj_radius > 0) {
                outOfRadius = DistanceUtil.getDistance(selectedLatLng, siteLatLng) > sj_radius;
            } else {
                outOfRadius = DistanceUtil.getDistance(selectedLatLng, siteLatLng) > 10000;
            }
        }

        // The message order is city mismatch first, then county mismatch, then distance.
        if (!isSameCity || outOfRadius || outOfSids) {
            String message;
            if (!isSameCity) {
                message = "请选择同城地点";
            } else if (outOfSids) {
                message = "商家仅为" + sj_area + "提供试驾服务，建议您重新选择";
            } else {
                message = "抱歉，试驾地点超出商家服务范围，请重新选择";
            }

            setLocationButtonEnabled(false);
            setErrorText(message, true);
        } else {
            setLocationButtonEnabled(true);
            setErrorText(buildServiceRangeText(), false);
        }

        // 根据所选位置和商家位置设置标记的旋转角度
        float rotateAngle = (float) MapBearingUtil.calculateBearing(selectedLatLng, siteLatLng);
        mapView.setMarkerPositionLocationRotation(rotateAngle);
    }

    /**
     * The map listener is attached before the text views below are looked up, which is why
     * setErrorText and the addressText updates check for null.
     */
    private void initView() {
        mapView = (UCPoiMapView) this.findViewById(R.id.uc_poi_mapview);
        mapView.setSelectedLocation(selectedLatLng);
        mapView.setOnPoiMapViewListener(new UCPoiMapView.PoiMapListener() {
            @Override
            public void onAddressResolved(ReverseGeoCodeResult reverseGeoCodeResult, String keyword, PoiInfo selectedPoi) {
                onReverseGeoCode(reverseGeoCodeResult, keyword, selectedPoi);
            }

            @Override
            public void onLocationUnavailable() {
                setLocationButtonEnabled(false);
                setErrorText(buildServiceRangeText(), false);

                if (addressText != null) {
                    SpannableString keywordss = new SpannableString("请开启定位权限或输入试驾地址");
                    keywordss.setSpan(new AbsoluteSizeSpan(18, true), 0, keywordss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    addressText.setText(keywordss);
                }
            }

            @Override
            public void onLocationSelected(SelectedLatLngBean latLngBean) {
                if (latLngBean == null) {
                    return;
                }

                LatLng currentPoint = new LatLng(latLngBean.latitude, latLngBean.longitude);
                // Copies the map's bean rather than keeping it, so later edits to selectedLatLng
                // by the confirm button do not change the map's object.
                selectedLatLng = new SelectedLatLngBean(currentPoint.latitude, currentPoint.longitude, latLngBean.address, latLngBean.detailaddress, latLngBean.testcid, latLngBean.countyid, latLngBean.cityname);

                updateCityInfo(latLngBean.cityname, latLngBean.address, latLngBean.countyid, currentPoint);
            }
        });

        stateBar = findViewById(R.id.statebar);
        stateBar.getLayoutParams().height = SystemStatusBarUtil.getStatusBarHeight(UCTestDriveMapActivity.this);

        // A merchant defined by area is drawn with radius 0, so the area takes precedence over the
        // radius, as in buildServiceRangeText.
        if (businessInfo != null) {
            double showRadius = businessInfo.sj_radius;
            if (!TextUtils.isEmpty(businessInfo.sj_area)) {
                showRadius = 0;
            }
            mapView.showMarker(businessInfo.sj_lat, businessInfo.sj_lng, showRadius, businessInfo.sj_name);
        }

        ImageView backBtn = (ImageView) findViewById(R.id.tv_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cityText = (TextView) findViewById(R.id.tv_city);
        String cityName = CityUtil.getDisplayName(this);
        // Falls back to 北京 when no city is set or the stored city is the nationwide choice.
        if (cityName == null || cityName.equals("全国")) {
            cityName = "北京";
        }
        cityText.setText(cityName);
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCitySelector();
            }
        });

        LinearLayout searchBlock = (LinearLayout) findViewById(R.id.ll_search);
        searchBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityText == null || cityText.getText() == null) {
                    return;
                }
                // The search is scoped to whatever city is currently displayed, which
                // updateCityInfo may have changed.
                openSearchScheme(cityText.getText().toString());
            }
        });

        addressErrorText = (TextView) findViewById(R.id.current_address_error);
        // Starts with the neutral service range text until a location is checked.
        setErrorText(buildServiceRangeText(), false);

        addressText = (TextView) findViewById(R.id.current_address);

        locationBtn = (TextView) findViewById(R.id.location_btn);
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed address and city overwrite the bean's fields before it is
                // serialized; with no selection an empty "{}" is returned.
                try {
                    JSONObject obj = new JSONObject();
                    if (selectedLatLng != null) {
                        if (addressText != null && addressText.getText() != null) {
                            selectedLatLng.address = addressText.getText().toString();
                        }

                        if (cityText != null && cityText.getText() != null) {
                            selectedLatLng.cityname = cityText.getText().toString();
                        }

                        obj.put("latitude", selectedLatLng.latitude);
                        obj.put("longitude", selectedLatLng.longitude);
                        obj.put("testcid", selectedLatLng.testcid);
                        obj.put("detailaddress", selectedLatLng.detailaddress);
                        obj.put("countyid", selectedLatLng.countyid);
                        obj.put("address", selectedLatLng.address);
                        obj.put("cityname", selectedLatLng.cityname);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("data", obj.toString());
                    intent.putExtra("requestcode", requestCode);
                    // requestCode doubles as the result code, so a launch without the extra
                    // returns -1.
                    mContext.setResult(requestCode, intent);
                    finishActivity();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // finish() runs even when JSON building throws, so the screen always closes,
                // though no result is set in that case.
                finish();
            }
        });
    }
}
