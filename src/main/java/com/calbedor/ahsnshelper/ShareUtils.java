package com.calbedor.ahsnshelper;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares one piece of content (text, picture, title, link) through the share panel. An empty text
 * falls back to the title; with shareType 2 the WeChat friend and QZone texts are cut to their
 * first 30 characters.
 */
public class ShareUtils {
    public static final int SHARE_TYPE_SHORT_TEXT = 2;
    static final int SHORT_TEXT_LENGTH = 30;

    /** The share config of the content: the default section, Weibo's own text when given, and the cut texts. */
    public static ShareConfig buildConfig(String weiboContent, String content, String imageUrl, String title,
                                          String url, int shareType) {
        if (TextUtils.isEmpty(content)) {
            content = title;
        }
        try {
            JSONObject common = new JSONObject()
                    .put(ShareConfig.titleKey, title)
                    .put(ShareConfig.contentKey, content)
                    .put(ShareConfig.imageUrlKey, imageUrl)
                    .put(ShareConfig.urlKey, url);
            String shortText = shareType == SHARE_TYPE_SHORT_TEXT && content != null && content.length() > SHORT_TEXT_LENGTH
                    ? content.substring(0, SHORT_TEXT_LENGTH) : content;
            JSONObject config = new JSONObject()
                    .put(ShareConfig.defaultKey, common)
                    .put(ShareConfig.weichatTimelineKey, new JSONObject(common.toString()))
                    .put(ShareConfig.weichatFriendKey, new JSONObject(common.toString()).put(ShareConfig.contentKey, shortText))
                    .put(ShareConfig.qzoneKey, new JSONObject(common.toString()).put(ShareConfig.contentKey, shortText))
                    .put(ShareConfig.weiboKey, new JSONObject(common.toString())
                            .put(ShareConfig.contentKey, TextUtils.isEmpty(weiboContent) ? content : weiboContent));
            return new ShareConfig(config);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the share panel for the content. */
    public static ShareDialog shareContent(Context context, String content, String imageUrl, String title,
                                           String url, int shareType) {
        ShareDialog dialog = new ShareDialog(context, buildConfig(null, content, imageUrl, title, url, shareType));
        dialog.show();
        return dialog;
    }
}
