/*
 * Serializable holder for one tool entry's image URL, name, link, mark name, mark link and click
 * event, built from a JSON object by toEntity.
 */
package com.calbedor.usedcar.model;

import java.io.Serializable;

import org.json.JSONObject;

public class AppTool implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = -7493242817088370686L;

	private String imgurl;
	private String name;
	private String url;
	private String markname;
	private String markurl;	
	private String clickevent;
	
	public String getClickevent() {
		return clickevent;
	}
	public void setClickevent(String clickevent) {
		this.clickevent = clickevent;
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
	/**
	 * Reads each field with optString, so a missing key yields an empty string instead of an
	 * exception; for example {"name":"x"} gives name "x" and empty strings in the other five
	 * fields.
	 */
	public static AppTool toEntity(JSONObject object){
		AppTool appTool  = new AppTool();
		appTool.setClickevent(object.optString("clickevent"));
		appTool.setImgurl(object.optString("imgurl"));
		appTool.setMarkname(object.optString("markname"));
		appTool.setMarkurl(object.optString("markurl"));
		appTool.setName(object.optString("name"));
		appTool.setUrl(object.optString("url"));
		return appTool;
	}
}
