// Stand-in for the old Umeng share API's platform handlers (com.umeng.socialize.sso), which no
// registry serves: a handler names its platform; addToSocialSDK enlists it.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class UMSsoHandler {
    private static final List<UMSsoHandler> ADDED = new ArrayList<>();
    private final SHARE_MEDIA platform;

    protected UMSsoHandler(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void addToSocialSDK() {
        synchronized (ADDED) {
            ADDED.remove(this);
            ADDED.add(this);
        }
    }

    public static List<UMSsoHandler> getAdded() {
        synchronized (ADDED) {
            return new ArrayList<>(ADDED);
        }
    }
}
