/*
 * Serializable holder with a plain getter and setter for each of its fields: a car id, series
 * name, price text, cover, a Date, a sales status string and a car item kept as a JSON string. It
 * has no logic of its own.
 */
package com.calbedor.usedcar.data;

import java.io.Serializable;

public class CarDetailHistory implements Serializable {
	public String getSalesStatus() {
		return salesStatus;
	}

	public void setSalesStatus(String salesStatus) {
		this.salesStatus = salesStatus;
	}

	private long carId;
	/**
	 * These three start as empty strings, while datetime, salesStatus and carItemJson stay null
	 * until set.
	 */
	private java.lang.String seriesName = "";
	private java.lang.String bookPrice = "";
	private java.lang.String cover = "";
	private java.util.Date datetime;
	private java.lang.String salesStatus;

	public java.lang.String getCarItemJson() {
		return carItemJson;
	}

	public void setCarItemJson(java.lang.String carItemJson) {
		this.carItemJson = carItemJson;
	}

	/**
	 * Kept as text, so its content is whatever JSON the caller stored; this class never parses it.
	 */
	private java.lang.String carItemJson;

	public long getCarId() {
		return carId;
	}

	public void setCarId(long carId) {
		this.carId = carId;
	}

	public java.lang.String getBookPrice() {
		return bookPrice;
	}

	public void setBookPrice(java.lang.String bookPrice) {
		this.bookPrice = bookPrice;
	}

	public java.lang.String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(java.lang.String seriesName) {
		this.seriesName = seriesName;
	}

	public java.lang.String getCover() {
		return cover;
	}

	public void setCover(java.lang.String cover) {
		this.cover = cover;
	}

	public java.util.Date getDatetime() {
		return datetime;
	}

	public void setDatetime(java.util.Date datetime) {
		this.datetime = datetime;
	}
}
