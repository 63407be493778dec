/*
 * Subclasses inherit the int returncode, the message string, and serializability.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

/**
 * 接口返回基本实体类。
 */
public class BaseBean implements Serializable {

	public int returncode;
	public String message;

}
