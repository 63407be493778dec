/*
 * Shows a list of saved car filter conditions, where each row is a string map from filter keys to
 * values. For every row, getView asks valueToTitle to turn the raw map into a display map, then
 * bindData fills the recycled row views from it. The display map holds a brand or series name, a
 * model count, an update tip, a price text and one comma-joined line of readable conditions.
 * Readable labels come from the titles map, read from FilterDb once in the constructor and looked
 * up by filter key followed by value. valueToTitle also writes the resolved name back into the
 * row's source map.
 */
package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterDb;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterUtils;
import com.calbedor.usedcar.util.StringFormat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的关注车辆list适配器
 */
public class ConcernCarAdapter extends BaseAdapter {


    private static final String KEY_PRICE = "price";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_ITEMS = "items";
    private static final String KEY_NAME = "name";
    private static final String KEY_UPDATE_TIPS = "updatetips";
    private static final String KEY_BRAND_COUNT = "namecount";
    private Context mContext;
    /**
     * Row maps are held by reference, and valueToTitle writes the resolved name into them, so
     * later reads of the same row see that name.
     */
    private List<HashMap<String, String>> mCarEntities;
    /**
     * Label table read once at construction, keyed by a filter key directly followed by a value,
     * such as levelid followed by 3.
     */
    private Map<String, String> titles;
    /**
     * Must match the text valueToTitle writes for a zero count exactly, because bindData hides the
     * update icon only on an exact match.
     */
    public static final String NOUPDATE = "暂无更新";

    public ConcernCarAdapter(Context context, List<HashMap<String, String>> carEntities) {
        mContext = context;
        mCarEntities = carEntities;
        titles = FilterDb.getInstance().getAllTitles();
    }

    @Override
    public int getCount() {
        return mCarEntities.size();
    }


    @Override
    public HashMap<String, String> getItem(int position) {
        return mCarEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The display map is rebuilt on every bind, so a row with no stored name repeats the database
     * lookup until valueToTitle has written a name back.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The list hands back recycled rows, and the holder kept in the row's tag saves repeating
        // findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.new_concerncar_item, null);
            holder = new ViewHolder();
            holder.tvitems = (TextView) convertView.findViewById(R.id.tv_items);
            holder.tvnamecount = (TextView) convertView.findViewById(R.id.tv_name_count);
            holder.tvname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvupdatetips = (TextView) convertView.findViewById(R.id.tv_updatetips);
            holder.ivupdatetips = (ImageView) convertView.findViewById(R.id.iv_updatetips);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(holder, getShowTitle(position));

        return convertView;
    }

    /**
     * Each optional view is first set to GONE and made visible only when its value is present,
     * since a recycled row would otherwise keep the previous row's visibility; the count badge can
     * only appear together with a name.
     */
    private void bindData(ViewHolder holder, HashMap<String, String> map) {
        holder.tvname.setVisibility(View.GONE);
        holder.tvnamecount.setVisibility(View.GONE);
        String name = map.get(KEY_NAME);
        if (!TextUtils.isEmpty(name)) {
            holder.tvname.setVisibility(View.VISIBLE);
            // Names longer than 25 characters are cut to 25 and get three dots, so a 30-character
            // name shows as 28 characters.
            if (name.length() > 25) {
                name = name.substring(0, 25) + "...";
            }
            holder.tvname.setText(name);
            if (!TextUtils.isEmpty(map.get(KEY_BRAND_COUNT))) {
                holder.tvnamecount.setVisibility(View.VISIBLE);
                holder.tvnamecount.setText(map.get(KEY_BRAND_COUNT));
            }
        }
        String filter = map.get(KEY_ITEMS);
        holder.tvitems.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(map.get(KEY_ITEMS))) {
            holder.tvitems.setVisibility(View.VISIBLE);
            holder.tvitems.setText(filter);
        }

