package com.melrilio.atclibrary.file;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The storage roots FilePathUtil.getRootPath knows. */
@StringDef({FileRootType.ROOT_DATA, FileRootType.SD_DATA_CACHE, FileRootType.SD_ROOT_APP})
@Retention(RetentionPolicy.SOURCE)
public @interface FileRootType {
    /** The app's internal cache folder. */
    String ROOT_DATA = "root_data";
    /** The external cache folder when there is an SD card, else the internal one. */
    String SD_DATA_CACHE = "sd_data_cache";
    /** The app's folder at the SD card root, else the internal cache folder. */
    String SD_ROOT_APP = "sd_root_app";
}
