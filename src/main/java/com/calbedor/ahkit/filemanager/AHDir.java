package com.calbedor.ahkit.filemanager;

import android.content.Context;

import java.io.File;

/**
 * The app's storage folders: one root under the app's files, a folder per file type below it
 * (named by the type), and the database folder. A folder that cannot be made is answered "".
 */
public class AHDir {

    public enum FileType {
        IMAGE("img"), AUDIO("audio"), VIDEO("video"), TEXT("txt"), CACHE("cache"), DOWNLOAD("download");

        private final String type;

        FileType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private static volatile AHDir sInstance;

    private final Context mContext;

    private AHDir(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AHDir getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AHDir.class) {
                if (sInstance == null) {
                    sInstance = new AHDir(context);
                }
            }
        }
        return sInstance;
    }

    /** The root of all the app's folders. */
    public String getDirRoot() {
        return ensure(new File(mContext.getFilesDir(), "ahkit"));
    }

    /** The folder of a file type; null gives the root. */
    public String getDir(FileType fileType) {
        String root = getDirRoot();
        if (fileType == null || root.isEmpty()) {
            return root;
        }
        return ensure(new File(root, fileType.getType()));
    }

    /** The folder the app's databases live in. */
    public String getDataBase() {
        return ensure(mContext.getDatabasePath("ahkit").getParentFile());
    }

    private static String ensure(File dir) {
        if (dir == null) {
            return "";
        }
        if (dir.isDirectory() || dir.mkdirs()) {
            return dir.getAbsolutePath();
        }
        return "";
    }
}
