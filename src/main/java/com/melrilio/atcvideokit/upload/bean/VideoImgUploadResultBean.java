package com.melrilio.atcvideokit.upload.bean;

/**
 * Answer of the cover upload: code 0 on success, result the stored image's path (appended to the
 * token's show_url).
 */
public class VideoImgUploadResultBean {
    public int code;
    public String message;
    public String result;
}