        String price;
        // A missing price region is shown as no price limit.
        if (TextUtils.isEmpty(map.get(KEY_PRICE))) {
            price = "不限价格";
        } else {
            price = map.get(KEY_PRICE);
        }
        // 65535 in the upper bound is treated as having no upper limit. "0-65535万" becomes 不限价格,
        // and "10-65535万" becomes "10万以上". A range formatCustom already opened reads "0万以上".
        if (price.equals("0-65535万") || price.equals("0万以上")) {
            price = "不限价格";
        } else if (price.endsWith("-65535万")) {
            price = price.replace("-65535万", "万以上").trim();
        }
        holder.price.setText(price);
        String update = map.get(KEY_UPDATE_TIPS);
        holder.tvupdatetips.setText(update);
        // Any other tip, such as 更新3辆车, keeps the update icon visible; a missing tip also keeps it
        // visible, with empty text.
        if (NOUPDATE.equals(map.get(KEY_UPDATE_TIPS))) {
            holder.ivupdatetips.setVisibility(View.GONE);
        } else {
            holder.ivupdatetips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row's child views and is stored as the row view's tag.
     */
    private static class ViewHolder {

        public TextView tvitems;
        public TextView tvnamecount;
        public TextView tvname;
        public TextView tvupdatetips;
        public ImageView ivupdatetips;
        public TextView price;

    }

    /**
     * Builds the display map for one row from the adapter's titles and data, with the same
     * write-back into the row's source map that valueToTitle does.
     */
    public HashMap<String, String> getShowTitle(int position) {
        return valueToTitle(mContext, titles, getItem(position), mCarEntities, position);
    }


    /**
     * Must parse as an int; it becomes the update tip.
     */
    private static final String KEY_DISPLAY = "count";
    private static final String KEY_TITLE_BRAND = "brandid";
    /**
     * Same string as KEY_NAME, so the saved name, the display name and the written-back name all
     * share one key.
     */
    private static final String KEY_BRAND = "name";
    private static final String KEY_SERIES = "seriesid";
    private static final String KEY_SPEC = "specid";
    private static final String KEY_PICTURE = "ispic";
    private static final String KEY_PRICE_RANGE = "priceregion";
    //车身结构
    private static final String KEY_BODY_STRUCTURE = "levelid";
    //商家类型
    private static final String KEY_DEALERTYPE = "dealertype";
    //座位数
    private static final String KEY_SETCOUNT = "setcount";
    //公里数
    private static final String KEY_MILEAGE = "mileageregion";
    //车龄
    private static final String KEY_AGE_RANGE = "registeageregion";
    //排量
    private static final String KEY_EMISSIONS = "displacement";
    //地区
    private static final String KEY_CITY = "city";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_AREA = "areaname";
    //支持分期购车
    private static final String KEY_ISLOAN = "isloan";


    /**
     * 将关注的筛选条件转换为显示用的名称、地区、价格、更新提示和条件文字
     */
    public static HashMap<String, String> valueToTitle(Context context, Map<String, String> titles,
                                                       HashMap<String, String> filterMap,
                                                       List<HashMap<String, String>> carEntities,
                                                       int position) {
        // Working copy without null or empty values, so the presence checks and the title loop
        // below see only real values, and the write-back into carEntities does not change this
        // copy.
        HashMap<String, String> map = new HashMap<>();

        Iterator<Map.Entry<String, String>> iter = filterMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            if (val == null || "".equals(val)) {
                continue;
            }
            map.put(key, val);
        }

        HashMap<String, String> item = new HashMap<String, String>();

        // More than one comma-separated spec id gives the badge count, so "101,102,103" gives 3,
        // while a single id adds no count.
        if (map.containsKey(KEY_SPEC) && !"".equals(map.get(KEY_SPEC)) && map.get(KEY_SPEC) != null) {
            String[] seriesId = map.get(KEY_SPEC).split(",");
            int i = seriesId.length;
            if (i > 1) {
                item.put(KEY_BRAND_COUNT, String.valueOf(i));
            }


        }
        // With no saved name, the series id is tried first and then the brand id, each only when
        // StringFormat.isCityOrBrandNeedValue accepts it; the id must parse as an int or
        // Integer.valueOf throws. If the chosen lookup finds no row or an empty name, name stays
        // unset and the brand is not tried instead.
        if (TextUtils.isEmpty(map.get(KEY_BRAND))) {
            if (StringFormat.isCityOrBrandNeedValue(map.get(KEY_SERIES))) {
                MSeries mSeries = BrandSeriesSpecDb.getInstance(context)
                        .getSeriesEntity(Integer.valueOf(map.get(KEY_SERIES)));
                if (mSeries!=null &&!TextUtils.isEmpty(mSeries.getSeriesName())) {
                    item.put(KEY_BRAND, mSeries.getSeriesName());
                }
            } else if (StringFormat.isCityOrBrandNeedValue(map.get(KEY_TITLE_BRAND))) {
                MBrands mBrands = BrandSeriesSpecDb.getInstance(context).getBrandEntity(Integer.valueOf(map.get(KEY_TITLE_BRAND)));
                if (mBrands!=null &&!TextUtils.isEmpty(mBrands.getBrandName())) {
                    item.put(KEY_BRAND, mBrands.getBrandName());
                }
            } else {
                item.put(KEY_BRAND, "全部品牌");
            }
        } else {
            item.put(KEY_BRAND, map.get(KEY_BRAND));
        }
        // Stores the resolved name in the row's source map, which for getShowTitle is the same map
        // passed in as filterMap, so the next call takes the saved-name branch and skips the
        // database; null is written when nothing was resolved.
        if (carEntities!=null && carEntities.get(position)!=null) {
            carEntities.get(position).put(KEY_NAME, item.get(KEY_NAME));
        }

        // A count of 0 or below gives the 暂无更新 tip, which bindData compares against NOUPDATE.
        int count = 0;
        if (map.containsKey(KEY_DISPLAY) && !"".equals(map.get(KEY_DISPLAY)) && map.get(KEY_DISPLAY) != null) {
            count = Integer.valueOf(map.get(KEY_DISPLAY));
        }

        if (count > 0) {
            item.put(KEY_UPDATE_TIPS, "更新" + count + "辆车");
        } else {
            item.put(KEY_UPDATE_TIPS, "暂无更新");
        }

        StringBuffer buffer = new StringBuffer();

        // City takes precedence over province, then area name, and 全国 is used otherwise; the
        // address always opens the items line, so items is never empty.
        if (map.containsKey(KEY_CITY) && !"".equals(map.get(KEY_CITY)) && map.get(KEY_CITY) != null) {
            item.put(KEY_ADDRESS, map.get(KEY_CITY));
        } else if (map.containsKey(KEY_PROVINCE) && !"".equals(map.get(KEY_PROVINCE)) && map.get(KEY_PROVINCE) != null) {
            item.put(KEY_ADDRESS, map.get(KEY_PROVINCE));
        } else if (map.containsKey(KEY_AREA) && !"".equals(map.get(KEY_AREA)) && map.get(KEY_AREA) != null) {
            item.put(KEY_ADDRESS, map.get(KEY_AREA));
        } else {
            item.put(KEY_ADDRESS, "全国");
        }
        buffer.append(item.get(KEY_ADDRESS)).append(",");

        // The price region gets the 万 unit before formatCustom, and bindData later turns an upper
        // bound of 65535 into open-ended text.
        if (map.containsKey(KEY_PRICE_RANGE)) {
            String str = map.get(KEY_PRICE_RANGE);

            item.put(KEY_PRICE, FilterUtils.formatCustom(str + "万"));
        }
        // With no titles table, items holds only the address.
        if (titles != null) {
            // Iteration follows HashMap order, so condition labels appear in no fixed order; only
            // the loan label has a fixed place, last, after the loop.
            Iterator<Map.Entry<String, String>> iterMap = map.entrySet().iterator();
            boolean isAddLoan = false;
            while (iterMap.hasNext()) {
                Map.Entry<String, String> entryMap = iterMap.next();
                String keyMap = entryMap.getKey();
                String valMap = entryMap.getValue();
                // Picture, dealer type and price region never produce a label here, since price is
                // shown on its own.
                if (KEY_PICTURE.equals(keyMap)
                        || KEY_DEALERTYPE.equals(keyMap)
                        || KEY_PRICE_RANGE.equals(keyMap)
                        || TextUtils.isEmpty(keyMap)
                        || TextUtils.isEmpty(valMap)) {
                    continue;
                } else if (KEY_SETCOUNT.equals(keyMap)) {
                    // The seat group 8,9,10,11,20 has one combined label under
                    // setcount8,9,10,11,20, and that substring is removed before the remaining
                    // seat values are labelled one by one; for 5,8,9,10,11,20 the group label is
                    // added and "5," remains, labelled as setcount5.
                    String setCount7 = "8,9,10,11,20";
                    if (valMap.contains(setCount7)) {
                        String title = titles.get(keyMap + setCount7);
                        if (!TextUtils.isEmpty(title)) {
                            buffer.append(title).append(",");
                        }
                        valMap = valMap.replace(setCount7, "");
                    }
                    if (!TextUtils.isEmpty(valMap)) {
                        String[] arr = valMap.split(",");
                        if (arr != null) {
                            for (String s : arr) {
                                String title = titles.get(keyMap + s);
                                if (!TextUtils.isEmpty(title)) {
                                    buffer.append(title).append(",");
                                }
                            }
                        }
                    }

                } else if (KEY_MILEAGE.equals(keyMap) && !"0".equals(valMap)) {
                    String mileageregion = valMap+"万公里";
                    buffer.append(FilterUtils.formatCustom(mileageregion))
                            .append(",");
                } 
                else if (KEY_AGE_RANGE.equals(keyMap) && !"0".equals(valMap)) {
                    // Here the year unit is appended after formatting, whereas mileage gets its
                    // unit before.
                    buffer.append(FilterUtils.formatCustom(valMap) + "年")
                            .append(",");
                } else if (KEY_EMISSIONS.equals(keyMap) && !"0".equals(valMap)) {
                    // Each comma-separated displacement is formatted with an L suffix, and empty
                    // parts are skipped.
                    if (valMap.contains(",")) {
                        String[] arr = valMap.split(",");
                        if (arr != null) {
                            for (String s : arr) {
                                if (!TextUtils.isEmpty(s)) {
                                    buffer.append(FilterUtils.formatCustom(s + "L")).append(",");
                                }
                            }
                        }
                    } else {
                        buffer.append(FilterUtils.formatCustom(valMap + "L")).append(",");
                    }

                } else if (KEY_ISLOAN.equals(keyMap) && "1".equals(valMap)) {
                    isAddLoan = true;
                }else if (KEY_BODY_STRUCTURE.equals(keyMap) && valMap.contains("9")) {
                    String[] arrVal = valMap.split(",");
                        if (arrVal != null) {
                            for (int i = 0; i < arrVal.length; i++) {
                                if ("9".equals(arrVal[i])) {
                                    arrVal[i] = "16,17,18,19,20";
                                }
                            }
                            StringBuilder levelId = new StringBuilder();
                            for (String s : arrVal) {
                                levelId.append(s)
                                        .append(",");
                            }
                            // Rejoins the ids with a trailing comma and then strips that comma.
                            valMap = levelId.toString();
                            if (!TextUtils.isEmpty(valMap)
                                    && valMap.endsWith(",")) {
                                valMap = valMap.substring(0, valMap.length() - 1);
                            }
                        }
                    if (valMap.contains(",")) {
                        String[] arr = valMap.split(",");
                        if (arr != null) {
                            for (String s : arr) {
                                String title = titles.get(keyMap + s);
                                if (!TextUtils.isEmpty(title)) {
                                    buffer.append(title).append(",");
                                }
                            }
                        }
                    } else {
                        String title = titles.get(keyMap + valMap);
                        if (!TextUtils.isEmpty(title)) {
                            buffer.append(title).append(",");
                        }
                    }
                } else if (valMap.contains(",")) {
                    String[] arr = valMap.split(",");
                    if (arr != null) {
                        for (String s : arr) {
                            String title = titles.get(keyMap + s);
                            if (!TextUtils.isEmpty(title)) {
                                buffer.append(title).append(",");
                            }
                        }
                    }
                } else {
                    String title = titles.get(keyMap + valMap);
                    if (!TextUtils.isEmpty(title)) {
                        buffer.append(title).append(",");
                    }
                }
            }
            if (isAddLoan) {
                //isAddLoan为true，说明有分期购车
                buffer.append("只看分期购车")
                        .append(",");
            }
        }
        // Drops the trailing comma, so "北京,SUV," becomes "北京,SUV".
        String items = buffer.toString();
        if (items.length() > 1) {
            items = items.substring(0, items.length() - 1);
        }
        item.put(KEY_ITEMS, items);
        return item;
    }
}
