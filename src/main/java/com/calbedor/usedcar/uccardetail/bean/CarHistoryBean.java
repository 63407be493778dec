package com.calbedor.usedcar.uccardetail.bean;

import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

/**
 * History data for car detail page.
 */
public class CarHistoryBean extends CarDetailHistory {

    public CarInfoBean currentCarInfoBean;

}
