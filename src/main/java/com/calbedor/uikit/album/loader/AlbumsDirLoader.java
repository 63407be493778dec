/*
 * Builds the album directory list: one row per image bucket, with its id, display name, the
 * content uri of one of its images and its image count. Ahead of these comes a single all-images
 * row, whose count is the sum of the bucket counts and whose uri belongs to the newest image.
 * Before Android Q the database does the grouping and counting, through a GROUP BY added to the
 * selection. From Q on, every image row is fetched and the loader groups and counts them itself in
 * two passes. Both paths return a merged cursor in the COLUMNS layout, with the all-images row
 * first.
 */
package com.calbedor.uikit.album.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.calbedor.uikit.album.bean.Directory;
import com.calbedor.uikit.utils.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AlbumsDirLoader extends CursorLoader {
    static final String TAG = "DirLoader";

    static final String COLUMN_BUCKET_ID = "bucket_id";

    static final String COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name";

    /**
     * Newest first by date taken; AlbumImageLoader uses this order too, so the first row of either
     * cursor is the latest photo.
     */
    static final String BUCKET_ORDER_BY = "datetaken DESC";

    /**
     * The files table for external storage; media_type in the selections narrows it to images.
     */
    static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    public static final String COLUMN_COUNT = "count";

    // used to set up a cursor
    public static final String COLUMN_URI = "uri";

    /**
     * Plain filter used from Q on, so rows come back ungrouped, one per image.
     */
    static final String SELECTION_Q = "media_type=? AND _size>0";

    /**
     * Relies on the provider wrapping the selection in parentheses. The ")" closes that opening
     * parenthesis, and the wrapper's closing parenthesis closes "(bucket_id", which gives WHERE
     * (media_type=? AND _size>0) GROUP BY (bucket_id).
     */
    static final String SELECTION = "media_type=? AND _size>0) GROUP BY (bucket_id";

    public AlbumsDirLoader(Context context) {
        super(context, QUERY_URI, beforeAndroidQ() ? PROJECTION : PROJECTION_Q, beforeAndroidQ() ? SELECTION : SELECTION_Q, new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)}, BUCKET_ORDER_BY);
    }

    // Android Q 相册不再支持group by bucket id 方式 了。
    static boolean beforeAndroidQ() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * Every returned row has this layout, and all of its values are added as strings.
     */
    static final String[] COLUMNS = new String[]{MediaStore.MediaColumns._ID, COLUMN_BUCKET_ID, COLUMN_BUCKET_DISPLAY_NAME, COLUMN_URI, COLUMN_COUNT};

    /**
     * COUNT(*) gives one count per group only together with the GROUP BY in SELECTION, so this
     * projection is always paired with it.
     */
    static final String[] PROJECTION = new String[]{MediaStore.MediaColumns._ID, COLUMN_BUCKET_ID, COLUMN_BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, "COUNT(*) AS " + COLUMN_COUNT,};

    static final String[] PROJECTION_Q = new String[]{MediaStore.MediaColumns._ID, COLUMN_BUCKET_ID, COLUMN_BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,};

    /**
     * Builds an images content uri from the row's _ID; the cursor must be positioned on a row.
     */
    static Uri getUri(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public Cursor loadInBackground() {
        long t = System.currentTimeMillis();
        Cursor allImages = null;
        try {
            allImages = super.loadInBackground();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The all-images row is filled last, because its count and uri depend on the bucket rows,
        // but it is placed first in the merge.
        MatrixCursor allAlbum = new MatrixCursor(COLUMNS);

        if (beforeAndroidQ()) {
            // 最近照片全量数量查询
            MatrixCursor query = new MatrixCursor(COLUMNS);
            Uri latestUri = null;
            int count = 0;
            // Each grouped row becomes one bucket row, and its count is added to the total;
            // buckets with 3 and 2 images give 5.
            if (allImages != null) {
                while (allImages.moveToNext()) {
                    long id = allImages.getLong(allImages.getColumnIndex(MediaStore.MediaColumns._ID));
                    long bid = allImages.getLong(allImages.getColumnIndex(COLUMN_BUCKET_ID));
                    String name = allImages.getString(allImages.getColumnIndex(COLUMN_BUCKET_DISPLAY_NAME));
                    int num = allImages.getInt(allImages.getColumnIndex(COLUMN_COUNT));
                    Uri uri = getUri(allImages);
                    query.addRow(new String[]{Long.toString(id), Long.toString(bid), name, uri.toString(), String.valueOf(num)});
                    count += num;
                }
                // After the loop the cursor is past the end, so it moves back to the first row,
                // the newest by date taken, to get the header uri.
                if (allImages.moveToFirst()) {
                    latestUri = getUri(allImages);
                }
                allImages.close();
            }
            allAlbum.addRow(new String[]{Directory.ID_ALL, Directory.ID_ALL, "最近照片", latestUri == null ? null : latestUri.toString(), String.valueOf(count)});
            LogUtil.d(TAG, "getDirectory cost " + (System.currentTimeMillis() - t) + "ms");
            return new MergeCursor(new Cursor[]{allAlbum, query});
        } else {
            // First pass counts the images per bucket id over the whole cursor; bucket ids 7, 9, 7
            // give 7→2 and 9→1.
            Map<Long, Long> map = new HashMap<>();
            if (allImages != null) {
                while (allImages.moveToNext()) {
                    long bid = allImages.getLong(allImages.getColumnIndex(COLUMN_BUCKET_ID));
                    Long count = map.get(bid);
                    count = count == null ? 1 : ++count;
                    map.put(bid, count);
                }
            }

            MatrixCursor query = new MatrixCursor(COLUMNS);
            int count = 0;
            Uri latestUri = null;
            // The second pass starts again from the first row, which is the newest image overall.
            if (allImages != null && allImages.moveToFirst()) {
                //获取最新图片uri
                latestUri = getUri(allImages);
                // 由于用group by 因此在低版本系统上已经具有唯一性了。
                Set<Long> set = new HashSet<>();
                // Rows arrive newest first, so the row kept for each bucket is its newest image;
                // the set skips that bucket's later rows.
                do {
                    long bid = allImages.getLong(allImages.getColumnIndex(COLUMN_BUCKET_ID));
                    if (set.contains(bid)) {
                        // In a do-while, continue jumps to the moveToNext condition, so a skipped
                        // row still advances the cursor.
                        continue;
                    }
                    long id = allImages.getLong(allImages.getColumnIndex(MediaStore.MediaColumns._ID));
                    String name = allImages.getString(allImages.getColumnIndex(COLUMN_BUCKET_DISPLAY_NAME));
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    // Never null here, because the first pass counted every bucket id this pass
                    // meets.
                    long num = map.get(bid);
                    query.addRow(new String[]{Long.toString(id), Long.toString(bid), name, uri.toString(), String.valueOf(num)});
                    set.add(bid);
                    count += num;
                } while (allImages.moveToNext());
            }
            if (allImages != null) {
                allImages.close();
            }
            allAlbum.addRow(new String[]{Directory.ID_ALL, Directory.ID_ALL, "最近照片", latestUri == null ? null : latestUri.toString(), String.valueOf(count)});
            LogUtil.d(TAG, "getDirectory cost " + (System.currentTimeMillis() - t) + "ms");
            return new MergeCursor(new Cursor[]{allAlbum, query}) {
                @Override
                public void close() {
                    super.close();
                    LogUtil.d(TAG, "dir cursor is closed ");
                }
            };
        }
    }

}
