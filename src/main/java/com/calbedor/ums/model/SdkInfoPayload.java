/*
 * Builds an SDK-info record whose constructor does not call assemble, so infoJson and wrapperJson
 * stay null until fillJson runs. fillJson then rebuilds infoJson and puts six SDK fields straight
 * into a new wrapperJson.
 */
package com.calbedor.ums.model;

import android.content.Context;

import com.calbedor.ums.common.UmsConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK信息数据封装
 */
public class SdkInfoPayload extends BasePayload {
    private String sdkName;
    private String sdkCode;
    private String sdkBuild;
    private String sdkFlavor;
    private String sdkCacheSize;
    private String sdkExtra;

    protected SdkInfoPayload(Context context, String messageId) {
        super(context, messageId);
    }

    @Override
    protected void fillJson() {
        // A new wrapper is created on each call, and infoJson is not placed inside it. A
        // JSONException is swallowed without logging and leaves the wrapper partly filled.
        wrapperJson = new JSONObject();
        try {
            // Passing true means the "invalid" marker is never added to the expanded extras.
            buildInfo(true);

            wrapperJson.put(UmsConstants.activeInfosKey, sdkName);
            wrapperJson.put(UmsConstants.activeErrorsKey, sdkCode);
            wrapperJson.put(UmsConstants.activeInventoryKey, sdkBuild);
            wrapperJson.put(UmsConstants.activeNetworkRequestNumKey, sdkFlavor);
            wrapperJson.put(UmsConstants.activeCacheSizeKey, sdkCacheSize);
            wrapperJson.put(UmsConstants.activeFlushSceneInfoKey, sdkExtra);
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean isValid() {
        // Always valid, whatever the faketime value.
        return true;
    }

    @Override
    public String getTypeName() {
        return "sdkInfo";
    }

}
