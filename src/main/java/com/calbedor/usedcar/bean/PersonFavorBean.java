/*
 * Response holder whose only own field is a public boolean result.
 */
package com.calbedor.usedcar.bean;

public class PersonFavorBean extends BaseBean {
	public boolean result;
}
