/*
 * Defines the search filters for a vehicle listing: their group titles, their option lists and the
 * default request parameters. getLabel maps a request parameter key to a group title, and
 * createFilterItem turns such a title into a FilterItem, so a key can be passed through both to
 * get its filter. Most option lists are JSON literals parsed by CommonUtils.fromJson on every
 * call, so each caller gets a fresh object it may change. filterItems trims the shared
 * special-options list by feature flags, and normalizeParams fills the flag and sort parameters
 * before a request is sent.
 */
package com.calbedor.ucfilter;

import com.calbedor.ucfilter.api.FilterKeys;
import com.calbedor.ucfilter.bean.FilterBean;
import com.calbedor.ucfilter.bean.FilterItem;
import com.calbedor.ucfilter.json.FilterJsonConfig;
import com.calbedor.ucfilter.json.FilterOptionJsonConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers only; the two VALUE constants are the string forms of a boolean flag in request
 * parameters.
 */
public class FilterConfig implements FilterKeys {
    /**
     * normalizeParams treats only this exact string as "on"; any other value, including "true",
     * counts as off.
     */
    public static final String VALUE_ON = "1";
    public static final String VALUE_OFF = "0";
    /**
     * Built on the first getLabel call and then reused; it is empty until that call.
     */
    private static Map<String, String> FILTER_LABELS;

    // Maps a request parameter key to the title of the filter group it belongs to.
    public static String getLabel(String key) {
        // The null check means the table is filled once, and every later call is a plain map
        // lookup.
        if (FILTER_LABELS == null) {
            FILTER_LABELS = new HashMap<>();
            // Several keys share one title, so they land in one group: "city", "pid" and "areaid"
            // all return "所在地". Each title here is also a case label in createFilterItem.
            FILTER_LABELS.put("keywords", "当前搜索");
            FILTER_LABELS.put("fromtype", "特色选项");
            FILTER_LABELS.put("isloan", "特色选项");
            FILTER_LABELS.put("isactivity", "特色选项");
            FILTER_LABELS.put("iszerotransfer", "特色选项");
            FILTER_LABELS.put("isvideo", "特色选项");
            FILTER_LABELS.put("isoutsite", "特色选项");
            FILTER_LABELS.put("cid", "所在地");
            FILTER_LABELS.put("city", "所在地");
            FILTER_LABELS.put("pid", "所在地");
            FILTER_LABELS.put("province", "所在地");
            FILTER_LABELS.put("areaid", "所在地");
            FILTER_LABELS.put("areaname", "所在地");
            FILTER_LABELS.put("brand", "品牌");
            FILTER_LABELS.put("series", "品牌");
            FILTER_LABELS.put("spec", "品牌");
            FILTER_LABELS.put("brandid", "品牌");
            FILTER_LABELS.put("seriesid", "品牌");
            FILTER_LABELS.put("specid", "品牌");
            FILTER_LABELS.put("levelid", "级别");
            FILTER_LABELS.put("priceregion", "价格");
            FILTER_LABELS.put("registeageregion", "车龄");
            FILTER_LABELS.put("mileageregion", "里程");
            FILTER_LABELS.put("environmental", "排放标准");
            FILTER_LABELS.put("sourceid", "车辆来源");
            FILTER_LABELS.put("gearboxid", "变速箱");
            FILTER_LABELS.put("displacement", "排量");
            FILTER_LABELS.put("flowmode", "发动机类型");
            FILTER_LABELS.put("setcount", "座位数");
            FILTER_LABELS.put("fueltype", "燃料类型");
            FILTER_LABELS.put("color", "车身颜色");
            FILTER_LABELS.put("countryid", "国别");
            FILTER_LABELS.put("structure", "结构");
            FILTER_LABELS.put("countrytype", "属性");
            FILTER_LABELS.put("powertrain", "驱动");
            FILTER_LABELS.put("haswarranty", "质保");
            FILTER_LABELS.put("extrepair", "质保");
            FILTER_LABELS.put("option", "配置");
            FILTER_LABELS.put("fixrecord", "只看维保可查车源");
        }
        // A key with no entry returns null. "orderby" is one such key, even though
        // createFilterItem builds a sort filter for "排序".
        return FILTER_LABELS.get(key);
    }

