/*
 * Serializable record of one viewed car: series name, car id, book price, cover and date, plus a
 * car item JSON string and a sales status. History.toCarDetailHistory fills the five shared
 * fields. Series name, book price and cover start as empty strings; carId starts at 0 and the
 * other fields at null.
 */
package com.calbedor.usedcar.datanew;

import java.io.Serializable;
import java.util.Date;

public class CarDetailHistory implements Serializable {
	
	private String seriesName = "";
	private long carId;
	private String bookPrice = "";
	/**
	 * Not copied by History.toCarDetailHistory, so records converted that way keep null here and
	 * in salesStatus.
	 */
	private String carItemJson;
	private String salesStatus;
	private String cover = "";
	private Date datetime;

	public String getSalesStatus() {
		return salesStatus;
	}

	public void setSalesStatus(String salesStatus) {
		this.salesStatus = salesStatus;
	}

	public String getCarItemJson() {
		return carItemJson;
	}

	public void setCarItemJson(String carItemJson) {
		this.carItemJson = carItemJson;
	}
	
	public long getCarId() {
		return carId;
	}

	public void setCarId(long carId) {
		this.carId = carId;
	}

	public String getBookPrice() {
		return bookPrice;
	}

	public void setBookPrice(String bookPrice) {
		this.bookPrice = bookPrice;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public Date getDatetime() {
		return datetime;
	}

	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}

}
