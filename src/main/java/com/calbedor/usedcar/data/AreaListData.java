/*
 * Holds a lazily created singleton that loads provinces with their cities, the country entry and
 * hot areas once into a static AreaListBean, then answers lookups over it. Lookups scan provinces
 * and each province's city array linearly by name or id and return the first match. Depending on
 * the method, a miss gives null, an empty bean, zeros or a fallback name. fuzzyQuery builds
 * prefix-matched search results, provinces before cities. getAddressName and getCityMap are static
 * and work only on a SelectCityBean, without the loaded data.
 */
package com.calbedor.usedcar.data;

import android.text.TextUtils;

import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.funcmodule.cityselect.AreaListBean;
import com.calbedor.usedcar.funcmodule.cityselect.CityBean;
import com.calbedor.usedcar.funcmodule.cityselect.CountryModel;
import com.calbedor.usedcar.funcmodule.cityselect.HotAreaBean;
import com.calbedor.usedcar.funcmodule.cityselect.HotAreaModel;
import com.calbedor.usedcar.funcmodule.cityselect.ProvinceBean;
import com.calbedor.usedcar.funcmodule.cityselect.ProvinceModel;
import com.calbedor.ahcity.bean.SearchBean;
import com.calbedor.usedcar.util.StringFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AreaListData {
	/**
	 * Both fields are static, so the loaded area data is shared by every caller; only init sets
	 * mAreaBean.
	 */
	private static AreaListData instance = null;
	private static AreaListBean mAreaBean = null;
	
	public static final String SECTION_COUNTRY_VALUE = "全国";
	public static final String SECTION_RECORDS = "最近浏览";
	public static final String SECTION_RECORDS_INDEXBAR = "近";
	public static final String SECTION_HOTAREA = "热门地区";
	public static final String SECTION_LOCATION = "当前位置";
	public static final String SECTION_LOCATION_INDEXBAR = "定";
	public static final String KEY_UNLIMITED = "不限";
	
	/** The same single instance; the context is not needed to read the area list. */
	public static AreaListData getInstance(android.content.Context context){
		return getInstance();
	}

	/**
	 * Double-checked creation: the second null check inside the lock stops two threads that both
	 * passed the first check from building two instances.
	 */
	public static AreaListData getInstance(){
		if(instance == null){
			synchronized(AreaListData.class){
				if(instance == null){
					instance = new AreaListData();
				}
			}
		}
		return instance;
	}
	
	private AreaListData(){
		init();
	}
	
	/**
	 * Exceptions from the models are swallowed, so the data may stay missing. getAreaBean calls
	 * init again, but the other lookups do not, and most of them treat a null bean or list as no
	 * match.
	 */
	private void init(){
		try {
			if(mAreaBean == null){
				mAreaBean = new AreaListBean();
				mAreaBean.setAreaLists(ProvinceModel.getAllProvinces());
				mAreaBean.setCountry(CountryModel.getCountry());
				mAreaBean.setHotAera(HotAreaModel.getAllHotAreas());
			}
		} catch (Exception e) {}
	}
	
	public AreaListBean getAreaBean(){
		init();
		return mAreaBean;
	}
	
	/**
	 * Takes the first non-empty of city name, province name and hot-area name; a null bean or
	 * all-empty names give the same literal as SECTION_COUNTRY_VALUE.
	 */
	public static String getAddressName(SelectCityBean selectCityBean) {
		String addressName = "全国";
		if (selectCityBean != null) {
			if (!TextUtils.isEmpty(selectCityBean.getCN())) {// 播报城市
				addressName = selectCityBean.getCN();
			} else if (!TextUtils.isEmpty(selectCityBean.getPN())) {// 播报省份
				addressName = selectCityBean.getPN();
			} else if (!TextUtils.isEmpty(selectCityBean.getHN())) {// 播报热门区域
				addressName = selectCityBean.getHN();
			}
		}
		return addressName;
	}
	
	/**
	 * Builds the request parameters cid, pid and areaid. Each id is sent as is only when
	 * StringFormat.isCityOrBrandNeedValue accepts it; otherwise, or for a null bean, it is sent as
	 * "0", so all three keys are always present.
	 */
	public static HashMap<String, String> getCityMap(SelectCityBean city) {
		HashMap<String, String> cityMap = new HashMap<String, String>();
		if (city != null) {
			if (StringFormat.isCityOrBrandNeedValue(city.getCI())) {// 判断是否是播报市区需要发送的值
				cityMap.put("cid", String.valueOf(city.getCI()));
			} else {
				cityMap.put("cid", "0");
			}

			if (StringFormat.isCityOrBrandNeedValue(city.getPI())) {// 判断是否播报省需要发送的值
				cityMap.put("pid", String.valueOf(city.getPI()));
			} else {
				cityMap.put("pid", "0");
			}

			if (StringFormat.isCityOrBrandNeedValue(city.getHI())) {// 热门城市
				cityMap.put("areaid", String.valueOf(city.getHI()));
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
	 * 根据城市名获取 CityBean
	 */
	public CityBean getCityByCn(String cn){
		// cn must be non-null because it is the receiver of equals, and each province's city array
		// must be non-null because getCL is iterated unchecked; the other name and id scans below
		// share these preconditions.
		if(mAreaBean != null && mAreaBean.getAreaLists() != null){
			for(ProvinceBean provinceBean: mAreaBean.getAreaLists()){
				for(CityBean cityBean : provinceBean.getCL()){
					if(cn.equals(cityBean.getCN())){
						return cityBean;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据省份名称获取 ProvinceBean
	 */
	public ProvinceBean getProvinceByPN(String pn){
		if(mAreaBean != null && mAreaBean.getAreaLists() != null){
			for(ProvinceBean provinceBean: mAreaBean.getAreaLists()){
				if(pn.equals(provinceBean.getPN())){
					return provinceBean;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same scan as getCityByCn, but returns the province that owns the first city named cn.
	 */
	public ProvinceBean getProvinceByCn(String cn){
		if(mAreaBean != null && mAreaBean.getAreaLists() != null){
			for(ProvinceBean provinceBean: mAreaBean.getAreaLists()){
				for(CityBean cityBean : provinceBean.getCL()){
					if(cn.equals(cityBean.getCN())){
						return provinceBean;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据城市名字获取bean对象(定位时使用)
	 * @return SelectCityBean
	 */
	public SelectCityBean getSelectCity(String name){
		// Never returns null: a miss gives a new SelectCityBean with nothing set, unlike
		// getSelectCity(long), which returns null. A hit fills city and province ids and names but
		// no hot-area fields.
		SelectCityBean city = new SelectCityBean();
		if(mAreaBean != null && mAreaBean.getAreaLists() != null){
			for(ProvinceBean provinceBean: mAreaBean.getAreaLists()){
				for(CityBean cityBean : provinceBean.getCL()){
					if(name.equals(cityBean.getCN())){
						city.setCI(cityBean.getCI());
						city.setCN(cityBean.getCN());
						city.setPI(provinceBean.getPI());
						city.setPN(provinceBean.getPN());
						return city;
					}
				}
			}
		}
		return city;
	}
	
	/**
	 * 根据省份ID获取省份名字
	 * @return 名字，或者是空
	 */
	public String getPNByPi(long pi){
		if(mAreaBean != null && mAreaBean.getAreaLists() != null){
			for(ProvinceBean provinceBean: mAreaBean.getAreaLists()){
				if(pi == provinceBean.getPI()){
					return provinceBean.getPN();
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据城市id获取城市名字
	 * @return 名字，或者是空
	 */
	public String getCNByCi(long ci){
		if(mAreaBean != null && mAreaBean.getAreaLists() != null){
			for(ProvinceBean provinceBean: mAreaBean.getAreaLists()){
				for(CityBean cityBean : provinceBean.getCL()){
					if(ci == cityBean.getCI()){
						return cityBean.getCN();
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据热门地区id获取名字
	 * @return 名字，或者是空
	 */
	public String getHNByHi(long hi){
		// Searches the hot-area list instead of the provinces.
		if(mAreaBean != null && mAreaBean.getHotAera() != null){
			for(HotAreaBean hotAreaBean: mAreaBean.getHotAera()){
				if(hi == hotAreaBean.getHI()){
					return hotAreaBean.getHN();
				}
			}
		}
		return null;
	}
	
	
	
	/**
	 * 根据cid获取城市对象
	 * @return SelectCityBean 如果没有值，返回空
	 */
	public SelectCityBean getSelectCity(long ci){
		if(mAreaBean != null && mAreaBean.getAreaLists() != null){
			for(ProvinceBean provinceBean: mAreaBean.getAreaLists()){
				for(CityBean city : provinceBean.getCL()){
					if(ci == city.getCI()){
						SelectCityBean selectCityBean = new SelectCityBean();
						selectCityBean.setCI(city.getCI());
						selectCityBean.setCN(city.getCN());
						selectCityBean.setPI(provinceBean.getPI());
						selectCityBean.setPN(provinceBean.getPN());
						return selectCityBean;
					}
				}
			}
		}
		return null;
		
	}
	
	/**
	 * 根据省份和城市id获取名字
	 * @return String
	 */
	public String getNameByPCid(long pi, long ci){
		// Starts from the country-wide literal. A province with id pi replaces it with the
		// province name, and a city with id ci in that province overrides that; for example, a
		// known pi with a ci matching none of its cities gives the province name.
		String name = "全国";
		ProvinceBean provinceBean = getProvinceBean(pi);
		if(provinceBean != null && provinceBean.getCL() != null){
			name = provinceBean.getPN();
			for(CityBean cityBean : provinceBean.getCL()){
				if(ci == cityBean.getCI()){
					name = cityBean.getCN();
					break;
				}
			}
		}
		return name;
	}
	
	/**
	 * 根据省份id获取 ProvinceBean
	 */
	public ProvinceBean getProvinceBean(long pi){
		if(mAreaBean != null && mAreaBean.getAreaLists() != null){
			for(ProvinceBean provinceBean: mAreaBean.getAreaLists()){
				if(pi == provinceBean.getPI()){
					return provinceBean;
				}
			}
		}
		return null;
	}
	
	//模糊查询地区
	public List<SearchBean> fuzzyQuery(String key){
		// Matches key as a prefix of the name, or of the pinyin against key lowercased, so an
		// empty key matches every entry and a null key throws. Provinces are skipped when named
		// KEY_UNLIMITED or when getIsMunicipalities is non-zero, while cities are kept regardless
		// of that flag. Each group is sorted separately by SearchBean's natural order, and
		// provinces precede cities in the result; a missing bean or list gives an empty result.
		List<SearchBean> data = new ArrayList<SearchBean>();
		List<SearchBean> proSearch = new ArrayList<SearchBean>();
		List<SearchBean> citySearch = new ArrayList<SearchBean>();
		
		if(mAreaBean != null){
			List<ProvinceBean> provinceList = mAreaBean.getAreaLists();
			if(provinceList != null){
				//省份
				for (ProvinceBean provinceBean : provinceList) {
					String name = provinceBean.getPN();
					String pinYin = provinceBean.getPinYin();
					if (!TextUtils.isEmpty(name) && !KEY_UNLIMITED.equals(name) && provinceBean.getIsMunicipalities() == 0) {
						if (name.startsWith(key) || (!TextUtils.isEmpty(pinYin) && pinYin.startsWith(key.toLowerCase()))) {
							SearchBean sBean = new SearchBean();
							sBean.setName(name);
							sBean.setFL(provinceBean.getFL());
							sBean.setLat(provinceBean.getLat());
							sBean.setLng(provinceBean.getLng());
							sBean.setPI(provinceBean.getPI());
							sBean.setIsMunicipalities(provinceBean.getIsMunicipalities());
							sBean.setPinYin(pinYin);
							proSearch.add(sBean);
						}
					}
				}
				//省份排序后查询城市
				Collections.sort(proSearch);
				for (ProvinceBean provinceBean : provinceList) {
					CityBean[] cityList = provinceBean.getCL();
					if(cityList != null){
						for (CityBean cityBean : cityList) {
							String cityName = cityBean.getCN();
							String pinYin = cityBean.getPinYin();
							if (!TextUtils.isEmpty(cityName) && !KEY_UNLIMITED.equals(cityName)) {
								if (cityName.startsWith(key) || (!TextUtils.isEmpty(pinYin) && pinYin.startsWith(key.toLowerCase()))) {
									SearchBean searchBean = new SearchBean();
									searchBean.setName(cityBean.getCN());
									searchBean.setFL(cityBean.getFL());
									searchBean.setLat(cityBean.getLat());
									searchBean.setLng(cityBean.getLng());
									searchBean.setPI(cityBean.getPI());
									searchBean.setCI(cityBean.getCI());
									searchBean.setIsMunicipalities(cityBean.getIsMunicipalities());
									searchBean.setPinYin(pinYin);
									searchBean.setProvince(provinceBean.getPN());
									citySearch.add(searchBean);
								}
							}
						}
					}
				}
				//城市排序
				Collections.sort(citySearch);
				
				data.addAll(proSearch);
				data.addAll(citySearch);
			}
		}
		return data;
	}
	
	/**
	 * 根据城市id获取城市对象
	 * @return CityBean
	 */
	public CityBean getCityBean(long ci){
		if(mAreaBean != null && mAreaBean.getAreaLists() != null){
			for(ProvinceBean provinceBean: mAreaBean.getAreaLists()){
				for(CityBean cityBean : provinceBean.getCL()){
					if(ci == cityBean.getCI()){
						return cityBean;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据热门城市id获取经纬度
	 * @return double[] 其中：里面0是纬度，1是经度；如果没有值，两项都是0
	 */
	public double[] getLatLngByHi(long hi){
		// Does not consult the loaded hot areas: only ids 100000, 200000, 300000 and 400000 get
		// fixed coordinates here, and any other id leaves both entries at 0.
		double[] latlng = new double[2];
		if(hi == 100000l){
			latlng[0] = 39.805560;
			latlng[1] = 116.603749;
		}else if(hi == 200000l){
			latlng[0] = 31.562165;
			latlng[1] = 119.609940;
		}else if(hi == 300000l){
			latlng[0] = 22.887195;
			latlng[1] = 113.605699;
		}else if(hi == 400000l){
			latlng[0] = 27.971320;
			latlng[1] = 104.452313;
		}
		return latlng;
	}
	
	/**
	 * 根据省份id获取经纬度
	 * @return double[] 其中：里面0是纬度，1是经度；如果没有值，两项都是0
	 */
	public double[] getLatLngByPi(long pi){
		// Stops at the first province with id pi; a miss leaves both entries at 0.
		double[] latlng = new double[2];
		if(mAreaBean != null && mAreaBean.getAreaLists() != null){
			for(ProvinceBean provinceBean: mAreaBean.getAreaLists()){
				if(pi == provinceBean.getPI()){
					latlng[0] = provinceBean.getLat();
					latlng[1] = provinceBean.getLng();
					break;
				}
			}
		}
		return latlng;
	}
	
	/**
	 * 根据城市id获取经纬度
	 * @return double[] 其中：里面0是纬度，1是经度；如果没有值，两项都是0
	 */
	public double[] getLatLngByCi(long ci){
		double[] latlng = new double[2];
		if(mAreaBean != null && mAreaBean.getAreaLists() != null){
			for(ProvinceBean provinceBean: mAreaBean.getAreaLists()){
				for(CityBean cityBean : provinceBean.getCL()){
					if(ci == cityBean.getCI()){
						latlng[0] = cityBean.getLat();
						latlng[1] = cityBean.getLng();
						return latlng;
					}
				}
			}
		}
		return latlng;
	}
	
	/**
	 * 根据本地城市名获取省份简称
	 * @param ci 城市名
	 * @return 如果没有，返回空字符串
	 */
	public String getShortByCi(String ci){
		// Unlike the other lookups, mAreaBean is not null-checked, so the area data must already
		// be loaded. A null name matches nothing and yields the empty string; a match returns the
		// owning province's getPS value.
		String shortName = "";
		for(ProvinceBean provinceBean : mAreaBean.getAreaLists()){
			for(CityBean cityBean : provinceBean.getCL()){
				if(ci != null && ci.equals(cityBean.getCN())){
					return provinceBean.getPS();
				}
			}
		}
		return shortName;
	}
}
