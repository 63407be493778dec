/*
 * Resolves the user's current city and serves its id, province id, display name and pinyin.
 * getCityEntity tries four sources in order: the city chosen in LocationHelper, the JSON stored in
 * preferences (only when HomeUtils.isUsedCarApp), the located city from AHLocationCache, and
 * finally a fixed default. The last two are persisted through saveCityEntity, which also passes
 * the city id to LocationHelper.updateCity. Every getter calls getCityEntity again, so its result
 * follows the latest chosen or located city.
 */
package com.calbedor.plugin.merge.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.location.util.AHLocationCache;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.plugin.merge.api.HomeUtils;

/**
 * 城市操作类
 */
public class CityUtil {

    public static final String DEFAULT_CITY_BJ = "北京";
    public static final String DEFAULT_CITY_CHINA = "全国";

    /**
     * Preference key in the "uc_preference" file that holds the city as JSON.
     */
    private static final String KEY_CITY_PRE = "uc_city_entity";


    /**
     * Null input does nothing. For the "all_city" type the passed entity is changed before it is
     * stored, so the caller's object changes too.
     */
    public static void saveCityEntity(Context context, CityEntity cityEntity) {
        if (cityEntity == null) {
            return;
        }
        if ("all_city".equals(cityEntity.getType())){
            // 全国类型时省名取显示名
            cityEntity.setProvinceName(cityEntity.getNameShow());
        }
        UCPreferenceHelper.write(context, "uc_preference", KEY_CITY_PRE, UCJsonParse.toJson(cityEntity));

        LocationHelper.getInstance().updateCity(cityEntity.getId());
    }

    public static CityEntity getCityEntity(Context context) {
        CityEntity entity = null;
        String value = UCPreferenceHelper.readString(context, "uc_preference", KEY_CITY_PRE);
        if (!TextUtils.isEmpty(LocationHelper.getInstance().getChoseCityName())){  //优先使用更换后的地址
            entity = new CityEntity();
            entity.setType("normal");
            entity.setId(LocationHelper.getInstance().getChoseCityId());
            entity.setName(LocationHelper.getInstance().getChoseCityName());
            entity.setProvinceId(LocationHelper.getInstance().getChoseProvinceId());
            entity.setProvinceName(LocationHelper.getInstance().getChoseProvinceName());
        } else if (HomeUtils.isUsedCarApp && !TextUtils.isEmpty(value)) {
            // The stored entry is read only in the used-car app and only when it is non-empty;
            // otherwise the chain moves on to the located city.
            entity = UCJsonParse.fromJson(value, CityEntity.class);
        } else if (!TextUtils.isEmpty(AHLocationCache.getInstance().getCurrentCityName())){
            entity = new CityEntity();
            entity.setType("normal");
            entity.setId(AHLocationCache.getInstance().getCurrentCityId());
            entity.setName(AHLocationCache.getInstance().getCurrentCityName());
            entity.setProvinceId(AHLocationCache.getInstance().getCurrentProvinceId());
            entity.setProvinceName(AHLocationCache.getInstance().getCurrentProvinceName());
            // Storing the located city means later calls in the used-car app take the stored
            // branch, unless a city has been chosen in LocationHelper.
            saveCityEntity(context, entity);
        } else {
            // The default city has id 110100 and province 110000, is named DEFAULT_CITY_BJ, and is
            // stored the same way as a located city.
            entity = new CityEntity();
            entity.setType("normal");
            entity.setId("110100");
            entity.setName(DEFAULT_CITY_BJ);
            entity.setProvinceId("110000");
            entity.setProvinceName(DEFAULT_CITY_BJ);
            entity.setFirstLetter("B");
            saveCityEntity(context, entity);
        }

        return entity;
    }



    public static String getDisplayName(Context context) {
        return getDisplayName(getCityEntity(context));
    }

    /**
     * Picks the first usable name: the city name when the id is positive, else nameShow, else the
     * province name, else a per-app default. Example: id "0", name "X", empty nameShow and
     * provinceName "P" returns "P". With everything empty it returns DEFAULT_CITY_CHINA in the
     * used-car app and DEFAULT_CITY_BJ elsewhere.
     */
    public static String getDisplayName(CityEntity entity) {
        String displayName = DEFAULT_CITY_BJ;
        if (entity == null) {
            return displayName;
        }
        // A non-empty id must parse as an integer; Integer.valueOf throws on any other text.
        if (!TextUtils.isEmpty(entity.getId()) && Integer.valueOf(entity.getId()) > 0 && !TextUtils.isEmpty(entity.getName())) {
            return entity.getName();

        } else if (!TextUtils.isEmpty(entity.getNameShow())) {
            return entity.getNameShow();

        } else if (!TextUtils.isEmpty(entity.getProvinceName())) {
            return entity.getProvinceName();

        } else {
            return HomeUtils.isUsedCarApp ? CityUtil.DEFAULT_CITY_CHINA : displayName;
        }
    }

    /**
     * Returns "0" only when no entity is resolved; otherwise it returns the province id as is,
     * which may itself be empty.
     */
    public static String getPId(Context context) {
        CityEntity entity = getCityEntity(context);
        if (entity == null) {
            return "0";
        } else {
            return entity.getProvinceId();
        }
    }

    public static String getCId(Context context) {
        CityEntity entity = getCityEntity(context);
        if (entity == null) {
            return "0";
        } else {
            return entity.getId();
        }
    }

    /**
     * Unlike getDisplayName there is no fallback: the result is null unless the id is a positive
     * integer and the name is non-empty.
     */
    public static String getCityName(Context context) {
        String cityName = null;
        CityEntity entity = getCityEntity(context);
        if (entity == null) {
            return cityName;
        }
        if (!TextUtils.isEmpty(entity.getId()) && Integer.valueOf(entity.getId()) > 0 && !TextUtils.isEmpty(entity.getName())) {
            cityName = entity.getName();
        }

        return cityName;
    }

    /**
     * Looks up pinyin by city id, then by province id, treating empty and "0" as absent, and falls
     * back to "beijing". Example: city id "0" with province id "110000" skips the city lookup and
     * asks Citys2Data for "110000".
     */
    public static String getCityNamePy(Context context) {
        String pcode = null;
        String ccode = null;
        CityEntity entity = getCityEntity(context);
        if (entity != null) {
            pcode = entity.getProvinceId();
            ccode = entity.getId();
        }

        String namePy = null;
        if (!TextUtils.isEmpty(ccode) && !"0".equals(ccode)) {
            namePy = Citys2Data.getCityPy(ccode);
        }
        if (TextUtils.isEmpty(namePy) && !TextUtils.isEmpty(pcode) && !"0".equals(pcode)) {
            namePy = Citys2Data.getCityPy(pcode);
        }
        if (TextUtils.isEmpty(namePy)) {
            namePy = "beijing";
        }

        return namePy;
    }

    /**
     * 替换链接当前城市值
     *
     * @param url
     * @return
     */
    public static String replaceUrl(Context context, String url) {
        // Each placeholder is replaced at every occurrence, and each replacement resolves the city
        // again through getCityEntity. Example: "a?c=UCAppCityId" with city id "110100" becomes
        // "a?c=110100".
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // 市ID
        if (url.contains("UCAppCityId")) {
            url = url.replace("UCAppCityId", getCId(context));
        }
        // 省ID
        if (url.contains("UCAppProvinceId")) {
            url = url.replace("UCAppProvinceId", getPId(context));
        }
        // 市名称拼音
        if (url.contains("UCAppCityName")) {
            url = url.replace("UCAppCityName", getCityNamePy(context));
        }

        return url;
    }
}
