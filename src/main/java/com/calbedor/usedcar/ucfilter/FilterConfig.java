/*
 * Bridges the app's city and brand beans to the filter module's own bean types and prepares that
 * module before its screen opens. Loading the class registers three providers with FilterLauncher
 * once, so any static call here runs after that setup. Each open method first pushes a
 * special-options list built from online configuration and a source-options list chosen by a
 * dynamic-domain flag, then starts the filter activity, so both lists reflect the configuration at
 * the moment of opening. The converters copy by serialising to JSON and parsing as the target
 * type, so only fields whose JSON names match carry over.
 */
package com.calbedor.usedcar.ucfilter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.plugin.merge.utils.UCJsonParse;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.bean.MSeries;
import com.calbedor.ucbrand.bean.MSpec;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.FilterLauncher;
import com.calbedor.ucfilter.bean.FilterBean;
import com.calbedor.ucfilter.bean.FilterBrandBean;
import com.calbedor.ucfilter.bean.FilterMBrands;
import com.calbedor.ucfilter.bean.FilterMSeries;
import com.calbedor.ucfilter.bean.FilterMSpec;
import com.calbedor.ucfilter.bean.FilterSelectCityBean;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FilterConfig {

    private static CityFilterProvider brandProvider = new CityFilterProvider();
    private static BrandFilterProvider seriesProvider = new BrandFilterProvider();
    private static FilterActionHandler specProvider = new FilterActionHandler();
    /**
     * JSON for the vehicle-source group under key sourceid; initSourceFilter hands it to
     * FilterLauncher only when the visibility flag equals 0.
     */
    private static String sourceFilterJson = "{\"title\":\"车辆来源\",\"key\":\"sourceid\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"1\",\"title\":\"个人车源\"},{\"value\":\"2\",\"title\":\"商家车源\"},{\"value\":\"3\",\"title\":\"4S店直卖\"}]}";

    static {
        // Runs once during class initialisation, before any static method of this class executes.
        FilterLauncher.init(FilterLauncher.expectedMode, brandProvider, seriesProvider, specProvider);
    }

    /**
     * Null in gives null out; otherwise the bean crosses over through its JSON form.
     */
    public static SelectCityBean toSelectCityBean(FilterSelectCityBean selectCityBean) {
        if (selectCityBean == null)
            return null;
        return SelectCityBean.toBean(selectCityBean.toJson());
    }

    public static FilterSelectCityBean toFilterCityBean(SelectCityBean selectCityBean) {
        if (selectCityBean == null)
            return null;
        return FilterSelectCityBean.fromJson(selectCityBean.toJsonString());
    }

    /**
     * Same JSON round trip as the other converters: fields are matched by serialised name, and
     * fields the target type lacks are dropped.
     */
    public static FilterBrandBean toFilterBrandBean(BrandBean source) {
        if (source == null)
            return null;
        return JsonUtil.fromJson((JsonUtil.toJson(source)), FilterBrandBean.class);
    }

    public static BrandBean toBrandBean(FilterBrandBean source) {
        if (source == null)
            return null;
        return JsonUtil.fromJson((JsonUtil.toJson(source)), BrandBean.class);
    }

    public static void openFilter(Activity activity, FilterBuilder builder) {
        // Delegates with 0 as the isOicDrivedFilter value.
        openFilterWithType(activity, builder, 0);
    }

    public static void openFilterWithType(Activity activity, FilterBuilder builder, int isOicDrivedFilter) {
        // Both option lists are pushed before the launch so the activity reads the current
        // configuration.
        initFilterItems();
        initSourceFilter();
        FilterLauncher.startFilterActivity(activity, builder, isOicDrivedFilter);
    }

    public static void openFilterInFragment(Fragment fragment, FilterBuilder builder) {
        initFilterItems();
        initSourceFilter();
        FilterLauncher.startFilterActivity(fragment, builder);
        initFilterItems();
    }


    public static MBrands toMBrands(FilterMBrands brands) {
        if (null == brands) {
            return null;
        }
        return JsonUtil.fromJson(JsonUtil.toJson(brands), MBrands.class);
    }

    public static FilterMBrands toFilterMBrands(MBrands source) {
        if (source == null)
            return null;
        return JsonUtil.fromJson((JsonUtil.toJson(source)), FilterMBrands.class);
    }

    public static FilterMSeries toFilterMSeries(MSeries source) {
        if (source == null)
            return null;
        return JsonUtil.fromJson((JsonUtil.toJson(source)), FilterMSeries.class);
    }

    public static List<FilterMSpec> toFilterMSpecs(List<MSpec> source) {
        if (source == null)
            return null;
        // The anonymous TypeToken carries the full generic type List<FilterMSpec> to the parser,
        // which a plain class literal could not express.
        return JsonUtil.fromJsonByType((JsonUtil.toJson(source)), new TypeToken<List<FilterMSpec>>() {
        }.getType());
    }

    /**
     * 初始化特色选项
     */
    public static void initFilterItems() {

        // If any of these three online values is empty, the special-options group is cleared with
        // an empty string instead of being built.
        if (TextUtils.isEmpty(OnlineConfigValues.getListFilterItemDefaultImg(UsedCarApplication.getContext())) ||
                TextUtils.isEmpty(OnlineConfigValues.getListFilterItemValue(UsedCarApplication.getContext())) ||
                TextUtils.isEmpty(OnlineConfigValues.getListFilterItemSelectedImg(UsedCarApplication.getContext()))) {
            FilterLauncher.setSpecialOptions("");
        } else {
            // The group starts with 不限 holding an empty value, then five fixed options, each keyed
            // to one request parameter with the value 56 or 1; 诚信车 is also flagged as new.
            FilterBean filterBean = new FilterBean();
            filterBean.title = "特色选项";
            ArrayList<FilterBean> features = new ArrayList<>();
            FilterBean filterBeanSe = new FilterBean();
            filterBeanSe.value = "";
            filterBeanSe.title = "不限";
            features.add(filterBeanSe);

            FilterBean filterBeanNew = new FilterBean();
            filterBeanNew.key = "fromtype";
            filterBeanNew.value = "56";
            filterBeanNew.title = "诚信车";
            filterBeanNew.isNew = "true";
            features.add(filterBeanNew);

            FilterBean filterBeanFq = new FilterBean();
            filterBeanFq.key = "isloan";
            filterBeanFq.value = "1";
            filterBeanFq.title = "支持分期";
            features.add(filterBeanFq);

            FilterBean filterBeanActivity = new FilterBean();
            filterBeanActivity.key = "isactivity";
            filterBeanActivity.value = "1";
            filterBeanActivity.title = "限时特惠";
            features.add(filterBeanActivity);

            FilterBean filterBeanVideo = new FilterBean();
            filterBeanVideo.key = "isvideo";
            filterBeanVideo.value = "1";
            filterBeanVideo.title = "视频看车";
            features.add(filterBeanVideo);

            FilterBean filterBeanZeroTransfer = new FilterBean();
            filterBeanZeroTransfer.key = "iszerotransfer";
            filterBeanZeroTransfer.value = "1";
            filterBeanZeroTransfer.title = "0次过户";
            features.add(filterBeanZeroTransfer);

            // An optional extra option is parsed from online config text; a null parse is skipped,
            // so the group holds six or seven entries.
            FilterBean carServiceFest = UCJsonParse.fromJson(OnlineConfigValues.getFilterServiceItemText(UsedCarApplication.getContext()), FilterBean.class);
            if (carServiceFest != null) {
                features.add(carServiceFest);
            }
            filterBean.items = features;
            // The whole group, title and items together, is passed as a single JSON string.
            FilterLauncher.setSpecialOptions(UCJsonParse.toJson(filterBean));
        }
    }

    /**
     * 初始化来源筛选项
     * 1、动态域名接口filterPlatformVisiblity字段值为0的情况下展示
     * 2、！=0的情况下不展示
     */
    private static void initSourceFilter() {
        // Only the exact string 0 shows the source group; null, empty or any other value clears it
        // with an empty string.
        if (!TextUtils.isEmpty(DynamicDomainBean.filterPlatformVisiblity) && "0".equals(DynamicDomainBean.filterPlatformVisiblity)) {
            FilterLauncher.setSourceOptions(sourceFilterJson);
        } else {
            FilterLauncher.setSourceOptions("");
        }
    }
}
