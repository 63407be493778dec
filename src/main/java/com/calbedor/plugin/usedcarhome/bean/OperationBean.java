/*
 * Serializable pair of an image string and a jump url.
 */
package com.calbedor.plugin.usedcarhome.bean;

import java.io.Serializable;

public class OperationBean implements Serializable {

	public String img;
	public String jumpurl;

}
