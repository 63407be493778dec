/*
 * Serializable car series record built either from a map of string fields or from an ID and a
 * name, with a getter and setter per field.
 */
package com.calbedor.ucbrand.olduc.bean;

import java.io.Serializable;
import java.util.HashMap;

public class MSeries implements Serializable {

	/**
	 * 车型ID
	 */
	private int seriesId;
	/**
	 * 车型名称
	 */
	private String seriesName;
	/**
	 * 品牌Id
	 */
	private int fatherId;
	/**
	 * 制造商ID
	 */
	private int factoryId;
	/**
	 * 制造商名字
	 */
	private String factoryName;
	/**
	 * 车型价格
	 */
	private String price;

	public MSeries(){}
	
	/**
	 * SeriesId is required: if it is absent or not numeric, Integer.valueOf throws
	 * NumberFormatException. FatherId and FactoryId fall back to 0 when absent, and price is never
	 * read from the map.
	 */
	public MSeries(HashMap<String, String> hashMap) {
		seriesId = Integer.valueOf(hashMap.get("SeriesId"));
		seriesName = hashMap.get("Name");
		fatherId = hashMap.get("FatherId")!=null? Integer.valueOf(hashMap
				.get("FatherId"))+0:0;
		factoryId = hashMap.get("FactoryId")!=null? Integer.valueOf(hashMap.get("FactoryId"))
				+0:0;
		factoryName = hashMap.get("FactoryName");
	}

	/**
	 * The remaining fields keep their defaults: 0 for the IDs and null for the factory name and
	 * price.
	 */
	public MSeries(int sid, String sname) {
		this.seriesId = sid;
		this.seriesName = sname;
	}

	public int getFactoryId() {
		return factoryId;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public int getFatherId() {
		return fatherId;
	}

	public String getPrice() {
		return price;
	}

	public int getSeriesId() {
		return seriesId;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setFactoryId(int factoryId) {
		this.factoryId = factoryId;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public void setFatherId(int fatherId) {
		this.fatherId = fatherId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}
}
