/*
 * Fetches a ranking list for the current province and city with one signed GET request.
 * requestRankingList puts toptype, the city ids from CityUtil and a fixed count of 10 into a
 * sorted map. It signs that map through ApiParams and hands the parsed
 * ResponseBean<RankingListBean> to the caller's callback.
 */
package com.calbedor.usedcar.uccarlist.search.ranking;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class RankingListRequest extends BaseRequest {

    private static final String RANKING_URL = "https://apirnappusc.melrilio.com/app/v5/getranklist";

    public static void requestRankingList(final Context context, int toptype,
            ResponseCallback<RankingListBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("toptype", String.valueOf(toptype));
        params.put("pid", CityUtil.getPId(context));
        params.put("cid", CityUtil.getCId(context));
        params.put("count", "10");
        TreeMap<String, String> paramMap = ApiParams.signParamsOptional(context,
                false, params);
        // The anonymous TypeToken subclass keeps the generic type, so the response can be parsed
        // into RankingListBean.
        request(context, "GET", RANKING_URL,
                paramMap, new TypeToken<ResponseBean<RankingListBean>>() {
                }, callback);
    }
}
