/*
 * Extends CarInfoBean with a title, status, first registration year and link.
 */
package com.calbedor.plugin.merge.bean;

import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

public class SimpleCarBean extends CarInfoBean {
    public String title;
    public int status;
    public String firstregyear;
    public String url;
}
