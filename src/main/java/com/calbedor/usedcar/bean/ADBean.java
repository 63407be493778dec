package com.calbedor.usedcar.bean;

import java.io.Serializable;

/**
 * The ad the home page's classification row shows in its fifth cell (ad front, area 2240): its
 * picture, title and second line, and the page it opens. The whole bean goes as JSON into the web
 * scheme's param, which opens "url".
 */
public class ADBean implements Serializable {
    private String imgpath;
    private String title;
    private String text;
    private String url;

    public String getImgpath() {
        return imgpath;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
