// Stand-in for Tencent's QQ sign-in SDK profile request, written from this project's caller
// (funcmodule ThirdPartyPlatform). A sign-in host SDK: no QQ user is signed in on this host, so
// the request answers an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "no QQ user is signed in on this host", null));
    }
}
