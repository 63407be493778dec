/*
 * Records the chosen region at three levels, hot area, province and city, plus coordinates, and
 * picks the most specific level that is set. City wins over province, which wins over hot area.
 * When none of them is set, the selection counts as nationwide. The object is written to and read
 * from JSON through CommonUtils, or reduced to a JSON object that holds only the ids.
 */
package com.calbedor.ucfilter.bean;

import com.calbedor.ucfilter.CommonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选的选择城市实体
 * 
 *
 */
public class FilterSelectCityBean implements Serializable {
	public static final String NATIONWIDE_NAME = "全国";
	private long hotAreaId;//热门地区id
	private String hotAreaName;// 热门地区名字
	private long provinceId;// 省份id
	private String provinceName;//省份名称
	private long cityId;//城市id
	private String cityName;//城市名称
	private double lat;//The latitude
	private double lng;//The longitude

	@Override
	public String toString() {
		// Leaves out lat and lng.
		return new StringBuilder().append("{HI:").append(hotAreaId)
				.append(",HN:").append(hotAreaName).append(",PI:")
				.append(provinceId).append(",PN:").append(provinceName)
				.append(",CI:").append(cityId).append(",CN:").append(cityName)
				.append("}").toString();
	}

	public String toJson() {
		return CommonUtils.toJson(this);
	}

	/** 返回id的json*/
	public String toIdJson() {
		// Returns null if JSONObject.put throws.
		JSONObject obj = new JSONObject();
		try {
			obj.put("hid", hotAreaId);
			obj.put("pid", provinceId);
			obj.put("cid", cityId);
			return obj.toString();
		} catch (JSONException e) {
		}
		return null;
	}

	public static FilterSelectCityBean fromJson(String json) {
		return CommonUtils.fromJson(json, FilterSelectCityBean.class);
	}

	/**获取显示的名字*/
	public String getDisplayName() {
		// A level is used only when its id is nonzero and its name is non-empty. Example: cityId 5
		// with an empty cityName falls through to the province.
		if (cityId != 0 && cityName != null && !"".equals(cityName)) {
			return cityName;
		} else if (provinceId != 0 && provinceName != null
				&& !"".equals(provinceName)) {
			return provinceName;
		} else if (hotAreaId != 0 && hotAreaName != null
				&& !"".equals(hotAreaName)) {
			return hotAreaName;
		}
		return NATIONWIDE_NAME;
	}

	/**是否是全国(没有设置城市，特征信息)
	 * @return true:全国*/
	public boolean isNationwide() {
		// Uses isValidId, which also rejects -1 and -1000, while getDisplayName only checks for
		// nonzero. A city id of -1 with a name set therefore still shows that name but counts as
		// nationwide.
		if (isValidId(getCityId())) {
			return false;
		} else if (isValidId(getProvinceId())) {
			return false;
		} else if (isValidId(getHotAreaId())) {
			return false;
		}

		return true;
	}

	/**
	 * 获取生效的地区id
	 * 1.如果cityid存在使用cityid
	 * 2.如果provinceid存在使用provinceid
	 * 3.如果热门城市存在，使用hotareaid
	 * 4.默认为0
	 */
	public long getEffectiveId() {
		long effectiveId = 0;
		long cityId = getCityId();
		long provinceId = getProvinceId();
		long hotAreaId = getHotAreaId();
		// Only positive ids count here, so every negative id is skipped. Example: city -1 and
		// province 12 give 12; all ids zero or negative give 0.
		if (cityId > 0) {
			effectiveId = cityId;
		} else {
			if (provinceId > 0) {
				effectiveId = provinceId;
			} else {
				if (hotAreaId > 0) {
					effectiveId = hotAreaId;
				}
			}
		}
		return effectiveId;
	}
	
	/**
	 * Resets the three levels but keeps lat and lng.
	 */
	public void clear() {
		setHotAreaName(null);
		setHotAreaId(0);
		setCityName(null);
		setCityId(0);
		setProvinceName(null);
		setProvinceId(0);
	}


	public long getHotAreaId() {
		return hotAreaId;
	}

	public void setHotAreaId(long hotAreaId) {
		this.hotAreaId = hotAreaId;
	}

	public String getHotAreaName() {
		return hotAreaName;
	}

	public void setHotAreaName(String hotAreaName) {
		this.hotAreaName = hotAreaName;
	}

	public long getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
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

	//==========工具方法=================================
	/**id是否是有效值*/
	public static boolean isValidId(long id) {
		// Treats 0, -1 and -1000 as unset. Every other value, including other negative numbers,
		// counts as valid.
		return id != 0 && id != -1000 && id != -1;
	}

}
