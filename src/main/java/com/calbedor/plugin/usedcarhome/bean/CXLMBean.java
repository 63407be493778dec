/*
 * Plain data holder for one car listing: name, year, mileage, price, image, ids and link.
 */
package com.calbedor.plugin.usedcarhome.bean;

public class CXLMBean {

	public String carname;
	public String registeyear;
	public String mileage;
	public String price;
	public String imgurl;
	public long infoid;
	public String carurl;
	public long dealerid;

}
