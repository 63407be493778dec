/*
 * Wraps a Result holding pageindex, pagesize, rowcount and pagecount as public ints.
 */
package com.calbedor.usedcar.bean;

public class MerchantSaleClueBean extends BaseBean {
	public Result result;
	public class Result{ 
		public int pageindex;
		public int pagesize;
		public int rowcount;
		public int pagecount;
	}
}
