/*
 * Response whose nested Result exposes a single public int count.
 */
package com.calbedor.usedcar.beannew;

public class BondCountBean extends BaseBean {

	public Result result;

	public class Result {

		public int count;
	}
}
