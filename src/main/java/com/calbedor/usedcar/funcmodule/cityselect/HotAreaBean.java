/*
 * Describes one hot area as HotAreaModel fills it: HI from HotId, HN from HotName, the type and
 * item name, and HL, the ProvinceBean entries the area resolves to; HotItemId has accessors but
 * HotAreaModel does not set it.
 */
package com.calbedor.usedcar.funcmodule.cityselect;

import java.io.Serializable;

public class HotAreaBean implements Serializable {
	private long HotItemId;
	private String HotItemName;
	private int HotType;
	private ProvinceBean[] HL;
	private String HN;
 	private long HI;
	public long getHotItemId() {
		return HotItemId;
	}
	public void setHotItemId(long hotItemId) {
		HotItemId = hotItemId;
	}
	public String getHotItemName() {
		return HotItemName;
	}
	public void setHotItemName(String hotItemName) {
		HotItemName = hotItemName;
	}
	public int getHotType() {
		return HotType;
	}
	public void setHotType(int hotType) {
		HotType = hotType;
	}
	public ProvinceBean[] getHL() {
		return HL;
	}
	public void setHL(ProvinceBean[] hL) {
		HL = hL;
	}
	public String getHN() {
		return HN;
	}
	public void setHN(String hN) {
		HN = hN;
	}
	public long getHI() {
		return HI;
	}
	public void setHI(long hI) {
		HI = hI;
	}
}
