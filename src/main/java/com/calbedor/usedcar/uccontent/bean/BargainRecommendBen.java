/*
 * Car list item that adds a selected flag, stored as 1 or 0 and read back by callers as a boolean.
 */
package com.calbedor.usedcar.uccontent.bean;

import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

public class BargainRecommendBen extends CarInfoBean {

	private int isselected;

	public void setIsselected(boolean isselectedBool) {
		isselected = isselectedBool ? 1 : 0;
	}

	public boolean getIsselected() {
		return isselected == 1;
	}
}
