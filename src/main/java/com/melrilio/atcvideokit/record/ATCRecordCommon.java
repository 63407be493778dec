package com.melrilio.atcvideokit.record;

import android.os.Bundle;

/**
 * The recorder's callbacks and result in the kit's own types.
 */
public class ATCRecordCommon {
    /** Event of onRecordEvent: a part was finished. */
    public static final int EVT_PART_FINISHED = 1;
    /** Event of onRecordEvent: the camera could not be opened. */
    public static final int EVT_CAMERA_CANNOT_USE = 3;
    /** Event of onRecordEvent: the microphone could not be opened. */
    public static final int EVT_MIC_CANNOT_USE = 4;

    public static class AHRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }

    public interface AHVideoRecordListener {
        void onRecordEvent(int event, Bundle bundle);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(AHRecordResult result);
    }
}
