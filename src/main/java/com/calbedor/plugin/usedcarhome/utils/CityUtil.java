/*
 * Resolves the city the used-car pages should use and turns it into ids, display names, pinyin and
 * URL parameters. Everything goes through getCityEntity. It tries the city chosen in
 * LocationHelper first, then the saved JSON (only in the used-car app), then the location cache,
 * then a fixed default. It saves the result through saveCityEntity in the last two cases. Every
 * other accessor calls getCityEntity afresh, so each call reflects the current choice and rereads
 * preferences; replaceUrl can resolve the city up to three times in one call.
 */
package com.calbedor.plugin.usedcarhome.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.location.util.AHLocationCache;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.merge.utils.Citys2Data;

public class CityUtil {
    public final static String DEFAULT_CITY_BJ = "北京";
    public final static String DEFAULT_CITY_CHINA = "全国";
    /**
     * Preference key under which the entity is stored as JSON in the "uc_preference" file.
     */
    private final static String KEY_CITY_PRE = "uc_city_entity";

    /**
     * 保存城市实体类
     */
    public static void saveCityEntity(Context context, CityEntity entity) {
        if (entity != null) {
            // For an "all_city" entity, provinceName is overwritten with nameShow before the
            // entity is written.
            if ("all_city".equals(entity.getType())) {
                entity.setProvinceName(entity.getNameShow());
            }
            UCPreferenceHelper.write(context, "uc_preference", KEY_CITY_PRE, UCJsonParse.toJson(entity));

            // The location helper is told the new city id only after the JSON has been written.
            LocationHelper.getInstance().updateCity(entity.getId());
        }
    }

    /**
     * 优先使用已选城市，其次使用缓存中的城市（仅二手车 app），再次使用定位中的城市，都没有则使用北京
     */
    public static CityEntity getCityEntity(Context context) {
        String json = UCPreferenceHelper.readString(context, "uc_preference", KEY_CITY_PRE);
        CityEntity entity;
        if (!TextUtils.isEmpty(LocationHelper.getInstance().getChoseCityName())) {
            entity = new CityEntity();
            entity.setType("normal");
            entity.setId(LocationHelper.getInstance().getChoseCityId());
            entity.setName(LocationHelper.getInstance().getChoseCityName());
            entity.setProvinceId(LocationHelper.getInstance().getChoseProvinceId());
            entity.setProvinceName(LocationHelper.getInstance().getChoseProvinceName());
        } else if (HomeUtils.isUsedCarApp && !TextUtils.isEmpty(json)) {
            // If the stored JSON cannot be parsed, fromJson returns null and this method returns
            // null too; getPId and getCId then give "0".
            entity = UCJsonParse.fromJson(json, CityEntity.class);
        } else if (!TextUtils.isEmpty(AHLocationCache.getInstance().getCurrentCityName())) {
            entity = new CityEntity();
            entity.setType("normal");
            entity.setId(AHLocationCache.getInstance().getCurrentCityId());
            entity.setName(AHLocationCache.getInstance().getCurrentCityName());
            entity.setProvinceId(AHLocationCache.getInstance().getCurrentProvinceId());
            entity.setProvinceName(AHLocationCache.getInstance().getCurrentProvinceName());
            // A city taken from the location cache is saved, so later calls in the used-car app
            // read it from preferences unless a city has been chosen.
            saveCityEntity(context, entity);
        } else {
            entity = new CityEntity();
            entity.setType("normal");
            // The fixed default pairs city id "110100" with province id "110000" and is saved like
            // a located city.
            entity.setId("110100");
            entity.setName(DEFAULT_CITY_BJ);
            entity.setProvinceId("110000");
            entity.setProvinceName(DEFAULT_CITY_BJ);
            entity.setFirstLetter("B");//这行代码是处理选城市时的异常情况，选城市时首字母不可能不存在的，这个数据没有实际意义，只是为了处理不存在的时候不Crash
            saveCityEntity(context, entity);
        }
        return entity;
    }

