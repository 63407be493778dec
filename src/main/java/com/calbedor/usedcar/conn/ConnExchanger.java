/*
 * Wraps several HTTP GET calls to the used-car service. Each public method calls
 * ConnHTTPRequest.doGet with the caller's query parameters. If the JSON reply has returncode 0, it
 * copies the wanted fields into a HashMap. It then stores a Result built by a ConnUnPackParam
 * method under the key "result". Callers read "result" for the status and other keys for data,
 * which are absent when the call did not succeed. The result and map fields are replaced on every
 * call, so concurrent calls on one instance share them.
 */
package com.calbedor.usedcar.conn;

import android.content.Context;

import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 和业务相关的数据交互控制器
 */
@SuppressWarnings("unchecked")
public class ConnExchanger {
    private final Context mContext;
    /**
     * Scratch state shared by every method; the map returned to a caller is the same object as
     * this field until the next call replaces it.
     */
    private Result result;
    private HashMap<String, Object> map;

    public ConnExchanger(Context context) {
        mContext = context;
    }

    @SuppressWarnings("deprecation")
    public HashMap<String, Object> getReferencePriceCarDetail(
            Map<String, String> params) {

        String url = "http://apps.api.usedcarsite.example/phone/v40/cars/detailpagereferenceprice.ashx";
        JSONObject json = ConnHTTPRequest.doGet(url, params);
        result = new Result();
        map = new HashMap<String, Object>();

        if (isSuccess(json)) {
            // 活的目标json
            if (json.isNull("result") == false) {
                JSONObject json_result = json.optJSONObject("result");
                map.put("referenceprice", json_result.optString("referenceprice"));
                map.put("newcarprice", json_result.optString("newcarprice"));
            }
        }
        // Runs whether or not the reply succeeded, so the returned map always holds a "result"
        // entry.
        result = ConnUnPackParam.stripCommonResult(json, mContext);
        map.put("result", result);
        return map;
    }

    @SuppressWarnings("deprecation")
    public HashMap<String, Object> setCarPV(Map<String, String> params) {

        String url = "http://app.api.usedcarsite.example/phone/v40/car/setcarpv.ashx";
        JSONObject json = ConnHTTPRequest.doGet(url, params);
        result = new Result();
        map = new HashMap<String, Object>();
        result = ConnUnPackParam.stripCommonResult(json, mContext);
        map.put("result", result);
        return map;
    }

    @SuppressWarnings("deprecation")
    public HashMap<String, Object> carInfoDetail(Map<String, String> params) {

        String url = "http://apps.api.usedcarsite.example/phone/v48/cars/getcarinfodetail.ashx";
        JSONObject json = ConnHTTPRequest.doGet(url, params);
        result = new Result();
        map = new HashMap<String, Object>();

        if (isSuccess(json)) {
            // Only on success is the parsed car stored under "model"; the status uses
            // stripGetCarInfoResult rather than the common stripper.
            CarInfo carInfo = ConnUnPackParam.carInfoDetail(json);
            map.put("model", carInfo);
        }
        result = ConnUnPackParam.stripGetCarInfoResult(json, mContext);
        map.put("result", result);
        return map;
    }

    /**
     * True only when the reply exists, has a non-null returncode, and that code reads as 0 through
     * optInt.
     */
    public static boolean isSuccess(JSONObject json) {

        return ((!(json == null)) && (!(json.isNull("returncode"))) && (json
                .optInt("returncode") == 0));
    }

    @SuppressWarnings("unused")
    private boolean isSuccessM(JSONObject json) {

        return ((!(json == null)) && (!(json.isNull("success"))) && (json
                .optInt("success") == 1));
    }

    @SuppressWarnings("deprecation")
    public Map<String, Object> getConcernCount(
            Map<String, String> concernCountMap) {

        String url = "http://app.api.usedcarsite.example/phone/v47/Push/GetConcernCount.ashx";
        JSONObject json = ConnHTTPRequest.doGet(url, concernCountMap);
        map = new HashMap<String, Object>();
        if (isSuccess(json)) {
            JSONObject result_josn = json.optJSONObject("result");
            // A successful reply with no result object reports a count of 0.
            if (result_josn == null) {
                map.put("model", 0);
            } else {
                map.put("model", result_josn.optInt("allcount"));
            }
        }
        result = ConnUnPackParam.stripCommonResult(json, mContext);
        map.put("result", result);
        return map;
    }

    /**
     * 消息推送未读条数
     *
     * @param conCernCountMap
     * @param userid
     * @return
     */
    @SuppressWarnings("deprecation")
    public Map<String, Object> getOfferCount(Map<String, String> conCernCountMap, long userid) {
        JSONObject json;
        // userid only chooses the endpoint, 0 meaning the plain one; it is not added to the query
        // parameters.
        if (userid == 0) {
            json = ConnHTTPRequest.doGet("http://app.api.usedcarsite.example/phone/v34/salesleads/getoffercount.ashx",
                    conCernCountMap);
        } else {
            json = ConnHTTPRequest.doGet("http://app.api.usedcarsite.example/phone/v34/salesleads/getoffercountbydealer.ashx",
                    conCernCountMap);
        }
        map = new HashMap<String, Object>();
        if (isSuccess(json)) {
            JSONObject result_josn = json.optJSONObject("result");

            if (result_josn != null) {
                map.put("offercount", result_josn.optInt("offercount"));
                map.put("lastdate", result_josn.optString("lastdate"));
            } else {
                // Defaults used when a successful reply has no result object.
                map.put("offercount", 0);
                map.put("lastdate", "");
            }
        }
        // Unlike the other methods, this one builds its status with stripCommonNewResult.
        result = ConnUnPackParam.stripCommonNewResult(json, mContext);
        map.put("result", result);
        return map;
    }

}
