/*
 * Loads a province, city and hot-area tree from the bundled "AreaList.json" asset through Gson
 * into a static AreaPackBean, then answers lookups by scanning provinces in order and, inside
 * each, their city lists. The first constructor call fills the static bean and later instances
 * reuse it. getInstance hands out one shared instance. Instance lookups dereference that bean, so
 * an instance must be built before any of them is called. Lookups by name or id return the first
 * match, or else null, an empty bean, a zeroed array or a default label. The two name builders sit
 * on top of getProvinceBean.
 */
package com.calbedor.usedcar.datanew;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.utils.AssetsUtil;
import com.calbedor.usedcar.bean.AreaCityBean;
import com.calbedor.usedcar.beannew.AreaHotBean;
import com.calbedor.usedcar.beannew.AreaPackBean;
import com.calbedor.usedcar.beannew.AreaProvinceBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.utilnew.StringFormat;
import com.google.gson.Gson;

import java.util.HashMap;

public class AreaListData {

    /**
     * Shared by every instance and null until a constructor has parsed the asset.
     */
    private static AreaPackBean mAreaBean = null;
    
    /**
     * Section header labels; SECTION_COUNTRY_VALUE also serves as the default result of
     * getNameByPCid.
     */
    public static final String SECTION_COUNTRY_VALUE = "全国";
    public static final String SECTION_HOTAREA = "热门地区";
    public static final String SECTION_RECORDS = "最近浏览";
    public static final String SECTION_LOCATION = "当前位置";
    
    /**
     * One-character index-bar labels for the records and location sections.
     */
    public static final String SECTION_RECORDS_INDEXBAR = "近";
    public static final String SECTION_LOCATION_INDEXBAR = "定";
    
    private static AreaListData instance = null;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each building one.
     */
    public static AreaListData getInstance(Context context) {
        if (instance == null) {
            synchronized (AreaListData.class) {
                if (instance == null) {
                    instance = new AreaListData(context);
                }
            }
        }
        return instance;
    }

    /**
     * Parses the asset only while the static bean is null, so creating more instances does not
     * reload or replace the data.
     */
    public AreaListData(Context context) {
        if (mAreaBean == null) {
        	mAreaBean = new Gson().fromJson(AssetsUtil.getString(context, "AreaList.json"), AreaPackBean.class);
        }
    }

    public AreaPackBean getAreaBean() {
        return mAreaBean;
    }

    /**
     * 获取区域相关信息
     * 
     * @param selectCity
     * @return cid，pid，areaid
     */
    public static HashMap<String, String> getCityMap(SelectCityBean selectCity) {
        // Always returns all three keys "cid", "pid" and "areaid". Each holds the bean's id when
        // StringFormat.isCityOrBrandNeedValue accepts it, otherwise "0". A null selectCity gives
        // "0" for all three.
        HashMap<String, String> cityMap = new HashMap<String, String>();
        if (selectCity != null) {
            if (StringFormat.isCityOrBrandNeedValue(selectCity.getCI())) {
                cityMap.put("cid", String.valueOf(selectCity.getCI()));
            } else {
                cityMap.put("cid", "0");
            }
            if (StringFormat.isCityOrBrandNeedValue(selectCity.getPI())) {
                cityMap.put("pid", String.valueOf(selectCity.getPI()));
            } else {
                cityMap.put("pid", "0");
            }
            if (StringFormat.isCityOrBrandNeedValue(selectCity.getHI())) {
                cityMap.put("areaid", String.valueOf(selectCity.getHI()));
            } else {
                cityMap.put("areaid", "0");
            }

        } else {
            cityMap.put("cid", "0");
            cityMap.put("pid", "0");
            cityMap.put("areaid", "0");
        }
        return cityMap;
    }
    
    /**
     * 根据城市名称获取城市实体
     * 
     * @param cn
     */
    public AreaCityBean getCityByCn(String cn) {
        // Returns the first city whose CN equals cn, across all provinces. A null cn throws
        // NullPointerException because equals is called on it.
        AreaProvinceBean[] areaProvinceBeans = mAreaBean.getAreaLists();
        for (AreaProvinceBean areaProvinceBean : areaProvinceBeans) {
            for (AreaCityBean city : areaProvinceBean.getCL()) {
                if (cn.equals(city.getCN())) {
                    return city;
                }
            }
        }
        return null;
    }

