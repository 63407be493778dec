/*
 * Serializable data for the card built by NoDataBuyManagerHolder: a reported-once flag, a count
 * and a link.
 */
package com.calbedor.usedcar.funcmodule.carlistview.bean;

import java.io.Serializable;

public class OneStopBean implements Serializable {
    /**
     * 是否显示过展现埋点
     */
    public boolean isRecordShow;

    /**
     * 展示数量
     */
    public int osusercnt;

    /**
     * 按钮点击跳转链接
     */
    public String wclinkurl;
}
