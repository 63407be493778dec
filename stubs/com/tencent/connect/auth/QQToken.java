// Stand-in for Tencent's QQ sign-in SDK token, written from this project's caller
// (funcmodule ThirdPartyPlatform): the app id, and no open id until a login succeeds.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
