/*
 * Serializable holder for one valuation result: display strings for a price range and a new-car
 * price, plus a URL, a tax value and a price difference, all kept as text with no computation
 * here.
 */
package com.calbedor.usedcar.model;

import java.io.Serializable;

public class Evaluate implements Serializable{

	/**
	 * Fixed version id keeps serialized instances readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String priceregion;//给个区间价(显示文字)
	private String newcarprice;//新车价(显示文字)
	private String url;
	private String tax;
	private String diffprice;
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
