// Stand-in for Umeng share's image media (com.umeng.socialize.media.UMImage), which no registry
// serves: an image named by its URL or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    /** An image from the app's drawables. */
    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    public String getUrl() {
        return url;
    }
}
