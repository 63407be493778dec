package com.melrilio.atcvideokit.upload.bean;

/**
 * The uploaded video: its key or URL, the upload type (1 object storage, 2 the media service) and
 * the media id of type 2.
 */
public class VideoUploadResultBean {
    public String url;
    public int type;
    public String mediaid;
}
