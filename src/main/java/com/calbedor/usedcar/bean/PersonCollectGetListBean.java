package com.calbedor.usedcar.bean;

import java.util.ArrayList;

/**
 * 个人中心，收藏实体类
 * 
 */
public class PersonCollectGetListBean extends BaseListBean {

	private ArrayList<CarInfoBean> list;

	/**
	 * Carlist accessors read and write the field named list.
	 */
	public ArrayList<CarInfoBean> getCarlist() {
		return list;
	}

	public void setCarlist(ArrayList<CarInfoBean> carlist) {
		this.list = carlist;
	}

}
