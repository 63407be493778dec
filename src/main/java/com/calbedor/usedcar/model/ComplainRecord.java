/*
 * Serializable record of one complaint about a car listing: the car's id, name, image, mileage,
 * registration date and price, plus who complained, when and why, and the review outcome.
 * toComplainRecord fills it from a JSON object whose keys differ from the field names, and
 * getStateName turns the numeric review state into display text.
 */
package com.calbedor.usedcar.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ComplainRecord implements Serializable {
	private static final long serialVersionUID = 1020879258993915346L;
	private int id;
	private String name;
	private String imgUrl;
	private String mile;
	private String time;
	private String price;
	private String userName;
	private String userTime;
	private String complainReason;
	private String complainResult;
	private String complainResultTime;
	private String complainResultReason;
	/**
	 * Raw flag from JSON; isNew() treats only the value 1 as new.
	 */
	private int  isNew;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getMile() {
		return mile;
	}

	public void setMile(String mile) {
		this.mile = mile;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserTime() {
		return userTime;
	}

	public void setUserTime(String userTime) {
		this.userTime = userTime;
	}

	public String getComplainReason() {
		return complainReason;
	}

	public void setComplainReason(String complainReason) {
		this.complainReason = complainReason;
	}

	public String getComplainResult() {
		return complainResult;
	}

	public void setComplainResult(String complainResult) {
		this.complainResult = complainResult;
	}

	public String getComplainResultTime() {
		return complainResultTime;
	}

	public void setComplainResultTime(String complainResultTime) {
		this.complainResultTime = complainResultTime;
	}

	public String getComplainResultReason() {
		return complainResultReason;
	}

	public void setComplainResultReason(String complainResultReason) {
		this.complainResultReason = complainResultReason;
	}
	
	public int getState() {
		return state;
	}

	/**
	 * State 1 gives the "passed" text, 2 the "not passed" text, and any other value, including the
	 * default 0, the "awaiting review" text.
	 */
	public String getStateName() {
		switch(state){
			case 2:
				return "不通过";
			case 1:
				return "通过";
			default:
				return "待审";
		}
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public boolean isNew(){
		return isNew == 1;
	}
	
	public void setIsNew(int isNew){
		this.isNew = isNew; 
	}

	/**
	 * Review state read from the JSON "State" key; a missing key gives 0.
	 */
	private int state;
	
	/**
	 * Uses the opt getters, so missing keys give "" for strings and 0 for ints instead of
	 * throwing.
	 */
	public static ComplainRecord toComplainRecord(JSONObject obj) {
		ComplainRecord complainRecord = new ComplainRecord();
		// The id comes from "carid" and the name from "CarName", not from keys matching the field
		// names.
		complainRecord.setId(obj.optInt("carid"));
		complainRecord.setName(obj.optString("CarName"));
		complainRecord.setState(obj.optInt("State"));
		complainRecord.setImgUrl(obj.optString("AutoIcon"));
		// Price is a double turned into text, so 12 becomes "12.0"; a missing key gives NaN and
		// the text "NaN".
		complainRecord.setPrice("" + obj.optDouble("Price"));
		// Mileage is an int turned into text; a missing key gives "0".
		complainRecord.setMile(""+obj.optInt("Mileage"));
		complainRecord.setTime(obj.optString("registrationdate"));
		complainRecord.setUserTime(obj.optString("ComplaintDate"));
		complainRecord.setComplainReason(obj.optString("CheckReason"));
		complainRecord.setComplainResultTime(obj.optString("CheckTime"));
		// The result text comes from "CheckMark", while "ClaimerReason" fills the result reason.
		complainRecord.setComplainResult(obj.optString("CheckMark"));
		complainRecord.setComplainResultReason(obj.optString("ClaimerReason"));
		complainRecord.setIsNew(obj.optInt("isnew"));
		complainRecord.setUserName(obj.optString("username"));
		return complainRecord;
	}
}
