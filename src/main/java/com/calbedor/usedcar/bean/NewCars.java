/*
 * Holds a list of car info beans in one public field, null until assigned.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 最新上架车辆Bean
 *
 */

public class NewCars implements Serializable {

	public List<CarInfoBean> carlist;

}
