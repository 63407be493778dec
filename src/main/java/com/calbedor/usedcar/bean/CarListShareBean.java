package com.calbedor.usedcar.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The share panel's data for a car list, in the JSON shape ShareData reads: a "default" entry and
 * a "weibo" entry, each with title, content, imageurl and url.
 */
public class CarListShareBean implements Serializable {
    @SerializedName("default")
    private Data defaultX;
    private Data weibo;

    public void setDefaultX(Data defaultX) {
        this.defaultX = defaultX;
    }

    public void setWeibo(Data weibo) {
        this.weibo = weibo;
    }

    public static class Data implements Serializable {
        private String title;
        private String content;
        private String imageurl;
        private String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
