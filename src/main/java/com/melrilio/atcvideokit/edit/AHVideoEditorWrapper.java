package com.melrilio.atcvideokit.edit;

import android.graphics.Bitmap;

import com.tencent.ugc.TXVideoEditConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the one editor shared by preprocess, cut and edit screens, the thumbnails preprocessing
 * produced (by time), the cut range, and hands the editor's preview callbacks to every screen
 * that registered for them.
 */
public class AHVideoEditorWrapper {

    public interface AHVideoPreviewListenerWrapper {
        void onPreviewProgressWrapper(int time);

        void onPreviewFinishedWrapper();
    }

    private static AHVideoEditorWrapper sInstance;

    private AHVideoEditor mEditor;
    private final TreeMap<Long, Bitmap> mThumbnails = new TreeMap<>();
    private final List<AHVideoPreviewListenerWrapper> mPreviewListeners = new CopyOnWriteArrayList<>();
    private long mCutterStartTime;
    private long mCutterEndTime;

    private final AHVideoEditor.AHVideoPreviewListener mPreviewListener = new AHVideoEditor.AHVideoPreviewListener() {
        @Override
        public void onPreviewProgress(int time) {
            for (AHVideoPreviewListenerWrapper l : mPreviewListeners) {
                l.onPreviewProgressWrapper(time);
            }
        }

        @Override
        public void onPreviewFinished() {
            for (AHVideoPreviewListenerWrapper l : mPreviewListeners) {
                l.onPreviewFinishedWrapper();
            }
        }
    };

    public static synchronized AHVideoEditorWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new AHVideoEditorWrapper();
        }
        return sInstance;
    }

    public void setEditor(AHVideoEditor editor) {
        mEditor = editor;
        if (editor != null) {
            editor.setAHVideoPreviewListener(mPreviewListener);
        }
    }

    public AHVideoEditor getEditor() {
        return mEditor;
    }

    /** The info of the editor's video; null without an editor or a readable video. */
    public TXVideoEditConstants.TXVideoInfo getTXVideoInfo() {
        return mEditor == null ? null : mEditor.getTXVideoInfo();
    }

    public void addAHVideoPreviewListenerWrapper(AHVideoPreviewListenerWrapper listener) {
        if (listener != null && !mPreviewListeners.contains(listener)) {
            mPreviewListeners.add(listener);
        }
    }

    public void removeAHVideoPreviewListenerWrapper(AHVideoPreviewListenerWrapper listener) {
        mPreviewListeners.remove(listener);
    }

    public synchronized void addThumbnailBitmap(long timeMs, Bitmap bitmap) {
        mThumbnails.put(timeMs, bitmap);
    }

    public synchronized List<Bitmap> getAllThumbnails() {
        return new ArrayList<>(mThumbnails.values());
    }

    /** Thumbnails whose time lies in [startTime, endTime], in time order. */
    public synchronized List<Bitmap> getThumbnailList(long startTime, long endTime) {
        List<Bitmap> list = new ArrayList<>();
        for (Map.Entry<Long, Bitmap> e : mThumbnails.entrySet()) {
            if (e.getKey() >= startTime && e.getKey() <= endTime) {
                list.add(e.getValue());
            }
        }
        return list;
    }

    public synchronized void cleaThumbnails() {
        mThumbnails.clear();
    }

    /** The range to cut to; the editor cuts to it when it generates. */
    public void setCutterStartTime(long startTime, long endTime) {
        mCutterStartTime = startTime;
        mCutterEndTime = endTime;
        if (mEditor != null) {
            mEditor.setCutFromTime(startTime, endTime);
        }
    }

    public long getCutterStartTime() {
        return mCutterStartTime;
    }

    public long getCutterEndTime() {
        return mCutterEndTime;
    }

    /** Releases the editor and forgets thumbnails, range and listeners. */
    public void clear() {
        if (mEditor != null) {
            mEditor.setAHVideoPreviewListener(null);
            mEditor.release();
            mEditor = null;
        }
        cleaThumbnails();
        mPreviewListeners.clear();
        mCutterStartTime = 0;
        mCutterEndTime = 0;
    }
}
