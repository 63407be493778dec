/*
 * Describes one city-picker selection at hot-area, province or city level and converts it to and
 * from JSON. The Gson annotations give the province and city ids and names both a long key and a
 * short alternate. getTitle picks the most specific named level, isNationwide reports country-wide
 * unless some id holds a real value, and clear resets every level.
 */
package com.calbedor.ahcity.bean;

import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahkit.bean.BaseEvent;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityBean extends BaseEvent {

	/**
	 * Values for itemType, whose default 0 is none of them.
	 */
	public static final int ITEM_TYPE_GPS = 10;
	public static final int ITEM_TYPE_AROUND = 11;
	public static final int ITEM_TYPE_HOT = 12;

    private long hotAreaId;
    private String hotAreaName;
	@SerializedName(value = "provinceId", alternate = "pid")
    private long provinceId;
	@SerializedName(value = "provinceName", alternate = "pname")
    private String provinceName;
	@SerializedName(value = "cityId", alternate = "cid")
    private long cityId;
	@SerializedName(value = "cityName", alternate = "cname")
    private String cityName;
    private double lat;
    private double lng;

    private int itemType = 0;

    @Override
    public String toString() {
        return "{HI:" + hotAreaId + ",HN:" + hotAreaName + ",PI:" + provinceId + ",PN:" + provinceName
                + ",CI:" + cityId + ",CN:" + cityName+",itemType:"+itemType+"}";
    }

    // 0, -1000 and -1 mean "no value"
    public static boolean isCityOrBrandNeedValue(long id) {
        // For example, 0, -1 and -1000 give false, while 42 or -5 give true, so other negative ids
        // still count as set.
        return id != 0L
                && id != -1000L
                && id != -1L;
    }

    public String toJsonString() {
        new JsonUtil();
        return JsonUtil.toJson(this);
    }


    public String toSimpleJsonString() {
        // Only the three ids are written, under the keys hid, pid and cid. For example, city 5 in
        // province 2 with no hot area gives hid 0, pid 2 and cid 5, and names, coordinates and
        // itemType are dropped.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("hid", hotAreaId);
            jsonParams.put("pid", provinceId);
            jsonParams.put("cid", cityId);
        } catch (JSONException e) {
            // Returns null instead of throwing, so callers must handle a null string.
            return null;
        }
        return jsonParams.toString();
    }

	public static SelectCityBean toBean(String json) {
		new JsonUtil();
		return JsonUtil.fromJson(json,SelectCityBean.class);
	}

    public String getTitle(){
        // Checks levels from most to least specific, and a level counts only when its id is
        // non-zero and its name non-empty. For example, cityId 5 with a null cityName but
        // provinceId 2 and a set provinceName returns the province name.
        if (cityId != 0L && cityName != null && !"".equals(cityName)) {
            return cityName;
        }

        if (provinceId != 0L && provinceName != null && !"".equals(provinceName)) {
            return provinceName;
        }

        if (hotAreaId != 0L && hotAreaName != null && !"".equals(hotAreaName)) {
            return hotAreaName;
        }
        return "全国";
    }

    public boolean isNationwide(){
        // Returns true only when all three ids are 0, -1 or -1000. getTitle tests only for 0, so
        // an id of -1 that has a name still yields a title while this reports true.
        if (isCityOrBrandNeedValue(getCI())) {
            return false;
        }

        if (isCityOrBrandNeedValue(getPI())) {

            return false;
        }

        if (isCityOrBrandNeedValue(getHI())) {
            return false;
        }
        return true;
    }

    public void clear(){
        // After this, getTitle gives the nationwide label and isNationwide returns true, while
        // lat, lng and itemType keep their values.
        setHN(null);
        setHI(0);
        setCN(null);
        setCI(0);
        setPN(null);
        setPI(0);
    }

	/**
	 * The short accessor names read and write the long-named fields and match the keys used in
	 * toString.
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

    public int getItemType() {
        return itemType;
    }

    /**
     * Any int is kept, with no check against the ITEM_TYPE constants.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
