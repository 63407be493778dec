/*
 * Response whose nested Result holds two public strings, url and imgpath.
 */
package com.calbedor.usedcar.beannew;

public class AdvertisementBean extends BaseBean{

	public Result result;
	
	public class Result{
		public String url;
		public String imgpath;
	}
}
