/*
 * Serializable bean holding a brand's id, name and count. Each field has a plain setter and
 * getter.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

public class SearchFactBrandIdBean implements Serializable{

	private long brandid;
	private String brandname;
	private long count;
	public void setBrandid(long brandid) {
	 this.brandid = brandid;
	}
	public void setBrandname(String brandname) {
	 this.brandname = brandname;
	}
	public void setCount(long count) {
	 this.count = count;
	}
	public long getBrandid() {
	 return brandid;
	}
	public String getBrandname() {
	 return brandname;
	}
	public long getCount() {
	 return count;
	}

}
