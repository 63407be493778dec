/*
 * Carries the video URL a player view loads as its content.
 */
package com.calbedor.mainlib.business.view.videoplayer.model;

/**
 * 视频数据实体
 */
public class MediaInfo {
    public String defaultVideoUrl;      //视频地址

    public MediaInfo(String videoUrl,Object info) {
        this.defaultVideoUrl = videoUrl;
    }
}
