/*
 * Provides the data for the browsed-car screen. getHistory returns the locally stored browse
 * history; the fragment calls it on a worker thread. requestCarSaleStatus posts the comma-joined
 * car ids, signed by APIHelper, to the sale-status endpoint. The reply is parsed as a list of
 * CarSaleStatus and handed to the callback.
 */
package com.calbedor.usedcar.funcmodule.contrast;

import android.content.Context;

import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.data.CarDetailHistory;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.HistoryUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Name: BrowsedCarModel
 * Description: 浏览的车支持层
 */
public class BrowsedCarModel extends BaseModel
{
    private static final String POST_CARSALESTATUS = "https://appapi.melrilio.com/phone/v48/Car/GetCarSaleStatus.ashx";

    public static ArrayList<CarDetailHistory> getHistory()
    {
        return HistoryUtil.get();
    }

    public static void requestCarSaleStatus(Context context, String infoids, OnModelRequestCallback<List<CarSaleStatus>> callback)
    {
        // The parameters go into a TreeMap, so they stay sorted by key when APIHelper.toSigndMap
        // builds the signed map.
        final TreeMap<String, String> params = new TreeMap<>();

        params.put("infoids", infoids);

        // The anonymous TypeToken keeps the full generic response type at runtime, so the reply
        // can be parsed into ResponseBean<List<CarSaleStatus>>.
        request(context, 1, POST_CARSALESTATUS, APIHelper.toSigndMap(context, params), new TypeToken<ResponseBean<List<CarSaleStatus>>>() {}, callback);
    }
}
