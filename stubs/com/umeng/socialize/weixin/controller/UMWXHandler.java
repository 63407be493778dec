// Stand-in for the old Umeng share API's WeChat handler (com.umeng.socialize.weixin.controller),
// which no registry serves: friends or, with setToCircle(true), the moments.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private final String appId;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId) {
        super(SHARE_MEDIA.WEIXIN);
        this.appId = appId;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    @Override
    public SHARE_MEDIA getPlatform() {
        return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }

    public String getAppId() {
        return appId;
    }
}
