/*
 * Carries a Result with newcarprice, referenceprice and url kept as public Strings.
 */
package com.calbedor.usedcar.bean;

public class ReferencePriceBean extends BaseBean {
	public Result result;
	public class Result{ 
		public String newcarprice;
		public String referenceprice;
		public String url;
	}
}
