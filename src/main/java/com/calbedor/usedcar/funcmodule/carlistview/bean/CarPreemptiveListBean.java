/*
 * Serializable wrapper pairing a CarPreemptiveBean list with a moreurl string.
 */
package com.calbedor.usedcar.funcmodule.carlistview.bean;

import java.io.Serializable;
import java.util.List;

public class CarPreemptiveListBean implements Serializable {
    public String moreurl;
    public List<CarPreemptiveBean> carlist;
}
