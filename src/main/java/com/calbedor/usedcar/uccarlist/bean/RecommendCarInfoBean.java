package com.calbedor.usedcar.uccarlist.bean;

/**
 * 车源推荐bean
 */
public class RecommendCarInfoBean extends CarInfoBean {
}
