package com.calbedor.usedcar.funcmodule.appglobal.bean;

import com.calbedor.usedcar.bean.BaseBean;

/**
 * <p>
 * 类说明： 在线参数配置bean
 * </p>
 */
public class OnlineConfigBean extends BaseBean {
	/**
	 * 在线参数key
	 */
	public String Key;
	/**
	 * 在线参数value
	 */
	public String Value;
}
