/*
 * Stores two city choices in shared preferences file "usedcar_pre" as SelectCityBean JSON: a
 * located city under "geo" and a user-chosen city under "city_selected". Before either is saved,
 * any null province, city or district name is filled in from AreaListData, but only when the
 * matching id passes isValidCityId. Saving the located city also keeps it in a static field, which
 * loadGeoCity returns before it reads preferences. Saving the chosen city broadcasts
 * "EventCityChange" to "home" with the nested Bundle from toLocationBundle.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.ahcity.AreaListData;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.rnkitnative.manager.EventDispatcher2;

public class SelectCityUtils {

    private static final String CITY_SELECTED_KEY = "city_selected";
    private static final String GEO_KEY = "geo";
    /**
     * Set only by saveGeoCity and read by loadGeoCity, so it holds the last located city saved in
     * this process.
     */
    private static SelectCityBean cachedCity = null;

    /**
     * Returns the in-memory city when one is set; otherwise it parses the stored JSON and returns
     * null when nothing has been stored.
     */
    public static SelectCityBean loadGeoCity(Context context) {
        if (cachedCity != null)
            return cachedCity;
        String data = com.calbedor.ahkit.utils.SharedPreferencesUtil.getString(context, "usedcar_pre", GEO_KEY);
        if (TextUtils.isEmpty(data))
            return null;
        SelectCityBean city = SelectCityBean.toBean(data);
        return city;
    }

    public static void updateCityLocation(Context context, String cid, double lat, double lon) {
        // The bean is looked up by the string id, given the new coordinates, and then saved
        // through saveGeoCity, which also refreshes the in-memory copy.
        SelectCityBean cityBean = AreaListData.getInstance(context).getSelectCity(cid);
        cityBean.setLat(lat);
        cityBean.setLng(lon);
        saveGeoCity(context, cityBean);
    }

    public static void saveGeoCity(Context context, SelectCityBean city) {
        if (city != null) {
            // Each name is looked up only when it is null and its id is valid, so a name the
            // caller already set is kept; with HI of 0, -1 or -1000 the district name stays null.
            if (city.getHN() == null && isValidCityId(city.getHI())) {
                String districtName = AreaListData.getInstance(context).getHNByHi(city.getHI());
                city.setHN(districtName);
            }
            if (city.getPN() == null && isValidCityId(city.getPI())) {
                String name = AreaListData.getInstance(context).getPNByPi(city.getPI());
                city.setPN(name);
            }
            if (city.getCN() == null && isValidCityId(city.getCI())) {
                // The city name comes from a full bean lookup; when the lookup returns null, CN
                // stays null.
                SelectCityBean select = AreaListData.getInstance(context).getSelectCity(city.getCI());
                if (select != null) {
                    city.setCN(select.getCN());
                }
            }
            // The in-memory copy is updated before the preference write, so later loadGeoCity
            // calls return this object without parsing.
            cachedCity = city;
            com.calbedor.ahkit.utils.SharedPreferencesUtil.putString(context, "usedcar_pre", GEO_KEY, city.toJsonString());
        }
    }

    public static void saveSelectedCity(Context context, SelectCityBean city) {
        if (city != null) {
            // Same name filling as saveGeoCity, but nothing is cached in memory, so
            // loadSelectedCity always reads preferences.
            if (city.getHN() == null && isValidCityId(city.getHI())) {
                String districtName = AreaListData.getInstance(context).getHNByHi(city.getHI());
                city.setHN(districtName);
            }
            if (city.getPN() == null && isValidCityId(city.getPI())) {
                String name = AreaListData.getInstance(context).getPNByPi(city.getPI());
                city.setPN(name);
            }
            if (city.getCN() == null && isValidCityId(city.getCI())) {
                SelectCityBean select = AreaListData.getInstance(context).getSelectCity(city.getCI());
                if (select != null) {
                    city.setCN(select.getCN());
                }
            }
            com.calbedor.ahkit.utils.SharedPreferencesUtil.putString(context, "usedcar_pre", CITY_SELECTED_KEY, city.toJsonString());
            Bundle data = toLocationBundle(city);
            // The event is sent after the preference write, so a listener that reloads the
            // selected city sees the new value.
            EventDispatcher2.getInstance().dispatchEvent("EventCityChange", "home", data);
        }
    }

    public static SelectCityBean loadSelectedCity(Context context) {
        String data = com.calbedor.ahkit.utils.SharedPreferencesUtil.getString(context, "usedcar_pre", CITY_SELECTED_KEY);
        if (TextUtils.isEmpty(data))
            return null;
        return SelectCityBean.toBean(data);
    }

    /**
     * Rejects null, "", "0", "-1000" and "-1"; any other string, such as "-2" or "abc", counts as
     * valid.
     */
    public static boolean isValidCityCode(String code) {
        if (code != null && !"".equals(code) && !"0".equals(code) && !"-1000".equals(code) && !"-1".equals(code)) {
            return true;
        }
        return false;
    }


    /**
     * Builds keys "provinces", "citys" and "areas", each a Bundle with "id" (PI, CI, HI) and
     * "name" (PN, CN, HN); null names are stored as null.
     */
    public static Bundle toLocationBundle(SelectCityBean bean) {
        Bundle outBundle = new Bundle();
        Bundle provinceInfo = new Bundle();
        Bundle cityInfo = new Bundle();
        Bundle districtInfo = new Bundle();
        provinceInfo.putLong("id", bean.getPI());
        provinceInfo.putString("name", bean.getPN());
        cityInfo.putLong("id", bean.getCI());
        cityInfo.putString("name", bean.getCN());
        districtInfo.putLong("id", bean.getHI());
        districtInfo.putString("name", bean.getHN());
        outBundle.putBundle("provinces", provinceInfo);
        outBundle.putBundle("citys", cityInfo);
        outBundle.putBundle("areas", districtInfo);
        return outBundle;
    }

    /**
     * The long form of isValidCityCode: 0, -1 and -1000 are invalid, and every other id is valid.
     */
    public static boolean isValidCityId(long id) {
        if (id == 0 || id == -1000 || id == -1) {
            return false;
        }
        return true;
    }
}