    /**
     * 根据城市名称获取省份实体
     * 
     * @param cn
     */
    public AreaProvinceBean getProvinceByCn(String cn) {
        // Same scan as getCityByCn, but it returns the province that holds the matching city.
        AreaProvinceBean[] areaProvinceBeans = mAreaBean.getAreaLists();
        for (AreaProvinceBean areaProvinceBean : areaProvinceBeans) {
            for (AreaCityBean city : areaProvinceBean.getCL()) {
                if (cn.equals(city.getCN())) {
                    return areaProvinceBean;
                }
            }
        }
        return null;
    }

    /**
     * 根据城市名称获取区域实体SelectCityBean
     * 
     * @param cn
     */
    public SelectCityBean getSelectCity(String cn) {
        // Unlike the id overload, this never returns null: with no match it returns the blank bean
        // created here. A match copies city id and name plus the enclosing province's id and name.
        SelectCityBean selectCityBean = new SelectCityBean();
        AreaProvinceBean[] areaProvinceBeans = mAreaBean.getAreaLists();
        for (AreaProvinceBean areaProvinceBean : areaProvinceBeans) {
            for (AreaCityBean city : areaProvinceBean.getCL()) {
                if (cn.equals(city.getCN())) {
                    selectCityBean.setCI(city.getCI());
                    selectCityBean.setCN(city.getCN());
                    selectCityBean.setPI(areaProvinceBean.getPI());
                    selectCityBean.setPN(areaProvinceBean.getPN());
                    return selectCityBean;
                }
            }
        }
        return selectCityBean;
    }

    /**
     * 根据pi，获取pn
     */
    public String getPNByPi(long pi) {
        // First province with this id, or null when none matches.
        String pn = null;
        for (AreaProvinceBean areaProvinceBean : mAreaBean.getAreaLists()) {
            if (pi == areaProvinceBean.getPI()) {
                pn = areaProvinceBean.getPN();
                return pn;
            }
        }
        return pn;
    }

    /**
     * 根据hi，获取hn
     */
    public String getHNByHi(long hi) {
        // Searches the hot-area list rather than the provinces; returns null when no hot area has
        // this id.
        String hn = null;
        for (AreaHotBean hotBean : mAreaBean.getHotAera()) {
            if (hi == hotBean.getHI()) {
                hn = hotBean.getHN();
                return hn;
            }
        }
        return hn;
    }
    /**
     * 根据城市Id获取区域实体SelectCityBean
     * 
     * @param ci
     *            城市id
     */
    public SelectCityBean getSelectCity(long ci) {

        // Returns null when no city in any province has this id. The bean is built only on a
        // match.
        for (AreaProvinceBean areaProvinceBean : mAreaBean.getAreaLists()) {
            for (AreaCityBean city : areaProvinceBean.getCL()) {
                if (ci == city.getCI()) {
                    SelectCityBean cityBean = new SelectCityBean();
                    cityBean.setCI(city.getCI());
                    cityBean.setCN(city.getCN());
                    cityBean.setPI(areaProvinceBean.getPI());
                    cityBean.setPN(areaProvinceBean.getPN());
                    return cityBean;
                }
            }
        }
        return null;
    }

    
    /**
     * 获得省份和城市的名称
     * 
     * @param pi
     * @param ci
     */
    public String getProvinceAndCityNameByPCid(long pi, long ci) {
        // Both names start empty so a city id not found leaves only the province name.
        String cityName = "";
        String provinceName = "";
        
        AreaProvinceBean areaProvinceBean = getProvinceBean(pi);
        // A missing province, or one without a city list, yields the empty string.
        if (areaProvinceBean == null || areaProvinceBean.getCL() == null) {
            return provinceName;
        }else {
            // 获得省份
            provinceName = areaProvinceBean.getPN();
            // 北京、上海、天津、重庆不显示城市
            if (provinceName.equals("北京") || provinceName.equals("天津") || provinceName.equals("上海") || provinceName.equals("重庆")) {
                // The four names checked above return the province name alone, without looking at
                // ci.
                return provinceName;
            } else {
                // Takes the first city with the given id and stops.
                for (AreaCityBean city : areaProvinceBean.getCL()) {
                    if (ci == city.getCI()) {
                        // 获得城市
                        cityName = city.getCN();
                        break;
                    }
                }
            }
            // 省份和城市都不为空显示“浙江 台州”，否则只显示省份
            if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
                // Example: a found province P with city C gives "P C"; if ci matches no city,
                // cityName stays empty and just "P" is returned.
                provinceName = provinceName + " " + cityName;
            } 
        }
        
