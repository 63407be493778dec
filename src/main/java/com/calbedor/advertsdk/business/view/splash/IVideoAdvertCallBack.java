package com.calbedor.advertsdk.business.view.splash;

/** The host's video player for a video splash ad: the holder gives it the local file and drives it. */
public interface IVideoAdvertCallBack {
    void setVideoUrl(String videoUrl);

    /** Width / height of the video, so the player can size itself. */
    void setVideoRatio(float ratio);

    void startPlay();

    void pausePlay();

    void release();
}
