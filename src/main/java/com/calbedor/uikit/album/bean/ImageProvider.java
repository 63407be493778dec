/*
 * Queries the external image store for JPEG, PNG, HEIC and HEIF entries and turns the rows into
 * Image objects. getImages returns them all at once, grouped by parent directory, queryImages
 * streams them page by page to a listener, and getList returns a flat list with no type filter.
 * The context is held weakly, so every query yields nothing once that context is gone. getImages
 * and queryImages share canceledFlag, which is checked before each row, so setCanceledFlag(true)
 * ends a running scan early with partial results. Each queryImages call with a listener advances
 * pageIndex, so repeated calls walk the store in pages of MAX_PAGE_NUM rows.
 */
package com.calbedor.uikit.album.bean;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.calbedor.uikit.album.iface.AbstractProvider;
import com.calbedor.uikit.utils.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class ImageProvider implements AbstractProvider {
    private static final Uri URI = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final String TAG = "LoadImageDirectory/ImageProvider";
    /**
     * Page size for queryImages: page n covers the rows from n*100 to n*100+99 in descending id
     * order.
     */
    public static final int MAX_PAGE_NUM = 100;
    private WeakReference<Context> weakReferenceContext;
    /**
     * Four placeholders joined by OR, bound in order to the four MIME types in selectionArgs;
     * adding a type means extending both.
     */
    private String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
    private String[] selectionArgs = new String[]{"image/jpeg", "image/png", "image/heic", "image/heif"};
    public ImageProvider(Context context) {
        weakReferenceContext = new WeakReference<>(context);
    }

    /**
     * Returns a map from each parent directory's absolute path to its images in descending id
     * order. Because the map is a LinkedHashMap, directories keep the order in which their first
     * image appears, so the directory holding the highest id comes first. Any exception is printed
     * and the map built so far is returned; the map is empty when the context is gone or the query
     * returns null.
     */
    public Map<String, ArrayList<Image>> getImages() {
        long t = System.currentTimeMillis();
        Map<String, ArrayList<Image>> allImageFile = new LinkedHashMap<>();
        try {
            Context context = weakReferenceContext.get();
            if(context != null) {
                // Sorting by _ID descending puts the most recently inserted rows first.
                Cursor cursor = context.getContentResolver().query(URI, null, selection, selectionArgs, android.provider.MediaStore.Images.Media._ID + " desc");
                if (cursor != null) {
                    try {
                    // Column indexes are looked up once before the loop; if a column is missing,
                    // getColumnIndexOrThrow throws into the outer catch and the map stays empty.
                    int indexId = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media._ID);
                    int indexPath = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
                    int indexSize = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.SIZE);
                    // canceledFlag is read before each row, so after a cancel the map holds only
                    // the rows already read.
                    while (cursor.moveToNext() && !canceledFlag) {
                        int id = cursor.getInt(indexId);
                        String path = cursor.getString(indexPath);
                        long size = cursor.getLong(indexSize);
                        Image image = new Image(id, path, size);
                        File file = new File(path);
                        File parentFile = file.getParentFile();
                        // A path with no parent, such as a bare file name, has no directory to
                        // group under and is dropped.
                        if (parentFile == null) continue;
                        String parentPath = parentFile.getAbsolutePath();
                        // An image whose path is already in its directory's list is skipped. The
                        // check is a linear scan, so each insert costs time proportional to the
                        // directory's size.
                        if (allImageFile.containsKey(parentPath)) {
                            boolean isContaion = false;
                            for (Image imageTemp : allImageFile.get(parentPath)) {
                                if (imageTemp.path.equals(image.path)) {
                                    isContaion = true;
                                }
                            }
                            if (!isContaion) {
                                allImageFile.get(parentPath).add(image);
                            }
                        } else {
                            ArrayList<Image> imageList = new ArrayList<>();
                            imageList.add(image);
                            allImageFile.put(parentPath, imageList);
                        }
                    }
                    } finally {
                        // finally closes the cursor even when a row throws.
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "getImages cost " + (System.currentTimeMillis() - t) + "ms");
        return allImageFile;
    }

    /**
     * Reads one page of matching images, passes each one to the listener with its parent
     * directory, then reports the page's row count through onImageScanned. A caller pages through
     * the store by calling again until the reported count is below MAX_PAGE_NUM. With a null
     * listener nothing is reported and the page index does not move.
     */
    public void queryImages(ScanImageListener listener){
        long t = System.currentTimeMillis();
        try {
            Context context = weakReferenceContext.get();
            if(context != null) {
                // The limit and offset are appended to the sort order, so they reach the query as
                // part of ORDER BY; for example, pageIndex 2 gives "_id desc limit 100 offset
                // 200". The offset is computed before the increment, so the first call reads
                // offset 0.
                String sortOrder = android.provider.MediaStore.Images.Media._ID + " desc limit " + MAX_PAGE_NUM + " offset "+ pageIndex * MAX_PAGE_NUM ;
                if (listener != null){
                    pageIndex ++;
                }
                Cursor cursor = context.getContentResolver().query(URI, null, selection, selectionArgs, sortOrder);
                int totalNum = 0;
                if (cursor != null) {
                    try {
                    // totalNum is this page's row count, at most MAX_PAGE_NUM, not the number of
                    // images in the store; it stays 0 when the cursor is null.
                    totalNum = cursor.getCount();
                    int indexId = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media._ID);
                    cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.TITLE);
                    int indexPath = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
                    cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DISPLAY_NAME);
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
                    int indexSize = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.SIZE);
                    while (cursor.moveToNext() && !canceledFlag) {
                        int id = cursor.getInt(indexId);
                        String path = cursor.getString(indexPath);
                        long size = cursor.getLong(indexSize);
                        Image image = new Image(id, path, size);
                        File file = new File(path);
                        File parentFile = file.getParentFile();
                        if (parentFile == null) continue;
                        String parentPath = parentFile.getAbsolutePath();
                        if (listener != null){
                            listener.onImageScanning(parentPath, image);
                        }
                    }
                    } finally {
                        cursor.close();
                    }
                }
                // Runs after the cursor is closed, and also with 0 when the query returned null;
                // it is skipped when an exception jumped to the catch.
                if (listener != null){
                    listener.onImageScanned(totalNum);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(LogUtil.isDebug) {
            LogUtil.d(TAG, "queryImages pageIndex " + pageIndex  + " cost " + (System.currentTimeMillis() - t) + "ms");
        }
    }

    /**
     * Shared by both scanning loops and never reset by them, so after a cancel every later scan
     * stops at once until setCanceledFlag(false) is called.
     */
    private boolean canceledFlag = false;
    public void setCanceledFlag(boolean canceled){
        canceledFlag = canceled;
    }

    /**
     * Zero-based page for the next queryImages call; it rises only when a listener is passed and
     * is never reset.
     */
    private int pageIndex = 0;

    /**
     * For each queryImages call, onImageScanning fires once per row that has a parent directory,
     * then onImageScanned fires once.
     */
    public interface ScanImageListener {
        void onImageScanned(int totalNum);
        void onImageScanning(String parentDir, Image image);
    }

    @Override
    public List<?> getList() {
        // Queries every image with no MIME filter and no explicit order, returning Image objects,
        // or null when the context is gone or the query returns null. Column indexes are looked up
        // again for every row.
        Context context = weakReferenceContext.get();
        if(context != null){
            Cursor cursor = context.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if(cursor != null) {
                List<Image> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media._ID));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.SIZE));
                    list.add(new Image(id, path, size));
                }
                cursor.close();
                return list;
            }
        }
        return null;
    }

}
