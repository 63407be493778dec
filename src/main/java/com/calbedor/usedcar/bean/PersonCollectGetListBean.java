package com.calbedor.usedcar.bean;

import com.calbedor.usedcar.uccarlist.bean.BaseListBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 个人中心，收藏实体类
 * 
 */
public class PersonCollectGetListBean extends BaseListBean {

	private ArrayList<CarInfoBean> list;

	/**
	 * The cars of this page as the older screens read them (the app's older car bean,
	 * com.calbedor.usedcar.bean.CarInfoBean): the same "list", field by field.
	 */
	public ArrayList<com.calbedor.usedcar.bean.CarInfoBean> getCarlist() {
		if (list == null) {
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(gson.toJson(list),
				new TypeToken<ArrayList<com.calbedor.usedcar.bean.CarInfoBean>>() {}.getType());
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
