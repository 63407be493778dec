/*
 * A chosen location with hot area, province and city ids and names plus coordinates. It can be
 * saved as full JSON, reduced to an id-only JSON, turned into a display title, or merged into the
 * JSON parameter block of a scheme URL. getSelCityName reads the stored selection from
 * SharedPreferencesData and titles it. The URL merge first looks for a percent-encoded closing
 * brace and otherwise falls back to a raw one.
 */
package com.calbedor.usedcar.bean;

import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.util.StringFormat;
import com.google.gson.Gson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市实体
 * 
 */
public class SelectCityBean implements Serializable {
	
	/**
	 * Uses the short keys HI, HN, PI, PN, CI and CN without quotes, so the text is for display and
	 * is not JSON that toBean could read.
	 */
	@Override
	public String toString() {
		return "{HI:" + hotAreaId + ",HN:" + hotAreaName + ",PI:" + provinceId
				+ ",PN:" + provinceName + ",CI:" + cityId + ",CN:" + cityName
				+ "}";
	}

	/** 热门城市ID */
	private long hotAreaId;// HI
	/** 热门城市名称 */
	private String hotAreaName;// HN
	/** 省份ID */
	private long provinceId;// PI
	/** 省份名称 */
	private String provinceName;// PN
	/** 城市ID */
	private long cityId;// CI
	/** 城市名称 */
	private String cityName;// CN
	
	/**
	 * lat and lng appear only in the full Gson JSON. toString, toSimpleJsonString and getTitle
	 * ignore them.
	 */
	private double lat; //当前城市纬度
	
	private double lng; // 当前城市经度

	/**
	 * 获得当前城市名，没有时返回“全国”
	 * 
	 * @return
	 */
	public static String getSelCityName() {
		// A missing stored selection gives "全国". A stored one goes through getTitle, which falls
		// back to "全国" as well.
		SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
		String cityName = cityBean == null ? "全国" : cityBean.getTitle();
		return cityName;
	}

	/**
	 * Gson writes every field under its Java name, hotAreaId through lng, which is the form toBean
	 * reads back.
	 */
	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * Writes only the three ids, under the keys hid, pid and cid. Returns null if a put fails.
	 */
	public String toSimpleJsonString() {
		JSONObject selObj = new JSONObject();
		try {
			selObj.put("hid", hotAreaId);
			selObj.put("pid", provinceId);
			selObj.put("cid", cityId);
		} catch (JSONException e) {
			return null;
		}
		return selObj.toString();
	}

	/**
	 * Expects the field-name form from toJsonString. Keys such as hid from toSimpleJsonString
	 * match no field and leave the ids at 0.
	 */
	public static SelectCityBean toBean(String cityjson) {
		Gson gson = new Gson();
		return gson.fromJson(cityjson, SelectCityBean.class);
	}

	/**
	 * The narrowest usable level wins: city, then province, then hot area, each needing a non-zero
	 * id and a non-empty name. For example, cityId 0 with provinceId 5 and provinceName "P" gives
	 * "P", and all ids at 0 give "全国".
	 */
	public String getTitle() {
		String cityTitle = "";
		if (cityId != 0 && cityName != null && !"".equals(cityName)) {
			cityTitle = cityName;
		} else if (provinceId != 0 && provinceName != null
				&& !"".equals(provinceName)) {
			cityTitle = provinceName;
		} else if (hotAreaId != 0 && hotAreaName != null
				&& !"".equals(hotAreaName)) {
			cityTitle = hotAreaName;
		} else {
			cityTitle = "全国";
		}
		return cityTitle;
	}
	