    /**
     * Returns the special-option beans with the disabled ones removed, or null when parsing gives
     * no item or no item list. For example, with isFromtype true and both other flags false, the
     * beans keyed "isloan", "isactivity" and "iszerotransfer" are dropped and the rest keep their
     * JSON order.
     */
    public static List<FilterBean> filterItems(boolean isFromtype, boolean isLoan, boolean isActivity) {
        // Parsing on each call gives a new list, so the removals below never touch the shared JSON
        // or other callers' results.
        FilterItem filterItem = CommonUtils.fromJson(FilterOptionJsonConfig.specialOptionsJson, FilterItem.class);
        if (filterItem != null && filterItem.items != null) {
            // Removal goes through the iterator because removing from the list inside a for-each
            // loop would throw ConcurrentModificationException. Each bean has one key, so at most
            // one branch matches and remove is called at most once per next.
            for (Iterator<FilterBean> it = filterItem.items.iterator(); it.hasNext(); ) {
                FilterBean bean = it.next();
                if (!isFromtype && "fromtype".equals(bean.key)) {
                    it.remove();
                }
                if (!isLoan && "isloan".equals(bean.key)) {
                    it.remove();
                }
                if (!isActivity && "isactivity".equals(bean.key)) {
                    it.remove();
                }
                // The zero-transfer option is controlled by the activity flag, not by a flag of
                // its own.
                if (!isActivity && "iszerotransfer".equals(bean.key)) {
                    it.remove();
                }
            }
            return filterItem.items;
        }
        return null;
    }

