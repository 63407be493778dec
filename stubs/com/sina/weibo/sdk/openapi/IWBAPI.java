// Stand-in for Sina Weibo's sign-in SDK API, written from this project's caller
// (funcmodule ThirdPartyPlatform). A sign-in host SDK: no Weibo app is on this host, so an
// authorisation answers an error at once.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

public class IWBAPI {
    private AuthInfo authInfo;

    public void registerApp(Context context, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(Activity activity, WbAuthListener listener) {
        listener.onError(new UiError(-1, "Weibo is not available on this host", authInfo == null ? null : authInfo.getAppKey()));
    }

    /** No authorisation was started through an activity, so no result is Weibo's. */
    public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
