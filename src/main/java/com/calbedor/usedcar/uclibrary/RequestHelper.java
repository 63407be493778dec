/*
 * Exposes the inherited file request as a public static call, passing context, tag, URL and
 * listener straight through.
 */
package com.calbedor.usedcar.uclibrary;

import android.content.Context;

import com.calbedor.ahkit.BaseRequest;

public class RequestHelper extends BaseRequest {

    public static void fetchFile(Context context, String tag, String url, DownloadListener2 listener) {
        requestFile(context, tag, url, listener);
    }
}
