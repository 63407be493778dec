// Stand-in for Sina Weibo's sign-in SDK token, written from this project's caller
// (funcmodule ThirdPartyPlatform): the user id, token and screen name an authorisation gives.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid;
    private String accessToken;
    private String screenName;

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken);
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getScreenName() {
        return screenName;
    }
}
