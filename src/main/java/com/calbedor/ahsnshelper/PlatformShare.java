package com.calbedor.ahsnshelper;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a ShareConfig's content to one platform (by its ShareConfig key) through the share SDK.
 * Weibo gets text and image; WeChat, Moments and QZone get a link card (url, title, thumbnail,
 * description).
 */
public class PlatformShare {
    private final Activity mActivity;
    private final ShareConfig mConfig;
    private final String mPlatform;

    public PlatformShare(Activity activity, ShareConfig config, String platform) {
        mActivity = activity;
        mConfig = config;
        mPlatform = platform;
    }

    /** The share SDK's platform for a ShareConfig key; null for keys it does not share to. */
    public static SHARE_MEDIA toMedia(String platform) {
        if (ShareConfig.weichatTimelineKey.equals(platform)) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (ShareConfig.weichatFriendKey.equals(platform)) {
            return SHARE_MEDIA.WEIXIN;
        } else if (ShareConfig.weiboKey.equals(platform)) {
            return SHARE_MEDIA.SINA;
        } else if (ShareConfig.qzoneKey.equals(platform)) {
            return SHARE_MEDIA.QZONE;
        } else if (ShareConfig.smsKey.equals(platform)) {
            return SHARE_MEDIA.SMS;
        } else if (ShareConfig.emailKey.equals(platform)) {
            return SHARE_MEDIA.EMAIL;
        }
        return null;
    }

    public void share2(UMShareListener listener) {
        SHARE_MEDIA media = toMedia(mPlatform);
        if (media == null) {
            throw new IllegalArgumentException("no share platform " + mPlatform);
        }
        ShareAction action = new ShareAction(mActivity)
                .setPlatform(media)
                .setCallback(listener)
                .withText(mConfig.getContent(mPlatform));
        UMImage image = new UMImage(mActivity, mConfig.getImageUrl(mPlatform));
        if (media == SHARE_MEDIA.SINA) {
            action.withMedia(image);
        } else {
            UMWeb web = new UMWeb(mConfig.getUrl(mPlatform));
            web.setTitle(mConfig.getTitle(mPlatform));
            web.setThumb(image);
            web.setDescription(mConfig.getContent(mPlatform));
            action.withMedia(web);
        }
        action.share();
    }
}
