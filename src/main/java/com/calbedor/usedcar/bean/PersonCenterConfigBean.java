/*
 * A read-only config entry with name, second name, image URL, link URL, type and the analytics
 * events to send. The field secondname is exposed as getSecondName.
 */
package com.calbedor.usedcar.bean;

public class PersonCenterConfigBean {

	private String name;
	private String secondname;
	private String imgurl;
	private String url;
	private String type;
	private Statistics statistics;
	
	public String getName() {
		return name;
	}

	public String getSecondName() {
		return secondname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}

	/**
	 * Returns the Statistics whose requestStatistics sends this entry's events. It is null when
	 * none was supplied.
	 */
	public Statistics getStatistics() {
		return statistics;
	}
}
