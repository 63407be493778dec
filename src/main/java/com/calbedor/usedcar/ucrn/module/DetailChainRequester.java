/*
 * Fetches one detail response per list entry with GET requests issued one after another, then
 * reports them to JS in a single event. requestDetail starts at index -1; requestNext writes the
 * next entry into params under key, signs and sends the request, and both callbacks call
 * requestNext again with the index just used. Past the last entry, the collected results go out as
 * JSON through EventDispatcher2 under asyncid and type UsedCar_Detail.
 */
package com.calbedor.usedcar.ucrn.module;

import android.content.Context;
import android.os.Bundle;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.plugin.merge.utils.UCJsonParse;
import com.calbedor.rnkitnative.manager.EventDispatcher2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 主要用来处理倍数请求和合并
 */

public class DetailChainRequester extends BaseRequest {

    private static final String DETAIL_TYPE = "UsedCar_Detail";

    /**
     * 请求详情数据并回传
     * @param context
     * @param url
     * @param params
     * @param key
     * @param speciList
     * @param asyncid
     */
    public static synchronized void requestDetail(final Context context, final String url,
                                                  final TreeMap<String, String> params, final String key,
                                                  final ArrayList<String> speciList, final String asyncid) {
        // The caller's params map is modified throughout the chain; an empty speciList dispatches
        // at once with an empty result list.
        requestNext(context, url, params, speciList, -1, key, new ArrayList<Object>(), asyncid);
    }

    private static synchronized void requestNext(final Context context, final String url, final TreeMap<String, String> params,
                                                 final ArrayList<String> speciList, final int cur, final String key, final ArrayList<Object> results, final String asyncid) {
        // Example with three entries: requests use next 0, 1 and 2, then the call with cur 2 gets
        // next 3, equal to the size, and dispatches.
        int next = cur+1;
        if(next >= speciList.size()) {
            Bundle nativeMap = new Bundle();
            nativeMap.putString("asyncid", asyncid);
            nativeMap.putString("data", UCJsonParse.toJson(results));
            EventDispatcher2.getInstance().dispatchEvent(asyncid, DETAIL_TYPE, nativeMap);
            return;
        }
        params.put(key, speciList.get(next));
        final int finalNext = next;
        request("GET", url, ApiParams.signParams(context, params), new TypeToken<ResponseBean<Object>>(){}, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<Object> responseData) {
                // Unsuccessful responses are skipped without a placeholder, so result positions
                // can drift from speciList positions.
                if(responseData!=null && ResponseBean.isSuccess(responseData)) {
                    results.add(responseData.result);
                }
                requestNext(context, url, params, speciList, finalNext, key, results, asyncid);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                requestNext(context, url, params, speciList, finalNext, key, results, asyncid);
            }
        });
    }



}
