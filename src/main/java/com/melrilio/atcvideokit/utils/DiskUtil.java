package com.melrilio.atcvideokit.utils;

import android.os.Environment;
import android.os.StatFs;

public class DiskUtil {

    /** Free space on the external storage, in KB. */
    public static long getSDCardAvailableSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024;
    }
}
