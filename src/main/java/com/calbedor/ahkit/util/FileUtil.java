package com.calbedor.ahkit.util;

/** The file helpers under their util name; the work is in {@link com.calbedor.ahkit.utils.FileUtil}. */
public class FileUtil extends com.calbedor.ahkit.utils.FileUtil {
}
