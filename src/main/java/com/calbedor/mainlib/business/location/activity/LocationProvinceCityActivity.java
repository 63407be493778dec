/*
 * Hosts a city picker that loads a province-and-city selection fragment, seeded with the saved
 * city and the caller's "source" extra. When the fragment asks for the current location,
 * startLocation may show a permission prompt before requestLocation registers a callback; that
 * callback either fills the fragment's adapter with the city or marks it failed. Finishing a
 * selection saves and broadcasts a changed city, converts it with selecteCity2CityCityEntity and
 * returns it with RESULT_OK. Going back simply finishes the activity.
 */
package com.calbedor.mainlib.business.location.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.calbedor.R;
import com.calbedor.ahcity.AreaListData;
import com.calbedor.ahcity.CitySelectedListener;
import com.calbedor.ahcity.SelectCityAdapter;
import com.calbedor.ahcity.SelectCityCallbacksListener;
import com.calbedor.ahcity.SelectCityProvinceFragment;
import com.calbedor.ahcity.TabCityFragment;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseActivity;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahkit.utils.PermissionChecker;
import com.calbedor.ahkit.utils.SharedPrefsUtil;
import com.calbedor.ahlocationhelper.LocationBean;
import com.calbedor.ahlocationhelper.LocationHelper;
import com.calbedor.dialog.ConfirmDialogListener;
import com.calbedor.permission.LocationPermissionHelper;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.prefs.UsedCarPrefs;
import com.calbedor.usedcar.util.SelectCityUtils;
import com.calbedor.usedcar.util.permission.PermissionCallback;
import com.calbedor.usedcar.util.permission.PermissionUtil;

import org.greenrobot.eventbus.EventBus;