    /**
     * Builds the filter for one group title, matching the titles returned by getLabel plus "排序". A
     * title with no case returns null. Because a String switch calls hashCode, a null title throws
     * NullPointerException.
     */
    public static FilterItem createFilterItem(String title) {
        FilterItem filterItem;
        switch (title) {
            case "当前搜索":
                // Groups built with a constructor get only a title and possibly a key; their
                // options are not part of this object.
                filterItem = new FilterItem("当前搜索", "keywords");
                break;
            case "特色选项":
                // The full special-options list is returned here with no flag filtering, unlike
                // filterItems.
                filterItem = CommonUtils.fromJson(FilterOptionJsonConfig.specialOptionsJson, FilterItem.class);
                break;
            case "所在地":
                filterItem = new FilterItem("所在地");
                break;
            case "品牌":
                filterItem = new FilterItem("品牌");
                break;
            case "级别": {
                // The list is nested. The "轿车" and "SUV" entries have an empty value and hold
                // sub-items with the real level ids, while the other entries are leaves with one
                // value each.
                final String levelJson = "{\"title\":\"级别\",\"key\":\"levelid\",\"items\":[{\"icon\":\"level_car.png\",\"iconpre\":\"level_car_pre.png\",\"items\":[{\"title\":\"全部轿车\",\"value\":\"30\"},{\"title\":\"微型车\",\"value\":\"1\"},{\"title\":\"小型车\",\"value\":\"2\"},{\"title\":\"紧凑型车\",\"value\":\"3\"},{\"title\":\"中型车\",\"value\":\"4\"},{\"title\":\"中大型车\",\"value\":\"5\"},{\"title\":\"大型车\",\"value\":\"6\"}],\"title\":\"轿车\",\"value\":\"\"},{\"icon\":\"level_suv.png\",\"iconpre\":\"level_suv_pre.png\",\"items\":[{\"title\":\"全部SUV\",\"value\":\"35\"},{\"title\":\"小型SUV\",\"value\":\"16\"},{\"title\":\"紧凑型SUV\",\"value\":\"17\"},{\"title\":\"中型SUV\",\"value\":\"18\"},{\"title\":\"中大型SUV\",\"value\":\"19\"},{\"title\":\"大型SUV\",\"value\":\"20\"}],\"title\":\"SUV\",\"value\":\"\"},{\"icon\":\"level_mpv.png\",\"iconpre\":\"level_mpv_pre.png\",\"title\":\"MPV\",\"value\":\"8\"},{\"icon\":\"level_sports_car.png\",\"iconpre\":\"level_sports_car_pre.png\",\"title\":\"跑车\",\"value\":\"7\"},{\"icon\":\"level_minivan.png\",\"iconpre\":\"level_minivan_pre.png\",\"title\":\"微面\",\"value\":\"11\"},{\"icon\":\"level_passenger.png\",\"iconpre\":\"level_passenger_pre.png\",\"title\":\"轻客\",\"value\":\"13\"},{\"icon\":\"level_pickup.png\",\"iconpre\":\"level_pickup_pre.png\",\"title\":\"微卡\",\"value\":\"12\"},{\"icon\":\"level_truck.png\",\"iconpre\":\"level_truck_pre.png\",\"title\":\"皮卡\",\"value\":\"14\"}]}";
                filterItem = CommonUtils.fromJson(levelJson, FilterItem.class);
                break;
            }
            case "价格":
                // Only the title and key are set here; buildPriceFilter gives the same title and
                // key together with the price ranges.
                filterItem = new FilterItem("价格", "priceregion");
                break;
            case "车龄":
                // As with price, the age ranges come from buildRegisterAgeFilter, not from this
                // case.
                filterItem = new FilterItem("车龄", "registeageregion");
                break;
            case "里程":
                filterItem = new FilterItem("里程", "mileageregion");
                break;
            case "排放标准": {
                // An empty value marks the "不限" entry, meaning no restriction; most lists below
                // begin with such an entry.
                final String emissionStandardJson = "{\"title\":\"排放标准\",\"key\":\"environmental\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"6\",\"title\":\"国六\"},{\"value\":\"5\",\"title\":\"国五\"},{\"value\":\"4\",\"title\":\"国四\"},{\"value\":\"3\",\"title\":\"国三\"},{\"value\":\"2\",\"title\":\"国二\"},{\"value\":\"106\",\"title\":\"欧六\"},{\"value\":\"105\",\"title\":\"欧五\"},{\"value\":\"104\",\"title\":\"欧四\"},{\"value\":\"103\",\"title\":\"欧三\"},{\"value\":\"102\",\"title\":\"欧二\"}]}";
                filterItem = CommonUtils.fromJson(emissionStandardJson, FilterItem.class);
                break;
            }
            case "车辆来源":
                filterItem = CommonUtils.fromJson(FilterJsonConfig.carSourceJson, FilterItem.class);
                break;
            case "变速箱": {
                final String transmissionJson = "{\"title\":\"变速箱\",\"key\":\"gearboxid\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"1\",\"title\":\"手动\"},{\"value\":\"2\",\"title\":\"自动\"}]}";
                filterItem = CommonUtils.fromJson(transmissionJson, FilterItem.class);
                break;
            }
            case "排量": {
                // Values are "low-high" ranges written as strings, such as "1.1-1.6" shown as
                // "1.1L-1.6L".
                final String displacementJson = "{\"title\":\"排量\",\"key\":\"displacement\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"0-1\",\"title\":\"1.0L及以下\"},{\"value\":\"1.1-1.6\",\"title\":\"1.1L-1.6L\"},{\"value\":\"1.7-2\",\"title\":\"1.7L-2.0L\"},{\"value\":\"2.1-2.5\",\"title\":\"2.1L-2.5L\"},{\"value\":\"2.6-3\",\"title\":\"2.6L-3.0L\"},{\"value\":\"3.1-4\",\"title\":\"3.1L-4.0L\"},{\"value\":\"4-65535\",\"title\":\"4.0L以上\"}]}";
                filterItem = CommonUtils.fromJson(displacementJson, FilterItem.class);
                break;
            }
            case "发动机类型": {
                final String engineTypeJson = "{\"title\":\"发动机类型\",\"key\":\"flowmode\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"1\",\"title\":\"自然吸气\"},{\"value\":\"2\",\"title\":\"涡轮增压\"},{\"value\":\"3\",\"title\":\"机械增压\"},{\"value\":\"4\",\"title\":\"机械+涡轮增压\"},{\"value\":\"5\",\"title\":\"双涡轮增压\"},{\"value\":\"6\",\"title\":\"三涡轮增压\"},{\"value\":\"7\",\"title\":\"四涡轮增压\"},{\"value\":\"8\",\"title\":\"双机械增压\"},{\"value\":\"100\",\"title\":\"其他\"}]}";
                filterItem = CommonUtils.fromJson(engineTypeJson, FilterItem.class);
                break;
            }
            case "座位数": {
                final String seatCountJson = "{\"title\":\"座位数\",\"key\":\"setcount\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"2\",\"title\":\"2座\"},{\"value\":\"4\",\"title\":\"4座\"},{\"value\":\"5\",\"title\":\"5座\"},{\"value\":\"6\",\"title\":\"6座\"},{\"value\":\"7\",\"title\":\"7座\"},{\"value\":\"99\",\"title\":\"7座以上\"}]}";
                filterItem = CommonUtils.fromJson(seatCountJson, FilterItem.class);
                break;
            }
            case "燃料类型": {
                final String fuelTypeJson = "{\"title\":\"燃料类型\",\"key\":\"fueltype\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"1\",\"title\":\"汽油\"},{\"value\":\"2\",\"title\":\"柴油\"},{\"value\":\"4\",\"title\":\"电动\"},{\"value\":\"3\",\"title\":\"油电混合\"}]}";
                filterItem = CommonUtils.fromJson(fuelTypeJson, FilterItem.class);
                break;
            }
            case "车身颜色": {
                // The first entry has no value at all rather than an empty one. The other entries
                // also carry a "hex" colour for display.
                final String colorJson = "{\"items\":[{\"title\":\"不限\"},{\"hex\":\"#000000\",\"title\":\"黑色\",\"value\":\"1\"},{\"hex\":\"#ffffff\",\"title\":\"白色\",\"value\":\"2\"},{\"hex\":\"#dcdcdc\",\"title\":\"银灰色\",\"value\":\"3\"},{\"hex\":\"#a7a7a7\",\"title\":\"深灰色\",\"value\":\"4\"},{\"hex\":\"#ff0000\",\"title\":\"红色\",\"value\":\"5\"},{\"hex\":\"#0084ff\",\"title\":\"蓝色\",\"value\":\"6\"},{\"hex\":\"#2dd83d\",\"title\":\"绿色\",\"value\":\"7\"},{\"hex\":\"#e8e61b\",\"title\":\"黄色\",\"value\":\"8\"},{\"hex\":\"#ecbf85\",\"title\":\"香槟色\",\"value\":\"9\"},{\"hex\":\"#7429e6\",\"title\":\"紫色\",\"value\":\"10\"},{\"hex\":\"#ff9c00\",\"title\":\"橙色\",\"value\":\"12\"},{\"hex\":\"#a24506\",\"title\":\"棕色\",\"value\":\"13\"},{\"title\":\"其他\",\"value\":\"11\"}],\"key\":\"color\",\"title\":\"车身颜色\"}";
                filterItem = CommonUtils.fromJson(colorJson, FilterItem.class);
                break;
            }
            case "国别": {
                String json = "{\"title\":\"国别\",\"key\":\"countryid\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"1\",\"title\":\"中国\"},{\"value\":\"2\",\"title\":\"德国\"},{\"value\":\"3\",\"title\":\"日本\"},{\"value\":\"4\",\"title\":\"美国\"},{\"value\":\"5\",\"title\":\"韩国\"},{\"value\":\"6\",\"title\":\"法国\"},{\"value\":\"7\",\"title\":\"英国\"},{\"value\":\"8\",\"title\":\"意大利\"},{\"value\":\"9\",\"title\":\"瑞典\"},{\"value\":\"10\",\"title\":\"荷兰\"},{\"value\":\"11\",\"title\":\"捷克\"},{\"value\":\"12\",\"title\":\"西班牙\"},{\"value\":\"13\",\"title\":\"奥地利\"},{\"value\":\"14\",\"title\":\"俄罗斯\"},{\"value\":\"15\",\"title\":\"丹麦\"},{\"value\":\"16\",\"title\":\"罗马尼亚\"},{\"value\":\"99\",\"title\":\"其他\"}]}";
                filterItem = CommonUtils.fromJson(json, FilterItem.class);
                break;
            }
            case "结构": {
                String json = "{\"title\":\"结构\",\"key\":\"structure\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"1\",\"title\":\"两厢\"},{\"value\":\"2\",\"title\":\"三厢\"},{\"value\":\"3\",\"title\":\"掀背\"},{\"value\":\"4\",\"title\":\"旅行版\"},{\"value\":\"5\",\"title\":\"硬顶敞篷车\"},{\"value\":\"6\",\"title\":\"软顶敞篷车\"},{\"value\":\"7\",\"title\":\"硬顶跑车\"},{\"value\":\"8\",\"title\":\"客车\"},{\"value\":\"9\",\"title\":\"货车\"}]}";
                filterItem = CommonUtils.fromJson(json, FilterItem.class);
                break;
            }
            case "驱动": {
                String json = "{\"title\":\"驱动\",\"key\":\"powertrain\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"1\",\"title\":\"前驱\"},{\"value\":\"2\",\"title\":\"后驱\"},{\"value\":\"3\",\"title\":\"四驱\"}]}";
                filterItem = CommonUtils.fromJson(json, FilterItem.class);
                break;
            }
            case "属性": {
                String json = "{\"title\":\"属性\",\"key\":\"countrytype\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"1\",\"title\":\"合资\"},{\"value\":\"2\",\"title\":\"中国\"},{\"value\":\"3\",\"title\":\"进口\"}]}";
                filterItem = CommonUtils.fromJson(json, FilterItem.class);
                break;
            }
            case "质保": {
                // No group key is set here. Each option carries its own key instead, so choosing
                // one sets "haswarranty" or "extrepair" to "1", and both keys map back to this
                // title in getLabel.
                String json = "{\"title\":\"质保\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"key\":\"haswarranty\",\"value\":\"1\",\"title\":\"原厂质保\"},{\"key\":\"extrepair\",\"value\":\"1\",\"title\":\"延长质保\"}]}";
                filterItem = CommonUtils.fromJson(json, FilterItem.class);
                break;
            }
            case "配置": {
                // This list has no "不限" entry. Each option has an icon pair for its normal and
                // "pre" state.
                String json = "{\"items\":[{\"icon\":\"conf_elc_window.png\",\"iconpre\":\"conf_elc_window_pre.png\",\"title\":\"电动天窗\",\"value\":\"10\"},{\"icon\":\"conf_engine_start.png\",\"iconpre\":\"conf_engine_start_pre.png\",\"title\":\"无钥匙启动\",\"value\":\"6\"},{\"icon\":\"conf_multi_wheel.png\",\"iconpre\":\"conf_multi_wheel_pre.png\",\"title\":\"多功能方向盘\",\"value\":\"12\"},{\"icon\":\"conf_cruise.png\",\"iconpre\":\"conf_cruise_pre.png\",\"title\":\"定速巡航\",\"value\":\"13\"},{\"icon\":\"conf_esp.png\",\"iconpre\":\"conf_esp_pre.png\",\"title\":\"ESP系统\",\"value\":\"8\"},{\"icon\":\"conf_remote_key.png\",\"iconpre\":\"conf_remote_key_pre.png\",\"title\":\"遥控钥匙\",\"value\":\"5\"},{\"icon\":\"conf_parking_video.png\",\"iconpre\":\"conf_parking_video_pre.png\",\"title\":\"倒车影像\",\"value\":\"20\"},{\"icon\":\"conf_gps.png\",\"iconpre\":\"conf_gps_pre.png\",\"title\":\"GPS导航\",\"value\":\"16\"},{\"icon\":\"conf_abs.png\",\"iconpre\":\"conf_abs_pre.png\",\"title\":\"ABS防抱死\",\"value\":\"7\"},{\"icon\":\"conf_seat_heating.png\",\"iconpre\":\"conf_seat_heating_pre.png\",\"title\":\"座椅加热\",\"value\":\"21\"},{\"icon\":\"conf_leather_wheelwheel.png\",\"iconpre\":\"conf_leather_wheelwheel_pre.png\",\"title\":\"真皮方向盘\",\"value\":\"11\"},{\"icon\":\"conf_leather_seat.png\",\"iconpre\":\"conf_leather_seat_pre.png\",\"title\":\"真/仿皮座椅\",\"value\":\"15\"},{\"icon\":\"conf_air_suspension.png\",\"iconpre\":\"conf_air_suspension_pre.png\",\"title\":\"空气悬挂\",\"value\":\"9\"},{\"icon\":\"conf_autoac.png\",\"iconpre\":\"conf_autoac_pre.png\",\"title\":\"自动空调\",\"value\":\"18\"},{\"icon\":\"conf_tire_pressure_checking.png\",\"iconpre\":\"conf_tire_pressure_checking_pre.png\",\"title\":\"胎压监测\",\"value\":\"1\"},{\"icon\":\"conf_elc_door.png\",\"iconpre\":\"conf_elc_door_pre.png\",\"title\":\"电动吸合门\",\"value\":\"19\"},{\"icon\":\"conf_central_locking.png\",\"iconpre\":\"conf_central_locking_pre.png\",\"title\":\"中控锁\",\"value\":\"4\"},{\"icon\":\"conf_low_light.png\",\"iconpre\":\"conf_low_light_pre.png\",\"title\":\"近光氙气灯\",\"value\":\"17\"},{\"icon\":\"conf_baby_seating.png\",\"iconpre\":\"conf_baby_seating_pre.png\",\"title\":\"宝宝座椅\",\"value\":\"2\"},{\"icon\":\"conf_engine_protector.png\",\"iconpre\":\"conf_engine_protector_pre.png\",\"title\":\"发动机防盗\",\"value\":\"3\"},{\"icon\":\"conf_parking.png\",\"iconpre\":\"conf_parking_pre.png\",\"title\":\"泊车辅助\",\"value\":\"14\"},{\"icon\":\"conf_high_light.png\",\"iconpre\":\"conf_high_light_pre.png\",\"title\":\"远光氙气灯\",\"value\":\"22\"}],\"key\":\"option\",\"title\":\"配置\"}";
                filterItem = CommonUtils.fromJson(json, FilterItem.class);
                break;
            }
            case "只看维保可查车源": {
                // A toggle, not a list: "open" and "close" hold the values sent for the on and off
                // states.
                String json = "{\"title\":\"只看维保可查车源\",\"key\":\"fixrecord\",\"open\":\"1\",\"close\":\"0\"}";
                filterItem = CommonUtils.fromJson(json, FilterItem.class);
                // Starts in the off state by taking the close value, "0" from the JSON above.
                filterItem.deafultValue = filterItem.close;
                break;
            }
            case "排序": {
                // Reached only by passing the title directly, because getLabel has no key that
                // returns "排序".
                filterItem = buildOrderByFilter();
                break;
            }
            default:
                // Unknown titles give null, so callers must check the result before using it.
                filterItem = null;
        }
        return filterItem;
    }

