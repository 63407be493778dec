/*
 * Reply whose public Result, a non-static inner class, holds three strings.
 */
package com.calbedor.usedcar.bean;

/**
 * 开机动画
 */
public class AdvertisementBean extends BaseBean {

	public Result result;

	public class Result {
		public String imgpath;// 静图地址
		public String imgpathgif;// 动图地址
		public String url;
	}

}
