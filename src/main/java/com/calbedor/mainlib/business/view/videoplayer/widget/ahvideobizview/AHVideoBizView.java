/*
 * Extends UCRNVideoView with a player-facing API whose working calls hand off to inherited
 * methods: startPlay, stopPlay and isPlay forward to start, stop and isPlaying. setFirstFrame with
 * a URL forwards it to setImgURL, and setContentMediaInfo forwards a MediaInfo's defaultVideoUrl
 * to setVideoPath. Both setters return early on null input, so the parent never receives a null
 * MediaInfo or an empty image URL.
 */
package com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calbedor.mainlib.business.view.videoplayer.callback.IShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.rnkitnative.view.UCRNVideoView;

public class AHVideoBizView extends UCRNVideoView {
    /**
     * Passes a null attribute set, as when the view is created in code rather than inflated.
     */
    public AHVideoBizView(Context context) {
        super(context, null);
    }

    /**
     * Uses 0 as the default style attribute.
     */
    public AHVideoBizView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AHVideoBizView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoAspectRatio(int videoAspectRatio) {

    }

    public void initVideoViewData(VideoBizViewData videoViewData){

    }

    public void startPlay() {
        start();
    }

    public void stopPlay() {
        stop();
    }

    public boolean isPlay() {
        return isPlaying();
    }

    public void setInitialLayout(IVideoInitialView initialLayout) {
    }

    public void setLoadingLayout(IVideoLoadingView loadingLayout) {
    }

    public void setLoadFailLayout(IVideoLoadingView LoadFailLayout) {
    }

    public void setCompleteLayout(IVideoCompleteView completeLayout) {
    }

    public void setFirstFrameImageViewScaleType(ImageView.ScaleType scaleType) {
    }

    public void setFirstFrame(Bitmap bitmap) {
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so either returns without changing
     * the current image.
     */
    public void setFirstFrame(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setImgURL(url);
    }

    /**
     * Only the MediaInfo reference is checked; its defaultVideoUrl is forwarded as it is, even
     * when null or empty.
     */
    public void setContentMediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        setVideoPath(mediaInfo.defaultVideoUrl);
    }

    public void initVideoViewSetting(AHVideoViewSetting setting, AHVideoViewSetting fullScreenSetting) {

    }

    public void setQuietPlayMode(boolean isQuietPlayMode) {
    }

    public void setShowVideo234GAlertCallback(IShowVideo234GAlertCallback iShowDialogAlertCallback) {
    }
}
