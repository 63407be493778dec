/*
 * Serializable price data: a URL and four strings, all kept as text, so no number is parsed or
 * checked here. With Gson, priceregion is filled from either the key priceregion or
 * referenceprice.
 */
package com.calbedor.usedcar.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Evaluate implements Serializable {

	/**
	 * Fixed id keeps stored serialized copies readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * url
	 */
	private String url;
	
	/**
	 * 参考价
	 */
	@SerializedName(alternate = { "referenceprice" }, value = "priceregion")
	private String priceregion;
	
	/**
	 * 新车价格
	 */
	private String newcarprice;
	
	/**
	 * 落差
	 */
	private String diffprice;
	
	/**
	 * 税费
	 */
	private String tax;

	public String getPriceregion() {
		return priceregion;
	}

	public void setPriceregion(String priceregion) {
		this.priceregion = priceregion;
	}

	public String getNewcarprice() {
		return newcarprice;
	}

	public void setNewcarprice(String newcarprice) {
		this.newcarprice = newcarprice;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getDiffprice() {
		return diffprice;
	}

	public void setDiffprice(String diffprice) {
		this.diffprice = diffprice;
	}

}