	/**
	 * Returns false as soon as any of the three ids is accepted by
	 * StringFormat.isCityOrBrandNeedValue, and true only when none is.
	 */
	public boolean isNationwide() {
		if (StringFormat.isCityOrBrandNeedValue(getCI())
				|| StringFormat.isCityOrBrandNeedValue(getPI())
				|| StringFormat.isCityOrBrandNeedValue(getHI())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 给链接添加城市参数
	 * 
	 * @param urlbasic
	 * @return
	 */
	public String addCityInfoToSchemeUrl(String urlbasic) {
		// urlbasic must not be null, because toLowerCase runs before any check.
		String referUrl = urlbasic;
		// The lower-cased copy is only searched. Positions found in it are used to cut the
		// original urlbasic, so the URL's case is kept.
		String url = referUrl.toLowerCase();
		// The encoded path runs only when an encoded brace "%7d" exists and none of the six keys
		// already appear as encoded quoted names. Everything else goes to the raw-brace method.
		if (url != null && url.contains("%7d")
				&& !url.contains("%22cid%22")
				&& !url.contains("%22pid%22")
				&& !url.contains("%22areaid%22")
				&& !url.contains("%22city%22")
				&& !url.contains("%22province%22")
				&& !url.contains("%22areaname%22")) {
			// Ids that StringFormat.isCityOrBrandNeedValue rejects are written as "0". Names go in
			// unchanged, so a null name is formatted as the text "null".
			String cid = StringFormat.isCityOrBrandNeedValue(this.cityId) ? String.valueOf(this.cityId) : "0";
			String pid = StringFormat.isCityOrBrandNeedValue(this.provinceId) ? String.valueOf(this.provinceId) : "0";
			String hid = StringFormat.isCityOrBrandNeedValue(this.hotAreaId) ? String.valueOf(this.hotAreaId) : "0";
			int end = url.lastIndexOf("%7d");
			String params;
			// Checks whether the three characters before the brace are "%7b", meaning an empty
			// object, so no leading comma is needed. If end is below 3 the offset is negative,
			// startsWith returns false, and the comma form is used.
			if (url.startsWith("%7b", end - 3)) {
				params = "\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\"}";
			} else {
				params = ",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\"}";
			}
			// Six pairs in a fixed order: city, province, areaname, cid, pid, areaid.
			params = String.format(params, "city", this.cityName, "province", this.provinceName, "areaname", this.hotAreaName, "cid", cid, "pid", pid, "areaid", hid);
			try {
				// Only the last "%7d" is replaced. The inserted text carries its own
				// closing brace; e.g. "%7b%22a%22:1%7d" becomes "%7b%22a%22:1" plus the encoded
				// ,"city":...}.
				referUrl = urlbasic.substring(0, end) + URLEncoder.encode(params, "UTF-8") + urlbasic.substring(end + 3);
			} catch (UnsupportedEncodingException e) {
				// If encoding fails the URL is returned unchanged.
				referUrl = urlbasic;
			}
		} else {
			referUrl = addCityInfoToSchemeUrlWithoutDecode(urlbasic);
		}
		return referUrl;
	}

	/**
	 * Performs the same merge on unencoded text. When there is no raw "}", or one of the quoted
	 * keys is already present, the input is returned unchanged.
	 */
	private String addCityInfoToSchemeUrlWithoutDecode(String urlbasic) {
		String referUrl = urlbasic;
		String url = referUrl.toLowerCase();
		if (url != null && url.contains("}")
				&& !url.contains("\"cid\"")
				&& !url.contains("\"pid\"")
				&& !url.contains("\"areaid\"")
				&& !url.contains("\"city\"")
				&& !url.contains("\"province\"")
				&& !url.contains("\"areaname\"")) {
			String cid = StringFormat.isCityOrBrandNeedValue(this.cityId) ? String.valueOf(this.cityId) : "0";
			String pid = StringFormat.isCityOrBrandNeedValue(this.provinceId) ? String.valueOf(this.provinceId) : "0";
			String hid = StringFormat.isCityOrBrandNeedValue(this.hotAreaId) ? String.valueOf(this.hotAreaId) : "0";
			int end = url.lastIndexOf("}");
			String params;
			// The end > 0 test keeps charAt away from index -1 when "}" is the first character.
			// For example, "a={}" becomes a={"city":"X",...} with no leading comma.
			if (end > 0 && url.charAt(end - 1) == '{') {
				params = "\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\"}";
			} else {
				params = ",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\"}";
			}
			params = String.format(params, "city", this.cityName, "province", this.provinceName, "areaname", this.hotAreaName, "cid", cid, "pid", pid, "areaid", hid);
			// Replaces only the last raw "}", the same way as the encoded case.
			referUrl = urlbasic.substring(0, end) + params + urlbasic.substring(end + 1);
		}
	    return referUrl;
	}
	
	/**
	 * Resets the three ids to 0 and the names to null, after which getTitle returns "全国". lat and
	 * lng are left as they were.
	 */
	public void clear() {
		this.setHN(null);
		this.setHI(0);
		this.setCN(null);
		this.setCI(0);
		this.setPN(null);
		this.setPI(0);
	}

	/**
	 * The short accessor names match the keys that toString prints.
	 */
	public long getHI() {
		return hotAreaId;
	}

	public void setHI(long hI) {
		hotAreaId = hI;
	}

	public String getHN() {
		return hotAreaName;
	}

	public void setHN(String hN) {
		hotAreaName = hN;
	}

	public long getPI() {
		return provinceId;
	}

	public void setPI(long pI) {
		provinceId = pI;
	}

	public String getPN() {
		return provinceName;
	}

	public void setPN(String pN) {
		provinceName = pN;
	}

	public long getCI() {
		return cityId;
	}

	public void setCI(long cI) {
		cityId = cI;
	}

	public String getCN() {
		return cityName;
	}

	public void setCN(String cN) {
		cityName = cN;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
