// Stand-in for RongCloud IM kit's avatar view (host SDK, not served): an ImageView that keeps the
// avatar URL it was given and shows the default picture.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {
    private String avatarUrl;

    public AsyncImageView(Context context) { super(context); }

    public AsyncImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAvatar(String url, int defaultResId) {
        avatarUrl = url;
        if (defaultResId != 0) setImageResource(defaultResId);
        else setImageDrawable(null);
    }

    public String getAvatarUrl() { return avatarUrl; }
}
