/*
 * Builds an event record from an event id, the previous page, a value and a parameter map. The
 * constructor pulls infoId, contentId and the ref-pv keys out of the map and removes them, then
 * copies the shared pending values from UmsConstants. It routes the remaining "#n" keys to fixed
 * slots and all other keys into one JSON string, then assembles under "eventInfo". faketimeFlag
 * changes only through a "#0" key, so without one isValid returns false.
 */
package com.calbedor.ums.model;

import android.content.Context;

import com.calbedor.ums.common.LogUtil;
import com.calbedor.ums.common.UmsConstants;
import com.calbedor.ums.common.UmsContents;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件数据封装
 */
public class ContentEventPayload extends BasePayload {
    private String logType = "eventlog";
    private String eventId;
    private String eventName;
    private String pageRef;
    private String eventValue;
    private int eventSource;
    private String eventChannel;
    private String contentId;
    private String refPvEventId;
    private String sourceSub;
    private String sourceExtra;
    private String paramA;

    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private String param5;
    private String param6;
    private String param7;
    private String param8;
    private String param9;
    private String param10;
    private String paramJson;
    /**
     * Collects the map entries that have no usable "#n" suffix. Field initializers run after
     * super() returns, so this object exists before parseParams uses it.
     */
    private JSONObject extraJson = new JSONObject();

    public ContentEventPayload(Context context, String eventId,
                               String previousShowId, String eventValue,
                               HashMap<String, String> paramMap,
                               String logType) {
        // paramMap must be non-null, because get is called here before any null check; its infoId
        // value becomes the message id.
        super(context, paramMap.get("infoId"));
        this.logType = logType;

        contentId = paramMap.get("contentId");
        refPvEventId = paramMap.get(UmsContents.refPvEventIdKey);
        sourceSub = paramMap.get(UmsContents.refPvContentIdKey);
        sourceExtra = paramMap.get(UmsContents.refPvMessIdKey);

        // Removing these keys changes the caller's map. It also keeps them from falling through to
        // parseParams and landing in extraJson.
        paramMap.remove("infoId");
        paramMap.remove("contentId");
        paramMap.remove(UmsContents.refPvEventIdKey);
        paramMap.remove(UmsContents.refPvContentIdKey);
        paramMap.remove(UmsContents.refPvMessIdKey);

        initFields(context, eventId, previousShowId, eventValue);
        parseParams(paramMap);
        // A null or empty eventId makes isClick false, so the record carries the "invalid" marker.
        assemble(this.eventId, "eventInfo");
    }

    private void initFields(Context context, String events, String pageRef,
                            String eventValue) {
        this.eventId = events;
        this.pageRef = pageRef;
        this.eventValue = eventValue;
        // Copies the current shared values only; unlike the page-view payload, it does not reset
        // them.
        eventSource = UmsConstants.pendingCount;
        eventChannel = UmsConstants.pendingFlushInfo;
    }

    private void parseParams(HashMap<String, String> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return;
        }
        Set<Entry<String, String>> entries = paramMap.entrySet();
        for (Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();

            // index > 0 requires at least one character before the first '#'. For example,
            // "click#2" fills param2, while "#2" has index 0 and goes into extraJson as-is.
            int index = key.indexOf('#');
            if (index > 0) {
                int intVal;
                try {
                    // Everything after the first '#' must parse as an int. "a#b", "a#2#3" and
                    // values too large for an int throw NumberFormatException, which is logged,
                    // and the entry is dropped. "a#11" parses but falls to the default case and is
                    // also dropped.
                    intVal = Integer.parseInt(key.substring(index + 1));
                    switch (intVal) {
                        case 0:
                            // The "#0" slot is the only path in this class that can make isValid
                            // true.
                            faketimeFlag = value;
                            break;
                        case 1:
                            param1 = value;
                            break;
                        case 2:
                            param2 = value;
                            break;
                        case 3:
                            param3 = value;
                            break;
                        case 4:
                            param4 = value;
                            break;
                        case 5:
                            param5 = value;
                            break;
                        case 6:
                            param6 = value;
                            break;
                        case 7:
                            param7 = value;
                            break;
                        case 8:
                            param8 = value;
                            break;
                        case 9:
                            param9 = value;
                            break;
                        case 10:
                            param10 = value;
                            break;
                        default:
                            break;
                    }
                } catch (NumberFormatException e) {
                    LogUtil.logError("UMS_PostObjectEvent_PostObjEvent", "参数索引转换错误，#后存在非数字字符", e);
                } catch (Exception e) {
                    LogUtil.logError("UMS_PostObjectEvent_PostObjEvent", "Exception: " + e.getMessage(), e);
                }
            } else {
                // 处理非 #数字，加入到json
                try {
                    extraJson.put(key, value);
                } catch (JSONException e) {
                    LogUtil.logError("UMS_PVInfo_initMap", "Exception: " + e.getMessage(), e);
                }
            }

            // Recomputed after every entry, so it ends up holding all the extras. It stays null
            // when the map is empty, and the later put then leaves the key out.
            paramJson = extraJson.toString();
        }
    }

    @Override
    public boolean isValid() {
        return faketimeFlag != null && !"0".equals(faketimeFlag);
    }

    @Override
    protected void fillJson() {
        try {
            infoJson.put(UmsConstants.activeLogCategoryKey, logType);
            infoJson.put(UmsConstants.activeRefOutUrlKey, eventName);
            infoJson.put(UmsConstants.activeIslandPageKey, eventSource);
            infoJson.put(UmsConstants.activeLandPageInfoKey, eventChannel);
            infoJson.put(UmsConstants.activeRefPvEventIdKey, refPvEventId);
            infoJson.put(UmsConstants.activeRefPvContentIdKey, sourceSub);
            infoJson.put(UmsConstants.activeRefPvMessageIdKey, sourceExtra);
            infoJson.put(UmsConstants.activeLogTypeKey, paramA);
            infoJson.put(UmsConstants.activeActivityKey, pageRef);
            infoJson.put(UmsConstants.activeEventIdKey, eventId);
            // eventValue is written under activeEndTimeKey and contentId under activeContentIdKey,
            // using those key constants as they stand.
            infoJson.put(UmsConstants.activeEndTimeKey, eventValue);
            infoJson.put(UmsConstants.activeContentIdKey, contentId);
            infoJson.put(UmsConstants.activeCustArgv1Key, param1);
            infoJson.put(UmsConstants.activeCustArgv2Key, param2);
            infoJson.put(UmsConstants.activeCustArgv3Key, param3);
            infoJson.put(UmsConstants.activeCustArgv4Key, param4);
            infoJson.put(UmsConstants.activeCustArgv5Key, param5);
            infoJson.put(UmsConstants.activeCustArgv6Key, param6);
            infoJson.put(UmsConstants.activeCustArgv7Key, param7);
            infoJson.put(UmsConstants.activeCustArgv8Key, param8);
            infoJson.put(UmsConstants.activeCustArgv9Key, param9);
            infoJson.put(UmsConstants.activeCustArgv10Key, param10);
            infoJson.put(UmsConstants.activeCustArgvKey, paramJson);
        } catch (JSONException e) {
            LogUtil.logError("UMS_AssembJSONObj_getEventJSONObj", "JSONException: " + e.getMessage(), e);
        }

    }

    @Override
    public String getTypeName() {
        return "eventInfo";
    }
}
