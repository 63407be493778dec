/*
 * Supplies the device id through a lazily created singleton, caching it in a static field where 0
 * means unknown. A lookup tries the cached value and then the value saved in preferences. Only
 * checkDeviceId goes further: it registers the device over HTTP and saves the returned id for
 * later runs.
 */
package com.calbedor.usedcar.service;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.beannew.DeviceIdBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;

public class DeviceIdNew {
	private static DeviceIdNew mGetDeviceID = null;
	private Listener mListener;
	private static int mDeviceId;
	
	private DeviceIdNew() {
		
	}
	
	public static DeviceIdNew getInstance() {
		if (mGetDeviceID == null) {
			mGetDeviceID = new DeviceIdNew();
		}
		return mGetDeviceID;
	}
	
	public void setListener(Listener listener) {
		mListener = listener;
	}
	
	private int getDeviceIdPre() {
		mDeviceId = (int) SharedPreferencesData.getDeviceId();
		return mDeviceId;
	}
	
	public void save(int deviceId) {
		SharedPreferencesData.saveDeviceId(deviceId);
	}
	
	/**
	 * Never touches the network: returns 0 until an id has been cached, saved or fetched by
	 * checkDeviceId.
	 */
	public int getDeviceId() {	
		if(mDeviceId != 0) {
			return mDeviceId;
		}else if(getDeviceIdPre() != 0){
			mDeviceId = getDeviceIdPre();
			return mDeviceId;
		}else {
			return mDeviceId;
		}
	}

	/**
	 * The listener runs synchronously when an id is cached or saved, otherwise later from the HTTP
	 * callback; it may be null.
	 */
	public void checkDeviceId(final Listener listener) {
		if(mDeviceId != 0) {
			if(listener != null) {
				listener.onSuccess(mDeviceId);
			}
		}else if(getDeviceIdPre() != 0) {
			mDeviceId = getDeviceIdPre();
			if(listener != null) {
				listener.onSuccess(mDeviceId);
			}
		}else {	
			HttpRequest request =	APIHelper.getInstance().regUser(UsedCarApplication.getContext());
			request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

				@Override
				public void onSuccess(String response) {
					DeviceIdBean deviceIdBean = JsonParser.fromJson(response, DeviceIdBean.class);
					if(deviceIdBean != null && deviceIdBean.returncode == 0) {
						// Kept both in the static cache and in preferences, so later getDeviceId
						// calls return it without a request.
						mDeviceId = deviceIdBean.result.deviceid;
						save(mDeviceId);
						if(listener != null) {
							listener.onSuccess(mDeviceId);
						}
					}
				}

				@Override
				public void onError(HttpRequest.HttpError error) {
					if(listener != null) {
						listener.onSuccess(0);
					}
				}
			});
			request.start();
		}
	}

	public interface Listener {
		public void onSuccess(int deviceId);
	}
	
}
