package com.calbedor.usedcar.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.calbedor.ahkit.storage.StorageHelper;
import com.calbedor.ahkit.utils.PermissionChecker;
import com.calbedor.usedcar.UsedCarApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers for image storage paths, file checks and saving bitmaps as JPEG.
 */
public class FileUtils {

    /**
     * 获取图片类存储目录
     */
    public static String getPicturesDir(Context context){
        // With READ_EXTERNAL_STORAGE granted this returns the app's external Pictures directory;
        // otherwise it uses StorageHelper's pictures path.
        if (PermissionChecker.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)){
            return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            return StorageHelper.getInstance(context).getPicturesPath();
        }

    }

    public static boolean isFileExists(String filePath){
        // A null or empty path counts as not existing.
        if(filePath == null || filePath.length() < 1) {
            return false;
        }
        File f = new File(filePath);
        if(!f.exists()) {
            return false;
        }
        return true;
    }

    public static boolean createDir(String dirPath) {
        if (dirPath == null){
            return false;
        }
        File file = new File(dirPath);
        // Anything already at the path counts as success, and nothing is created.
        if (file.exists()){
            return true;
        }
        // mkdirs also creates missing parent directories; it returns false if any level cannot be
        // made.
        return file.mkdirs();
    }

    /**
     * 计算文件大小
     * @return double M单位
     */
    public static double getDirSize(File f){
        return getDirBytes(f) / (1024 * 1024);
    }

    /** Bytes of the files in f and its subfolders; 0 for null, a plain file or an I/O error. */
    private static double getDirBytes(File f){
        double size = 0;
        if(f == null) {
            return size;
        }
        if(f == null){
            return size;
        }
        // listFiles returns null for a plain file or on an I/O error, so those give 0.
        File flist[] = f.listFiles();
        if (flist == null){
            return size;
        }

        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirBytes(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }

        return size;
    }


    /**
     * Returns the saved path even when the gallery insert throws, and null only if saveBitmap
     * failed.
     */
    public static String saveBitmapToGallery(Context context, Bitmap bm, String filename){
        String path = saveBitmap(bm, filename);
        if (path != null && context != null){
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        path, filename, null);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + path));
                context.sendBroadcast(intent);
            } catch (FileNotFoundException e) {
            }
        }
        return path;
    }

    /**
     * Writes bm as JPEG at quality 70 to getDefaultPicturesDir()/filename. FileOutputStream
     * truncates any existing file of that name. Returns null on any I/O exception.
     */
    public static String saveBitmap(Bitmap bm, String filename) {
        createDir(FileUtils.getDefaultPicturesDir());

        File file = new File(FileUtils.getDefaultPicturesDir(), filename);

        BufferedOutputStream bos = null;

        File checkPath = new File(FileUtils.getDefaultPicturesDir());

        if (!checkPath.exists()){
            checkPath.mkdir();
        }

        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            if (bm.compress(Bitmap.CompressFormat.JPEG, 70, bos)) {
                bos.flush();
                bos.close();
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // Closing again after a successful write is harmless, and any exception from it is
            // ignored.
            try {
                if (bos != null){
                    bos.close();
                }
            } catch (Exception e2) {
                // ignore
            }
        }
        return file.getPath();
    }



    /**
     * Reads from the application context, so callers need no Context of their own.
     */
    public static String getDefaultPicturesDir(){
        return UsedCarApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }



    /**
     * Returns the text after the last '/', or the whole string if it has none; null gives "".
     */
    public static String getFileName(String imageAbsolutePath) {
        if (imageAbsolutePath == null) {
            return "";
        }
        return imageAbsolutePath.substring(imageAbsolutePath.lastIndexOf('/') + 1);
    }


    /**
     * Copies a raw resource (for example the bundled cars database) to the path, creating its
     * folder. Returns false when it cannot be written.
     */
    public static boolean copyRaw(Context context, String path, int rawId) {
        File target = new File(path);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (java.io.InputStream in = context.getResources().openRawResource(rawId);
             FileOutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtil.e("FileUtils", "copyRaw " + path, e);
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it. Returns whether nothing is left. */
    public static boolean rmDirOrFile(String path) {
        return path == null || deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean fileIsExist(String path) {
        return isFileExists(path);
    }

    /** The file in the image cache folder that holds the picture of this url. */
    public static File getFile(String url) {
        File dir = new File(com.calbedor.usedcar.constants.UsedCarConstants.CACHE_IAMGE_DIR);
        dir.mkdirs();
        return new File(dir, getFileName(url));
    }

    /** The folder that image files downloaded by ImageLoader are kept in (see getFile). */
    public static String getSaveFilePath() {
        return com.calbedor.usedcar.constants.UsedCarConstants.CACHE_IAMGE_DIR;
    }

    /** Saves the picture into the pictures folder and the gallery (see saveBitmapToGallery). */
    public static String saveBitmapToAlbum(Context context, Bitmap bm, String filename) {
        return saveBitmapToGallery(context, bm, filename);
    }

    /** Size of a folder's files in MB (see getDirSize). */
    public static double getFolderSize(File f) {
        return getDirSize(f);
    }

    /** The folder (ending in "/") the launch page's gif pictures are kept in, in the app's cache. */
    public static String getSaveGifFilePath(Context context) {
        File dir = new File(context.getCacheDir(), "gif");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** A file name for a download: the url with every character that can't stand in a file name replaced by '_'. */
    public static String convertUrlToFileName(String url) {
        if (url == null) {
            return "";
        }
        return url.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** Writes bytes to dir/fileName, creating the folder; false when it cannot be written. */
    public static boolean saveFileCache(byte[] bytes, String dir, String fileName) {
        if (bytes == null || dir == null || fileName == null) {
            return false;
        }
        File folder = new File(dir);
        folder.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the bytes are written or the failure is already reported
                }
            }
        }
    }
}
