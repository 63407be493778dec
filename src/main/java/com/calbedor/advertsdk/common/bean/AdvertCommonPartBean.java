package com.calbedor.advertsdk.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One part of a creative: its source (text or media URL), and where a part has its own landing
 * page, that page and its click monitor URLs.
 */
public class AdvertCommonPartBean implements Serializable {
    public String src;
    public String land;
    public List<String> links;
}
