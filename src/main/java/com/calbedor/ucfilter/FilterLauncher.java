/*
 * Holds the filter module's shared collaborators and settings in static fields and opens the
 * filter screen. init stores the mode, city selector, data source and launcher adapter. Each
 * getter replaces a still-null collaborator with an empty implementation on first access and keeps
 * it, so a later init call overwrites that default. The start methods put a FilterBuilder into an
 * Intent for FilterActivity and start it for a result under REQUEST_REFRESH. The option setters
 * write JSON text into shared config fields and fall back to built-in default JSON when given an
 * empty string.
 */
package com.calbedor.ucfilter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.calbedor.ucfilter.api.CitySelector;
import com.calbedor.ucfilter.api.FilterDataSource;
import com.calbedor.ucfilter.api.impl.EmptyCitySelector;
import com.calbedor.ucfilter.api.impl.EmptyFilterLauncher;
import com.calbedor.ucfilter.api.impl.EmptyFilterDataSource;
import com.calbedor.ucfilter.json.FilterJsonConfig;
import com.calbedor.ucfilter.json.FilterOptionJsonConfig;

/**
 * content:筛选页初始化,处理进入筛选页
 */
public class FilterLauncher {

    public static int defaultMode = 1;
    /**
     * expectedMode starts at 0, the same as currentMode, so isExpectedMode returns true until one
     * of them is changed.
     */
    public static int expectedMode;// 期望的版本


    /**
     * 当前加载筛选模块的类型
     */
    private static int currentMode = 0;
    /**
     * 城市选择
     */
    private static CitySelector filterStore;
    private static FilterDataSource filterSource;
    private static com.calbedor.ucfilter.api.FilterLauncher filterAdapter;


    /**
     * Nothing here is checked for null; a null collaborator stays null in its field until the
     * matching getter substitutes an empty implementation.
     */
    public static void init(int mode, CitySelector store, FilterDataSource source, com.calbedor.ucfilter.api.FilterLauncher adapter) {
        currentMode = mode;
        filterStore = store;
        filterSource = source;
        filterAdapter = adapter;
    }

    /**
     * 是否是期望版本
     */
    public static boolean isExpectedMode() {
        return currentMode == expectedMode;
    }

    /**
     * 默认一个空Store,防止空指针异常
     */
    public static CitySelector getFilterStore() {
        // The empty selector is cached in the field, so later calls return the same instance until
        // init replaces it.
        if (filterStore == null) {
            filterStore = new EmptyCitySelector();
        }
        return filterStore;
    }

    public static FilterDataSource getFilterSource() {
        if (filterSource == null) {
            filterSource = new EmptyFilterDataSource();
        }
        return filterSource;
    }

    /**
     * Every FilterTracker event is sent through this adapter, so without init the events go to an
     * EmptyFilterLauncher.
     */
    public static com.calbedor.ucfilter.api.FilterLauncher getFilterAdapter() {
        if (filterAdapter == null) {
            filterAdapter = new EmptyFilterLauncher();
        }
        return filterAdapter;
    }


    /**
     * Intent extra keys written by the start methods below.
     */
    public interface Extras {
        String EXTRA_BUILDER = "Extra_Builder";
        String SUBSCRIBE_SOURCE = "Subscribe_Source";
    }


    public interface RequestCode {
        /**
         * Request code passed to startActivityForResult, so the caller can recognise the filter
         * screen's result in onActivityResult.
         */
        int REQUEST_REFRESH = 1999;
    }


    /**
     * 需在多处跳转过滤页，结构封装
     *
     * @param activity 发起跳转的页面
     * @param builder  筛选条件
     */
    public static void startFilterActivity(Activity activity, FilterBuilder builder) {
        // Delegates with subscription source 0.
        startFilterActivity(activity, builder, 0);
    }

    /**
     * 需在多处跳转过滤页，结构封装
     *
     * @param activity  发起跳转的页面
     * @param builder   筛选条件
     * @param subSource 订阅来源
     */
    public static void startFilterActivity(Activity activity, FilterBuilder builder, int subSource) {
        // A null activity makes the call do nothing.
        if (activity != null) {
            Intent intent = new Intent(activity, FilterActivity.class);
            intent.putExtra(Extras.EXTRA_BUILDER, builder);
            intent.putExtra(Extras.SUBSCRIBE_SOURCE, subSource);
            activity.startActivityForResult(intent, RequestCode.REQUEST_REFRESH);
        }
    }

