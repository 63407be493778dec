/*
 * Holds the state of one car-filter session: a shared map of query parameters (mSelMap), the
 * chosen brand, series and specs, the city, the keywords, and a per-title map of FilterResult
 * summaries, plus the FilterItem rows shown on the filter page. Setters such as setSelMap,
 * setFilterModels, setCity and setKeyWords write into mSelMap and record a summary through
 * putResult. initFilter or resetFilter raise isEnterFilterActivity and rebuild the rows through
 * loadDefaultItems, which restores each row from mSelMap. After that, buildSelectionMap rebuilds
 * mSelMap from city, car or keyword parameters plus the collected results. The source string given
 * to the constructor selects search-list, add-subscription, edit-subscription or default
 * behaviour.
 */
package com.calbedor.ucfilter;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ucfilter.api.FilterKeys;
import com.calbedor.ucfilter.bean.FilterBean;
import com.calbedor.ucfilter.bean.FilterItem;
import com.calbedor.ucfilter.bean.FilterMBrands;
import com.calbedor.ucfilter.bean.FilterMSeries;
import com.calbedor.ucfilter.bean.FilterMSpec;
import com.calbedor.ucfilter.bean.FilterResult;
import com.calbedor.ucfilter.bean.FilterSelectCityBean;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serializable, so every non-transient field (maps, beans, FilterItem lists) must also be
 * serializable for an instance to be written out.
 */
public class FilterBuilder implements FilterKeys, Serializable {
    /**
     * Compared only against the label constants below; any other value, including null, makes
     * every mode check false, so the builder behaves as the default page.
     */
    private String mSource;

    public String getSource() {
        return mSource;
    }

    public FilterBuilder setSource(String source) {
        mSource = source;
        return this;
    }

    /**
     * The marker annotation is kept only in source, so nothing at runtime restricts which string
     * is passed.
     */
    public FilterBuilder(@FilterMarker String source) {
        super();
        this.mSource = source;
    }

    /**
     * Page heading; initFilter overwrites it according to the source.
     */
    protected String title = "筛选";

    public static final String TAB_HOME_QUICK_FIND = "首页快速找车点击更多";
    public static final String SCHEME_FILTER_LIST = "筛选scheme列表";
    public static final String SEARCH_SCHEME_LIST = "搜索scheme列表";
    public static final String BUY_CAR_LIST = "买车列表";
    public static final String SEARCH_LIST = "搜索列表";
    public static final String MY_SUBSCRIPTION = "我的订阅";
    public static final String EDIT_SUBSCRIPTION = "编辑订阅";
    public static final String LIST_NO_DATA = "列表无数据";
    public static final String SEARCH_BOTTOM_SUBSCRIPTION = "搜索右下角订阅";
    public static final String BUY_CAR_BOTTOM_SUBSCRIPTION = "买车右下角订阅";
    public static final String UNKNOWN_LABEL = "未知";
    public static final String HOME_RN_ADD_SUBSCRIPTION = "首页RN-添加订阅";

    public static final String FROM_TYPE_56 = "56";

    /**
     * Discarded by the compiler; it only documents that a source label constant is expected.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterMarker {
    }

    private FilterMBrands mBrand;
    private FilterMSeries mSeries;
    private List<FilterMSpec> mSpecs;
    /**
     * May stay null until a setter or loadExtraItems creates it; buildSelectionMap replaces it
     * with a fresh map while isEnterFilterActivity is true.
     */
    protected Map<String, String> mSelMap;
    private FilterSelectCityBean mCity;
    private int mLocalCarCount = 0;  // 当前城市
    private int mAroundCarCount = 0; // 周边城市
    private String mKeyWords = null;

    public int subscriptionId = 0;

