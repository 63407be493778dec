/*
 * Serializable list of recommended apps, each with name, description, url and icon strings, plus
 * version and platform strings for the whole list.
 */
package com.calbedor.usedcar.beannew;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐下载APP的广告
 */
public class RecommendAppBean implements Serializable {

    public ArrayList<Recommend> array;
    public String version;
    public String platform;

    public class Recommend implements Serializable {
        public String name;        //应用名
        public String description; //应用介绍
        public String url;         //应用地址
        public String icon;        //应用图标链接
    }
}
