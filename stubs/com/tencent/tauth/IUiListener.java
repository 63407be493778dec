// Stand-in for Tencent's QQ sign-in SDK answer listener, written from this project's caller
// (funcmodule ThirdPartyPlatform).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
