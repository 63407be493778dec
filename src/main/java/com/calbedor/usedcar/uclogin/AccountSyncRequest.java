/*
 * Sends a signed GET request to the account-sync endpoint and passes the result to the caller's
 * callback. The parameters start as an empty map signed by ApiParams.signParams. On success the
 * body is parsed into a ResponseBean; on failure the HTTP error is forwarded as is.
 */
package com.calbedor.usedcar.uclogin;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;

import java.util.TreeMap;

/**
 * 同步用户信息到账号体系
 */
public class AccountSyncRequest extends BaseRequest {
    private static final String SYNC_URL = "https://appapi.usedcars.example/phone/v50/ucenter/SyncInfoToAccount.ashx";

    public static void syncInfoToAccount(Context context, final ResponseCallback<ResponseBean> callback) {
        request(context, "GET", SYNC_URL, ApiParams.signParams(context, new TreeMap<String, String>()), new StringCallback() {
            @Override
            public void onSuccess(HttpRequest request, String data) {
                // With a null callback the request still goes out, but the response body is never
                // parsed.
                if (callback != null) {
                    ResponseBean dataResponse = fromJson(data, ResponseBean.class);
                    callback.onSuccess(request, dataResponse);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                if (callback != null) {
                    callback.onFailure(request, error);
                }
            }
        });
    }
}
