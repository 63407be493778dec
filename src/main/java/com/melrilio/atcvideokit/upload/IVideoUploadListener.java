package com.melrilio.atcvideokit.upload;

import com.melrilio.atcvideokit.upload.bean.VideoUploadResultBean;

/**
 * Progress and outcome of VideoPublisher.publish.
 */
public interface IVideoUploadListener {
    /** Share of the video sent, 0..1. */
    void onUploadVideoing(float progress);

    /** Share of the cover sent, 0..1. */
    void onUploadImgIng(float progress);

    void onUploadSuccess(VideoUploadResultBean video, String imageUrl);

    void onUploadFail(int code, String error);
}
