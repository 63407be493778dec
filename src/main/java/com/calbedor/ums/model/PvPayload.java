/*
 * Builds a page-view ("pvlog") record for the page id passed as events. The constructor extracts
 * infoId, contentId, logtype and the ref-pv and ref-click keys from paramMap and removes them.
 * initFields then snapshots and resets the shared pending count and flush info, parseParams fills
 * the "#n" slots and extras, and assemble(pageId, "eventInfo") builds the JSON. fillJson also
 * consumes the ref-click list stored for this page in UmsContents.refClicksInfo. Building one
 * instance therefore changes shared state beyond the counters that the base constructor advances.
 */
package com.calbedor.ums.model;

import android.content.Context;

import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.LogUtil;
import com.calbedor.ums.common.UmsConstants;
import com.calbedor.ums.common.UmsContents;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面浏览数据封装
 */
public class PvPayload extends BasePayload {
    private String logType = "pvlog";
    private String eventName;
    private String pageId;
    private String pageRef;
    private String eventRef;
    private int eventSource;
    private String eventChannel;
    private String contentId;
    private String refClickEventId;
    private String sourceSub;
    private String sourceExtra;
    private String sourceTag;
    private String logTypeCode;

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
    private String paramB;
    private String paramC;

    public PvPayload(Context context, String events, String previousShowId, String msgId,
                     HashMap<String, String> paramMap) {
        // paramMap must be non-null, because get is called before any check; its infoId value
        // becomes the base message id.
        super(context, paramMap.get("infoId"));

        contentId = paramMap.get("contentId");
        logTypeCode = paramMap.get("logtype");
        sourceTag = paramMap.get(UmsContents.refPvEventIdKey);
        sourceSub = paramMap.get(UmsContents.refPvContentIdKey);
        sourceExtra = paramMap.get(UmsContents.refPvMessIdKey);
        refClickEventId = paramMap.get(UmsContents.refClickEventIdKey);
        paramB = paramMap.get(UmsContents.refClickContentIdKey);
        paramC = paramMap.get(UmsContents.refClickMessIdKey);

        // These removals change the caller's map and keep the extracted keys out of extraJson.
        paramMap.remove("infoId");
        paramMap.remove("contentId");
        paramMap.remove("logtype");
        paramMap.remove(UmsContents.refPvEventIdKey);
        paramMap.remove(UmsContents.refPvContentIdKey);
        paramMap.remove(UmsContents.refPvMessIdKey);
        paramMap.remove(UmsContents.refClickEventIdKey);
        paramMap.remove(UmsContents.refClickContentIdKey);
        paramMap.remove(UmsContents.refClickMessIdKey);

        // pageId is assigned inside initFields, so initFields must run before assemble, which uses
        // pageId as the click tag; an empty page id gives the "invalid" marker.
        initFields(context, events, previousShowId, msgId);
        parseParams(paramMap);

        assemble(pageId, "eventInfo");
    }

    private void initFields(Context context, String events, String pageRef, String msgId) {
        this.pageId = events;
        this.pageRef = pageRef;
        // The msgId argument is kept only in eventRef and is written under activeEndTimeKey. The
        // base message id comes from infoId instead.
        this.eventRef = msgId;

        // 获取appkey
        eventName = CommonUtil.getStoredAppKey(context);

        // The snapshot is taken before the reset below. For example, pendingCount 3, flush info
        // "A" and page "B" give this record 3 and "A", and leave the shared values at 0 and "B".
        eventSource = UmsConstants.pendingCount;

        eventChannel = UmsConstants.pendingFlushInfo;

        // 计数大于 0 时清零，并记录当前页面
        if (UmsConstants.pendingCount > 0) {
            UmsConstants.pendingCount = 0;
            UmsConstants.pendingFlushInfo = events;
        }
    }

    private void parseParams(HashMap<String, String> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return;
        }
        Set<Entry<String, String>> entries = paramMap.entrySet();
        for (Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();

            int index = key.indexOf('#');
            if (index > 0) {
                int intVal;
                try {
                    intVal = Integer.parseInt(key.substring(index + 1));
                    switch (intVal) {
                        // A "#0" key is the only way this class sets faketimeFlag, and therefore
                        // the only way isValid can return true.
                        case 0:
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

            // Rebuilt after each entry; it stays null for an empty map, and the key is then
            // omitted.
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
            infoJson.put(UmsConstants.activeRefClickEventIdKey, refClickEventId);
            infoJson.put(UmsConstants.activeRefClickContentIdKey, paramB);
            infoJson.put(UmsConstants.activeRefClickMessageIdKey, paramC);
            infoJson.put(UmsConstants.activeRefPvEventIdKey, sourceTag);
            infoJson.put(UmsConstants.activeRefPvContentIdKey, sourceSub);
            infoJson.put(UmsConstants.activeRefPvMessageIdKey, sourceExtra);
            infoJson.put(UmsConstants.activeLogTypeKey, logTypeCode);
            infoJson.put(UmsConstants.activeActivityKey, pageRef);
            infoJson.put(UmsConstants.activeEventIdKey, pageId);
            infoJson.put(UmsConstants.activeEndTimeKey, eventRef);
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

            // 将 refClicksInfo 中该页面的信息附加到扩展字段，然后移除
            JSONObject expandObj = new JSONObject(baseExpandedJson);
            // When no list is stored for this page, get returns null and the key is left out of
            // the extras.
            expandObj.put(UmsContents.refClickListKey, UmsContents.refClicksInfo.get(pageId));
            infoJson.put(UmsConstants.activeBaseExpandedKey, expandObj.toString());
            // Removing the entry means the list is attached to only one page-view record. If a put
            // above throws first, the entry stays in the map.
            UmsContents.refClicksInfo.remove(pageId);
        } catch (JSONException e) {
            LogUtil.logError("UMS_AssembJSONObj_getEventJSONObj", "JSONException: " + e.getMessage(), e);
        }
    }

    @Override
    public String getTypeName() {
        return "eventInfo";
    }

}
