/*
 * Stores and reads the user's selected city and tells whether it falls in city lists taken from
 * online config. saveSelectedCity writes both local stores, and getSelectedCity reads one back,
 * substituting an empty bean so readers never see null. The id lists come from a CitiesAggrBean
 * loaded once into a static cache. The chengxin list is also widened by expandCityIds with derived
 * province ids and matching hot area ids, then kept in chengxinCityIds. Id checks take CI first,
 * then PI, then HI, except isSelectedCityIn, which compares CI alone.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahcity.AreaListData;
import com.calbedor.ahcity.bean.HotAreaBean;
import com.calbedor.ahcity.bean.ProvinceBean;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.utils.CollectionUtils;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.plugin.merge.bean.CitiesAggrBean;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.usedcar.UsedCarApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选车城市相关逻辑封装
 */
public class SelectedCityHelper {

    /**
     * Filled by the first getCitiesAggr call that gets a non-null config and reused afterwards;
     * while the config returns null, loading is retried on each call.
     */
    public static CitiesAggrBean          cachedCitiesAggr;
    /**
     * 诚信城市ID缓存
     */
    public static List<Integer>           chengxinCityIds;

    /** 保存城市 */
    public static void saveSelectedCity(Context context, SelectCityBean selectCity) {
        // The selection is written to two stores: the local selected-city store (which
        // getSelectedCity reads) and CityUtil's city entity.
        SelectCityUtils.saveSelectedCity(context, selectCity);
        CityUtil.saveCityEntity(context, LocationProvinceCityActivity.selecteCity2CityCityEntity(selectCity));
    }

    /** 获取已选择的城市信息 - SelectCityBean */
    public static SelectCityBean getSelectedCity(Context context) {
        // A fresh empty bean stands in when nothing has been stored.
        SelectCityBean bean = SelectCityUtils.loadSelectedCity(context);
        if (bean == null) {
            bean = new SelectCityBean();
        }
        return bean;
    }

    /** 城市的标题 */
    public static String getCityTitle(Context context) {
        SelectCityBean bean = getSelectedCity(context);
        // getSelectedCity never returns null, so the title always comes from the bean.
        return null == bean ? "全国" : bean.getTitle();
    }
    /** 简短的名字 */
    public static String getShortCityTitle(Context context) {
        String title = getCityTitle(context);
        // A title longer than five characters is cut to its first five, so "ABCDEFG" becomes
        // "ABCDE". Null, empty or short titles pass through unchanged.
        return (TextUtils.isEmpty(title) || title.length() <= 5) ? title : title.substring(0, 5);
    }

    /**
     * 校验城市id，判断是合法的城市id
     * @param cityId Text形式的城市Id
     * @return 合法的城市id
     */
    public static boolean isValidIdText(String cityId) {
        return SelectCityUtils.isValidCityCode(cityId);
    }

    /**
     * 校验城市id，判断是合法的城市id
     * @param cityId 城市id
     * @return 合法的城市id
     */
    /** isValidId for an id held as a number. */
    public static boolean isValidIdText(long cityId) {
        return isValidId(cityId);
    }

    public static boolean isValidId(long cityId) {
        return SelectCityUtils.isValidCityId(cityId);
    }

    public static long getCurrentCityId(Context context) {
        SelectCityBean bean = getSelectedCity(context);
        if (null == bean) {
            return 0L;
        }
        long cityId = 0L;
        // CI wins over PI, and PI over HI; 0 means no id is positive.
        if (bean.getCI() > 0) {
            cityId = bean.getCI();
        } else if (bean.getPI() > 0) {
            cityId = bean.getPI();
        } else if (bean.getHI() > 0) {
            cityId = bean.getHI();
        } else {
            cityId = 0L;
        }
        return cityId;
    }

    public static SelectCityBean getCityFromParams(Context context, Map<String, String> params) {
        SelectCityBean city = null;
        if(null != params){
            // Only the first key present with a valid id is used, in the order cid, pid, areaid.
            // If its lookup finds nothing, the later keys are not tried and an empty bean is
            // returned.
            if (null != params.get("cid") && isValidIdText(params.get("cid"))) {
                long areaId = Long.parseLong(params.get("cid"));
                city = AreaListData.getInstance(context).getSelectCity(areaId);
            } else if (null != params.get("pid") && isValidIdText(params.get("pid")))  {
                long areaId = Long.parseLong(params.get("pid"));
                ProvinceBean provinceBean = AreaListData.getInstance(context).getProvinceBean(areaId);
                if (null != provinceBean) {
                    // Only the province id and name are copied; city and area fields stay unset.
                    city = new SelectCityBean();
                    city.setPI(provinceBean.getPI());
                    city.setPN(provinceBean.getPN());
                }
            } else if (null != params.get("areaid") && isValidIdText(params.get("areaid")))  {
                long areaId = Long.parseLong(params.get("areaid"));
                String hn = AreaListData.getInstance(context).getHNByHi(areaId);
                // The area is accepted only when a name is found for its id.
                if (!TextUtils.isEmpty(hn)) {
                    city = new SelectCityBean();
                    city.setHI(areaId);
                    city.setHN(hn);
                }
            }
        }
        if (city == null){
            city = new SelectCityBean();
        }
        return city;
    }

