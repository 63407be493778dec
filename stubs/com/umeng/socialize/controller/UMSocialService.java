// Stand-in for the old Umeng share API's UMSocialService (com.umeng.socialize.controller), a host
// SDK that hands the content to another app (WeChat, Weibo, QQ, SMS, mail), which no registry
// serves and this host lacks. It keeps the content, media, config and listeners the caller sets;
// directShare reaches no platform app, so the listeners get onStart and then onComplete with a
// failure code.
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    /** The status code a share gets when no platform app takes it. */
    public static final int CODE_NO_PLATFORM = 40000;
    private static final String TAG = "UMSocialService";
    private final SocializeEntity entity;
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();
    private final List<UMediaObject> medias = new ArrayList<>();
    private SocializeConfig config = new SocializeConfig();
    private String shareContent;

    UMSocialService(String descriptor) {
        this.entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setGlobalConfig(SocializeConfig config) {
        this.config = config;
    }

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public String getShareContent() {
        return shareContent;
    }

    /** Keeps one media per kind: a later one of the same class replaces the earlier. */
    public void setShareMedia(UMediaObject media) {
        for (int i = 0; i < medias.size(); i++) {
            if (medias.get(i).getClass() == media.getClass()) {
                medias.set(i, media);
                return;
            }
        }
        medias.add(media);
    }

    public List<UMediaObject> getShareMedias() {
        return medias;
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
        listeners.remove(listener);
    }

    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        Log.d(TAG, "share to " + platform + ": no platform app on this host");
        List<SocializeListeners.SnsPostListener> told = new ArrayList<>(listeners);
        if (listener != null && !told.contains(listener)) {
            told.add(listener);
        }
        for (SocializeListeners.SnsPostListener l : told) {
            l.onStart();
        }
        for (SocializeListeners.SnsPostListener l : told) {
            l.onComplete(platform, CODE_NO_PLATFORM, entity);
        }
    }
}
