/*
 * Stateless checks over the car list's filter map, whose keys are request parameter names and
 * whose values are strings. Every check that takes a map accepts null and treats it as having no
 * such condition. hasPreemptiveFilter combines several of the other checks to decide whether the
 * preemptive offers may apply. hasNoFilter and hasFilterOutside test which keys are present
 * against the list that getFilterKeys builds anew on each call.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

import android.text.TextUtils;

import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.usedcar.UsedCarApplication;

import java.util.ArrayList;
import java.util.Map;

public final class CarListFilters {

    /**
     * 筛选项中是否是特殊品牌
     */
    public static boolean isSpecialBrand(Map<String, String> filters) {
        if (null == filters || !filters.containsKey("brandid")) {
            return false;
        }

        String brandId = filters.get("brandid");
        // Only exact string matches count, so a value such as "15,36" or " 15" is not treated as
        // special.
        return "15".equals(brandId) || "36".equals(brandId) || "33".equals(brandId);
    }

    /**
     * 来源筛选中是否包含 30
     * @param filters 过滤条件
     */
    public static boolean hasSourceIdThirty(Map<String, String> filters) {
        if (null == filters) {
            return false;
        }

        for (Map.Entry<String, String> entry : filters.entrySet()) {

            if(entry.getKey().equals("sourceid")) {

                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {

                    // The value may hold several ids joined by commas, and each piece is compared
                    // exactly: "12,30" gives true, but "300" or "30 " does not.
                    String[] sourceIds = value.split(",");
                    if(null != sourceIds){
                        for (int j = 0; j < sourceIds.length; j++) {
                            if("30".equals(sourceIds[j])) {
                                return true;
                            }
                        }
                    }

                }
            }
        }

        return false;
    }

    /**
     * 是否只看视频车源
     * @param filters 过滤条件
     */
    public static boolean isVideoOnly(Map<String, String> filters) {
        if(null == filters) {
            return false;
        }

        // Only the exact string "1" counts, so "true" or an empty value gives false.
        return filters.containsKey("isvideo") && "1".equals(filters.get("isvideo"));
    }

    /**
     * 是否只看省外车源
     */
    public static boolean isOutSite(Map<String, String> filters) {
        if(null != filters && filters.containsKey("isoutsite")) {
            String isoutsite = filters.get("isoutsite");
            if(TextUtils.isEmpty(isoutsite)) {
                return false;
            }
            // This matches only when online config supplies a non-empty value and the filter
            // equals it exactly. For example, a config value of "2" with isoutsite=2 gives true,
            // while an empty config value always gives false.
            return !TextUtils.isEmpty(OnlineConfigValues.getListFilterItemValue(UsedCarApplication.getContext()))
                    && isoutsite.equals(OnlineConfigValues.getListFilterItemValue(UsedCarApplication.getContext()));
        }

        return false;
    }

    /**
     * 是否是特殊的fromType值
     */
    public static boolean isSpecialFromType(Map<String, String> filters) {
        if (null == filters || !filters.containsKey("fromtype")) {
            return false;
        }

        String fromType = filters.get("fromtype");
        // As with the brand check, only these exact strings match, so "056" does not.
        return String.valueOf(56).equals(fromType) ||
                String.valueOf(57).equals(fromType) ||
                String.valueOf(58).equals(fromType);
    }

    /**
     * 简单买车: whether the conditions leave the list open to the simple-buy (preemptive) offers,
     * that is none of the video, outside-site, activity, zero-transfer or special entry conditions
     * that exclude them.
     */
    public static boolean hasPreemptiveFilter(Map<String, String> filters) {
        // A null map has no excluding condition, so the offers apply.
        if (null == filters) {
            return true;
        }
        // Every clause must pass. For example, {isvideo=1} makes isVideoOnly true, so the result
        // is false. {brandid=15} alone gives true, because brand is not among these checks.
        return !isSpecialFromType(filters) &&
                !"40".equals(filters.get("isoutsite")) &&
                !"1".equals(filters.get("isactivity")) &&
                !"1".equals(filters.get("iszerotransfer")) &&
                !isOutSite(filters) &&
                !isVideoOnly(filters);
    }

    /**
     * 是否没有筛选条件
     */
    public static boolean hasNoFilter(Map<String, String> filters) {
        // Only the presence of keys from getFilterKeys counts, not their values. A map holding
        // just pid or cid still reports no filter, while {brandid=""} reports one.
        if(null != filters && filters.keySet() != null) {
            for (int i = 0; i < getFilterKeys().size(); i++) {
                if(filters.keySet().contains(getFilterKeys().get(i))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 筛选列表过滤，查看是否有车型筛选以外的条件存在
     * @param filters 筛选条件
     * @param specFilters 车型筛选条件列表
     * @return true 没有车型筛选以外的条件存在
     */
    public static boolean hasFilterOutside(Map<String, String> filters, ArrayList<String> specFilters) {
        if(null != filters && filters.keySet() != null) {
            for (int i = 0; i < getFilterKeys().size(); i++) {

                // Keys in specFilters are skipped. With specFilters [brandid, seriesid], the map
                // {brandid=1, seriesid=2} gives true, and adding priceregion gives false. A null
                // specFilters skips nothing, so the result then equals hasNoFilter.
                if(null != specFilters && specFilters.contains(getFilterKeys().get(i))) {
                    continue;
                }

                if(filters.keySet().contains(getFilterKeys().get(i))) {
                    return false;
                }
            }
        }

        return true;
    }

    //过滤条件key
    public static ArrayList<String> getFilterKeys() {
        // A new list is built on each call, so a caller that edits the returned list affects no
        // other caller. The order changes only which key ends a scan first, never the result.
        ArrayList<String> list = new ArrayList<>();

        list.add("brandid"); //品牌ID 筛选
        list.add("seriesid");//车系ID 筛选
        list.add("specid");//车款ID 筛选
        list.add("levelid");//车级别id 筛选
        list.add("priceregion"); //售价区间 筛选
        list.add("registeageregion");//车龄区间 筛选
        list.add("mileageregion");//公里区间 筛选
        list.add("gearboxid");//变速器ID 筛选
        list.add("sourceid"); //车源来源 筛选
        list.add("displacement");//排量
        list.add("environmental");//排放标准
        list.add("powertrain");//驱动方式
        list.add("countrytype");//国产进口
        list.add("color");//颜色
        list.add("structure");//车身结构
        list.add("setcount");//座位数
        list.add("fueltype");//燃料类型
        list.add("flowmode");//流向
        list.add("countryid");//国别
        list.add("option");//配置
        list.add("extrepair");//延长保修
        list.add("haswarranty");//质保
        list.add("fromtype");//页面入口
        list.add("isloan");//可贷款
        list.add("isactivity");
        list.add("iszerotransfer");//零过户
        list.add("isvideo");//是否视频
        list.add("isoutsite");//是否省外车源

        return list;
    }

}