    public static boolean checkCity(SelectCityBean mCurrentCityEntity){
        // Returns true for every input; the lock is held only for the return.
        synchronized (SelectedCityHelper.class) {
            return true;
        }
    }

    /** 当前城市是不是在线诚信城市 */
    public static boolean isCurrentChengxinCity(Context context) {
        SelectCityBean selectBean = getSelectedCity(context);
        return isChengxinCity(selectBean);
    }
    
    /**
     * 城市是否是在线诚信城市
     */
    public synchronized static boolean isChengxinCity(SelectCityBean selectBean) {
        if (selectBean == null) {
            // A null bean is replaced by an empty one named 全国, whose ids are all 0.
            selectBean = new SelectCityBean();
            selectBean.setCN("全国");
        }
        List<Integer> chengxincities = getChengxinCityIds();
        if (null != chengxincities && chengxincities.size() != 0) {
            int cityId = 0;
            int hi = (int) selectBean.getHI(); // 县级市
            int ci = (int) selectBean.getCI(); // 地级市
            int pi = (int) selectBean.getPI(); // 省、直辖市
            // Same precedence as getCurrentCityId; cityId stays 0 when no id is positive.
            if (0 < ci) {
                cityId = ci;
            } else if (0 < pi) {
                cityId = pi;
            } else if (0 < hi) {
                cityId = hi;
            }
            // expandCityIds may append 0 to the list, so a bean with no positive id can still
            // match.
            return (chengxincities != null && chengxincities.contains(cityId));
        } else {
            return false;
        }
    }
    ///////////////////////////////////// online config
    public static boolean isOnlineConfigEnabled(Context context) {
        // Only the CI of the selected city is compared, as in isSelectedCityIn; a null list from
        // config gives false.
        return isSelectedCityIn(OnlineConfigValues.getIntentionCitys(context));
    }

    public static boolean isC2bCity() {
        return isSelectedCityIn(getC2bCities());
    }
    public static boolean isSsssCity() {
        return isSelectedCityIn(getSsssCities());

    }
    /** 是否在车条乐门城市范围内 */
    public static boolean isCzyCity() {
        return isSelectedCityIn(getCzyCities());
    }

