// Stand-in for Umeng share's image media (com.umeng.socialize.media.UMImage), which no registry
// serves: an image named by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
