/*
 * Builds an activity record on top of the shared payload fields. The constructors capture the
 * activity id, the activity code and the stored app key, then call assemble so the record is
 * wrapped under "activityInfo".
 */
package com.calbedor.ums.model;

import android.content.Context;

import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.LogUtil;
import com.calbedor.ums.common.UmsConstants;

import org.json.JSONException;

/**
 * 活跃度数据封装
 */
public class ActivityPayload extends BasePayload {

    private final String activityId;
    private final String activityCode;
    private final String storedAppKey;

    /**
     * Generates a fresh UUID as the message id and delegates to the full constructor.
     */
    public ActivityPayload(Context context, String activityId, String faketime,String activityCode) {
        this(context, CommonUtil.generateUuid(), activityId, faketime,activityCode);
    }

    public ActivityPayload(Context context, String msgId, String activityId, String faketime,String activityCode) {
        super(context, msgId);
        this.activityId = activityId;
        // Must be set after super because the base constructor always resets faketimeFlag to "0".
        // It must also come before assemble, which writes faketime into the expanded extras.
        this.faketimeFlag = faketime;
        this.activityCode = activityCode;
        this.storedAppKey = CommonUtil.getStoredAppKey(context);
        // Every field that fillJson reads is assigned above, so this call has to stay last in the
        // constructor.
        assemble("activityInfo", "activityInfo");
    }

    @Override
    public boolean isValid() {
        // A payload built with faketime null or "0" reports itself invalid.
        return faketimeFlag != null && !"0".equals(faketimeFlag);
    }

    @Override
    protected void fillJson() {
        try {
            // activityCode goes under activeEndTimeKey and the stored app key under
            // activeRefOutUrlKey; those key constants are used as they stand.
            infoJson.put(UmsConstants.activeEndTimeKey, getActivityCode());
            infoJson.put(UmsConstants.activeActivityKey, getActivityId());
            infoJson.put(UmsConstants.activeRefOutUrlKey, getStoredAppKey());
        } catch (JSONException e) {
            LogUtil.logError("UMS_AssembJSONObj_getActivityJSONObj", "JSONException: " + e.getMessage(), e);
        }
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getStoredAppKey() {
        return storedAppKey;
    }

    @Override
    public String getTypeName() {
        return "activityInfo";
    }
}
