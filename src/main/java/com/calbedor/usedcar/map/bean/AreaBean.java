package com.calbedor.usedcar.map.bean;

import java.io.Serializable;

/**
 * Plain serializable holder for a picked area; every field is public and may be left unset.
 */
public class AreaBean implements Serializable {

    //省Id
    public int pid;

    //省名称
    public String provincename;

    //城市id
    public int cid;

    //城市名称
    public String cityname;

    //县Id
    public int countid;

    //县名称
    public String countyname;

    //商圈或者区域id
    public int code;

    //商圈或者区域名称
    public String business;

    //区域拼音
    public String pinyin;

    //详细地址
    public String detailaddress;
}
