// Stand-in for the old Umeng share API's SocializeConfig (com.umeng.socialize.bean), which no
// registry serves: keeps the platforms, their order and the SSO handlers the caller sets.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
    private final List<SHARE_MEDIA> platforms = new ArrayList<>(Arrays.asList(SHARE_MEDIA.values()));
    private final List<SHARE_MEDIA> order = new ArrayList<>();
    private final Map<SHARE_MEDIA, UMSsoHandler> ssoHandlers = new EnumMap<>(SHARE_MEDIA.class);
    private boolean showToast = true;

    public void closeToast() {
        showToast = false;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getPlatform(), handler);
    }

    public void removeSsoHandler(SHARE_MEDIA platform) {
        ssoHandlers.remove(platform);
    }

    public UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
        return ssoHandlers.get(platform);
    }

    public void removePlatform(SHARE_MEDIA... removed) {
        platforms.removeAll(Arrays.asList(removed));
    }

    public void setPlatforms(SHARE_MEDIA... shown) {
        platforms.clear();
        platforms.addAll(Arrays.asList(shown));
    }

    public void setPlatformOrder(SHARE_MEDIA... ordered) {
        order.clear();
        order.addAll(Arrays.asList(ordered));
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }

    public List<SHARE_MEDIA> getPlatformOrder() {
        return order;
    }
}
