package com.calbedor.ahkit.bean;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;

import java.io.Serializable;

/**
 * Starts as a connected, available LTE mobile network. mIsRealVal stays false until
 * setRealVal(true) marks the fields as real readings.
 */
public class AHNetWorkInfo implements Serializable {

	private String mExtraInfo;
	private NetworkInfo.State mState;
	private boolean mIsAvailable;
	private int mNetworkType;
	private String mTypeName;
	private int mSubtype;
	private String mSubtypeName;
	private boolean mIsRealVal;
	
	public AHNetWorkInfo(){
		mState = NetworkInfo.State.CONNECTED;
		mNetworkType = ConnectivityManager.TYPE_MOBILE;
		mTypeName = "MOBILE";
		mSubtype = TelephonyManager.NETWORK_TYPE_LTE;
		mSubtypeName = "LTE";
		mIsAvailable = true;
		mIsRealVal = false;
	}
	

	/**
	 * Report the extra network information.
	 */
	public String getExtraInfo() {
		synchronized (this) {
			return mExtraInfo;
		}
	}


	/**
	 * Get network connectivity state.
	 *
	 * @return {@link State#CONNECTED}, {@link State#CONNECTING}, etc.
	 */
	public NetworkInfo.State getState() {
		synchronized (this) {
			return mState;
		}
	}

	/**
	 * Report the subtype accessing network.
	 *
	 * @return {@link TelephonyManager#NETWORK_TYPE_GPRS},
	 * {@link TelephonyManager#NETWORK_TYPE_UMTS}, etc.
	 */
	public int getSubtype() {
		synchronized (this) {
			return mSubtype;
		}
	}

	/**
	 * Report the subtype name accessing network.
	 */
	public String getSubtypeName() {
		synchronized (this) {
			return mSubtypeName;
		}
	}
	
	/**
	 * Report the type of network.
	 */
	public int getNetworkType() {
		synchronized (this) {
			return mNetworkType;
		}
	}
	

	/**
	 * Report the name of the network type.
	 */
	public String getTypeName() {
		synchronized (this) {
			return mTypeName;
		}
	}

	/**
	 * Reports whether connectivity is possible.
	 */
	public boolean isAvailable() {
		synchronized (this) {
			return mIsAvailable;
		}
	}

	/**
	 * Reports whether the state is {@link State#CONNECTED}.
	 */
	public boolean isConnected() {
		synchronized (this) {
			return mState == State.CONNECTED;
		}
	}
	
	/**
	 * Reports whether the state is {@link State#CONNECTED} or
	 * {@link State#CONNECTING}.
	 */
	public boolean isConnectedOrConnecting() {
		synchronized (this) {
			return mState == State.CONNECTED || mState == State.CONNECTING;
		}
	}
	

	/**
	 * Unlike the other accessors, this flag and its setter take no lock.
	 */
	public boolean isRealVal() {
		return mIsRealVal;
	}

	public void setState(State state) {
		synchronized (this) {
			mState = state;
		}
	}

	public void setExtraInfo(String extraInfo) {
		synchronized (this) {
			mExtraInfo = extraInfo;
		}
	}

	public void setAvailable(boolean isAvailable) {
		synchronized (this) {
			mIsAvailable = isAvailable;
		}
	}
	
	public void setRealVal(boolean value) {
		 mIsRealVal = value;
	}
	
	/**
	 * The pair is written under one lock. A reader calling getSubtype and then getSubtypeName can
	 * still see values from two different writes.
	 */
	public void setSubtype(int subtype,String subtypeName) {
		synchronized (this) {
			mSubtype = subtype;
			mSubtypeName = subtypeName;
		}
	}

	public void setNetworkType(int networkType) {
		synchronized (this) {
			mNetworkType = networkType;
		}
	}
	
	public void setTypeName(String typeName) {
		synchronized (this) {
			mTypeName = typeName;
		}
	}

}
