/*
 * Builds the pid, cid and areaid query parameters for the selected city, and checks whether
 * earlier data has gone stale. buildCityParams reads the selected city and falls back to the
 * stored app city for the nationwide choice. It then takes the ids either from the bean or from a
 * fixed table.
 */
package com.calbedor.usedcar.uccarlist.thousandfaces;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.TreeMap;

public class CityParamsUtil {

    public static TreeMap<String, String> buildCityParams() {
        SelectCityBean cityBean = SelectedCityHelper.getSelectedCity(UsedCarApplication.getApp());
        if (cityBean != null && "全国".equals(cityBean.getCN())) {
            // 城市为全国时，改用 AppPreferences 中的城市
            cityBean = AppPreferences.getCity();
        }
        TreeMap<String, String> params = new TreeMap<>();
        // With no city at all the returned map is empty, so callers send no city parameters.
        if (cityBean != null) {
            int cid, pid;
            // Without a province name the ids come from a fixed table keyed by the HI value
            // truncated to int. Unknown values give pid 0 and cid 0, and two entries set only pid,
            // leaving cid 0.
            if (cityBean.getPN() == null) {
                switch ((int) cityBean.getHI()) {
                    case 100000:
                        //北京市
                        pid = 110000;
                        cid = 110100;
                        break;
                    case 200000:
                        //上海市
                        pid = 310000;
                        cid = 310100;
                        break;
                    case 300000:
                        //广州市
                        pid = 440000;
                        cid = 440100;
                        break;
                    case 400000:
                        //成都市
                        cid = 0;
                        pid = 510000;
                        break;
                    case 500000:
                        //沈阳市
                        cid = 0;
                        pid = 210000;
                        break;
                    default:
                        cid = 0;
                        pid = 0;
                }
            } else {
                cid = (int) cityBean.getCI();
                pid = (int) cityBean.getPI();
            }
            params.put("pid", String.valueOf(pid));
            params.put("cid", String.valueOf(cid));
            // areaid is always the raw HI value, whichever branch chose pid and cid.
            params.put("areaid", String.valueOf(cityBean.getHI()));
        }
        return params;
    }

    /**
     * A lastRequestTime of 0 always counts as stale, since the elapsed time is then the whole
     * current epoch time in milliseconds.
     */
    public static boolean isStaleByMinutes(long lastRequestTime) {
        // Stale once more than two minutes have passed since the last request.
        return System.currentTimeMillis() - lastRequestTime > 2 * 60 * 1000;
    }

}
