package com.calbedor.usedcar.funcmodule.im.bean;

import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

/**
 * 车辆信息缓存条目
 */
public class CarInfoCacheEntry {
    /** 目标用户ID */
    public String userId;
    /** 车辆信息 */
    public CarInfoBean carInfo;
}
