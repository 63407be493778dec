/*
 * Keeps one process-wide cache of the national area data and answers lookups over it. The first
 * getInstance call builds the cache from ProvinceModel, CountryModel and CityModel, then starts an
 * asynchronous request whose reply adds the around/hot part to the same bean. All query methods
 * read the static mAreaBean: provinces hold arrays of cities, and hot areas hold arrays of
 * provinces. Lookups scan these in list order and return the first exact match. Each has a fixed
 * result for "not found": null, an empty bean, a zeroed coordinate pair, an empty string or the
 * national label.
 */
package com.calbedor.ahcity;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahcity.bean.AreaListBean;
import com.calbedor.ahcity.bean.AroundHotBean;
import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahcity.bean.HotAreaBean;
import com.calbedor.ahcity.bean.ProvinceBean;
import com.calbedor.ahcity.bean.SearchBean;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AreaListData {

    /**
     * Display labels. SECTION_COUNTRY_VALUE is also the fallback returned by getAddressName, and
     * by getNameByPCid when no province matches.
     */
    public static final String SECTION_SURROUND            = "周边城市";
    public static final String SECTION_HOT                 = "热门城市";
    public static final String SECTION_RECORDS             = "历史浏览";
    public static final String SECTION_LOCATION_RECORDS    = "当前定位/历史浏览";
    public static final String SECTION_LOCATION_RECORDS_INDEXBAR    = "定";
    public static final String SECTION_COUNTRY_VALUE       = "全国";

    /**
     * Any province or city whose name equals this value is skipped by both fuzzy searches.
     */
    public static final String KEY_UNLIMITED = "全部";
    private static AreaListData mInstance;
    /**
     * Static, so every instance and every lookup shares it. It stays null until init creates it,
     * and most queries below return their empty result while it is null.
     */
    private static AreaListBean mAreaBean;

    /**
     * Double-checked locking creates the single instance once. The context is used only on that
     * first creation.
     */
    public static AreaListData getInstance(Context context) {
        if (null == mInstance) {
            synchronized (AreaListData.class) {
                if (null == mInstance) {
                    mInstance = new AreaListData(context);
                }
            }
        }
        return mInstance;
    }

    private AreaListData(Context context) {
        init(context);
    }

    /**
     * 初始化全国城市 及大区信息
     * @param context
     */
    private void init(Context context) {
        try {
            // The null check makes init a no-op after the first pass. The bean is published to the
            // static field before its lists are filled, and the hot-area request runs last with no
            // listener, so its reply only fills the shared bean. Any exception while loading is
            // caught and dropped.
            if (mAreaBean == null) {
                mAreaBean = new AreaListBean();
                mAreaBean.setAreaLists(ProvinceModel.getAllProvinces(context));
                mAreaBean.setCountry(CountryModel.getCountry());
                mAreaBean.setAllCitys(CityModel.getAllCities(context));
                mAreaBean.setNationwide(CountryModel.getNationwide());
                getAroundHotData(context, null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Calls init again so the bean is built lazily if the constructor never created it. Once it
     * exists, that call does nothing.
     */
    public AreaListBean getAreaBean(Context context) {
        init(context);
        return mAreaBean;
    }
    /**
     * 周边+热门城市数据请求
     */
    public void getAroundHotData(Context context, final BaseRequest.ResponseCallback<AroundHotBean> listener) {
        // Queries around/hot data for the city id that HotAreaModel reports for the current
        // position. The reply is stored only when ResponseBean.isSuccess passes. The listener
        // still gets onSuccess for a reply that is not successful, so callers must check the
        // result themselves.
        HotAreaModel.getAroundHotData(context, HotAreaModel.getGeoCityId(context), new BaseRequest.ResponseCallback<AroundHotBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<AroundHotBean> result) {
                if (ResponseBean.isSuccess(result)) {
                    AroundHotBean bean = result.result;
                    if (mAreaBean != null) {
                        mAreaBean.setAroundHotBean(bean);
                    }
                }
                if (listener != null) {
                    listener.onSuccess(request, result);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                if (listener != null) {
                    listener.onFailure(request, error);
                }
            }
        });
    }

    //优先显示城市，没有显示省，再没有显示大区
    public static String getAddressName(SelectCityBean cityBean) {
        // Returns the most specific non-empty name, or SECTION_COUNTRY_VALUE. For example, empty
        // CN, PN "P" and HN "H" give "P". A null bean or all three names empty gives the national
        // label.
        if (cityBean != null) {
            if (!TextUtils.isEmpty(cityBean.getCN())) {
                return cityBean.getCN();
            } else if (!TextUtils.isEmpty(cityBean.getPN())) {
                return cityBean.getPN();
            } else if (!TextUtils.isEmpty(cityBean.getHN())) {
                return cityBean.getHN();
            }
        }
        return SECTION_COUNTRY_VALUE;
    }

    /**
     * 通过城市名称获取城市信息
     * @param cityName
     * @return
     */
    public CityBean getCityByCn(String cityName) {
        // Walks every province's CL array in list order and returns the first city whose CN equals
        // cityName exactly. Returns null if data is not loaded or nothing matches.
        if (mAreaBean != null && mAreaBean.getAreaLists() != null) {
            List<ProvinceBean> provinceBeanList = mAreaBean.getAreaLists();
            for (ProvinceBean provinceBean : provinceBeanList) {
                CityBean[] cityBeanList = provinceBean.getCL();
                for (CityBean city : cityBeanList) {
                    if (cityName.equals(city.getCN())) {
                        return city;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 查询热点城市大区信息
     * @param hotArea
     * @return
     */
    public HotAreaBean getHotAreaByHN(String hotArea) {
        // Reads the hot-area list instead of the province list. An empty or null hotArea never
        // matches, so the result is then null.
        if (mAreaBean != null && mAreaBean.getHotAera() != null) {
            List<HotAreaBean> hotAreaBeanList = mAreaBean.getHotAera();
            for (HotAreaBean h : hotAreaBeanList) {
                if (!TextUtils.isEmpty(hotArea) && hotArea.equals(h.getHN())) {
                    return h;
                }
            }
        }

        return null;
    }

    /**
     * true代表该城市属于指定的大区
     *
     * @param hotArea
     * @param city
     * @return
     */
    public boolean isHotAreaCity(String hotArea, String city) {
        // Both arguments must be non-empty, otherwise the result is false. The method checks every
        // hot area whose HN equals hotArea, not just the first, and returns true on the first city
        // in its provinces with that exact name. Null provinces, null city arrays and null cities
        // are skipped.
        if (mAreaBean != null && mAreaBean.getHotAera() != null) {
            if (!TextUtils.isEmpty(hotArea) && !TextUtils.isEmpty(city)) {
                List<HotAreaBean> hotAreaBeanList = mAreaBean.getHotAera();
                for (HotAreaBean hotAreaBean : hotAreaBeanList) {
                    if (hotArea.equals(hotAreaBean.getHN())) {
                        if (hotAreaBean.getHL() != null) {
                            ProvinceBean[] provinceBeans = hotAreaBean.getHL();
                            for (ProvinceBean provinceBean : provinceBeans) {
                                if (provinceBean != null && provinceBean.getCL() != null) {
                                    CityBean[] cityBeans = provinceBean.getCL();
                                    for (CityBean cityBean : cityBeans) {
                                        if (cityBean != null && city.equals(cityBean.getCN())) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 查询省信息
     * @param province
     * @return
     */
    public ProvinceBean getProvinceByPN(String province) {
        // Returns the first province whose PN equals the argument. An empty or null argument
        // returns null.
        if (mAreaBean != null && mAreaBean.getAreaLists() != null) {
            List<ProvinceBean> provinceBeanList = mAreaBean.getAreaLists();

            for (ProvinceBean p : provinceBeanList) {
                if (!TextUtils.isEmpty(province) && province.equals(p.getPN())) {
                    return p;
                }
            }
        }

        return null;
    }

    /**
     * Same scan as getCityByCn, but returns the province that owns the first city with that name.
     */
    public ProvinceBean getProvinceByCn(String cityName) {
        if (mAreaBean != null && mAreaBean.getAreaLists() != null) {
            List<ProvinceBean> provinceBeanList = mAreaBean.getAreaLists();
            for (ProvinceBean provinceBean : provinceBeanList) {
                CityBean[] cityBeanList = provinceBean.getCL();
                for (CityBean city : cityBeanList) {
                    if (cityName.equals(city.getCN())) {
                        return provinceBean;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 返回城市/省
     * @param name

     */
    public SelectCityBean getSelectCity(String name) {
        // Unlike the id-based overload, this never returns null. With no match, or with no data
        // loaded, the caller gets a new bean with no fields set, so it must check the fields. On a
        // match the city id and name are paired with its province's id and name.
        SelectCityBean sCity = new SelectCityBean();
        if (mAreaBean != null && mAreaBean.getAreaLists() != null) {
            List<ProvinceBean> provinceBeanList = mAreaBean.getAreaLists();

            for (ProvinceBean p : provinceBeanList) {
                CityBean[] city = p.getCL();

                for (CityBean c : city) {
                    if (name.equals(c.getCN())) {
                        sCity.setCI(c.getCI());
                        sCity.setCN(c.getCN());
                        sCity.setPI(p.getPI());
                        sCity.setPN(p.getPN());
                        return sCity;
                    }
                }
            }
        }

        return sCity;
    }

    /**
     * 通过省ID获取省名称
     * @param pi

     */
    public String getPNByPi(long pi) {
        // Compares by province id only. Returns the name of the first match, or null.
        if (mAreaBean != null && mAreaBean.getAreaLists() != null) {
            List<ProvinceBean> provinceBeanList = mAreaBean.getAreaLists();
            for (ProvinceBean provinceBean : provinceBeanList) {
                if (pi == provinceBean.getPI()) {
                    return provinceBean.getPN();
                }
            }
        }
        return null;
    }

    /**
     * 通过城市ID获取城市名称
     * @param ci

     */
    public String getCNByCi(long ci) {
        // Scans the cities of every province. Returns the name of the first city with this id, or
        // null.
        if (mAreaBean != null && mAreaBean.getAreaLists() != null) {
            List<ProvinceBean> provinceBeanList = mAreaBean.getAreaLists();
            for (ProvinceBean provinceBean : provinceBeanList) {
                CityBean[] cityBeanList = provinceBean.getCL();
                for (CityBean city : cityBeanList) {
                    if (ci == city.getCI()) {
                        return city.getCN();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过大区ID获取大区名称
     * @param hi

     */
    public String getHNByHi(long hi) {
        // Looks in the hot-area list, so province or city ids will not match here unless they also
        // appear as hot-area ids.
        if (mAreaBean != null && mAreaBean.getHotAera() != null) {
            List<HotAreaBean> hotAreaBeanList = mAreaBean.getHotAera();
            for (HotAreaBean hotAreaBean : hotAreaBeanList) {
                if (hi == hotAreaBean.getHI()) {
                    return hotAreaBean.getHN();
                }
            }
        }
        return null;
    }

    /**
     * 通过城市查询信息

     */
    public SelectCityBean getSelectCity(long ci) {
        // Fills the same four fields as the name-based overload, but returns null when the id is
        // not found.
        if (mAreaBean != null && mAreaBean.getAreaLists() != null) {
            List<ProvinceBean> provinceBeanList = mAreaBean.getAreaLists();

            for (ProvinceBean provinceBean : provinceBeanList) {
                CityBean[] city = provinceBean.getCL();
                for (CityBean cityBean : city) {
                    if (ci == cityBean.getCI()) {
                        SelectCityBean selectCity = new SelectCityBean();
                        selectCity.setCI(cityBean.getCI());
                        selectCity.setCN(cityBean.getCN());
                        selectCity.setPI(provinceBean.getPI());
                        selectCity.setPN(provinceBean.getPN());
                        return selectCity;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Starts from the national label and narrows it. If pi matches a province with a city array,
     * the name becomes that province's name, and a city with id ci in it wins over that. For
     * example, a valid pi with an unknown ci gives the province name. An unknown pi, or a province
     * whose CL is null, gives SECTION_COUNTRY_VALUE.
     */
    public String getNameByPCid(long pi, long ci) {
        ProvinceBean p = getProvinceBean(pi);
        String name = SECTION_COUNTRY_VALUE;

        if (p != null && p.getCL() != null) {
            CityBean[] city = p.getCL();
            name = p.getPN();
            for (int i = 0; i < city.length; i++) {
                if (ci == city[i].getCI()) {
                    return city[i].getCN();
                }
            }
        }

        return name;
    }

    /**
     * Returns the first province with this id, or null. getNameByPCid relies on it.
     */
    public ProvinceBean getProvinceBean(long pi) {
        if (mAreaBean != null && mAreaBean.getAreaLists() != null) {
            List<ProvinceBean> provinceBeanList = mAreaBean.getAreaLists();

            for (ProvinceBean p : provinceBeanList) {
                if (pi == p.getPI()) {
                    return p;
                }
            }
        }

        return null;
    }


    /**
     * 模糊查询
     *
     */
    public List<SearchBean> fuzzyQuery(String text) {
        // Makes two prefix-match passes over the nested data: provinces first, then cities. Each
        // group is sorted separately and joined with provinces in front. With no data the list is
        // empty.
        List<SearchBean> results = new ArrayList<>();

        List<SearchBean> pResults = new ArrayList<>();
        List<SearchBean> cResults = new ArrayList<>();
        if (mAreaBean == null) {
            return results;
        }
        List<ProvinceBean> listBeans = mAreaBean.getAreaLists();

        if (listBeans != null) {
            for (ProvinceBean p : listBeans) {
                String name = p.getPN();
                String pinYin = p.getPinYin();
                // Provinces marked with IsMunicipalities other than 0 are left out of this pass.
                // The name is compared with text as typed, and the pinyin with text lower-cased.
                // For example, "He" matches a name starting "He" or a pinyin starting "he".
                if (!TextUtils.isEmpty(name) && !KEY_UNLIMITED.equals(name)
                        && p.getIsMunicipalities() == 0 && (name.startsWith(text)
                        || !TextUtils.isEmpty(pinYin) && pinYin.startsWith(text.toLowerCase()))) {
                    SearchBean q = new SearchBean();
                    q.setName(name);
                    q.setFL(p.getFL());
                    q.setLat(p.getLat());
                    q.setLng(p.getLng());
                    q.setPI(p.getPI());
                    q.setIsMunicipalities(p.getIsMunicipalities());
                    q.setPinYin(pinYin);

                    pResults.add(q);
                }
            }

            // Sorting before the merge keeps every province ahead of every city, whatever
            // SearchBean's natural order is.
            Collections.sort(pResults);

            for (ProvinceBean p : listBeans) {
                CityBean[] city = p.getCL();
                if (city != null) {
                    for (CityBean c : city) {
                        String name = c.getCN();
                        String pinYin = c.getPinYin();
                        // Cities are not filtered by the municipality flag. Each hit also records
                        // its parent province's name.
                        if (!TextUtils.isEmpty(name) && !KEY_UNLIMITED.equals(name)
                                && (name.startsWith(text) || !TextUtils.isEmpty(pinYin) && pinYin.startsWith(text.toLowerCase()))) {
                            SearchBean q = new SearchBean();
                            q.setName(c.getCN());
                            q.setFL(c.getFL());
                            q.setLat(c.getLat());
                            q.setLng(c.getLng());
                            q.setPI(c.getPI());
                            q.setCI(c.getCI());
                            q.setIsMunicipalities(c.getIsMunicipalities());
                            q.setPinYin(pinYin);
                            q.setProvince(p.getPN());

                            cResults.add(q);
                        }
                    }
                }
            }

            Collections.sort(cResults);

            // 汇总结果
            results.addAll(pResults);
            results.addAll(cResults);
        }

        return results;
    }


    /**
     * 全国城市 模糊查询
     *
     */
    public List<SearchBean> fuzzyQueryAllCity(String text) {
        // Searches the flat all-cities list plus provinces, marking cities as type 0 and provinces
        // as type 1. Unlike fuzzyQuery, both kinds are sorted together into one list, so provinces
        // and cities interleave.
        List<SearchBean> results = new ArrayList<>();
        List<SearchBean> allResults = new ArrayList<>();

        if (mAreaBean == null) {
            return results;
        }

        // This list comes from CityModel.getAllCities at load time, so it already excludes the
        // rows that query filters out.
        List<CityBean> city = mAreaBean.getAllCitys();
        List<ProvinceBean> provinceList = mAreaBean.getAreaLists();

        if (city != null) {
            for (CityBean c : city) {
                String name = c.getCN();
                String pinYin = c.getPinYin();
                if (!TextUtils.isEmpty(name) && !KEY_UNLIMITED.equals(name)
                        && (name.startsWith(text) || !TextUtils.isEmpty(pinYin) && pinYin.startsWith(text.toLowerCase()))) {
                    SearchBean p = new SearchBean();
                    p.setType(0);
                    p.setName(c.getCN());
                    p.setFL(c.getFL());
                    p.setLat(c.getLat());
                    p.setLng(c.getLng());
                    p.setPI(c.getPI());
                    p.setCI(c.getCI());
                    p.setIsMunicipalities(c.getIsMunicipalities());
                    p.setPinYin(pinYin);

                    allResults.add(p);
                }
            }
        }

        // 非直辖市的省
        if (provinceList != null) {
            for (ProvinceBean p : provinceList) {
                // Here provinces are excluded by four fixed ids rather than by the
                // IsMunicipalities flag. Each hit takes its name from the province bean's CN and
                // its province label from its PN.
                if (p != null && p.getPI() != 110000 && p.getPI() != 120000 && p.getPI() != 310000 && p.getPI() != 500000) {
                    String name = p.getPN();
                    String pinYin = p.getPinYin();
                    if (!TextUtils.isEmpty(name) && !KEY_UNLIMITED.equals(name)
                            && (name.startsWith(text) || !TextUtils.isEmpty(pinYin) && pinYin.startsWith(text.toLowerCase()))) {
                        SearchBean q = new SearchBean();
                        q.setType(1);
                        q.setName(p.getCN());
                        q.setProvince(p.getPN());
                        q.setFL(p.getFL());
                        q.setLat(p.getLat());
                        q.setLng(p.getLng());
                        q.setPI(p.getPI());
                        q.setCI(p.getCI());
                        q.setIsMunicipalities(p.getIsMunicipalities());
                        q.setPinYin(pinYin);

                        allResults.add(q);

                    }
                }
            }
        }

        // When both lists are null, allResults is empty, so skipping the sort changes nothing.
        // Otherwise the merged hits are ordered by SearchBean's natural order.
        if (city != null || provinceList != null) {
            // 汇总结果，A-Z排列
            Collections.sort(allResults);
            results.addAll(allResults);
        }
        return results;
    }


    /**
     * Returns the city object itself for the first id match, or null.
     */
    public CityBean getCityBean(long ci) {
        if (mAreaBean != null && mAreaBean.getAreaLists() != null) {
            List<ProvinceBean> provinceBeanList = mAreaBean.getAreaLists();
            for (ProvinceBean provinceBean : provinceBeanList) {
                CityBean[] cityBeanList = provinceBean.getCL();
                for (CityBean city : cityBeanList) {
                    if (ci == city.getCI()) {
                        return city;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 通过大区ID获取大区经纬度
     * @param hi
     * @return[0]:lat,[1]:lng
     */
    public double[] getLatLngByHi(long hi) {
        // Only four hot-area ids have coordinates, returned as {lat, lng}. Any other id returns
        // {0.0, 0.0}, since a new double array starts zeroed.
        double[] latLng = new double[2];
        if (hi == 100000) {
            latLng[0] = 39.80556;
            latLng[1] = 116.603749;
        } else if (hi == 200000) {
            latLng[0] = 31.562165;
            latLng[1] = 119.60994;
        } else if (hi == 300000) {
            latLng[0] = 22.887195;
            latLng[1] = 113.605699;
        } else if (hi == 400000) {
            latLng[0] = 27.97132;
            latLng[1] = 104.452313;
        }
        return latLng;
    }

    /**
     * 通过省ID获取省经纬度
     * @param pi
     * @return[0]:lat,[1]:lng
     */
    public double[] getLatLngByPi(long pi) {
        // Uses the first province with this id. With no match or no data the result stays {0.0,
        // 0.0}.
        double[] latLng = new double[2];
        if (mAreaBean != null && mAreaBean.getAreaLists() != null) {
            List<ProvinceBean> provinceBeanList = mAreaBean.getAreaLists();
            for (ProvinceBean provinceBean : provinceBeanList) {
                if (pi == provinceBean.getPI()) {
                    latLng[0] = provinceBean.getLat();
                    latLng[1] = provinceBean.getLng();
                    break;
                }
            }
        }
        return latLng;
    }

    /**
     * 通过城市ID获取城市经纬度
     * @param ci
     * @return[0]:lat,[1]:lng
     */
    public double[] getLatLngByCi(long ci) {
        // Returns {lat, lng} of the first city with this id, else {0.0, 0.0}.
        double[] latLng = new double[2];

        if (mAreaBean != null && mAreaBean.getAreaLists() != null) {
            List<ProvinceBean> provinceBeanList = mAreaBean.getAreaLists();
            for (ProvinceBean provinceBean : provinceBeanList) {
                CityBean[] cityBeanList = provinceBean.getCL();
                for (CityBean city : cityBeanList) {
                    if (ci == city.getCI()) {
                        latLng[0] = city.getLat();
                        latLng[1] = city.getLng();
                        return latLng;
                    }
                }
            }
        }
        return latLng;
    }

    /**
     * 通过城市名称获取所属省份简称
     * @param city
     * @return
     */
    public String getShortByCi(String city) {
        // Unlike the other lookups, this reads mAreaBean and its province list without a null
        // check, so the data must already be loaded. A null or unmatched name returns an empty
        // string.
        List<ProvinceBean> provinceBeanList = mAreaBean.getAreaLists();
        for (ProvinceBean provinceBean : provinceBeanList) {
            CityBean[] cityBeanList = provinceBean.getCL();
            for (CityBean c : cityBeanList) {
                if (null != city && city.equals(c.getCN())) {
                    return provinceBean.getPS();
                }
            }
        }
        return "";
    }
}