    /**
     * 获取城市显示的名字
     * 优先级：name（id大于0时）>nameShow>provinceName>全国（二手车 app）/北京
     */
    public static String getDisplayName(Context context) {
        CityEntity entity = getCityEntity(context);
        return getDisplayName(entity);
    }

    /**
     * 根据 CityEntity 获取显示的城市名
     */
    public static String getDisplayName(CityEntity entity) {
        if (entity == null) {
            return DEFAULT_CITY_BJ;
        } else if (!TextUtils.isEmpty(entity.getId()) && Integer.valueOf(entity.getId()) > 0 && !TextUtils.isEmpty(entity.getName())) {
            return entity.getName();
        } else if (!TextUtils.isEmpty(entity.getNameShow())) {
            return entity.getNameShow();
        } else if (!TextUtils.isEmpty(entity.getProvinceName())) {
            return entity.getProvinceName();
        } else {
            // The last fallback depends on the app: the country-wide label in the used-car app,
            // otherwise the default city name.
            return HomeUtils.isUsedCarApp ? DEFAULT_CITY_CHINA : DEFAULT_CITY_BJ;
        }
    }

    /**
     * 获取pId
     */
    public static String getPId(Context context) {
        CityEntity cityEntity = getCityEntity(context);
        // Only a null entity, such as one from unparseable stored JSON, maps to "0"; otherwise the
        // entity's own value is returned.
        return cityEntity == null ? "0" : cityEntity.getProvinceId();
    }

    /**
     * 获取cId
     */
    public static String getCId(Context context) {
        CityEntity cityEntity = getCityEntity(context);
        return cityEntity == null ? "0" : cityEntity.getId();
    }

    /**
     * 获取城市名，id不大于0或名字为空时返回null
     */
    public static String getCityName(Context context) {
        CityEntity entity = getCityEntity(context);
        if (entity != null && !TextUtils.isEmpty(entity.getId()) && Integer.valueOf(entity.getId()) > 0 && !TextUtils.isEmpty(entity.getName())) {
            return entity.getName();
        } else {
            return null;
        }
    }

    /**
     * 获取城市拼音，先按cid取，取不到再按pid取，仍为空时默认返回beijing
     */
    public static String getCityNamePy(Context context) {
        String cityNamePy = null;
        CityEntity cityEntity = getCityEntity(context);
        String pId = null;
        String cId = null;
        if (cityEntity != null) {
            pId = cityEntity.getProvinceId();
            cId = cityEntity.getId();
        }
        // Empty and "0" ids are skipped. The province lookup runs only when the city lookup is
        // skipped or gives nothing; e.g. cid "0" with pid "310000" looks up "310000".
        if (!TextUtils.isEmpty(cId) && !"0".equals(cId)) {
            cityNamePy = Citys2Data.getCityPy(cId);
        }
        if (TextUtils.isEmpty(cityNamePy) && !TextUtils.isEmpty(pId) && !"0".equals(pId)) {
            cityNamePy = Citys2Data.getCityPy(pId);
        }
        // Falls back to "beijing" when neither lookup gives a value.
        return TextUtils.isEmpty(cityNamePy) ? "beijing" : cityNamePy;
    }

    /**
     * 替换标记字符串，使请求带有城市参数，标记字符串如下：
     * "UCAppCityId" 替换城市id
     * "UCAppProvinceId" 替换省份id
     * "UCAppCityName" 替换城市名称拼音 如: beijing
     */
    public static String replaceUrl(Context context, String newUrl) {
        if (!TextUtils.isEmpty(newUrl)) {
            // String.replace swaps every occurrence of a marker, not just the first one.
            if (newUrl.contains("UCAppCityId")) {
                newUrl = newUrl.replace("UCAppCityId", getCId(context));
            }
            if (newUrl.contains("UCAppProvinceId")) {
                newUrl = newUrl.replace("UCAppProvinceId", getPId(context));
            }
            if (newUrl.contains("UCAppCityName")) {
                newUrl = newUrl.replace("UCAppCityName", getCityNamePy(context));
            }
        }
        return newUrl;
    }
}
