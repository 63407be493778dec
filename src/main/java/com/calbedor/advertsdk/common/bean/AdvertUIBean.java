package com.calbedor.advertsdk.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The creative of an ad: its parts (title, subtitle, image, gif, video, H5 file) and extra info;
 * a combined ad holds several creatives.
 */
public class AdvertUIBean implements Serializable {
    public AdvertCommonPartBean title;
    public AdvertCommonPartBean subtitle;
    public AdvertCommonPartBean img;
    public AdvertCommonPartBean gif;
    public AdvertCommonPartBean video;
    public AdvertCommonPartBean file;
    public AdvertAddInfoBean info;
    public List<AdvertUIBean> combines;
}
