/*
 * Extends BaseListBean with four int fields, a CarInfoBean list and a CarInfoAdvListBean list,
 * each read and written only through plain accessors.
 */
package com.calbedor.usedcar.bean;

import java.util.List;

/**
 * 车源列表
 * 
 */
public class CarInfoListBean extends BaseListBean {

	/**
	 * 精选好车数
	 */
	private int jjhcnum;
	private int cpcnum;
	private int showgcj;
	private int hasmore;
	/**
	 * 车源列表数据
	 */
	private List<CarInfoBean> carlist;
	/**
	 * 广告列表
	 */
	private List<CarInfoAdvListBean> adlist;

	public List<CarInfoAdvListBean> getAdlist() {
		return adlist;
	}

	public void setAdlist(List<CarInfoAdvListBean> adlist) {
		this.adlist = adlist;
	}

	public int getCpcnum() {
		return cpcnum;
	}

	public void setCpcnum(int cpcnum) {
		this.cpcnum = cpcnum;
	}

	public int getShowgcj() {
		return showgcj;
	}

	public void setShowgcj(int showgcj) {
		this.showgcj = showgcj;
	}

	/**
	 * The accessor name differs from the field jjhcnum, so getter-based bean tools see a property
	 * called jjhcNumber.
	 */
	public int getJjhcNumber() {
		return jjhcnum;
	}

	public void setJjhcNumber(int jjhcnum) {
		this.jjhcnum = jjhcnum;
	}

	public int getHasmore() {
		return hasmore;
	}

	public void setHasmore(int hasmore) {
		this.hasmore = hasmore;
	}

	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<CarInfoBean> getCarlist() {
		return carlist;
	}

	public void setCarlist(List<CarInfoBean> carlist) {
		this.carlist = carlist;
	}

}