    /**
     * Set by initFilter and resetFilter and cleared by clearEnterFilterFlag; while true,
     * buildSelectionMap rebuilds the parameters from scratch instead of reusing mSelMap.
     */
    protected boolean isEnterFilterActivity = false;
    /**
     * Becomes true once loadExtraItems has appended the extra rows; loadDefaultItems resets it
     * before deciding whether to append them again.
     */
    protected boolean isInitDateMore = false;

    /**
     * Display order of the filter page rows; createFilterItem results are added unchecked, so the
     * loops over this list skip null entries.
     */
    protected LinkedList<FilterItem> datas = new LinkedList<>();

    private FilterItem mFastFilterOrderBy;  //排序
    private FilterItem mFastFilterPrice;  //价格一级页
    private FilterItem mFastFilterService;
    private FilterItem mRangeFilterPrice;  //价格拖动选择条
    private FilterItem mServiceFilterItem = null; //特色选项

    /**
     * Summary per row title; created lazily by getSelResultMap and emptied by resetFilter.
     */
    private Map<String, FilterResult> mSelResultMap;

    public Map<String, FilterResult> getSelResultMap() {
        if (mSelResultMap == null) {
            mSelResultMap = new HashMap<>();
        }
        // Runs on every access, so a result stored under a null or literal "null" title is dropped
        // before callers see the map.
        mSelResultMap.remove(null);
        mSelResultMap.remove("null");
        return mSelResultMap;
    }

    public FilterResult getResultByTitle(String title) {
        return getSelResultMap().get(title);
    }

    /**
     * Ignores the "当前搜索" title, so only setKeyWords, which writes the map directly, can store the
     * keyword summary; any other title replaces its earlier result.
     */
    protected void putResult(FilterResult filterResult) {
        if (null == filterResult) {
            return;
        }
        if ("当前搜索".equals(filterResult.title)) {
            return;
        }
        if (getSelResultMap().containsKey(filterResult.title)) {
            getSelResultMap().remove(filterResult.title);
        }
        getSelResultMap().put(filterResult.title, filterResult);
    }

    /**
     * On the search list, brand, series and specs are passed as null, so only map entries are
     * counted; either branch may rebuild mSelMap first through buildSelectionMap.
     */
    public int getResultCount(Context context) {
        if (isSearchList()) {
            return FilterParamUtils.countFilterConditions(null, null, null, buildSelectionMap(context));
        }
        return FilterParamUtils.countFilterConditions(getBrand(), getSeries(), getSpecs(), buildSelectionMap(context));
    }

    /**
     * Returns mSelMap, which can still be null if the flag is false and no setter ever created the
     * map.
     */
    public Map<String, String> buildSelectionMap(Context context) {
        if (isEnterFilterActivity) {
            mSelMap = new HashMap<>();
            FilterSelectCityBean city = getCity(context);
            // 城市信息
            FilterParamUtils.putCityParams(mSelMap, city);

            if (isSearchList()) {
                mSelMap.put("keywords", getKeyWords());
            } else {
                FilterMBrands brands = getBrand();
                FilterMSeries series = getSeries();
                List<FilterMSpec> specList = getSpecs();

                // 车款车型信息
                FilterParamUtils.putCarParams(mSelMap, brands, series, specList);
            }

            if (getSelResultMap().values() != null) {
                for (FilterResult selResult : getSelResultMap().values()) {
                    // These three titles are skipped because their parameters were just written
                    // from the city, the car models or the keywords.
                    switch (selResult.title) {
                        case "品牌":
                        case "所在地":
                        case "当前搜索":
                            break;
                        default:
                            if (selResult.keyValue != null && !selResult.keyValue.isEmpty()) {
                                if (selResult.keyValue == null || selResult.keyValue.isEmpty()) {
                                } else {
                                    mSelMap.putAll(selResult.keyValue);
                                }
                            }
                            break;
                    }
                }
            }
        }

        // Applied even when the map was not rebuilt; an order-by item with no selection is reset
        // and the map gets orderby "0".
        if (mFastFilterOrderBy != null && mSelMap != null) {
            FilterResult result = mFastFilterOrderBy.buildResult();
            if (result != null && result.keyValue != null && !result.keyValue.isEmpty()) {
                mSelMap.putAll(result.keyValue);
            } else {
                mFastFilterOrderBy.restoreFromMap(null);
                mSelMap.put("orderby", "0");
            }
        }

        FilterParamUtils.removeEmptyParams(mSelMap);

        return mSelMap;
    }

