package com.melrilio.atcvideokit.edit;

import android.os.Environment;

import java.io.File;

/**
 * Where the editor writes its outputs: generated videos, covers, and temporary files.
 */
public class EditorUtil {
    private static final String DIR = "atcvideokit/edit";
    /** Name prefix of intermediate files that no screen hands on. */
    public static final String TEMP_PREFIX = "temp_";

    public static File generateVideoDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String generateVideoPath() {
        return new File(generateVideoDir(), "ugc_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    /** Deletes the intermediate files in the output folder; results and covers stay. */
    public static void clearTempVideo() {
        File[] files = generateVideoDir().listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith(TEMP_PREFIX)) {
                f.delete();
            }
        }
    }
}
