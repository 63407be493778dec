package com.melrilio.atcvideokit.choose;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Lists the videos in the device's media store, newest first.
 */
public class AHVideoEditerMgr {
    private static AHVideoEditerMgr sInstance;
    private final ContentResolver mResolver;

    private AHVideoEditerMgr(Context context) {
        mResolver = context.getApplicationContext().getContentResolver();
    }

    public static synchronized AHVideoEditerMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AHVideoEditerMgr(context);
        }
        return sInstance;
    }

    public ArrayList<AHVideoFileInfo> getAllVideo() {
        ArrayList<AHVideoFileInfo> list = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        Cursor cursor = mResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                AHVideoFileInfo info = new AHVideoFileInfo();
                info.setFileId(cursor.getLong(0));
                info.setFilePath(cursor.getString(1));
                info.setFileName(cursor.getString(2));
                info.setDuration(cursor.getLong(3));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
