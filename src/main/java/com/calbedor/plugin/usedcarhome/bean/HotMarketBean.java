package com.calbedor.plugin.usedcarhome.bean;

import java.io.Serializable;

/**
 * distance is kept as text, unlike the numeric lng and lat.
 */
public class HotMarketBean implements Serializable {
			
	/**
	 * 车市名字
	 */
	public String name;
	/**
	 * 车市所在位置（城市+区域） 例如，宜昌市-清江一桥
	 */
	public String address;
	/**
	 * 车市与用户的距离
	 */
	public String distance;
	/**
	 * 经度
	 */
	public double lng;
	/**
	 * 纬度
	 */
	public double lat;
	/**
	 * 跳转连接
	 */
	public String url;
	/**
	 * 经销商个数
	 */
	public int dealernum;
	/**
	 * 车辆总数
	 */
	public int carnum;

}