    /** selectedCityId in cities? */
    private static boolean isSelectedCityIn(List<Integer> cities) {
        // A selection holding only PI or HI never matches, since just CI is compared. The lists
        // from the getters below are null rather than empty when absent, which lands here.
        if (cities == null) {
            return false;
        }
        SelectCityBean city = SelectedCityHelper.getSelectedCity(UsedCarApplication.getApp());
        if (city != null) {
            for (int id : cities) {
                if (city.getCI() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Map<String, Object> toCityMap(SelectCityBean city) {
        // city must be non-null. Each level map holds id and name, and isCXLM is 1 or 0 from
        // isChengxinCity.
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> pMap = new HashMap<String, Object>();
        Map<String, Object> cMap = new HashMap<String, Object>();
        Map<String, Object> hMap = new HashMap<String, Object>();

        pMap.put("id", city.getPI());
        pMap.put("name", city.getPN());
        cMap.put("id", city.getCI());
        cMap.put("name", city.getCN());
        hMap.put("id", city.getHI());
        hMap.put("name", city.getHN());
        map.put("provinces", pMap);
        map.put("citys", cMap);
        map.put("areas", hMap);
        map.put("isCXLM", isChengxinCity(city) ? 1 : 0);
        return map;
    }

    public static void writeCityToParams(Map<String, String> params, SelectCityBean city) {
        if(null == params){
            return;
        }
        // Each key is set when its id is valid and removed otherwise, so values left from an
        // earlier city do not survive; a null city removes all three.
        if (null != city) {
            if (isValidId(city.getCI())) {
                params.put("cid", String.valueOf(city.getCI()));
            } else {
                params.remove("cid");
            }
            if (isValidId(city.getPI())) {
                params.put("pid", String.valueOf(city.getPI()));
            } else {
                params.remove("pid");
            }
            if (isValidId(city.getHI())) {
                params.put("areaid", String.valueOf(city.getHI()));
            } else {
                params.remove("areaid");
            }
        } else {
            params.remove("cid");
            params.remove("pid");
            params.remove("areaid");
        }
    }

    /**
     * Built from the aggregate config on first use and reused. It is rebuilt while empty and
     * returns null when config has no chengxin ids, which isChengxinCity treats as false. It
     * shares the class lock with isChengxinCity, so the list is not refilled while being read
     * there.
     */
    private synchronized static List<Integer> getChengxinCityIds() {
        if (null == chengxinCityIds || chengxinCityIds.isEmpty()) {
            CitiesAggrBean bean = getCitiesAggr();
            if ((null != bean && null != bean.chengxincities && bean.chengxincities.size() != 0)) {
                if (null == chengxinCityIds) {
                    chengxinCityIds = new ArrayList<Integer>();
                }
                chengxinCityIds.clear();
                List<Integer> list = expandCityIds(bean.chengxincities);
                chengxinCityIds.addAll(list);
            } else {
                return null;
            }
        }
        return chengxinCityIds;
    }

    private synchronized static List<Integer> expandCityIds(List<Integer> chengxincities) {
        List<Integer> cityIds = new ArrayList<Integer>();
        if (chengxincities == null || chengxincities.size() == 0) {
            return cityIds;
        }
        cityIds.addAll(chengxincities);
        //将地级市ID对应的省级ID也加入列表
        for (int i = 0; i < chengxincities.size(); i++) {
            // Derives a province id by zeroing the last four digits, e.g. 110105 gives 110000.
            // Results of 0 and duplicates are skipped.
            int proId = (chengxincities.get(i) / 10000) * 10000;
            if (0 != proId && !cityIds.contains(proId)) {
                cityIds.add(proId);
            }
        }

        List<HotAreaBean> hotAreaList = AreaListData.getInstance(UsedCarApplication.getApp())
                .getAreaBean(UsedCarApplication.getApp()).getHotAera();
        if (hotAreaList != null && hotAreaList.size() != 0) {
            HotAreaBean bean = null;
            ProvinceBean[] provinceBeans = null;
            for (int i = 0; i < hotAreaList.size(); i++) {
                bean = hotAreaList.get(i);
                if (bean == null) {
                    continue;
                }
                provinceBeans = bean.getHL();
                if (provinceBeans == null || provinceBeans.length == 0) {
                    continue;
                }
                for (int j = 0; j < provinceBeans.length; j++) {
                    if (provinceBeans[j] == null) {
                        continue;
                    }
                    ProvinceBean provinceBean = provinceBeans[j];
                    // When a province entry has no PI, it is derived from CI in the same way;
                    // entries with neither are skipped.
                    int p = (int) provinceBean.getPI();
                    if (p == 0) {
                        if (provinceBean.getCI() != 0) {
                            p = (int) ((provinceBean.getCI() / 10000) * 10000);
                        }
                    }

                    if (p == 0) {
                        continue;
                    }
                    //当本县的省id 包括在在线诚信城市id内时，也包括进来
                    if (cityIds.contains(p)) {
                        // The hot area's own HI is added once, however many of its provinces
                        // match.
                        if(!cityIds.contains((int) bean.getHI())) {
                            cityIds.add((int) bean.getHI());
                        }
                    }
                }
            }

            if (cityIds.size() > 0) {
                // This happens only when hot areas were loaded and the list is non-empty. The 0
                // lets isChengxinCity match a bean whose ids are all 0.
                cityIds.add(0);//末尾追加一个0
            }
        }

        return cityIds;
    }

    public static List<Integer> getC2bCities() {
        // Returns null instead of an empty list when the config lacks these ids, and the getters
        // below behave alike.
        CitiesAggrBean bean = getCitiesAggr();
        if (bean != null && CollectionUtils.isNotEmpty(bean.c2bcites)) {
            return bean.c2bcites;
        }
        return null;
    }

    public static List<Integer> getRentalCities() {
        CitiesAggrBean bean = getCitiesAggr();
        if (bean != null && CollectionUtils.isNotEmpty(bean.rentalcites)) {
            return bean.rentalcites;
        }
        return null;
    }

    public static List<Integer> getSsssCities() {
        CitiesAggrBean bean = getCitiesAggr();
        if (bean != null && CollectionUtils.isNotEmpty(bean.sssscites)) {
            return bean.sssscites;
        }
        return null;
    }

    /** 获取车条乐门服务城市ID */
    public static List<Integer> getCzyCities() {
        final CitiesAggrBean bean = getCitiesAggr();
        if (bean != null && CollectionUtils.isNotEmpty(bean.czycites)) {
            return bean.czycites;
        }
        return null;
    }

    public static CitiesAggrBean getCitiesAggr() {
        // Loaded from online config on first use; later changes to the config are not picked up
        // while a value is cached.
        if (cachedCitiesAggr == null) {
            cachedCitiesAggr = OnlineConfigUtil.getConfig(UsedCarApplication.getContext());
        }
        return cachedCitiesAggr;
    }
}
