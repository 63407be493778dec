/*
 * One card holding a tab number, a havecar flag and the manager data shown in it.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class SellCarManagerTypeBean implements Serializable {

    /**
     * tab : 1
     * havecar : 0
     * data : {"title":"专属定制估值","subtitle":"全车系交易参考，30分钟出结果"}
     */

    public int tab;
    public int havecar;
    public SellCarManagerBean data;


}
