/*
 * Serializable holder of one salesperson's public, mutable fields: a long id, phone and virtual
 * numbers, image, name, type, contact handles, description and int flags, with check as a boolean.
 */
package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

public class CarInfoNewSalesPersonBean implements Serializable{
	
	/**
	 * Serialized instances stay readable across compatible field changes only as long as this
	 * fixed id is kept.
	 */
	private static final long serialVersionUID = 1L;
	
	public boolean 				check;   
	public long                 salesid;
	public int 					ishidephone;
	public int                  isopenim;
	public String               salesphone;
	public String               virtualnumber;
	public String               salesimageurl;
	public String               salesname;
	public String               salestype;
	public String               wechatcode;
	public String               wechatpic;
	public String               description;
	public String 				salesqq;
	public int                  saleslinktime;
}
