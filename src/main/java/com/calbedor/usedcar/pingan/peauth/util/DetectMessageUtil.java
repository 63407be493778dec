package com.calbedor.usedcar.pingan.peauth.util;

import android.util.SparseArray;

/**
 * Text shown on the detector screen for a status or error code of the face detector. A code
 * without text gives "" so the warning line is cleared.
 */
public class DetectMessageUtil {
    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(201, "请缓慢张嘴");
        MESSAGES.put(202, "请缓慢摇头");
        MESSAGES.put(10001, "相机预览中断");
        MESSAGES.put(10002, "检测中止");
    }

    public static String getMessage(int code) {
        return MESSAGES.get(code, "");
    }
}
