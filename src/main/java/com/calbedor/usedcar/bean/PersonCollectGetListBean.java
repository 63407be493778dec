package com.calbedor.usedcar.bean;

import com.calbedor.usedcar.uccarlist.bean.BaseListBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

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

	/** The collected cars of this page, as the collect screens read them. */
	public ArrayList<CarInfoBean> getCarList() {
		return list;
	}

	/** The page this answer holds (the answer's page index). */
	public int getCurrentPage() {
		return getPageIndex();
	}

}
