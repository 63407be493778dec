/*
 * Requests the preemptive offer list for the car list's current conditions. Only pid, cid,
 * brandid, seriesid and specid are copied from the filter map, into a TreeMap, so the parameters
 * go out sorted by key. The set is passed through ApiParams.signParamsOptional and sent as a GET.
 * The response is parsed as ResponseBean<CarPreemptiveListBean> and handed to callback.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.util.CollectionUtil;
import com.calbedor.usedcar.funcmodule.carlistview.bean.CarPreemptiveListBean;
import com.calbedor.usedcar.uclibrary.ApiUrls;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

public class CarPreemptiveListRequest extends BaseRequest {

    private static final String PREEMPTIVE_URL = ApiUrls.buildSouApiUrl("/phone/v60", "/rental/searchlist.ashx");

    public static void requestPreemptiveList(Context context, Map<String, String> filters, ResponseCallback<CarPreemptiveListBean> callback) {
        TreeMap tempParams = new TreeMap<>();
        // When the map is empty, the request goes out without filter parameters. Keys other than
        // the five listed, such as priceregion, are always dropped.
        if (CollectionUtil.isNotEmpty(filters)) {
            if (filters.containsKey("pid")) {
                tempParams.put("pid", filters.get("pid"));
            }

            if (filters.containsKey("cid")) {
                tempParams.put("cid", filters.get("cid"));
            }

            if (filters.containsKey("brandid")) {
                tempParams.put("brandid", filters.get("brandid"));
            }

            if (filters.containsKey("seriesid")) {
                tempParams.put("seriesid", filters.get("seriesid"));
            }

            if (filters.containsKey("specid")) {
                tempParams.put("specid", filters.get("specid"));
            }
        }

        // The anonymous TypeToken subclass keeps the full generic type at runtime so Gson can
        // parse the nested bean.
        request(context, "GET", PREEMPTIVE_URL, ApiParams.signParamsOptional(context, false, tempParams), new TypeToken<ResponseBean<CarPreemptiveListBean>>() {

        }, callback);
    }

}