    /**
     * Each range starts at 0, so "0-3" means registered within the last three years, as its title
     * "3年内" says.
     */
    public static FilterItem buildRegisterAgeFilter() {
        String json = "{\"title\":\"车龄\",\"key\":\"registeageregion\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"0-1\",\"title\":\"1年内\"},{\"value\":\"0-2\",\"title\":\"2年内\"},{\"value\":\"0-3\",\"title\":\"3年内\"},{\"value\":\"0-5\",\"title\":\"5年内\"},{\"value\":\"0-8\",\"title\":\"8年内\"},{\"value\":\"0-10\",\"title\":\"10年内\"}]}";
        return CommonUtils.fromJson(json, FilterItem.class);
    }

    /**
     * Price ranges follow the same "low-high" string form, for example "5-10" titled "5-10万"; the
     * first entry with an empty value means no limit.
     */
    public static FilterItem buildPriceFilter() {
        String json = "{\"title\":\"价格\",\"key\":\"priceregion\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"0-3\",\"title\":\"0-3万\"},{\"value\":\"3-5\",\"title\":\"3-5万\"},{\"value\":\"5-10\",\"title\":\"5-10万\"},{\"value\":\"10-15\",\"title\":\"10-15万\"},{\"value\":\"15-20\",\"title\":\"15-20万\"},{\"value\":\"20-30\",\"title\":\"20-30万\"},{\"value\":\"30-50\",\"title\":\"30-50万\"},{\"value\":\"50-65535\",\"title\":\"50万以上\"}]}";
        return CommonUtils.fromJson(json, FilterItem.class);
    }

