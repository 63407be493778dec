// Stand-in for Sina Weibo's sign-in SDK factory, written from this project's caller
// (funcmodule ThirdPartyPlatform).
package com.sina.weibo.sdk.openapi;

import android.content.Context;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI();
    }
}
