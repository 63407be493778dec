// Stand-in for Umeng share's ShareAction (com.umeng.socialize.ShareAction), a host SDK that hands
// the content to another app (WeChat, Weibo, QQ), which no registry serves and this host lacks. It
// keeps what the caller sets; share() logs what it was handed (a link's title and url, else the
// text) and reaches no platform app, so the listener gets onStart and then onError.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(Object media) {
        this.media = media;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public Object getMedia() {
        return media;
    }

    public void share() {
        String what = media instanceof UMWeb ? ((UMWeb) media).getTitle() + " " + ((UMWeb) media).toUrl() : text;
        Log.d("ShareAction", "share to " + platform + " (" + what + "): no platform app on this host");
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new IllegalStateException(platform + " is not installed"));
        }
    }
}
