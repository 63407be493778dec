/*
 * Builds an event record from explicit arguments. Faketime, show type, source sub, log type and
 * the three ref-click values arrive as constructor parameters, and the parameter map supplies only
 * the "#1" to "#10" slots and free-form extras. Fields are set before assemble(eventId,
 * "eventInfo") so that fillJson can read them. Unlike ContentEventPayload, this class never reads
 * fixed keys from the map or modifies it, and the map may be null.
 */
package com.calbedor.ums.model;

import android.content.Context;

import com.calbedor.ums.common.LogUtil;
import com.calbedor.ums.common.UmsConstants;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件数据封装
 */
public class EventPayload extends BasePayload {
    private String logType = "eventlog";
    private String eventId;
    private String eventName;
    private String pageRef;
    private String eventValue;
    private int eventSource;
    private String eventChannel;
    private String eventGroup;
    private String showType;
    private String sourceSub;
    private String paramA;
    private String paramB;
    private String paramC;
    private String paramD;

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
    private JSONObject extraJson = new JSONObject();

    public EventPayload(Context context, String msgId, String eventId,
                        String previousShowId, String contentId,
                        HashMap<String, String> paramMap, String faketime,
                        String refClickEventId, String refClickContentId, String refClickMessageId, String logTypeCode,
                        String showType, String sourceSub, String logType) {
        super(context, msgId);

        // Overrides the base default of "0", so isValid depends entirely on the faketime value the
        // caller passes.
        this.faketimeFlag = faketime;

        this.showType = showType;
        this.sourceSub = sourceSub;
        this.logType = logType;

        // The three ref-click arguments are stored in paramA to paramC, and logTypeCode is stored
        // in paramD.
        initFields(context, eventId, previousShowId, contentId, refClickEventId, refClickContentId,
                refClickMessageId, logTypeCode);
        parseParams(paramMap);
        assemble(eventId, "eventInfo");
    }

    private void initFields(Context context, String events, String pageRef,
                            String contentId, String refClickEventId, String refClickContentId,
                            String refClickMessageId, String logTypeCode) {
        this.eventId = events;
        this.pageRef = pageRef;
        this.eventGroup = contentId;
        // Snapshots the shared pending count and flush info without resetting them.
        eventSource = UmsConstants.pendingCount;
        eventChannel = UmsConstants.pendingFlushInfo;

        this.paramA = refClickEventId;
        this.paramB = refClickContentId;
        this.paramC = refClickMessageId;
        this.paramD = logTypeCode;
    }

    private void parseParams(HashMap<String, String> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return;
        }
        Set<Entry<String, String>> entries = paramMap.entrySet();
        for (Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();

            // The rules match the other payloads, but there is no case 0 here, so "x#0" is dropped
            // instead of setting faketime. "x#5" fills param5, and a plain "x" goes into
            // extraJson.
            int index = key.indexOf('#');
            if (index > 0) {
                int intVal;
                try {
                    intVal = Integer.parseInt(key.substring(index + 1));
                    switch (intVal) {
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
                    LogUtil.logError("UMS_ClickInfo_initMap", "Exception: " + e.getMessage(), e);
                }
            } else {
                try {
                    extraJson.put(key, value);
                } catch (JSONException e) {
                    LogUtil.logError("UMS_ClickInfo_initMap", "Exception: " + e.getMessage(), e);
                }
            }
            // Stays null when the map is null or empty, so the custom-argument key is then left
            // out.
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

            infoJson.put(UmsConstants.activeShowTypeKey, showType);
            infoJson.put(UmsConstants.activeShowIdKey, sourceSub);
            // The activeRefClick*Key entries are always empty strings here. The values held in
            // paramA to paramC are written under the activeRefPv*Key entries instead.
            infoJson.put(UmsConstants.activeRefClickEventIdKey, "");
            infoJson.put(UmsConstants.activeRefClickContentIdKey, "");
            infoJson.put(UmsConstants.activeRefClickMessageIdKey, "");
            infoJson.put(UmsConstants.activeRefPvEventIdKey, paramA);
            infoJson.put(UmsConstants.activeRefPvContentIdKey, paramB);
            infoJson.put(UmsConstants.activeRefPvMessageIdKey, paramC);
            infoJson.put(UmsConstants.activeLogTypeKey, paramD);
            infoJson.put(UmsConstants.activeActivityKey, pageRef);
            infoJson.put(UmsConstants.activeEventIdKey, eventId);
            infoJson.put(UmsConstants.activeEndTimeKey, eventValue);
            // The contentId argument, held in eventGroup, is written under the content id key.
            infoJson.put(UmsConstants.activeContentIdKey, eventGroup);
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