        return provinceName;
    }

    /**
     * 获取名称
     * 
     * @param pi
     * @param ci
     */
    public String getNameByPCid(long pi, long ci) {
        // Returns the most specific name found: the country label if pi matches no province, the
        // province name if ci matches none of its cities, else the city name.
        String name = SECTION_COUNTRY_VALUE;
        AreaProvinceBean areaProvinceBean = getProvinceBean(pi);
        if (areaProvinceBean != null && areaProvinceBean.getCL() != null) {
            name = areaProvinceBean.getPN();
            for (AreaCityBean city : areaProvinceBean.getCL()) {
                if (ci == city.getCI()) {
                    name = city.getCN();
                    return name;
                }
            }
        }
        return name;
    }

    /**
     * 根据省份id获取省份实体
     */
    public AreaProvinceBean getProvinceBean(long pi) {
        // Linear search that stops at the first province with this id; null if none.
        // getProvinceAndCityNameByPCid and getNameByPCid rely on the null result.
        AreaProvinceBean areaProvinceBean = null;
        for (AreaProvinceBean area : mAreaBean.getAreaLists()) {
            if (pi == area.getPI()) {
                areaProvinceBean = area;
                break;
            }
        }
        return areaProvinceBean;
    }
    
    /**
     * 获取该城市实体
     */
    public AreaCityBean getCityBean(long ci) {

        // Searches cities in every province, not only in one, and returns null when none has this
        // id.
        for (AreaProvinceBean area : mAreaBean.getAreaLists()) {
            for (AreaCityBean city : area.getCL()) {
                if (ci == city.getCI()) {
                    return city;
                }
            }
        }
        return null;
    }

    /**
     * 获取定位
     */
    public double[] getLatLngByHi(long hi) {
        // Index 0 holds latitude and index 1 longitude, as in the other two getLatLng methods.
        double[] lagLngs = new double[2];
        // Only the four ids 100000, 200000, 300000 and 400000 have fixed coordinates. Any other id
        // returns {0.0, 0.0}.
        if (hi == 100000) {
            // 华北
            lagLngs[0] = 39.805560;
            lagLngs[1] = 116.603749;
        } else if (hi == 200000) {
            // 华东
            lagLngs[0] = 31.562165;
            lagLngs[1] = 119.609940;

        } else if (hi == 300000) {
            // 华南
            lagLngs[0] = 22.887195;
            lagLngs[1] = 113.605699;
        } else if (hi == 400000) {
            // 西南
            lagLngs[0] = 27.971320;
            lagLngs[1] = 104.452313;
        }
        return lagLngs;

    }

    /**
     * 获取定位
     */
    public double[] getLatLngByPi(long pi) {
        // Copies the matching province's lat and lng. An unknown id leaves the array at {0.0,
        // 0.0}.
        double[] lagLngs = new double[2];
        for (AreaProvinceBean area : mAreaBean.getAreaLists()) {
            if (pi == area.getPI()) {
                lagLngs[0] = area.getLat();
                lagLngs[1] = area.getLng();
                return lagLngs;
            }
        }
        return lagLngs;
    }

    /**
     * 获取定位
     */
    public double[] getLatLngByCi(long ci) {
        // Copies the first matching city's lat and lng, searching every province. An unknown id
        // returns {0.0, 0.0}.
        double[] lagLngs = new double[2];
        for (AreaProvinceBean area : mAreaBean.getAreaLists()) {
            for (AreaCityBean city : area.getCL()) {
                if (ci == city.getCI()) {
                    lagLngs[0] = city.getLat();
                    lagLngs[1] = city.getLng();
                    return lagLngs;
                }
            }
        }
        return lagLngs;
    }
}
