/*
 * Sends statistics as GET requests to two endpoints. Page views go to the PV endpoint with the
 * page id and a "cur" value taken from the parameter map. Show and click events go to the event
 * endpoint with an event key and a millisecond timestamp. Each request is started asynchronously
 * and its callbacks take no action, so callers get no result. The static helpers build the "info"
 * string, with "^" inside an entry and "|" between entries, and pack it with cur into a map that
 * can be passed back in as the parameter map.
 */
package com.calbedor.plugin.merge.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.IPluginStatisticsInterface;
import com.calbedor.plugin.usedcarhome.network.HttpRequest;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class UCStatistics implements IPluginStatisticsInterface {
    private static final String MAP_KEY_CUR = "cur";
    private static final String MAP_KEY_INFO = "info";

    // PV之pgc请求
    private static final String GET_URL_PV = "https://pv.example/pv_m.ashx";
    // 事件之pgc请求
    private static final String GET_URL_EVENT = "https://collect.example/collect/page_event.ashx";

    @Override
    public void onEventPV(Context context, String event_id, String eventpos, Map map) {
        String cur = null;
        // The map is raw, so cur is read through toString; the same map is also passed on as extra
        // parameters, where its own "cur" entry repeats this value.
        if (map != null && map.containsKey(MAP_KEY_CUR) && map.get(MAP_KEY_CUR) != null) {
            cur = map.get(MAP_KEY_CUR).toString();
        }
        pvUCRequest(event_id, cur, map);
    }

    @Override
    public void onEventShow(Context context, String event_id, String eventpos, Map map) {
        onUCEvent(event_id, map);
    }

    @Override
    public void onEventClick(Context context, String event_id, String eventpos, Map map) {
        onUCEvent(event_id, map);
    }

    /**
     *
     * @param infoList : 如果infoList为null，则info为null
     * @return
     *          info : 各项以"|"连接
     */
    public static String getInfo(LinkedList<LinkedHashMap<String, String>> infoList) {
        // Example: [{a:"1", b:""}, {c:"x"}] gives "1^-1|x"; a null list gives null, and an empty
        // list gives "".
        String info = null;
        if (infoList != null) {
            int count = infoList.size();
            StringBuilder infoBuilder = new StringBuilder();
            String tmpInfo;
            for (int i = 0; i < count; i++) {
                tmpInfo = getInfo(infoList.get(i));
                // Entries whose own info is null or empty are skipped, so no empty segment appears
                // between separators.
                if (!TextUtils.isEmpty(tmpInfo)) {
                    infoBuilder.append(tmpInfo).append("|");
                }
            }
            info = infoBuilder.toString();
            if (!TextUtils.isEmpty(info) && info.endsWith("|")) {
                info = info.substring(0, info.length() - 1);
            }
        }
        return info;
    }

    /**
     * 将map中的值以"^"连接，空值记为-1
     * @param objMap
     */
    private static String getInfo(LinkedHashMap<String, String> objMap) {
        String mInfo = null;
        if (objMap != null) {
            StringBuilder infoBuilder = new StringBuilder();
            Object objVal;
            for (String objkey : objMap.keySet()) {
                if(TextUtils.isEmpty(objkey)){
                    continue;
                }
                objVal = objMap.get(objkey);
                // Empty values become the Integer -1, which the builder appends as "-1"; entries
                // with an empty key are dropped together with their values.
                if(TextUtils.isEmpty((String)objVal)){
                    objVal = -1;
                }
                infoBuilder.append(objVal).append("^");
            }
            mInfo = infoBuilder.toString();
            if (!TextUtils.isEmpty(mInfo) && mInfo.endsWith("^")) {
                mInfo = mInfo.substring(0, mInfo.length() - 1);
            }
        }
        return mInfo;
    }

    /**
     * 将cur和info封装成组合
     * @param cur 对应页面的id
     * @param info
     */
    public static Map<String, String> info2mapPV(String cur, String info) {
        // Insertion order puts info before cur; empty values are left out rather than stored as
        // empty strings.
        Map<String, String> mMap = new LinkedHashMap<String, String>();
        if (!TextUtils.isEmpty(info)) {
            mMap.put(MAP_KEY_INFO, info);
        }
        if (!TextUtils.isEmpty(cur)) {
            mMap.put(MAP_KEY_CUR, cur);
        }
        return mMap;
    }

    /**
     *
     * @param pid 页面id  对应接口中的page
     * @param cur  对应pv接口中的参数cur
     * @param info :   附加参数
     */
    private void pvUCRequest(String pid, String cur, Map info) {
         if(TextUtils.isEmpty(pid)){
             return;
         }
        LinkedHashMap<String, String> pvParams = new LinkedHashMap<String, String>();
        pvParams.put("page", pid);
        // cur may be null here and is stored as a null value; entries from info are added
        // afterwards and replace "page" or "cur" when they share a key.
        pvParams.put("cur", cur);
        if(info!=null){
            pvParams.putAll(info);
        }
        HttpRequest request = new HttpRequest("GET", GET_URL_PV, pvParams);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener() {
            @Override
            public void onSuccess(HttpRequest request, String reply) {
            }
            @Override
            public void onError(HttpRequest request, AHError error) {
            }
        });
        request.start();
    }

    /***
     *
     * @param eventkey (type : String)对应接口中的eventkey
     * @param infoMap 附加参数
     */
    private void onUCEvent(String eventkey, Map infoMap) {
        if (TextUtils.isEmpty(eventkey)) {
            return;
        }
        LinkedHashMap<String, String> pvParams = new LinkedHashMap<String, String>();
        pvParams.put("eventkey", eventkey);
        // A timestamp is added to each event; as with page, entries from infoMap override eventkey
        // and rm when a key clashes.
        String rm = String.valueOf(System.currentTimeMillis());
        pvParams.put("rm", rm);
        if (infoMap != null) {
            pvParams.putAll(infoMap);
        }

        HttpRequest request = new HttpRequest("GET", GET_URL_EVENT, pvParams);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener() {
            @Override
            public void onSuccess(HttpRequest request, String reply) {
            }

            @Override
            public void onError(HttpRequest request, AHError error) {
            }
        });
        request.start();
    }
}
