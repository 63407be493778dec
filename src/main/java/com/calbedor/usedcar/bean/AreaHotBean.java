/*
 * Serializable holder pairing a long HI and a String HN with an HL array of AreaProvinceBean;
 * getHL returns the stored array itself, so edits through it change this bean.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

public class AreaHotBean implements Serializable{
	private   long HI;
	private   String  HN;
	private  AreaProvinceBean[] HL;
	
	public AreaProvinceBean[] getHL() {
		return HL;
	}
	public void setHL(AreaProvinceBean[] HL) {
		this.HL = HL;
	}

	public String getHN() {
		return HN;
	}
	public void setHN(String HN) {
		this.HN = HN;
	}
	public long getHI() {
		return HI;
	}
	public void setHI(long HI) {
		this.HI = HI;
	}
}
