/*
 * Serializable holder for a Wi-Fi MAC string and integer IP address, plus an isRealVal flag. The
 * constructor sets a placeholder MAC with the flag false, and the IP stays 0 until it is set.
 */
package com.calbedor.ahkit.bean;

import java.io.Serializable;

public class AHWifiInfo implements Serializable {

	private String mMacAddress;
	private int mIpAddress;
	private boolean mIsRealVal;
	
	
	public AHWifiInfo () {
		mMacAddress = "02:00:00:00::00";
		mIsRealVal = false;
	}
	
	
	public int getIpAddress() {
		return mIpAddress;
	}
	
	
	public String getMacAddress() {
		return  mMacAddress;
	}
	
	
	public boolean isRealVal() {
		return mIsRealVal;
	}
	
	
	public void setIpAddress(int ipAddress) {
		mIpAddress = ipAddress;
	}
	
	
	public void setRealVal(boolean value) {
		mIsRealVal = value;
	}
	
	
	public void setMacAddress(String macAddress) {
		mMacAddress = macAddress;
	}
	
}
