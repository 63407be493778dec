package com.melrilio.atcvideokit.choose;

import java.io.Serializable;

/**
 * A video file on the device, as listed by AHVideoEditerMgr.
 */
public class AHVideoFileInfo implements Serializable {
    private long fileId;
    private String filePath;
    private String fileName;
    private String thumbPath;
    private long duration;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /** Length in ms. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
