/*
 * Base of the response beans: public message and returncode, Serializable for subclasses.
 */
package com.calbedor.usedcar.beannew;

import java.io.Serializable;

public class BaseBean implements Serializable{

	public String message;
	public int returncode;
 
}
