/*
 * Holds one filter's selection, whose form depends on TypeId. Radio, checkbox, warranty and
 * car-source filters keep a lazily loaded list of FilterItem rows from FilterDb. Switch and input
 * filters keep a single value, location filters keep a SelectCityBean, and brand filters keep
 * brand, series and spec entities. Setters store a selection and flag the filter as selected when
 * it is non-empty. isSel, getSelKeyValue and getSelTitles then turn the current state into request
 * parameters and display titles, returning null when nothing is selected.
 */
package com.calbedor.usedcar.funcmodule.filtermodule.bean;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterBrandUtil;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterDb;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterUtils;
import com.calbedor.usedcar.util.StringFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Filter extends FilterPublic {
    public int ID;
    public String Title;
    public String SubTitle;
    /**
     * Parameter name that switch and input filters put into getSelKeyValue together with their
     * value.
     */
    public String Key;
    public int GroupIndex;
    public String GroupTitle;

    /**
     * Stored flag read directly for switch, input, location and brand types; for the four list
     * types isSel() overwrites it on every call.
     */
    private boolean isSel = false;
    /**
     * Null until getItems loads it for a list type; setIsShowFromType replaces it with a freshly
     * fetched list.
     */
    private List<FilterItem> items;
    private String value;
    private SelectCityBean cityBean;
    private MBrands brand;
    private MSeries series;
    private List<MSpec> specs;


    /**
     * Loads from FilterDb only while items is null and only for the four list types; other types
     * keep null unless setItems is called. If the load returns null it is tried again on the next
     * call.
     */
    public List<FilterItem> getItems() {
        if (items == null) {
            if (TypeId == TYPE_RADIO || TypeId == TYPE_CHECKBOX || TypeId == TYPE_WARRANTY || TypeId == TYPE_CARSOURCE) {
                items = FilterDb.getInstance().getFilterItems(ID, TypeId);
            }
        }
        return items;
    }

    /**
     * Reloads car-source items for the given city type while keeping the earlier choices. Selected
     * rows are remembered by Key plus Value, the list is fetched again, matching rows are
     * re-selected, and fromtype rows with value 50 or 55 are dropped when FilterUtils reports no
     * such source for the city type. For other types the set is built but nothing changes.
     */
    public void setIsShowFromType(String cityType) {
        // Key concatenated with Value identifies a row across reloads, e.g. key fromtype and value
        // 55 give fromtype55.
        List<String> selKeyValue = new ArrayList<>();
        if (items != null) {
            for (FilterItem item : items) {
                if (item.isSel()) {
                    selKeyValue.add(item.Key + item.Value);
                }
            }
        }
        if (TypeId == TYPE_CARSOURCE) {
            // Assigning items directly forces a fresh fetch, so old selection flags survive only
            // through selKeyValue.
            items = FilterDb.getInstance().getFilterItems(ID, TypeId);
            if (getItems() != null) {
                // Both checks run once, before the loop, from the city type passed in.
                boolean isAuthCar = FilterUtils.checkIsExistAuthCar(cityType);
                boolean isHaoCar = FilterUtils.checkIsExistHaoCar(cityType);

                for (int i = 0; i < getItems().size(); i++) {
                    FilterItem tmpFilterItem = getItems().get(i);
                    if (tmpFilterItem != null && selKeyValue.contains(tmpFilterItem.Key + tmpFilterItem.Value)) {
                        tmpFilterItem.setSel(true);
                    }
                    if ("fromtype".equals(getItems().get(i).Key)) {
                        if ("50".equals(getItems().get(i).Value)) {
                            if (!isHaoCar) {
                                // Removal shifts later rows down one slot, so i is stepped back to
                                // visit the row that moved into position i.
                                getItems().remove(i);
                                i--;
                            }
                        } else if ("55".equals(getItems().get(i).Value)) {
                            if (!isAuthCar) {
                                getItems().remove(i);
                                i--;
                            }
                        }
                    }
                }
            }
        }
    }

    public void setItems(List<FilterItem> items) {
        this.items = items;
    }

    /**
     * A switch filter with no value falls back to its stored value from FilterDb and caches it; an
     * empty result is fetched again on the next call.
     */
    public String getValue() {
        if (TypeId == TYPE_SWITCH && TextUtils.isEmpty(value)) {
            value = FilterDb.getInstance().getFilterSwitchValue(ID);
        }
        return value;
    }

    /**
     * A non-empty value marks the filter selected; a null or empty value leaves the flag as it
     * was, so deselecting needs setSel(false).
     */
    public void setValue(String value) {
        this.value = value;
        if (!TextUtils.isEmpty(this.value)) {
            setSel(true);
        }
    }

    public void setSel(boolean isSel) {
        this.isSel = isSel;
    }

    public SelectCityBean getCityBean() {
        return cityBean;
    }

    public Map<String, String> getCityMap() {
        return AreaListData.getCityMap(cityBean);
    }

    /**
     * A null bean is stored but leaves the selected flag unchanged.
     */
    public void setCityBean(SelectCityBean cityBean) {
        this.cityBean = cityBean;
        if (cityBean != null) {
            setSel(true);
        }
    }

    /**
     * "cid" --cityid,
     * "pid" --provinceid,
     * "areaid" --areaid
     * "city" --city name
     * "province" --province name
     * "areaname" --areaid name
     */
    public void setCityBean(Map<String, String> map) {
        // A null or empty map leaves the current city untouched. Otherwise a new bean replaces the
        // old one, and each level (city, province, area) is filled from its id when StringFormat
        // accepts the id, taking the name from the map or looking it up by id when the name is
        // empty. An id that is not accepted resets that level to 0 with a null name.
        if (map != null && !map.isEmpty()) {
            cityBean = new SelectCityBean();
            setSel(true);
            String strName;
            if (StringFormat.isCityOrBrandNeedValue(map.get("cid"))) {
                // Long.valueOf throws NumberFormatException for text that is not a whole number,
                // so accepted ids must be numeric.
                long id = Long.valueOf(map.get("cid"));
                cityBean.setCI(id);
                strName = map.get("city");
                if (TextUtils.isEmpty(strName)) {
                    strName = AreaListData.getInstance().getCNByCi(id);
                }
                cityBean.setCN(strName);
            } else {
                cityBean.setCI(0);
                cityBean.setCN(null);
            }
            if (StringFormat.isCityOrBrandNeedValue(map.get("pid"))) {
                long id = Long.valueOf(map.get("pid"));
                cityBean.setPI(id);
                strName = map.get("province");
                if (TextUtils.isEmpty(strName)) {
                    strName = AreaListData.getInstance().getPNByPi(id);
                }
                cityBean.setPN(strName);
            } else {
                cityBean.setPI(0);
                cityBean.setPN(null);
            }
            if (StringFormat.isCityOrBrandNeedValue(map.get("areaid"))) {
                long id = Long.valueOf(map.get("areaid"));
                cityBean.setHI(id);
                strName = map.get("areaname");
                if (TextUtils.isEmpty(strName)) {
                    strName = AreaListData.getInstance().getHNByHi(id);
                }
                cityBean.setHN(strName);
            } else {
                cityBean.setHI(0);
                cityBean.setHN(null);
            }
        }
    }


    public MBrands getBrand() {
        return brand;
    }

    public MSeries getSeries() {
        return series;
    }

    public List<MSpec> getSpecs() {
        return specs;
    }

    /**
     * Stores all three as given, replacing earlier values even with null; any non-null part marks
     * the filter selected.
     */
    public void setBrandSeriesSpec(MBrands brand, MSeries series, List<MSpec> specs) {
        this.brand = brand;
        this.series = series;
        this.specs = specs;
        if (this.brand != null || this.series != null || this.specs != null) {
            setSel(true);
        }
    }

    /**
     * "brandid" --brandid,
     * "seriesid" --seriesid,
     * "specid" --specid
     */
    public void setBrandSeriesSpec(Map<String, String> map) {
        // The application context is needed for BrandSeriesSpecDb; without it, or with a null or
        // empty map, nothing changes. Each of brandid, seriesid and specid is resolved through the
        // database when StringFormat accepts it and is cleared otherwise.
        Context context = UsedCarApplication.getContext();
        if (context != null && map != null && !map.isEmpty()) {
            if (StringFormat.isCityOrBrandNeedValue(map.get("brandid"))) {
                int id = Integer.valueOf(map.get("brandid"));
                this.brand = BrandSeriesSpecDb.getInstance(context).getBrandEntity(id);
                setSel(true);
            } else {
                this.brand = null;
            }
            if (StringFormat.isCityOrBrandNeedValue(map.get("seriesid"))) {
                int id = Integer.valueOf(map.get("seriesid"));
                this.series = BrandSeriesSpecDb.getInstance(context).getSeriesEntity(id);
                setSel(true);
            } else {
                this.series = null;
            }
            if (StringFormat.isCityOrBrandNeedValue(map.get("specid"))) {
                String str = map.get("specid");
                // specid may hold several comma-separated ids, e.g. "12,34" becomes ids {12, 34}
                // for one getSpecEntitys lookup; an empty part between commas makes
                // Integer.valueOf throw.
                String[] array = str.split(",");

                int[] ids = new int[array.length];
                for (int i = 0; i < array.length; i++) {
                    ids[i] = Integer.valueOf(array[i]);
                }
                this.specs = BrandSeriesSpecDb.getInstance(context).getSpecEntitys(ids);
                setSel(true);
            } else {
                this.specs = null;
            }
        }
    }

    /**
     * Always returns a map, possibly empty, filled by FilterBrandUtil from the current brand,
     * series and specs.
     */
    public Map<String, String> getBrandMap() {
        Map<String, String> map = new HashMap<>();
        FilterBrandUtil.addBrandToMap(map, brand, series, specs);
        return map;
    }

    /**
     * For list types the result is recomputed on every call and is true when any item reports
     * selected, so setSel has no lasting effect there; other types return the stored flag.
     */
    public boolean isSel() {
        switch (TypeId) {
            case TYPE_RADIO:
            case TYPE_CHECKBOX:
            case TYPE_WARRANTY:
            case TYPE_CARSOURCE:
                isSel = false;
                if (getItems() != null && !getItems().isEmpty()) {
                    for (FilterItem item : getItems()) {
                        if (item.isSel()) {
                            isSel = true;
                            break;
                        }
                    }
                }
                break;
            case TYPE_SWITCH:
            case TYPE_INPUT:
            case TYPE_LOCATION:
            case TYPE_BRAND:
                break;
        }
        return isSel;
    }

    /**
     * Returns null when the filter is not selected or yields no pairs. List types merge each
     * selected item's Key and Value through FilterUtils.mapAddValue. For a selected item with no
     * Value of its own, its children's pairs are merged instead.
     */
    public Map<String, String> getSelKeyValue() {
        Map<String, String> map = null;
        if (isSel()) {
            map = new HashMap<String, String>();
            switch (TypeId) {
                case TYPE_RADIO:
                case TYPE_CHECKBOX:
                case TYPE_WARRANTY:
                case TYPE_CARSOURCE:
                    if (getItems() != null && !getItems().isEmpty()) {
                        for (FilterItem item : getItems()) {
                            if (item.isSel() && !TextUtils.isEmpty(item.Value)) {
                                // A selected no_value item discards everything gathered so far and
                                // ends the walk.
                                if ("no_value".equals(item.Value)) {
                                    map.clear();
                                    break;
                                }
                                FilterUtils.mapAddValue(map, item.Key, item.Value);
                                // Radio and warranty filters stop after the first selected item
                                // that has a Value.
                                if (TypeId == TYPE_RADIO || TypeId == TYPE_WARRANTY) {
                                    break;
                                }
                            } else if (item.isSel() && TextUtils.isEmpty(item.Value)) {
                                Map<String, String> childMap = item.getSelKeyValue();
                                if (childMap != null && !childMap.isEmpty()) {
                                    for (Map.Entry<String, String> entry : childMap.entrySet()) {
                                        FilterUtils.mapAddValue(map, entry.getKey(), entry.getValue());
                                    }
                                }
                            }
                        }
                    }
                    break;
                case TYPE_SWITCH:
                case TYPE_INPUT:
                    // getValue is used so a switch filter can pick up its stored value from
                    // FilterDb.
                    if (!TextUtils.isEmpty(Key) && !TextUtils.isEmpty(getValue())) {
                        map.put(Key, getValue());
                    }
                    break;
                case TYPE_LOCATION:
                    // Parameters come from AreaListData.getCityMap for the current city bean; a
                    // null or empty map adds nothing.
                    Map<String, String> tmpMap = getCityMap();
                    if (tmpMap != null && !tmpMap.isEmpty()) {
                        map.putAll(tmpMap);
                    }
                    break;
                case TYPE_BRAND:
                    Map<String, String> brandMap = getBrandMap();
                    if (brandMap != null && !brandMap.isEmpty()) {
                        map.putAll(brandMap);
                    }
                    break;
            }

            // An empty result is reported as null, so callers need only a null check.
            if (map.isEmpty()) {
                map = null;
            }
        }
        return map;
    }

    /**
     * Walks the same cases as getSelKeyValue but collects display titles: item titles, child
     * titles for value-less items, the switch's own Title and the city bean's title. Input filters
     * never add a title.
     */
    public List<String> getSelTitles() {
        List<String> list = null;
        if (isSel()) {
            list = new ArrayList<>();
            switch (TypeId) {
                case TYPE_RADIO:
                case TYPE_CHECKBOX:
                case TYPE_WARRANTY:
                case TYPE_CARSOURCE:
                    if (getItems() != null && !getItems().isEmpty()) {
                        for (FilterItem item : getItems()) {
                            if (item.isSel() && !TextUtils.isEmpty(item.Value)) {
                                if ("no_value".equals(item.Value)) {
                                    list.clear();
                                    break;
                                }
                                if (!TextUtils.isEmpty(item.Title)) {
                                    list.add(item.Title);
                                }
                                if (TypeId == TYPE_RADIO || TypeId == TYPE_WARRANTY) {
                                    break;
                                }
                            } else if (item.isSel() && TextUtils.isEmpty(item.Value) && item.getSelTitles() != null && !item.getSelTitles().isEmpty()) {
                                list.addAll(item.getSelTitles());
                            }
                        }
                    }
                    break;
                case TYPE_SWITCH:
                    if (isSel()) {
                        list.add(this.Title);
                    }
                    break;
                case TYPE_INPUT:
                    break;
                case TYPE_LOCATION:
                    if (cityBean != null) {
                        list.add(cityBean.getTitle());
                    }
                    break;
                case TYPE_BRAND:
                    // Only the most specific brand level is listed. For example, a brand and
                    // series with null specs give just the series name, while any specs hide both
                    // series and brand.
                    if (specs != null && !specs.isEmpty()) {
                        for (MSpec spec : specs) {
                            if (StringFormat.isCityOrBrandNeedValue(spec.getSpecId())) {
                                list.add(spec.getSpecName());
                            }
                        }
                    } else if (series != null && StringFormat.isCityOrBrandNeedValue(series.getSeriesId())) {
                        list.add(series.getSeriesName());
                    } else if (brand != null && StringFormat.isCityOrBrandNeedValue(brand.getBrandId())) {
                        list.add(brand.getBrandName());
                    }
                    break;
            }

            if (list.isEmpty()) {
                list = null;
            }
        }
        return list;
    }

    /**
     * Joins the titles with commas, e.g. [A, B] gives "A,B"; returns null when there are no
     * titles.
     */
    public String getSelTitlesStr() {
        List<String> list = getSelTitles();
        String result = null;
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(list.get(i));
            }
            if (builder.length() > 0) {
                result = builder.toString();
            }
        }
        return result;
    }

    /**
     * Only list types with at least one loaded item can open the menu fragment; every other type
     * returns false.
     */
    public boolean isCanShowFilterMenuFragment() {
        boolean result = false;
        switch (TypeId) {
            case TYPE_RADIO:
            case TYPE_CHECKBOX:
            case TYPE_WARRANTY:
            case TYPE_CARSOURCE:
                if (getItems() != null && !getItems().isEmpty()) {
                    result = true;
                }
                break;
            case TYPE_SWITCH:
            case TYPE_INPUT:
            case TYPE_LOCATION:
            case TYPE_BRAND:
                break;
        }
        return result;
    }
}
