/*
 * Holds one shared, lazily created instance; init does nothing, and each accessor for longitude,
 * latitude, city and province returns null.
 */
package com.calbedor.location.util;

/**
 * 用于缓存定位数据
 */
public class AHLocationCache {
	private static AHLocationCache sLocationHelper = null;

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized AHLocationCache getInstance() {
		if (sLocationHelper == null) {
			sLocationHelper = new AHLocationCache();
		}
		return sLocationHelper;
	}

	private AHLocationCache() {
		init();
	}

	private void init() {

	}
	
	public String getCurrentLongitude(){
		return null;
	}
	
	public String getCurrentLatitude(){
		return null;
		
	}
	
	public String getCurrentCityName(){
		return null;
		
	}
	
	public String getCurrentCityId(){
		return null;
		
	}
	
	public String getCurrentProvinceId(){
		return null;
		
	}
	
	public String getCurrentProvinceName(){
		return null;
		
	}
	
}