    /**
     * The subscription id is read only for the edit-subscription source; a value that is not a
     * number leaves subscriptionId at 0.
     */
    public FilterBuilder setSelMap(Map<String, String> selMap) {
        mSelMap = selMap;
        if (isEditSubscription() && null != mSelMap && !TextUtils.isEmpty(mSelMap.get("id"))) {
            String id = mSelMap.get("id");
            try {
                subscriptionId = Integer.parseInt(id);
            } catch (Exception e) {
                subscriptionId = 0;
            }
        }

        // Parses brand, series and specs out of the map and records the brand summary before the
        // remaining keys are processed.
        loadFilterModels(mSelMap);

        if (null != mSelMap && !mSelMap.isEmpty()) {
            // Works on a copy, so removing the skipped keys below does not touch mSelMap itself.
            Map<String, String> filtersMap = new HashMap<>();
            filtersMap.putAll(selMap);

            // 过滤掉筛选一级页不需要展示的字段
            String[] skipFields = new String[]{
                    "title", "lastdate",
                    "aroundcity", "orderby",
                    "areaid", "cid", "pid", "areaname", "city", "province",
                    "brandid", "specid", "seriesid", "brand", "spec", "series",
            };
            // Skipped keys are title, date, ordering, city and car-model fields, which have their
            // own rows or are not first-level filters.
            List<String> skipFieldList = Arrays.asList(skipFields);
            // Removal goes through the iterator, because removing from the key set inside a
            // for-each would throw ConcurrentModificationException.
            Iterator<String> iterator = filtersMap.keySet().iterator();
            while (iterator.hasNext()) {
                if (skipFieldList.contains(iterator.next())) {
                    iterator.remove();
                }
            }

            FilterParamUtils.removeEmptyParams(filtersMap);

            if (!filtersMap.isEmpty()) {
                // Each key maps to a row label through FilterConfig; a row is restored from the
                // full mSelMap, so two keys with one label build the same row twice and the later
                // result replaces the earlier one.
                for (String key : filtersMap.keySet()) {
                    String filterLabel = FilterConfig.getLabel(key);
                    if (!TextUtils.isEmpty(filterLabel)) {
                        FilterItem item = FilterConfig.createFilterItem(filterLabel);
                        if (null != item) {
                            item.restoreFromMap(mSelMap);
                            putResult(item.buildResult());
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * For the edit-subscription source the stored city is not loaded, so the city comes only from
     * the subscription map; either way the result is never null, falling back to a bean named
     * "全国".
     */
    public FilterSelectCityBean getCity(Context context) {
        if (mCity == null && !this.isEditSubscription()) {
            mCity = FilterLauncher.getFilterStore().loadSelectedCity(context);
        }
        if (mCity == null) {
            mCity = new FilterSelectCityBean();
            mCity.setCityName("全国");
        }
        return mCity;
    }

    public int getSpecCount() {
        return (mSpecs == null || mSpecs.isEmpty()) ? 0 : mSpecs.size();
    }

    /**
     * Specs take precedence over series, and series over brand; for example two specs with valid
     * ids named A and B give "A,B," and the trailing comma is cut to "A,B". With nothing valid the
     * text is "不限品牌".
     */
    public String getBrandDisplayText() {
        StringBuilder brandText = new StringBuilder();

        if (mSpecs != null && !mSpecs.isEmpty()) {
            for (FilterMSpec spec : mSpecs) {
                if (CommonUtils.isValidId(spec.getSpecId())) {
                    brandText.append(spec.getSpecName());
                    brandText.append(",");
                }
            }
        } else if (mSeries != null && CommonUtils.isValidId(mSeries.getSeriesId())) {
            brandText.append(mSeries.getSeriesName());
            brandText.append(",");
        } else if (mBrand != null && CommonUtils.isValidId(mBrand.getBrandId())) {
            brandText.append(mBrand.getBrandName());
            brandText.append(",");
        }

        String retValue;
        if (!TextUtils.isEmpty(brandText)) {
            retValue = brandText.toString();
            if (retValue.endsWith(",")) {
                retValue = retValue.substring(0, retValue.length() - 1);
            }
        } else {
            retValue = "不限品牌";
        }
        return retValue;
    }

    public FilterMBrands getBrand() {
        return mBrand;
    }

    public FilterMSeries getSeries() {
        return mSeries;
    }

    public List<FilterMSpec> getSpecs() {
        return mSpecs;
    }

    protected void clearEnterFilterFlag() {
        isEnterFilterActivity = false;
    }

    /**
     * The parameter shadows the field of the same name; whatever map is passed is parsed, then
     * setFilterModels writes the models back into mSelMap.
     */
    private void loadFilterModels(Map<String, String> mSelMap) {
        mBrand = FilterParamUtils.parseBrand(mSelMap);
        mSeries = FilterParamUtils.parseSeries(mSelMap);
        mSpecs = FilterParamUtils.parseSpecs(mSelMap);
        setFilterModels(mBrand, mSeries, mSpecs);
    }

    /**
     * Car parameters go both into mSelMap and into a separate map owned by the "品牌" result; the
     * search list shows no brand row, so no brand result is stored there.
     */
    public FilterBuilder setFilterModels(FilterMBrands brand, FilterMSeries series, List<FilterMSpec> specs) {
        this.mBrand = brand;
        this.mSeries = series;
        this.mSpecs = specs;
        if (mSelMap == null) {
            mSelMap = new HashMap<>();
        }
        FilterParamUtils.putCarParams(mSelMap, mBrand, mSeries, mSpecs);
        if (!isSearchList()) {
            FilterResult brandFilterResult = new FilterResult("品牌");
            HashMap<String, String> brandKeyValue = new HashMap<>();
            FilterParamUtils.putCarParams(brandKeyValue, brand, series, specs);
            brandFilterResult.setTitleAndMap(getBrandDisplayText(), brandKeyValue);
            putResult(brandFilterResult);
        }
        return this;
    }

    /**
     * mCity falls back to a "全国" bean when city is null, but the parameters and the validity check
     * below use the argument as given.
     */
    public FilterBuilder setCity(FilterSelectCityBean city) {
        this.mCity = city;
        if (mSelMap == null) {
            mSelMap = new HashMap<>();
        }
        if (this.mCity == null) {
            this.mCity = new FilterSelectCityBean();
            this.mCity.setCityName("全国");
        }
        FilterParamUtils.putCityParams(mSelMap, city);

        // 当前城市不满足条件时清除 fromtype=56
        boolean isHaveCityId = FilterLauncher.getFilterStore().isValid(city);
        // fromtype "56" is the loan filter value set by setLoanFilter; it is dropped when the
        // store reports the city as not valid.
        if (mSelMap.containsKey("fromtype") && !isHaveCityId && "56".equals(mSelMap.get("fromtype"))) {
            mSelMap.remove("fromtype");
        }
        if (FilterLauncher.getFilterStore().matchesCity(city, "isoutsite", mSelMap)) {
            mSelMap.remove("isoutsite");
        }

        // The service row reads fromtype and isloan, so its summary is rebuilt after these keys
        // change.
        refreshServiceItem();

        FilterResult cityFilterResult = new FilterResult("所在地");
        HashMap<String, String> cityKeyValue = new HashMap<>();
        FilterParamUtils.putCityParams(cityKeyValue, city);
        cityFilterResult.setTitleAndMap(mCity.getDisplayName(), cityKeyValue);
        putResult(cityFilterResult);
        return this;
    }

    /**
     * The keyword is also resolved to brand and series entries in mSelMap, and the summary shows
     * their names when found, otherwise the raw keyword.
     */
    public FilterBuilder setKeyWords(String keyWords) {
        this.mKeyWords = keyWords;
        if (mSelMap == null) {
            mSelMap = new HashMap<>();
        }
        mSelMap.put("keywords", getKeyWords());
        FilterParamUtils.putBrandSeriesByName(mSelMap, getKeyWords());

        loadFilterModels(mSelMap);

        List<String> titleValue = new LinkedList<>();
        if ((mBrand != null) && !TextUtils.isEmpty(mBrand.getBrandName())) {
            titleValue.add(mBrand.getBrandName());
        }

        if ((mSeries != null) && !TextUtils.isEmpty(mSeries.getSeriesName())) {
            titleValue.add(mSeries.getSeriesName());
        }

        FilterResult keywordsFilterResult = new FilterResult("当前搜索");
        if (!titleValue.isEmpty()) {
            keywordsFilterResult.titleValue = titleValue;
        } else if (!TextUtils.isEmpty(getKeyWords())) {
            keywordsFilterResult.setTitleAndPair(getKeyWords(), "keywords", getKeyWords());
        }
        // Written directly rather than through putResult, because putResult ignores this title.
        if (getSelResultMap().containsKey(keywordsFilterResult.title)) {
            getSelResultMap().remove(keywordsFilterResult.title);
        }
        getSelResultMap().put(keywordsFilterResult.title, keywordsFilterResult);
        return this;
    }

    public String getKeyWords() {
        return mKeyWords;
    }

    public FilterBuilder setLocalCarCount(int count) {
        mLocalCarCount = count;
        return this;
    }

    public FilterBuilder setAroundCarCount(int count) {
        mAroundCarCount = count;
        return this;
    }

    public int getLocalCarCount() {
        return mLocalCarCount;
    }

    public int getAroundCarCount() {
        return mAroundCarCount;
    }

    /**
     * Order matters: mSelMap is nulled before setKeyWords and setCity recreate it, so only
     * keywords and city survive the reset, and the rows are then restored from that reduced map.
     */
    public void resetFilter() {
        isEnterFilterActivity = true;
        datas.clear();
        if (mFastFilterPrice != null) {
            mFastFilterPrice.restoreFromMap(null);
        }
        mLocalCarCount = 0;
        mAroundCarCount = 0;
        if (mSelMap != null) {
            mSelMap.clear();
        }
        mSelMap = null;
        mBrand = null;
        mSeries = null;
        mSpecs = null;
        getSelResultMap().clear();

        if (isSearchList()) {
            setKeyWords(mKeyWords);
        }

        setCity(mCity);

        loadDefaultItems();
    }

    /**
     * The city is replaced only when the map holds parsable city data; otherwise mCity and its
     * summary stay as they were.
     */
    public void initFilter(Context context) {
        isEnterFilterActivity = true;
        datas.clear();

        if (FilterParamUtils.parseCityBean(mSelMap) != null) {
            mCity = FilterParamUtils.parseCityBean(mSelMap);
            setCity(getCity(context));
        }
        loadDefaultItems();

        if (isAddSubscription()) {
            title = "添加订阅车源";
        } else if (isEditSubscription()) {
            title = "编辑订阅车源";
        } else {
            title = "筛选";
        }
    }

    /**
     * Builds a new item on every call and overwrites the field, so earlier references stop
     * reflecting later restores.
     */
    public FilterItem getRangePriceItem() {
        mRangeFilterPrice = FilterConfig.createFilterItem("价格");
        if (mRangeFilterPrice != null) {
            mRangeFilterPrice.restoreFromMap(mSelMap);
        }
        return mRangeFilterPrice;
    }

    protected FilterItem findItemByTitle(String title) {
        if (!TextUtils.isEmpty(title) && datas != null && datas.size() > 0) {
            for (FilterItem item : this.datas) {
                if (title.equals(item.title)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Add order is the display order; the search list shows "当前搜索" in place of "品牌".
     */
    private void loadDefaultItems() {
        datas.clear();

        mServiceFilterItem = FilterConfig.createFilterItem("特色选项");
        datas.add(mServiceFilterItem);
        if (isSearchList()) {
            datas.add(FilterConfig.createFilterItem("当前搜索"));
        }
        datas.add(FilterConfig.createFilterItem("所在地"));
        if (!isSearchList()) {
            datas.add(FilterConfig.createFilterItem("品牌"));
        }
        datas.add(FilterConfig.createFilterItem("级别"));
        datas.add(FilterConfig.createFilterItem("价格"));
        datas.add(FilterConfig.createFilterItem("车龄"));
        datas.add(FilterConfig.createFilterItem("里程"));
        datas.add(FilterConfig.createFilterItem("变速箱"));
        datas.add(FilterConfig.createFilterItem("车辆来源"));
        datas.add(FilterConfig.createFilterItem("排量"));
        datas.add(FilterConfig.createFilterItem("排放标准"));

        // Restoring every row and storing its result makes the summary map match mSelMap before
        // the page is shown.
        for (FilterItem item : datas) {
            if (item != null) {
                item.restoreFromMap(mSelMap);
                putResult(item.buildResult());
            }
        }

        isInitDateMore = false;

        // needExtraItems can add fixrecord "0" to mSelMap as a side effect before the extra rows
        // are restored.
        if (needExtraItems()) {
            loadExtraItems();
        }
    }

    /**
     * The returned list holds only the extra rows; they are also appended to datas, after the
     * default rows.
     */
    protected LinkedList<FilterItem> loadExtraItems() {
        LinkedList<FilterItem> result = new LinkedList<>();
        result.clear();
        result.add(FilterConfig.createFilterItem("驱动"));
        result.add(FilterConfig.createFilterItem("属性"));
        result.add(FilterConfig.createFilterItem("车身颜色"));
        result.add(FilterConfig.createFilterItem("结构"));
        result.add(FilterConfig.createFilterItem("座位数"));
        result.add(FilterConfig.createFilterItem("燃料类型"));
        result.add(FilterConfig.createFilterItem("发动机类型"));
        result.add(FilterConfig.createFilterItem("国别"));
        result.add(FilterConfig.createFilterItem("质保"));
        result.add(FilterConfig.createFilterItem("配置"));
        result.add(FilterConfig.createFilterItem("只看维保可查车源"));

        if (mSelMap == null) {
            mSelMap = new HashMap<>();
        }
        // The "只看维保可查车源" row is restored with fixrecord "0" when the map has no value for it.
        if (!mSelMap.containsKey("fixrecord")) {
            mSelMap.put("fixrecord", "0");
        }

        for (FilterItem item : result) {
            if (item != null) {
                item.restoreFromMap(mSelMap);
                putResult(item.buildResult());
            }
        }

        datas.addAll(result);
        isInitDateMore = true;
        return result;
    }

    /**
     * Created once and reused; each call re-restores it from the current mSelMap so it shows the
     * latest ordering.
     */
    public FilterItem getFastOrderByItem() {
        if (mFastFilterOrderBy == null) {
            mFastFilterOrderBy = FilterConfig.buildOrderByFilter();
        }
        if (mFastFilterOrderBy != null) {
            mFastFilterOrderBy.restoreFromMap(mSelMap);
        }
        return mFastFilterOrderBy;
    }

    public void clearFastOrderBy() {
        if (mFastFilterOrderBy != null) {
            mFastFilterOrderBy.restoreFromMap(null);
        }

    }

    /**
     * Shows the first selected title of the order-by item, or "智能排序" when the item is absent or
     * has nothing selected.
     */
    public String getFastOrderByText() {
        String text = "智能排序";
        if (mFastFilterOrderBy != null) {
            FilterResult result = mFastFilterOrderBy.buildResult();
            if (result == null || result.titleValue == null || result.titleValue.isEmpty()) {
                text = "智能排序";
            } else {
                text = result.titleValue.get(0);
            }
        }
        return text;
    }

    /**
     * A fresh item per call; resetFilter clears only the last one built.
     */
    public FilterItem getFastPriceItem() {
        mFastFilterPrice = FilterConfig.buildPriceFilter();
        if (mFastFilterPrice != null) {
            mFastFilterPrice.restoreFromMap(mSelMap);
        }
        return mFastFilterPrice;
    }

    /**
     * Only ordering, price, age and service results are written into mSelMap here; other titles
     * reach the map only when buildSelectionMap rebuilds it.
     */
    public void updateResult(FilterResult filterResult) {

        if (null == filterResult) {
            return;
        }

        if (getSelResultMap().containsKey(filterResult.title)) {
            getSelResultMap().remove(filterResult.title);
        }

        if ("排序".equals(filterResult.title) || "价格".equals(filterResult.title)
                || "车龄".equals(filterResult.title) || "特色选项".equals(filterResult.title)) {
            if (mSelMap == null) {
                mSelMap = new HashMap<>();
            }
            if (filterResult.keyValue != null && !filterResult.keyValue.isEmpty()) {
                mSelMap.putAll(filterResult.keyValue);
            } else {
                // An empty price result removes priceregion; the other three titles keep their old
                // keys when their result is empty.
                if ("价格".equals(filterResult.title)) {
                    mSelMap.remove("priceregion");
                }
            }
        }

        getSelResultMap().put(filterResult.title, filterResult);
    }

    /**
     * With support, on writes fromtype "56" and off writes isloan "1"; without support, on removes
     * fromtype and off removes isloan.
     */
    public void setLoanFilter(boolean isOn, boolean isSupportLoan) {
        if (mSelMap == null) {
            mSelMap = new HashMap<>();
        }

        if (isSupportLoan) {
            if (isOn) {
                mSelMap.put("fromtype", FROM_TYPE_56);
            } else {
                mSelMap.put("isloan", "1");
            }
        } else {
            if (isOn) {
                mSelMap.remove("fromtype");
            } else {
                mSelMap.remove("isloan");
            }
        }

        refreshServiceItem();
    }

    /**
     * Uses a new item rather than mServiceFilterItem, so only the stored summary is refreshed, not
     * the row on the page.
     */
    private void refreshServiceItem() {
        FilterItem serviceItem = FilterConfig.createFilterItem("特色选项");
        if (serviceItem != null) {
            serviceItem.restoreFromMap(mSelMap);
            putResult(serviceItem.buildResult());
        }
    }

    public boolean isDefaultPage() {
        return !isAddSubscription() && !isEditSubscription();
    }

    /**
     * True for five source labels; MY_SUBSCRIPTION counts as adding.
     */
    protected boolean isAddSubscription() {
        return BUY_CAR_BOTTOM_SUBSCRIPTION.equals(this.getSource())
                || SEARCH_BOTTOM_SUBSCRIPTION.equals(this.getSource())
                || LIST_NO_DATA.equals(this.getSource())
                || HOME_RN_ADD_SUBSCRIPTION.equals(this.getSource())
                || MY_SUBSCRIPTION.equals(this.getSource());
    }

    protected boolean isEditSubscription() {
        return EDIT_SUBSCRIPTION.equals(this.getSource());
    }

    public boolean isSearchList() {
        return SEARCH_LIST.equals(this.getSource());
    }

    /**
     * Returns true only when the service row's choices were replaced and restored; otherwise its
     * current summary is stored unchanged and false is returned.
     */
    public boolean loadServiceItems(Context context) {
        boolean isHaveCityId = resolveCityFlag(context);

        // 获取特色服务数据
        if (mServiceFilterItem != null) {
            // The flag from resolveCityFlag decides which service choices are offered for this
            // city.
            List<FilterBean> serviceItems = FilterConfig.filterItems(isHaveCityId, true, true);
            if (mServiceFilterItem.items != null && serviceItems != null) {
                mServiceFilterItem.items.clear();
                mServiceFilterItem.items.addAll(serviceItems);
                mServiceFilterItem.restoreFromMap(mSelMap);
                putResult(mServiceFilterItem.buildResult());
                return true;
            } else {
                putResult(mServiceFilterItem.buildResult());
            }
        }
        return false;
    }

    /**
     * Applies the same fromtype "56" rule as setCity, here on the city from getCity.
     */
    private boolean resolveCityFlag(Context context) {
        FilterSelectCityBean city = getCity(context);
        boolean isHaveCityId = FilterLauncher.getFilterStore().isValid(city);

        // 当前城市不满足条件时清除 fromtype=56
        if (mSelMap != null && mSelMap.containsKey("fromtype") && !isHaveCityId && "56".equals(mSelMap.get("fromtype"))) {
            mSelMap.remove("fromtype");
        }
        return isHaveCityId;
    }

    /**
     * On the default page, for example {fixrecord: "1"} returns true, while {price: "x"} returns
     * false and also gains fixrecord "0"; an empty or null map returns false.
     */
    private boolean needExtraItems() {
        // 订阅页面始终展示更多筛选项
        if (!isDefaultPage()) {
            return true;
        }
        if (mSelMap != null && !mSelMap.isEmpty()) {
            boolean defaultExtraFilterSize = true;
            boolean userSelectedExtraFilter = mSelMap.containsKey("color")
                    || mSelMap.containsKey("levelid") || mSelMap.containsKey("option")
                    || mSelMap.containsKey("flowmode") || mSelMap.containsKey("setcount")
                    || mSelMap.containsKey("fueltype") || mSelMap.containsKey("countryid")
                    || mSelMap.containsKey("structure") || mSelMap.containsKey("countrytype")
                    || mSelMap.containsKey("powertrain") || mSelMap.containsKey("haswarranty")
                    || mSelMap.containsKey("extrepair");

            // The extra rows stay visible when fixrecord is already "1", since that choice lives
            // among them.
            if (!mSelMap.containsKey("fixrecord") || !"1".equals(mSelMap.get("fixrecord"))) {
                defaultExtraFilterSize = false;
            }

            if (!mSelMap.containsKey("fixrecord")) {
                mSelMap.put("fixrecord", "0");
            }

            return userSelectedExtraFilter || defaultExtraFilterSize;
        } else {
            return false;
        }
    }

    /**
     * Codes are tested with contains on the whole option string, so any value containing one of
     * these digit sequences counts, for example "12" matches through "1".
     */
    public boolean hasSpecialOption() {
        // 订阅页面始终视为包含
        if (!isDefaultPage()) {
            return true;
        }
        boolean hasSpecialOption = false;
        if (mSelMap != null && !mSelMap.isEmpty() && mSelMap.containsKey("option")) {
            String op = mSelMap.get("option");
            if (!TextUtils.isEmpty(op)) {
                if (op.contains("20") || op.contains("16") ||
                        op.contains("7") || op.contains("21") ||
                        op.contains("11") || op.contains("15") ||
                        op.contains("9") || op.contains("18") ||
                        op.contains("1") || op.contains("19") ||
                        op.contains("4") || op.contains("17") ||
                        op.contains("2") || op.contains("3") ||
                        op.contains("14") || op.contains("22")) {
                    hasSpecialOption = true;
                }
            }
        }

        return hasSpecialOption;
    }
}
