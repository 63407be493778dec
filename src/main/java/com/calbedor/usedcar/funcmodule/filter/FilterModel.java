/*
 * Keeps a history of filter selections in AHkitCache under "Filter_FilterRecordKey", as a list of
 * FilterRecordBean with the newest first. There are two saveFilterRecord overloads, one taking an
 * AFilterActivity.Builder and one taking a FilterPackBean. Each turns the current selection into
 * three display rows: brand; price, mileage and car age; then city and other conditions. Each then
 * compares the new record with cached records as Gson JSON, drops an identical older record,
 * inserts the new one at index 0 and writes the list back. Both overloads write the same key, so
 * their records form one list.
 */
package com.calbedor.usedcar.funcmodule.filter;

import android.text.TextUtils;

import com.calbedor.usedcar.bean.FilterItemOneBean;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.calbedor.usedcar.bean.FilterRecordBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.util.AHkitCache;
import com.calbedor.usedcar.util.StringFormat;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FilterModel extends BaseModel {

    /**
     * Saves only when the builder and its select map are non-null; the select map itself is stored
     * on the record.
     */
    public static void saveFilterRecord(AFilterActivity.Builder builder) {


        if (builder != null) {
            Map<String, String> selMap = builder.getSelectMap();
            if(selMap!=null){//有筛选条件才保存
                String row1 = "全部品牌";
                int row1Num = 0;
                Filter filterBrand = builder.getFilterBrand();
                if (filterBrand != null) {

                    // The brand row picks the most specific level: the first spec with the number
                    // of specs, else the series, else the brand. Each level is used only if
                    // StringFormat.isCityOrBrandNeedValue accepts its id. For example, two chosen
                    // specs give row1 the first spec's name and row1Num 2, while series or brand
                    // leave row1Num at 0. If no level qualifies, "全部品牌" stays.
                    if (filterBrand.getSpecs() != null && filterBrand.getSpecs().size() > 0
                            && filterBrand.getSpecs().get(0) != null && StringFormat.isCityOrBrandNeedValue(filterBrand.getSpecs().get(0).getSpecId())) {
                        row1 = filterBrand.getSpecs().get(0).getSpecName();
                        row1Num = filterBrand.getSpecs().size();
                    } else if (filterBrand.getSeries() != null && filterBrand.getSeries().getSeriesName() != null && StringFormat.isCityOrBrandNeedValue(filterBrand.getSeries().getSeriesId())) {
                        row1 = filterBrand.getSeries().getSeriesName();
                    } else if (filterBrand.getBrand() != null && filterBrand.getBrand().getBrandName() != null && StringFormat.isCityOrBrandNeedValue(filterBrand.getBrand().getBrandId())) {
                        row1 = filterBrand.getBrand().getBrandName();
                    }

                }

                String priceregionStr = "价格不限";
                String mileageregionStr = "里程不限";
                String registeageregionStr = "车龄不限";
                // Each part keeps its "不限" default unless its filter exists and has a non-empty
                // selection title.
                if (builder.getFilterPriceregion() != null) {
                    String getPriceTitle = builder.getFilterPriceregion().getSelTitlesStr();
                    if (!TextUtils.isEmpty(getPriceTitle)) {
                        priceregionStr = getPriceTitle;
                    }
                }
                if (builder.getFilterByKey("mileageregion") != null) {
                    String getProvinceTitle = builder.getFilterByKey("mileageregion").getSelTitlesStr();
                    if (!TextUtils.isEmpty(getProvinceTitle)) {
                        mileageregionStr = getProvinceTitle;
                    }
                }
                if (builder.getFilterRegisteageregion() != null) {
                    String getCityTitle = builder.getFilterRegisteageregion().getSelTitlesStr();
                    if (!TextUtils.isEmpty(getCityTitle)) {
                        registeageregionStr = getCityTitle;
                    }
                }
                // Row 2 joins the three parts with single spaces, e.g. "价格不限 里程不限 车龄不限" when
                // nothing is chosen.
                StringBuffer row2Buffer = new StringBuffer();
                row2Buffer.append(priceregionStr).append(" ");
                row2Buffer.append(mileageregionStr).append(" ");
                row2Buffer.append(registeageregionStr);

                StringBuffer row3Buffer = new StringBuffer();

                Filter filterCity = builder.getFilterCity();
                // City falls back to "全国" both when there is no city filter and when its selection
                // is empty, and it always opens row 3.
                String cityName = "全国";
                if (filterCity != null) {
                    cityName = filterCity.getSelTitlesStr();
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = "全国";
                    }
                }
                row3Buffer.append(cityName).append(",");

                // The location, brand, price, mileage and car age keys are excluded, since brand
                // and the last three already appear in rows 1 and 2. Entries with an empty key or
                // no values add nothing.
                Map<String, List<String>> selTitleMap = builder.getSelectTitleMapExcludeKey("location", "brand", "priceregion", "mileageregion", "registeageregion");
                if (selTitleMap != null) {
                    Iterator<Map.Entry<String, List<String>>> titles = selTitleMap.entrySet().iterator();
                    while (titles.hasNext()) {
                        Map.Entry<String, List<String>> entry = titles.next();
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            List<String> values = entry.getValue();
                            if (values != null && !values.isEmpty()) {
                                for (String str : values) {
                                    row3Buffer.append(str).append(",");
                                }
                            }
                        }
                    }
                }
                // The photo and on-sale flags are added only when their key is present with a
                // value other than "0".
                if (selMap.containsKey("ispic") && !"0".equals(selMap.get("ispic"))) {
                    row3Buffer.append("有图车源").append(",");
                }
                if (selMap.containsKey("dealertype") && !"0".equals(selMap.get("dealertype"))) {
                    row3Buffer.append("在售车源").append(",");
                }


                String row3 = null;
                // Strips the trailing comma. Row 3 always holds at least the city and a comma, so
                // "全国," becomes "全国".
                if (row3Buffer != null && row3Buffer.length() > 1) {
                    row3 = row3Buffer.toString();
                    row3 = row3.substring(0, row3.length() - 1);
                }
                FilterRecordBean recordBean = new FilterRecordBean();
                recordBean.setSubscriptionId(0);
                recordBean.setRow1(row1);
                recordBean.setRow1Num(row1Num);
                recordBean.setRow2(row2Buffer.toString());
                recordBean.setRow3(row3);
                recordBean.setSelMap(selMap);
                ArrayList<FilterRecordBean> records;
                // Assumes the cached value is an ArrayList of FilterRecordBean; when there is no
                // entry, a new list is started.
                if (AHkitCache.get("Filter_FilterRecordKey") != null) {

                    records = (ArrayList<FilterRecordBean>) AHkitCache.get("Filter_FilterRecordKey");
                } else {
                    records = new ArrayList<>();
                }
                Gson gson = new Gson();
                for (int i = 0; i < records.size(); i++) {
                    FilterRecordBean bean = records.get(i);
                    // Cached records get subscriptionId 0, matching the new record, so that field
                    // cannot stop an otherwise equal pair from matching. The cleared id is saved
                    // back with the list.
                    bean.setSubscriptionId(0);//清空标示id，方便比较
                    // Equality is the full Gson JSON, so records that differ in any serialized
                    // field are both kept.
                    if (gson.toJson(bean).equals(gson.toJson(recordBean))) {
                        records.remove(bean);
                    }
                }

                // The newest record goes first, so a removed duplicate is in effect moved to the
                // front.
                records.add(0, recordBean);
                int recordsCount = records.size();
                // The loop only removes indices above 29, so the newest 30 records at indices 0 to
                // 29 are never touched.
                if (recordsCount > 29) {//超过30个保存记录，删除
                    for (int i = 0; i < recordsCount; i++) {

                        if (i > 29) {
                            records.remove(i);
                        }
                    }
                }
                AHkitCache.put("Filter_FilterRecordKey", records);
            }


        }


    }

    /**
     * Saves the pack's filter as a record, as the older filter screen did: row1 is the brand title
     * (or "全部品牌") with the number of specs, row2 price, mileage and age, row3 the other selected
     * titles and the photo and on-sale flags. An identical record moves to the front; 30 are kept.
     */
    public static void saveFilterRecord(FilterPackBean packBean) {
        if (packBean == null) {
            return;
        }
        // row1Num counts specs regardless of whether the title came from a spec, series or brand,
        // unlike the Builder overload.
        String row1 = packBean.getShowBrandTitle() == null ? "全部品牌" : packBean.getShowBrandTitle();
        int row1Num = 0;
        if (packBean.getSpecs() != null && packBean.getSpecs().size() > 0) {
            row1Num = packBean.getSpecs().size();
        }
        String priceregionStr = "价格不限";
        String mileageregionStr = "里程不限";
        String registeageregionStr = "车龄不限";
        StringBuffer row3Buffer = new StringBuffer();
        // Expects getSelectedList to be non-null. Each item's values are looked up under its
        // title, and items with no selected values are skipped, leaving the defaults.
        for (FilterItemOneBean oneBean : packBean.getSelectedList()) {
            HashMap<String, ArrayList<String>> selectedMap = FilterPackBean.getSelectedTitleMap2(oneBean);
            if (selectedMap == null || selectedMap.get(oneBean.getTitle()) == null
                    || selectedMap.get(oneBean.getTitle()).size() == 0) {
                continue;
            }
            ArrayList<String> values = selectedMap.get(oneBean.getTitle());
            // Price, mileage and car age use only the first selected value; any other key adds all
            // its values to row 3 in list order.
            if ("priceregion".equals(oneBean.getKey())) {
                priceregionStr = values.get(0);
            } else if ("mileageregion".equals(oneBean.getKey())) {
                mileageregionStr = values.get(0);
            } else if ("registeageregion".equals(oneBean.getKey())) {
                registeageregionStr = values.get(0);
            } else {
                for (String str : values) {
                    row3Buffer.append(str).append(",");
                }
            }
        }
        // Here the flags depend only on whether the key is in the filter map, not on its value.
        // One of the two texts is always written, so row 3 is never empty when the trailing comma
        // is removed.
        row3Buffer.append(packBean.getFilterMap().containsKey("ispic") ? "含无图车源" : "有图车源").append(",");
        row3Buffer.append(packBean.getFilterMap().containsKey("dealertype") ? "含已售车源" : "在售车源").append(",");
        String row3 = row3Buffer.substring(0, row3Buffer.length() - 1);

        FilterRecordBean recordBean = new FilterRecordBean();
        recordBean.setSubscriptionId(0);
        recordBean.setRow1(row1);
        recordBean.setRow1Num(row1Num);
        recordBean.setRow2(priceregionStr + " " + mileageregionStr + " " + registeageregionStr);
        recordBean.setRow3(row3);
        // Stores the brand, series, specs and filter map, whereas the Builder overload stores a
        // select map instead.
        recordBean.setBrand(packBean.getBrand());
        recordBean.setSeries(packBean.getSeries());
        recordBean.setSpecs(packBean.getSpecs());
        recordBean.setFilterMap(packBean.getFilterMap());

        @SuppressWarnings("unchecked")
        ArrayList<FilterRecordBean> records = AHkitCache.get("Filter_FilterRecordKey") != null
                ? (ArrayList<FilterRecordBean>) AHkitCache.get("Filter_FilterRecordKey") : new ArrayList<FilterRecordBean>();
        Gson gson = new Gson();
        // Walks backwards so that removing an element does not shift the ones still to be checked.
        for (int i = records.size() - 1; i >= 0; i--) {
            records.get(i).setSubscriptionId(0);
            if (gson.toJson(records.get(i)).equals(gson.toJson(recordBean))) {
                records.remove(i);
            }
        }
        records.add(0, recordBean);
        // Drops from the end, where the oldest records are, until 30 remain.
        while (records.size() > 30) {
            records.remove(records.size() - 1);
        }
        AHkitCache.put("Filter_FilterRecordKey", records);
    }
}
