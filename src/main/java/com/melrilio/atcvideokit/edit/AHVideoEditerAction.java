package com.melrilio.atcvideokit.edit;

import com.tencent.ugc.TXVideoEditConstants;

/**
 * What AHVideoEditor adds over the SDK editor: listeners in the kit's own types and the video info.
 */
public interface AHVideoEditerAction {
    void setAHThumbnailListener(AHVideoEditor.AHThumbnailListener listener);

    void setAHVideoProcessListener(AHVideoEditor.AHVideoProcessListener listener);

    void setAHVideoPreviewListener(AHVideoEditor.AHVideoPreviewListener listener);

    void setAHVideoGenerateListener(AHVideoEditor.AHVideoGenerateListener listener);

    int setVideoPath(String videoPath);

    TXVideoEditConstants.TXVideoInfo getTXVideoInfo();

    AHVideoEditConstants.AHVideoInfo getAHVideoInfo();
}
