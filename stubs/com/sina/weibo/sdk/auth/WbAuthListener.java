// Stand-in for Sina Weibo's sign-in SDK answer listener, written from this project's caller
// (funcmodule ThirdPartyPlatform).
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
