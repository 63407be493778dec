/*
 * Immutable event pairing an archive operation state from CarArchivesFragment with the archive
 * item it concerns. Both values are fixed in the constructor, and the getters only read them.
 */
package com.calbedor.usedcar.bean.event;

import com.calbedor.usedcar.funcmodule.tool.CarArchivesFragment;
import com.calbedor.usedcar.funcmodule.tool.bean.CarArchivesListBean;
import com.calbedor.ahkit.bean.BaseEvent;

/**
 * Description:档案事件
 */
public class CarArchivesEvent extends BaseEvent {

	private CarArchivesFragment.OperationState operationState;
	private CarArchivesListBean.CarArchivesBean carArchivesBean;

	/**
	 * Either argument may be null; it is stored as given.
	 */
	public CarArchivesEvent(CarArchivesFragment.OperationState state, CarArchivesListBean.CarArchivesBean carArchivesBean) {
		this.operationState = state;
		this.carArchivesBean = carArchivesBean;
	}

	public CarArchivesFragment.OperationState getOperationState() {
		return operationState;
	}

	public CarArchivesListBean.CarArchivesBean getCarArchivesBean() {
		return carArchivesBean;
	}
}