    /**
     * 需在多处跳转过滤页，结构封装
     *
     * @param fragment 发起跳转的页面
     * @param builder  筛选条件
     */
    public static void startFilterActivity(Fragment fragment, FilterBuilder builder) {
        // This path needs an attached context and, unlike the Activity overloads, writes no
        // SUBSCRIBE_SOURCE extra.
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent(fragment.getContext(), FilterActivity.class);
            intent.putExtra(FilterLauncher.Extras.EXTRA_BUILDER, builder);
            // Started from the fragment so that the result is delivered to the fragment's
            // onActivityResult.
            fragment.startActivityForResult(intent, RequestCode.REQUEST_REFRESH);
        }
    }

    /**
     * 更新特色选项，为空时使用默认数据
     */
    public static void setSpecialOptions(String json) {
        // Null or empty input restores the built-in default. This literal is repeated in
        // isSpecialOptionsModified, so change both together or the check will report the default
        // as modified.
        if (TextUtils.isEmpty(json)) {
            FilterOptionJsonConfig.specialOptionsJson = "{\"title\":\"特色选项\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"key\":\"fromtype\",\"value\":\"56\",\"title\":\"诚信车\",\"isNew\":\"true\"},{\"key\":\"isloan\",\"value\":\"1\",\"title\":\"支持分期\"},{\"key\":\"isactivity\",\"value\":\"1\",\"title\":\"限时特惠\"},{\"key\":\"isvideo\",\"value\":\"1\",\"title\":\"视频看车\"},{\"key\":\"iszerotransfer\",\"value\":\"1\",\"title\":\"0次过户\"}]}";
        } else {
            FilterOptionJsonConfig.specialOptionsJson = json;
        }
    }

    /**
     * 特色选项是否修改过
     */
    private static boolean isSpecialOptionsModified() {
        // Plain string equality, so a JSON with the same content but different spacing or key
        // order still counts as modified.
        return !"{\"title\":\"特色选项\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"key\":\"fromtype\",\"value\":\"56\",\"title\":\"诚信车\",\"isNew\":\"true\"},{\"key\":\"isloan\",\"value\":\"1\",\"title\":\"支持分期\"},{\"key\":\"isactivity\",\"value\":\"1\",\"title\":\"限时特惠\"},{\"key\":\"isvideo\",\"value\":\"1\",\"title\":\"视频看车\"},{\"key\":\"iszerotransfer\",\"value\":\"1\",\"title\":\"0次过户\"}]}"
                .equals(FilterOptionJsonConfig.specialOptionsJson);
    }

    /**
     * 更新车源来源选项，为空时使用默认数据
     */
    public static void setSourceOptions(String json) {
        // Same fallback rule as setSpecialOptions; the default literal is repeated in
        // isSourceOptionsModified and must stay identical.
        if (TextUtils.isEmpty(json)) {
            FilterJsonConfig.carSourceJson = "{\"title\":\"车辆来源\",\"key\":\"sourceid\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"1\",\"title\":\"个人车源\",\"exclusiveId\":\"1\"},{\"value\":\"2\",\"title\":\"商家车源\"},{\"value\":\"20\",\"title\":\"平台车源\"},{\"value\":\"3\",\"title\":\"4S店直卖\"},{\"value\":\"30\",\"title\":\"会员商家\",\"exclusiveId\":\"1\"}]}";
        } else {
            FilterJsonConfig.carSourceJson = json;
        }
    }

    /**
     * 车源来源选项是否修改过
     */
    public static boolean isSourceOptionsModified() {
        // Compares the raw text, so any formatting difference counts as a modification.
        return !"{\"title\":\"车辆来源\",\"key\":\"sourceid\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"value\":\"1\",\"title\":\"个人车源\",\"exclusiveId\":\"1\"},{\"value\":\"2\",\"title\":\"商家车源\"},{\"value\":\"20\",\"title\":\"平台车源\"},{\"value\":\"3\",\"title\":\"4S店直卖\"},{\"value\":\"30\",\"title\":\"会员商家\",\"exclusiveId\":\"1\"}]}"
                .equals(FilterJsonConfig.carSourceJson);
    }


}
