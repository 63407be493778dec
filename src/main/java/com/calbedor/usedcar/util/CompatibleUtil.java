/*
 * Deletes the filter.db, cache.db and cars.db database files, and their journal files, from the
 * app's private data folder.
 */
package com.calbedor.usedcar.util;

import android.os.Environment;

public class CompatibleUtil {

    /**
     * @Title: compat558_clearFile
     * @Description: 清理旧版本遗留的filter.db、cache.db、cars.db及其journal文件
     * @throws
     */
    public static synchronized void compat558_clearFile() {
        // When the data directory is the usual "/data", this builds
        // "/data/data/com.calbedor.usedcar".
        String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.calbedor.usedcar";
        // All six deletions share one try block, so the first exception skips the rest and is only
        // printed.
        try {
            FileUtils.rmDirOrFile(DB_PATH + "/filter.db");
            FileUtils.rmDirOrFile(DB_PATH + "/filter.db-journal");
            FileUtils.rmDirOrFile(DB_PATH + "/cache.db");
            FileUtils.rmDirOrFile(DB_PATH + "/cache.db-journal");
            FileUtils.rmDirOrFile(DB_PATH + "/cars.db");
            FileUtils.rmDirOrFile(DB_PATH + "/cars.db-journal");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
