// Stand-in for the old Umeng share API's share content (com.umeng.socialize.media), which no
// registry serves: the text, title, link, site and image a platform gets.
package com.umeng.socialize.media;

public class UMediaObject {
    private String shareContent;
    private String title;
    private String targetUrl;
    private String appWebSite;
    private UMImage shareImage;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setAppWebSite(String appWebSite) {
        this.appWebSite = appWebSite;
    }

    public String getAppWebSite() {
        return appWebSite;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    public UMImage getShareImage() {
        return shareImage;
    }
}
