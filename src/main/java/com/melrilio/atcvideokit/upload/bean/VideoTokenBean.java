/*
 * Holds the parsed reply of a video token request, with a nested image bean that carries its own
 * token and upload and display URLs.
 */
package com.melrilio.atcvideokit.upload.bean;

public class VideoTokenBean {

    public int type;
    public String url;
    public String token;
    public int mf;
    public ImageBean image;
    public String id;

    public static class ImageBean {

        public String source;
        public String token;
        public String upload_url;
        public String show_url;
    }
}
