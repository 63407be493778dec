/*
 * Builds a client-data record: the constructor sets faketime and assembles with a non-empty tag,
 * wrapping the result under "clientData". fillJson adds SD card info to the expanded extras, and
 * saveLocal sends the wrapper directly to the server.
 */
package com.calbedor.ums.model;

import android.content.Context;

import com.calbedor.ums.common.ImeiUtil;
import com.calbedor.ums.common.LogUtil;
import com.calbedor.ums.common.UmsConstants;
import com.calbedor.ums.common.http.NetworkUtils;

import org.json.JSONObject;

public class ClientDataPayload extends BasePayload {

    public ClientDataPayload(Context context, String tag, String fakeFlag) {
        // The tag argument becomes the message id that the base class stores in contentRef.
        super(context, tag);
        this.faketimeFlag = fakeFlag;
        assemble("clientdata", "clientData");
    }

    @Override
    public boolean saveLocal() {
        try {
            return NetworkUtils.sendClientData(context, wrapperJson.toString(), "");
        } catch (Exception e) {
            LogUtil.log("UMS_Agent", "ClientDataPayload saveLocal error: " + e.toString());
            return false;
        }
    }

    @Override
    protected void fillJson() {
        try {
            // By this point buildInfo has already added faketime and antifake to baseExpandedJson.
            // Replacing activeBaseExpandedKey here keeps those fields and adds sdcard.
            JSONObject expandObj = new JSONObject(baseExpandedJson);
            expandObj.put("sdcard", ImeiUtil.getSdcardInfo() + "");
            infoJson.put(UmsConstants.activeBaseExpandedKey, expandObj.toString());
            LogUtil.log("UMS_Agent", "ClientDataInfo containerJSONObject mBaseExpanded: " + expandObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValid() {
        // Always valid, whatever the faketime value.
        return true;
    }

    @Override
    public String getTypeName() {
        return "clientData";
    }
}
