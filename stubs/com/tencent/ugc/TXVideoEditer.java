// Stand-in for the Tencent LiteAV UGC SDK's video editor (com.tencent.ugc.TXVideoEditer). The real SDK
// decodes and re-encodes on device; this stand-in keeps the settings it is given and, on the main
// thread, reports the progress and results the callers listen for: processVideo hands out the
// thumbnails asked for and completes; generateVideo writes the input file to the output path and
// completes; preview reports the play range and, once the range's length (at least 1 ms) has
// passed as playback would take it, its end. A missing input file completes with an error.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class TXVideoEditer {
    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    public interface TXVideoProcessListener {
        void onProcessProgress(float progress);

        void onProcessComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int timeMs);

        void onPreviewFinished();
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mVideoPath;
    private TXThumbnailListener mThumbnailListener;
    private TXVideoProcessListener mProcessListener;
    private TXVideoPreviewListener mPreviewListener;
    private TXVideoGenerateListener mGenerateListener;
    private TXVideoEditConstants.TXThumbnail mThumbnail;
    private long mCutStart;
    private long mCutEnd;
    private boolean mCanceled;
    private boolean mPlaying;
    private Runnable mPreviewEnd;

    public TXVideoEditer(Context context) {
    }

    /** 0 when the file exists, else -1. */
    public int setVideoPath(String path) {
        mVideoPath = path;
        return path != null && new File(path).isFile() ? 0 : -1;
    }

    public void setThumbnailListener(TXThumbnailListener listener) {
        mThumbnailListener = listener;
    }

    public void setVideoProcessListener(TXVideoProcessListener listener) {
        mProcessListener = listener;
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        mPreviewListener = listener;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        mGenerateListener = listener;
    }

    public void setThumbnail(TXVideoEditConstants.TXThumbnail thumbnail) {
        mThumbnail = thumbnail;
    }

    public void setSpeedList(List<TXVideoEditConstants.TXSpeed> speedList) {
    }

    public void setCutFromTime(long startTime, long endTime) {
        mCutStart = startTime;
        mCutEnd = endTime;
    }

    public int setBGM(String path) {
        return path == null || path.isEmpty() || new File(path).isFile() ? 0 : -1;
    }

    public void setBGMStartTime(long startTime, long endTime) {
    }

    public void setBGMVolume(float volume) {
    }

    public void setVideoVolume(float volume) {
    }

    public void setBeautyFilter(int beautyLevel, int whiteningLevel) {
    }

    public void setFilter(Bitmap bitmap) {
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void startPlayFromTime(final long startTime, final long endTime) {
        mPlaying = true;
        mHandler.removeCallbacks(mPreviewEnd);
        mPreviewEnd = new Runnable() {
            @Override
            public void run() {
                if (!mPlaying || mPreviewListener == null) {
                    return;
                }
                mPreviewListener.onPreviewProgress((int) startTime);
                mPreviewListener.onPreviewProgress((int) endTime);
                mPlaying = false;
                mPreviewListener.onPreviewFinished();
            }
        };
        mHandler.postDelayed(mPreviewEnd, Math.max(1, endTime - startTime));
    }

    public void previewAtTime(long timeMs) {
        if (mPreviewListener != null) {
            mPreviewListener.onPreviewProgress((int) timeMs);
        }
    }

    public void pausePlay() {
        mPlaying = false;
    }

    public void resumePlay() {
        mPlaying = true;
    }

    public void stopPlay() {
        mPlaying = false;
    }

    public void processVideo() {
        mCanceled = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCanceled) {
                    return;
                }
                TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance().getVideoFileInfo(mVideoPath);
                if (mThumbnailListener != null && mThumbnail != null && mThumbnail.count > 0) {
                    long duration = info == null ? 0 : info.duration;
                    for (int i = 0; i < mThumbnail.count; i++) {
                        long timeMs = duration * i / mThumbnail.count;
                        Bitmap bitmap = TXVideoInfoReader.getInstance().getSampleImage(timeMs, mVideoPath);
                        if (bitmap == null) {
                            bitmap = Bitmap.createBitmap(Math.max(1, mThumbnail.width), Math.max(1, mThumbnail.height), Bitmap.Config.ARGB_8888);
                        }
                        mThumbnailListener.onThumbnail(i, timeMs, bitmap);
                    }
                }
                if (mProcessListener != null) {
                    mProcessListener.onProcessProgress(1f);
                    mProcessListener.onProcessComplete(result(mVideoPath != null && new File(mVideoPath).isFile(), "process"));
                }
            }
        });
    }

    public void generateVideo(int videoCompressed, final String outputPath) {
        mCanceled = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCanceled) {
                    return;
                }
                if (mGenerateListener != null) {
                    mGenerateListener.onGenerateProgress(0f);
                }
                boolean ok = copy(mVideoPath, outputPath);
                if (mGenerateListener != null) {
                    if (ok) {
                        mGenerateListener.onGenerateProgress(1f);
                    }
                    mGenerateListener.onGenerateComplete(result(ok, "generate"));
                }
            }
        });
    }

    public void cancel() {
        mCanceled = true;
    }

    public void release() {
        mCanceled = true;
        mPlaying = false;
        mThumbnailListener = null;
        mProcessListener = null;
        mPreviewListener = null;
        mGenerateListener = null;
    }

    private static TXVideoEditConstants.TXGenerateResult result(boolean ok, String what) {
        TXVideoEditConstants.TXGenerateResult r = new TXVideoEditConstants.TXGenerateResult();
        r.retCode = ok ? TXVideoEditConstants.GENERATE_RESULT_OK : TXVideoEditConstants.GENERATE_RESULT_FAILED;
        r.descMsg = ok ? what + " ok" : what + " failed: no input video";
        return r;
    }

    private static boolean copy(String from, String to) {
        if (from == null || to == null || !new File(from).isFile()) {
            return false;
        }
        File out = new File(to);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
