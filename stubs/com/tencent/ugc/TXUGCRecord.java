// Stand-in for the Tencent LiteAV UGC SDK's camera recorder (com.tencent.ugc.TXUGCRecord). No camera
// is opened: the settings are kept, each startRecord/resumeRecord ... pauseRecord span becomes one
// part file whose length is the time that passed, reported as event 1 and progress; stopRecord
// joins the parts into the video file, writes the cover file and reports the result.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TXUGCRecord {
    private final TXUGCPartsManager mPartsManager = new TXUGCPartsManager();
    private TXRecordCommon.ITXVideoRecordListener mRecordListener;
    private String mVideoPath;
    private String mCoverPath;
    private long mPartStart = -1;
    private int mMaxDuration = 15000;
    private boolean mPreviewing;
    private boolean mTorch;
    private boolean mMute;
    private int mZoom;

    protected TXUGCRecord(Context context) {
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        mRecordListener = listener;
    }

    public void setVideoProcessListener(Object listener) {
    }

    public TXUGCPartsManager getPartsManager() {
        return mPartsManager;
    }

    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        mMaxDuration = config.maxDuration > 0 ? config.maxDuration : mMaxDuration;
        mPreviewing = true;
        return 0;
    }

    public int startCameraCustomPreview(TXRecordCommon.TXUGCCustomConfig config, TXCloudVideoView view) {
        mMaxDuration = config.maxDuration > 0 ? config.maxDuration : mMaxDuration;
        mPreviewing = true;
        return 0;
    }

    public void stopCameraPreview() {
        mPreviewing = false;
    }

    public boolean isPreviewing() {
        return mPreviewing;
    }

    public int startRecord(String videoPath, String coverPath) {
        mVideoPath = videoPath;
        mCoverPath = coverPath;
        mPartStart = SystemClock.elapsedRealtime();
        return 0;
    }

    public int resumeRecord() {
        mPartStart = SystemClock.elapsedRealtime();
        return 0;
    }

    public int pauseRecord() {
        if (mPartStart < 0) {
            return -1;
        }
        long duration = Math.min(SystemClock.elapsedRealtime() - mPartStart, mMaxDuration - mPartsManager.getDuration());
        mPartStart = -1;
        String dir = mVideoPath == null ? System.getProperty("java.io.tmpdir") : new File(mVideoPath).getParent();
        File part = new File(dir, "part_" + mPartsManager.getPartsPathList().size() + "_" + System.nanoTime() + ".mp4");
        write(part, new byte[]{0});
        mPartsManager.addPart(part.getPath(), Math.max(0, duration));
        if (mRecordListener != null) {
            mRecordListener.onRecordProgress(mPartsManager.getDuration());
            mRecordListener.onRecordEvent(TXRecordCommon.EVT_ID_PAUSE, new Bundle());
        }
        return 0;
    }

    public int stopRecord() {
        if (mPartStart >= 0) {
            pauseRecord();
        }
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.videoPath = mVideoPath;
        result.coverPath = mCoverPath;
        boolean ok = mVideoPath != null && !mPartsManager.getPartsPathList().isEmpty() && join(mVideoPath);
        if (ok && mCoverPath != null) {
            write(new File(mCoverPath), new byte[]{0});
        }
        result.retCode = ok ? TXRecordCommon.RECORD_RESULT_OK : TXRecordCommon.RECORD_RESULT_FAILED;
        result.descMsg = ok ? "record ok" : "record failed: no parts";
        if (mRecordListener != null) {
            mRecordListener.onRecordComplete(result);
        }
        return 0;
    }

    public void setRecordSpeed(int speed) {
    }

    public void setAspectRatio(int ratio) {
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setBeautyDepth(int style, int beauty, int white, int ruddy) {
    }

    public void setFaceScaleLevel(int level) {
    }

    public void setEyeScaleLevel(int level) {
    }

    public void setFaceShortLevel(int level) {
    }

    public void setFaceVLevel(int level) {
    }

    public void setChinLevel(int level) {
    }

    public void setNoseSlimLevel(int level) {
    }

    public void setFilter(Bitmap bitmap) {
    }

    public void setGreenScreenFile(String path, boolean loop) {
    }

    public void setMotionTmpl(String path) {
    }

    public boolean switchCamera(boolean front) {
        return true;
    }

    public boolean toggleTorch(boolean on) {
        mTorch = on;
        return true;
    }

    public int getMaxZoom() {
        return 5;
    }

    public boolean setZoom(int zoom) {
        mZoom = zoom;
        return true;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public int setBGM(String path) {
        return 0;
    }

    public boolean playBGMFromTime(int startTime, int endTime) {
        return true;
    }

    public boolean pauseBGM() {
        return true;
    }

    public boolean resumeBGM() {
        return true;
    }

    public boolean stopBGM() {
        return true;
    }

    public boolean setBGMVolume(float volume) {
        return true;
    }

    public void release() {
        mPreviewing = false;
        mRecordListener = null;
    }

    private boolean join(String out) {
        File f = new File(out);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (OutputStream os = new FileOutputStream(f)) {
            for (String p : mPartsManager.getPartsPathList()) {
                try (InputStream in = new FileInputStream(p)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void write(File f, byte[] data) {
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (OutputStream os = new FileOutputStream(f)) {
            os.write(data);
        } catch (IOException e) {
            // a part or cover that can't be written is missing from the lists and results
        }
    }
}
