package com.calbedor.advertsdk.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ad service's answer for the requested areas: their ads.
 */
public class AdvertResultBean implements Serializable {
    public List<AdvertItemBean> list;
}
