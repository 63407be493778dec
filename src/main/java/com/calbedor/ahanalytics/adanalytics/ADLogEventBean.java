/*
 * Serializable holder for one ad event. toJson serializes it, and ADCollectAgent's encoder parses
 * that JSON back into a sorted string map for signing.
 */
package com.calbedor.ahanalytics.adanalytics;

import com.calbedor.ahanalytics.storage.JsonUtils;

import java.io.Serializable;

public class ADLogEventBean implements Serializable {
	/**
	 * These three defaults are set here and go out with every event unless a setter changes them.
	 */
	private int platform = 2;//平台
	private int pm = 2;
	private int a = 3;
	private String v = "";//版本号
	private String _timestamp = "";//时间戳
	/**
	 * Holds one Adpvtime as JSON when the event is created; the encoder replaces it with a JSON
	 * array of merged entries.
	 */
	private String _adpvtime = "";//Adpvtime的json串
	private String requestUrl = "";//广告跟随的url

	public ADLogEventBean() {
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public int getPm() {
		return pm;
	}

	public void setPm(int pm) {
		this.pm = pm;
	}

	public int getA() {
		return a;
	}

	public void setA(int a) {
		this.a = a;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String get_timestamp() {
		return _timestamp;
	}

	public void set_timestamp(String _timestamp) {
		this._timestamp = _timestamp;
	}

	public String get_adpvtime() {
		return _adpvtime;
	}

	public void set_adpvtime(String _adpvtime) {
		this._adpvtime = _adpvtime;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String toJson() {
		return JsonUtils.toJson(this);
	}
}
