/*
 * Paged car-list response whose Result exposes public counters and an ArrayList of the model
 * package's CarInfo.
 */
package com.calbedor.usedcar.beannew;

import com.calbedor.usedcar.model.CarInfo;

import java.util.ArrayList;

public class CarListBean  extends BaseBean{
	
	public Result result;
	
	public class Result{
		public int rowcount;
		public int pagecount;
		public int pageindex;
		public ArrayList<CarInfo>carlist;
	}
	
	
}
