package com.melrilio.atcvideokit.edit;

/**
 * The kit's own result and info types, filled from the SDK's.
 */
public class AHVideoEditConstants {
    /** retCode of a successful process or generate run. */
    public static final int GENERATE_RESULT_OK = 0;

    public static class AHGenerateResult {
        public int retCode;
        public String descMsg;
    }

    public static class AHVideoInfo {
        public long duration;
        public int width;
        public int height;
        public long fileSize;
    }
}
