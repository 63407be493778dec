package com.calbedor.advertsdk.common.download;

/**
 * Progress of a creative file download: {@link #PROGRESS_START} (145), {@link #PROGRESS_DONE} (146,
 * desFilePath holds the file) or {@link #PROGRESS_FAILED} (147).
 */
public interface DownloadListener {
    int PROGRESS_START = 145;
    int PROGRESS_DONE = 146;
    int PROGRESS_FAILED = 147;

    void onDownloadProgress(String originPath, String desFilePath, int progress);
}