    /**
     * The value "0" is the first option, "智能排序", which is also the default that normalizeParams
     * puts in when "orderby" is missing.
     */
    public static FilterItem buildOrderByFilter() {
        String json = "{\"title\":\"排序\",\"key\":\"orderby\",\"items\":[{\"value\":\"0\",\"title\":\"智能排序\"},{\"value\":\"2\",\"title\":\"价格最低\"},{\"value\":\"1\",\"title\":\"价格最高\"},{\"value\":\"4\",\"title\":\"最新发布\"},{\"value\":\"6\",\"title\":\"车龄最短\"},{\"value\":\"5\",\"title\":\"里程最少\"},{\"value\":\"3\",\"title\":\"资料最全\"}]}";
        return CommonUtils.fromJson(json, FilterItem.class);
    }

    /**
     * Changes the given map in place, so it must be non-null and modifiable. Both flags always end
     * up present as "1" or "0". For example, {} becomes {isloan=0, isactivity=0, orderby=0}, and
     * {isloan=yes} gets isloan=0.
     */
    public static void normalizeParams(Map<String, String> params) {
        // A missing key and any value other than VALUE_ON both lead to the else branch, which adds
        // the key when it was absent.
        if (params.containsKey("isloan") && VALUE_ON.equals(params.get("isloan"))) {
            params.put("isloan", "1");
        } else {
            params.put("isloan", "0");
        }
        if (params.containsKey("isactivity") && VALUE_ON.equals(params.get("isactivity"))) {
            params.put("isactivity", "1");
        } else {
            params.put("isactivity", "0");
        }
        // An existing orderby is kept as is, even if its value is null, because only a missing key
        // is replaced.
        if (!params.containsKey("orderby")) {
            params.put("orderby", "0");
        }
    }

}
