/*
 * Serializable wrapper around one public CarInfoBean list, carlist, which nothing here
 * initialises, so it starts null.
 */
package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendSameCarsBean implements Serializable {
    public List<CarInfoBean> carlist ;
}
