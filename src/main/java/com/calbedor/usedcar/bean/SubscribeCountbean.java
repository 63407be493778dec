/*
 * Carries a Result holding lastdate as a String and allcount as an int.
 */
package com.calbedor.usedcar.bean;

public class SubscribeCountbean extends BaseBean {
	public Result result;
	public class Result{ 
		public String lastdate;
		public int allcount;
	}
}
