/*
 * Plain serializable holder for a city record: province and city ids, city name, pinyin and first
 * character.
 */
package com.calbedor.utils.city;

import java.io.Serializable;

/**
 * 请求地域类
 */
@SuppressWarnings("serial")
public class AreaIpBean implements Serializable {
    public int provinceid;
    public int cityid;
    public String cityname;
    public String pinyin;
    public String firstcharacter;

}
