/*
 * Reply holding an int deviceid inside a non-static inner Result.
 */
package com.calbedor.usedcar.bean;

/**
 * 获取设备号bean
 */
public class DeviceIdBean extends BaseBean {

	public Result result;

	public class Result {

		public int deviceid;// 设备Id

	}
}
