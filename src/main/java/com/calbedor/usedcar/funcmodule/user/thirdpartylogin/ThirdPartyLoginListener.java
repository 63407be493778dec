package com.calbedor.usedcar.funcmodule.user.thirdpartylogin;

import android.content.Intent;

/** What ThirdPartyPlatform reports while it drives a platform's OAuth. */
public interface ThirdPartyLoginListener {
    /** The host's onActivityResult, passed on so the platform SDK can finish its OAuth. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onOauthSuccess(PlatformInfo platformInfo);

    void onGetPlatformInfoSuccess(PlatformUserInfo platformUserInfo);

    void onError();

    void onCancel();
}
