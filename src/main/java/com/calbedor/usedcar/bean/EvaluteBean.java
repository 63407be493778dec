package com.calbedor.usedcar.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EvaluteBean implements Serializable {

	/**
	 * Each name field also accepts an alternate key: brandText, seriesidText or specidText.
	 */
	@SerializedName(alternate = { "brandText" }, value = "brandname")
	public String brandname;

	// 车系
	@SerializedName(alternate = { "seriesidText" }, value = "seriesname")
	public String seriesname;

	// 车型
	@SerializedName(alternate = { "specidText" }, value = "specname")
	public String specname;

	public String dirname;

	/**
	 * Mileage is a float, unlike the string mileage in AppointmentBean.
	 */
	public float mileage;

	// 首次上牌日期
	public String firstregtime;
	
	public long memberid;
	public long userid;

	// 车系id
	public int seriesid;

	public int specid;

	public long cid;

	public long pid;

	public String cname;

	public String pname;
	
	public int brandid;

	/**
	 * Filled from either evalutertype or dir. The dir key does not feed dirname.
	 */
	@SerializedName(alternate = { "dir" }, value = "evalutertype")
	public int evalutertype;
	
	public long id;
	public String name;
	/**
	 * An explicit no-arg constructor, needed because the other constructor removes the default
	 * one.
	 */
	public EvaluteBean() {

	}

	/**
	 * 
	 * @param cname
	 *            城市名称
	 * @param brandname
	 *            品牌名称
	 * @param mileage
	 *            公里数
	 * @param seriesid
	 *            车系id
	 * @param cid
	 *            城市id
	 * @param brandid
	 *            品牌id
	 * @param specname
	 *            车款名称
	 * @param firstregtime
	 *            上牌日期
	 * @param specid
	 *            车款id
	 * @param seriesname
	 *            车系名称
	 * @param pid
	 *            省份id
	 * @param pname
	 *            省份名称
	 * @param evalutertype
	 *            估值类型
	 */
	public EvaluteBean(String cname, String brandname, float mileage, int seriesid, long cid, int brandid, String specname,
			 String firstregtime, int specid, String seriesname, long pid,
			String pname, int evalutertype) {
		// Leaves dirname, memberid, userid, id and name at their defaults, which are null or 0.
		this.cname = cname;
		this.brandname = brandname;
		this.mileage = mileage;
		this.seriesid = seriesid;
		this.cid = cid;
		this.brandid = brandid;
		this.specname = specname;
		this.firstregtime = firstregtime;
		this.specid = specid;
		this.seriesname = seriesname;
		this.pid = pid;
		this.pname = pname;
		this.evalutertype = evalutertype;
	}
}
