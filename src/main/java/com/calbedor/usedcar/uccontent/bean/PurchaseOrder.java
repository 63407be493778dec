/*
 * Bean for a purchase deposit order, with a source type code that isCXLM checks.
 */
package com.calbedor.usedcar.uccontent.bean;

import com.calbedor.usedcar.IKeepBean;

public class PurchaseOrder implements IKeepBean {

    /**
     * 车源参数ID
     */
    public int infoid;
    /**
     * 车辆名称
     */
    public String carname;
    /**
     * 当前时间与下单时间长度
     */
    public String lasttime;

    /**
     * 定金状态
     */
    public String statusname;

    /**
     * 图片链接
     */
    public String imgurl;

    /**
     * 车源类型，52-51城先赔，53-万里先赔
     */
    public int fromtype;

    /**
     * 车源详情链接
     */
    public String url;


    /**
     * True only when fromtype is 52 or 53; any other value, including the default 0, gives false.
     */
    public boolean isCXLM() {
        return fromtype == 52 || fromtype == 53;
    }


}
