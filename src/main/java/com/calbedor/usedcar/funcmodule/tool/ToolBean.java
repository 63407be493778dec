/*
 * Serializable record for one tool entry: a drawable resource or image URL, a name, a jump URL, a
 * mark name and URL, and two click-event strings.
 */
package com.calbedor.usedcar.funcmodule.tool;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

public class ToolBean implements Serializable {

    public String clickevent;
    public String clickevent2sc;

    @DrawableRes
    public int    imgResId;        //图片资源
    public String imgurl;        //图片地址
    public String markname;
    public String markurl;
    public String name;         //名称
    public String url;          //外部跳转地址
}
