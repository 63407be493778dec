/*
 * Holds one tool entry as plain String fields with a getter and setter each: imgurl, name,
 * clickevent, clickevent2sc, url, markname and markurl. toEntity builds a complete instance from
 * an org.json JSONObject, and it is the only method here that fills every field in one call.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class AppTool implements Serializable {

	/**
	 * A declared value keeps the serialized identity of the class fixed when members change,
	 * unlike the JVM-derived default.
	 */
	private static final long serialVersionUID = -7493242817088370686L;
	private String imgurl;
	private String name;
	private String clickevent;
	private String clickevent2sc;
	public String getClickevent2sc() {
		return clickevent2sc;
	}
	public void setClickevent2sc(String clickevent2sc) {
		this.clickevent2sc = clickevent2sc;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	private String url;
	
	
	private String markname;
	private String markurl;
	
	public String getMarkname() {
		return markname;
	}
	public void setMarkname(String markname) {
		this.markname = markname;
	}
	public String getMarkurl() {
		return markurl;
	}
	public void setMarkurl(String markurl) {
		this.markurl = markurl;
	}
	
	public String getClickevent() {
		return clickevent;
	}
	public void setClickevent(String clickevent) {
		this.clickevent = clickevent;
	}
	
	/**
	 * Reads each key with optString, so a missing key yields an empty string rather than null, and
	 * a number or boolean value is stored as its text. A null json argument throws
	 * NullPointerException at the first optString call. Keys other than the seven read here are
	 * ignored.
	 */
	public static AppTool toEntity(JSONObject json)
	{
		AppTool apptool = new AppTool();
		apptool.setClickevent(json.optString("clickevent"));
		apptool.setClickevent2sc(json.optString("clickevent2sc"));
		apptool.setImgurl(json.optString("imgurl"));
		apptool.setMarkname(json.optString("markname"));
		apptool.setMarkurl(json.optString("markurl"));
		apptool.setName(json.optString("name"));
		apptool.setUrl(json.optString("url"));
		return apptool;
	}
}
