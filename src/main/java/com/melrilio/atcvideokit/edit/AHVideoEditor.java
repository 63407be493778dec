/*
 * Wraps the TXVideoEditer SDK editor so callers register the nested AH listener interfaces instead
 * of the SDK ones. Each setAH...Listener stores the caller's listener in a field and installs a
 * private SDK listener that forwards callbacks to it. For completion events, that listener copies
 * retCode and descMsg from the SDK result into a new AHGenerateResult. setVideoPath records the
 * path so that getTXVideoInfo can later read file info for it through TXVideoInfoReader; before
 * any setVideoPath call that path is null.
 */
package com.melrilio.atcvideokit.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

/**
 * 重写底层视频处理类
 */

public class AHVideoEditor extends TXVideoEditer implements AHVideoEditerAction {
    private AHThumbnailListener mAHThumbnailListener;
    private AHVideoProcessListener mAHVideoProcessListener;
    private AHVideoPreviewListener mAHVideoPreviewListener;
    private AHVideoGenerateListener mAHVideoGenerateListener;
    /**
     * Path from the latest setVideoPath call, kept for getTXVideoInfo.
     */
    private String mVideoPath;


    public AHVideoEditor(Context context) {
        super(context);
    }

    /**
     * Forwards each SDK thumbnail callback unchanged. It drops the callback while no AH listener
     * is stored, so passing null to the setter silences forwarding without detaching it from the
     * SDK.
     */
    private TXVideoEditer.TXThumbnailListener mTXThumbnailListener = new TXVideoEditer.TXThumbnailListener() {
        @Override
        public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
            if (mAHThumbnailListener != null) {
                mAHThumbnailListener.onThumbnail(index, timeMs, bitmap);
            }
        }
    };

    @Override
    public void setAHThumbnailListener(AHThumbnailListener AHThumbnailListener) {
        this.mAHThumbnailListener = AHThumbnailListener;
        // The same forwarding instance is installed on every call, so replacing the AH listener
        // only changes which field value the forwarder reads.
        this.setThumbnailListener(mTXThumbnailListener);
    }

    /**
     * Forwards progress as is. Completion is converted by copying only retCode and descMsg into a
     * fresh AHGenerateResult, and nothing is built when no AH listener is set.
     */
    private TXVideoProcessListener mTXVideoProcessListener = new TXVideoEditer.TXVideoProcessListener() {
        @Override
        public void onProcessProgress(float v) {
            if (mAHVideoProcessListener != null) {
                mAHVideoProcessListener.onProcessProgress(v);
            }
        }

        @Override
        public void onProcessComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
            if (mAHVideoProcessListener != null) {
                AHVideoEditConstants.AHGenerateResult ahGenerateResult = new AHVideoEditConstants.AHGenerateResult();
                ahGenerateResult.descMsg = txGenerateResult.descMsg;
                ahGenerateResult.retCode = txGenerateResult.retCode;
                mAHVideoProcessListener.onProcessComplete(ahGenerateResult);
            }
        }
    };

    @Override
    public void setAHVideoProcessListener(AHVideoProcessListener ahVideoProcessListener) {
        this.mAHVideoProcessListener = ahVideoProcessListener;
        this.setVideoProcessListener(mTXVideoProcessListener);
    }

    /**
     * Forwards preview progress and the finished event, skipping both while no AH preview listener
     * is stored.
     */
    private TXVideoEditer.TXVideoPreviewListener mTXVideoPreviewListener = new TXVideoEditer.TXVideoPreviewListener() {
        @Override
        public void onPreviewFinished() {
            if (mAHVideoPreviewListener != null) {
                mAHVideoPreviewListener.onPreviewFinished();
            }
        }

        @Override
        public void onPreviewProgress(int i) {
            if (mAHVideoPreviewListener != null) {
                mAHVideoPreviewListener.onPreviewProgress(i);
            }
        }
    };

    @Override
    public void setAHVideoPreviewListener(AHVideoPreviewListener AHVideoPreviewListener) {
        this.mAHVideoPreviewListener = AHVideoPreviewListener;
        this.setTXVideoPreviewListener(mTXVideoPreviewListener);
    }

    /**
     * Same conversion as the processing forwarder, but for final video generation: retCode and
     * descMsg are copied into a new AHGenerateResult per completion.
     */
    private TXVideoEditer.TXVideoGenerateListener mTXVideoGenerateListener = new TXVideoEditer.TXVideoGenerateListener() {
        @Override
        public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
            if (mAHVideoGenerateListener != null) {
                AHVideoEditConstants.AHGenerateResult ahGenerateResult = new AHVideoEditConstants.AHGenerateResult();
                ahGenerateResult.descMsg = txGenerateResult.descMsg;
                ahGenerateResult.retCode = txGenerateResult.retCode;
                mAHVideoGenerateListener.onGenerateComplete(ahGenerateResult);
            }
        }

        @Override
        public void onGenerateProgress(float v) {
            if (mAHVideoGenerateListener != null) {
                mAHVideoGenerateListener.onGenerateProgress(v);
            }
        }
    };

    @Override
    public void setAHVideoGenerateListener(AHVideoGenerateListener AHVideoGenerateListener) {
        this.mAHVideoGenerateListener = AHVideoGenerateListener;
        this.setVideoGenerateListener(mTXVideoGenerateListener);
    }

    @Override
    public int setVideoPath(String videoPath) {
        // Stored before delegating, so getTXVideoInfo uses this path even when the SDK returns a
        // failure code; that code is passed back unchanged.
        this.mVideoPath = videoPath;
        return super.setVideoPath(videoPath);
    }

    @Override
    public TXVideoEditConstants.TXVideoInfo getTXVideoInfo() {
        // Reads the info from the file on every call instead of caching it.
        return TXVideoInfoReader.getInstance().getVideoFileInfo(mVideoPath);
    }

    @Override
    public AHVideoEditConstants.AHVideoInfo getAHVideoInfo() {
        return null;
    }

    /**
     * These interfaces mirror the SDK callbacks, except that completion results use
     * AHGenerateResult.
     */
    public interface AHVideoProcessListener {
        void onProcessProgress(float progress);

        void onProcessComplete(AHVideoEditConstants.AHGenerateResult result);
    }

    public interface AHVideoPreviewListener {
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    public interface AHVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(AHVideoEditConstants.AHGenerateResult result);
    }

    public interface AHThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }
}
