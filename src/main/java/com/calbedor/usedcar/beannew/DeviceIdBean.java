/*
 * Response whose nested Result exposes a single public int deviceid.
 */
package com.calbedor.usedcar.beannew;

public class DeviceIdBean extends BaseBean{

	public Result result;
	
	public class Result{
		public int deviceid;
	}
}
