/*
 * Response whose Result holds only public paging counters: rowcount, pageindex and pagecount.
 */
package com.calbedor.usedcar.beannew;

/**
 * 查看车辆是否关注了
 */
public class ConcernCarBean  extends BaseBean{
	
	public Result result;
	
	public class Result{
		public int rowcount;
		public int pageindex;
		public int pagecount;
	}
}
