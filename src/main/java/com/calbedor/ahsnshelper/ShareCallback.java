package com.calbedor.ahsnshelper;

/** What a ShareDialog tells its owner: the platform picked, a mini program picked, and the share's outcome. */
public interface ShareCallback {
    void onPlatformSelected(String platform);

    void onShareSuccess();

    void onShareError();

    void onShareCancel();

    void onMiniProgramSelected(String userName, String path, String type);
}
