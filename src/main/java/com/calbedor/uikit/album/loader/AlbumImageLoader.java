/*
 * Loads the image rows of one bucket, or of all buckets, from the external files table as a cursor
 * of id, path and size, ordered by date taken. When a capture entry is requested, one extra row is
 * placed ahead of the query results by merging two cursors.
 */
package com.calbedor.uikit.album.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.calbedor.uikit.album.bean.Directory;
import com.calbedor.uikit.utils.LogUtil;

class AlbumImageLoader extends CursorLoader {
    final static String TAG = "AlbumLoader";

    static final String SELECTION_ALL = "media_type=? AND _size>0";

    static final String SELECTION_ONE = "media_type=? AND bucket_id=? AND _size>0";

    static final String ORDER_BY = AlbumsDirLoader.BUCKET_ORDER_BY;

    static final Uri QUERY_URI = AlbumsDirLoader.QUERY_URI;

    static final String[] PROJECTION = {"_id", "_data", "_size"};

    boolean isWithCapture;

    public AlbumImageLoader(Context context, String bucketId, boolean withCapture) {
        // The bucket id is bound only for the single-bucket selection; both selections exclude
        // rows whose size is 0.
        super(context, QUERY_URI, PROJECTION, Directory.ID_ALL.equals(bucketId) ? SELECTION_ALL : SELECTION_ONE, Directory.ID_ALL.equals(bucketId) ? new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)} : new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketId}, ORDER_BY);
        this.isWithCapture = withCapture;
    }

    /**
     * Left empty so that content changes reported for the store do not start a new load on their
     * own.
     */
    @Override
    public void onContentChanged() {
        // do nothing
    }

    @Override
    public Cursor loadInBackground() {
        long t = System.currentTimeMillis();
        Cursor c1 = null;
        try {
            // A failing query is printed and leaves c1 null.
            c1 = super.loadInBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isWithCapture) {
            return c1;
        }
        //add capture first
        MatrixCursor mc = new MatrixCursor(PROJECTION);
        // The leading row has id -1, an empty path and size 0. It is the only row with size 0,
        // because both selections exclude zero-size images.
        mc.addRow(new Object[]{-1L, "", 0});
        LogUtil.d(TAG, "getImages cost " + (System.currentTimeMillis() - t) + "ms");
        return new MergeCursor(new Cursor[]{mc, c1}) {
            @Override
            public void close() {
                super.close();
                LogUtil.d(TAG, "image cursor is closed ");
            }
        };
    }
}