public class LocationProvinceCityActivity extends BaseActivity {
    public static final String NEEDLOCATPANELFLAG = "needLocatPanelFlag";
    public static final String NEEDALLCOUNTRYFLAG = "needAllCountryFlag";
    public static final String NEEDSEARCHPANELFLAG = "needSearchPanelFlag";
    public static final String NEEDRNVIEWPANELFLAG = "needRNViewPanelFlag";
    public static final String CUSTOMDATAFLAG = "customDataFlag";
    public static final String CUSTOMDATA = "customData";
    private SelectCityProvinceFragment mSelectCityProvinceFragment = null;
    public static String INTENT_CITY_ENTITY = "intent_city_entity";
    private static final String KEY_SELECTED_CITY = "city_selected";
    /**
     * Static, so it is shared across instances; reset to 0 whenever the fragment is built, and
     * raised to at most 1 by the first location result.
     */
    private static int mLocationTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ahlib_location_province_city);
        setDefaultFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static dialog reference in LocationPermissionHelper so that it does not
        // outlive this activity.
        if (LocationPermissionHelper.dialog != null) {
            LocationPermissionHelper.dialog = null;
        }
    }

    /**
     * Fragment arguments come from the city string saved under KEY_SELECTED_CITY in the
     * usedcar_pre preferences, turned into a SelectCityBean, plus the caller's source extra. An
     * empty saved value leaves the city argument out, and a null intent just closes the activity.
     */
    private void setDefaultFragment() {

        Intent intent = getIntent();
        if (null != intent) {

            Bundle bundle = new Bundle();
            String city = SharedPrefsUtil.getString(this, "usedcar_pre",
                    KEY_SELECTED_CITY);
            if (!TextUtils.isEmpty(city)) {
                bundle.putSerializable("city", SelectCityBean.toBean(city));
            }
            bundle.putString("source", intent.getStringExtra("source"));
            mLocationTimes = 0;
            mSelectCityProvinceFragment = SelectCityProvinceFragment.getInstance(bundle);
            mSelectCityProvinceFragment
                    .setCitySelecedListener(new CitySelectedListener() {

                        @Override
                        public void onSelectedCity(SelectCityBean city) {

                        }

                        // Of the four selection callbacks only this one acts. The fragment's
                        // current operation type decides whether prompts and failure toasts
                        // appear.
                        @Override
                        public void setLocationCity(SelectCityAdapter mAdapter) {
                            startLocation(LocationProvinceCityActivity.this, mAdapter, mSelectCityProvinceFragment.getCurOperationType());
                        }

                        @Override
                        public void onHotItemClick(SelectCityBean city) {

                        }

                        @Override
                        public void onRecordItemClick(SelectCityBean selectedCity) {

                        }
                    });
            mSelectCityProvinceFragment
                    .setSelectCityCallbacksListener(new SelectCityCallbacksListener() {

                        @Override
                        public void finish(SelectCityBean bean) {

                            // Compares JSON forms of the new and stored choice. With nothing
                            // stored the old form is the empty string, so any pick counts as a
                            // change. Picking the same city again skips saving and the EventBus
                            // post, but the result is still returned.
                            String Json = JsonUtil.toJson(bean);

                            SelectCityBean old = SelectCityUtils.loadSelectedCity(LocationProvinceCityActivity.this);
                            String oldJson = old != null ? JsonUtil.toJson(old) : "";

                            // 选中城市有变化时保存并通知
                            if (!Json.equals(oldJson)) {
                                SelectCityUtils.saveSelectedCity(LocationProvinceCityActivity.this, bean);
                                EventBus.getDefault().post(bean);
                            }

                            Intent backIntent = new Intent();
                            CityEntity cityEntity = selecteCity2CityCityEntity(bean);
                            backIntent.putExtra(INTENT_CITY_ENTITY, (Parcelable) cityEntity);
                            LocationProvinceCityActivity.this.setResult(RESULT_OK, backIntent);
                            closeActivity();
                        }

                        @Override
                        public void onBack() {

                            closeActivity();
                        }
                    });

            loadRootFragment(R.id.layout_root, mSelectCityProvinceFragment,
                    false, false);
        } else {
            closeActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed here and finishes without setResult, so the caller gets
            // Activity.RESULT_CANCELED.
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {

        finish();
    }

    /**
     * 按需请求定位权限后开始定位
     */

    public static void startLocation(final Activity context, final SelectCityAdapter mAdapter, @TabCityFragment.OperationType int operationType) {
        // When LocationPermissionHelper says a prompt should be shown, both OK and Cancel go on to
        // requestLocation. Otherwise locating is not attempted and the adapter is marked failed at
        // once.
        if (LocationPermissionHelper.shouldShowLocationRequest(context)) {
            // Operation type 0 counts as the first request; it is the only type that records a
            // denial or shows a toast.
            boolean isFirst = operationType == 0;
            LocationPermissionHelper.requestLocationPermission(context, isFirst, new ConfirmDialogListener() {
                @Override
                public void onOkClick() {
                    requestLocation(context, mAdapter);
                    if (context != null && operationType == 0) {
                        // The toast appears only if a location_permission_date_key value was saved
                        // and coarse location is already granted.
                        PermissionUtil.addDeniedPermissions(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
                        if (!TextUtils.isEmpty(UsedCarPrefs.getString(context, "location_permission_date_key"))
                                && PermissionChecker.isAllGranted(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
                            Toast.makeText(context, "\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5f00\u542f\u5b9a\u4f4d\u670d\u52a1", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onCancelClick() {
                    requestLocation(context, mAdapter);
                }

            });

        } else {
            // Type 0 shows a toast before the adapter's error state; other types fail silently.
            if (context != null && operationType == 0) {
                Toast.makeText(context, "\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5f00\u542f\u5b9a\u4f4d\u670d\u52a1", Toast.LENGTH_SHORT).show();
            }
            mAdapter.setLocationError();
        }
    }

    /**
     * Asks for location permission through PermissionUtil, and if it is granted registers a
     * LocationHelper callback. Every path that yields no usable city ends in setLocationError.
     */
    private static void requestLocation(final Activity mContext, final SelectCityAdapter mAdapter) {

        PermissionUtil.requestLocationPermission(mContext,
                new PermissionCallback() {

                    @Override
                    public void complete(boolean bool,
                                         String[] permissions,
                                         String[] deniedPermissions) {

                        if (bool) {
                            // 定位信息
                            LocationHelper.getInstance().addCallback(
                                    new LocationHelper.LocationCallback() {

                                        @Override
                                        public void onReceiveLocation(
                                                LocationBean l) {

                                            // A null location leaves cityName null, which falls
                                            // through to the error state below.
                                            String cityName = null;
                                            if (l != null) {
                                                cityName = l.getCity();
                                            }
                                            if (mLocationTimes < 1) {
                                                mLocationTimes++;
                                            }

                                            // The name must be non-empty and known to
                                            // AreaListData. Only then are the stored location and
                                            // the adapter updated, and the return skips the error
                                            // call. A received location whose city is not in the
                                            // area list is still reported as an error.
                                            if (!TextUtils.isEmpty(cityName)) {
                                                if (AreaListData.getInstance(mContext).getCityByCn(cityName) != null) {
                                                    SelectCityUtils.updateCityLocation(mContext, cityName, LocationHelper.getInstance().getLat(), LocationHelper.getInstance().getLng());
                                                    mAdapter.setLocationCity(cityName);
                                                    return;
                                                }
                                            }
                                            mAdapter.setLocationError();
                                        }
                                    });
                        } else {
                            mAdapter.setLocationError();
                        }
                    }
                });
    }

    /**
     * 把城市转化为车城entity
     */
    public static CityEntity selecteCity2CityCityEntity(SelectCityBean city) {
        // A null city yields a CityEntity with no fields set.
        CityEntity cityEntity = new CityEntity();
        if (null != city) {
            // Worked cases: getCI() 0 with getPI() 5 gives all_city, shown by getPN(). getCI() 0,
            // getPI() 0 and getHI() 3 first becomes normal, then the later check switches it to
            // all_city, shown by getHN(). All three 0 stays normal.
            if(city.getCI() == 0 && city.getPI() != 0 ){
                cityEntity.setType("all_city");
                cityEntity.setNameShow(city.getPN());
            }else {
                cityEntity.setType("normal");
            }
            // Numbers are stored as strings, so a getCI() of 0 becomes the id "0" even for
            // all_city entries.
            cityEntity.setId(String.valueOf(city.getCI()));
            cityEntity.setName(city.getCN());
            cityEntity.setProvinceId(String.valueOf(city.getPI()));
            cityEntity.setProvinceName(city.getPN());
            if(city.getCI() == 0 && city.getPI() == 0 && city.getHI() != 0 ){
                cityEntity.setType("all_city");
                cityEntity.setNameShow(city.getHN());
            }

        }
        return cityEntity;
    }

}
