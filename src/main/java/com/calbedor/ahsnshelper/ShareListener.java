package com.calbedor.ahsnshelper;

/** What ShareHelper tells its caller: the platform picked, or the mini program share to run. */
public interface ShareListener {
    void onPlatformClick(String sharePlatform);

    void onMiniProgramShare(String shareImgUrl, String title, String url);
}
