/*
 * Plain data holder for a placeholder's route and image address.
 */
package com.calbedor.usedcar.uccontent.bean;

import com.calbedor.usedcar.IKeepBean;

public class PlaceholderBean implements IKeepBean {
    //占位图路由
    public String url;
    //占位图图片地址
    public String imageurl;
}
