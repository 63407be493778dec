package com.melrilio.atcvideokit.record;

import android.content.Context;
import android.os.Bundle;

import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCPartsManager;
import com.tencent.ugc.TXUGCRecord;

/**
 * The one SDK recorder of the app, with its callbacks handed on in the kit's own types.
 */
public class AHUGCRecord extends TXUGCRecord {
    private static AHUGCRecord sInstance;

    private ATCRecordCommon.AHVideoRecordListener mAHListener;

    private final TXRecordCommon.ITXVideoRecordListener mBridge = new TXRecordCommon.ITXVideoRecordListener() {
        @Override
        public void onRecordEvent(int event, Bundle param) {
            if (mAHListener != null) {
                mAHListener.onRecordEvent(event, param);
            }
        }

        @Override
        public void onRecordProgress(long milliSecond) {
            if (mAHListener != null) {
                mAHListener.onRecordProgress(milliSecond);
            }
        }

        @Override
        public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
            if (mAHListener != null) {
                ATCRecordCommon.AHRecordResult r = new ATCRecordCommon.AHRecordResult();
                r.retCode = result.retCode;
                r.descMsg = result.descMsg;
                r.videoPath = result.videoPath;
                r.coverPath = result.coverPath;
                mAHListener.onRecordComplete(r);
            }
        }
    };

    private AHUGCRecord(Context context) {
        super(context);
    }

    public static synchronized AHUGCRecord getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AHUGCRecord(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setAHVideoRecordListener(ATCRecordCommon.AHVideoRecordListener listener) {
        mAHListener = listener;
        setVideoRecordListener(listener == null ? null : mBridge);
    }

    /** The recorded parts (their paths and total length). */
    public TXUGCPartsManager getAHPartsManager() {
        return getPartsManager();
    }
}
