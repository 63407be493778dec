/*
 * Shows a sectioned list of series entries with an icon, a name, a price range and a spec link,
 * built from a map of section name to series list. setData numbers the map keys from 0, in
 * iteration order, into keyIndexMap. getItem, getItemCount and the section headers all resolve a
 * section position through that index. Selected series get a blue bold name. The row body and the
 * spec text report taps to separate listener methods, so the caller decides what each tap does.
 */
package com.calbedor.ucbrand.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.ahkit.util.ImageLoader;
import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.bean.SeriesBean;
import com.calbedor.uikit.nav.headerlistview.SectionBaseAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PluginSeriesSelectAdapter extends SectionBaseAdapter {

    /**
     * Maps each section name to its series, replaced as a whole by setData.
     */
    private Map<String, List<SeriesBean>> mData;

    /**
     * Maps section position to map key in the map's iteration order. Its size is the section
     * count.
     */
    private Map<Integer, String> keyIndexMap = new TreeMap<>();
    private Context mContext;
    private OnSeriesListListener mOnSeriesListListener;

    public PluginSeriesSelectAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public SeriesBean getItem(int section, int position) {
        // Returns null when no data is set, the section is past the indexed keys, or the position
        // is beyond that section's list.
        if (mData != null && mData.size() > 0 && keyIndexMap.size() > section) {
            List<SeriesBean> list = mData.get(keyIndexMap.get(section));
            if (list != null && list.size() > position) {
                return list.get(position);
            }
        }
        return null;
    }

    @Override
    public int getItemCount(int section) {
        // Unlike getItem this has no guards, so it needs setData with a non-null map that holds a
        // non-null list for this section, or the lookup throws NullPointerException.
        return mData.get(keyIndexMap.get(section)).size();
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public View getItemView(int section, final int position, View convertView, ViewGroup parent) {
        SeriesViewHolder holder;

        // Finds the child views once per inflated row and keeps them in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ucbrand_item_plugin_series_list, null);
            holder = new SeriesViewHolder();
            holder.rlParent = convertView.findViewById(R.id.rl_parent);
            holder.ivSeries = convertView.findViewById(R.id.iv_series);
            holder.tvSeriesName = convertView.findViewById(R.id.tv_series_name);
            holder.tvPriceRange = convertView.findViewById(R.id.tv_price_range);
            holder.tvPriceUnit = convertView.findViewById(R.id.tv_price_unit);
            holder.tvSpec = convertView.findViewById(R.id.tv_spec);
            convertView.setTag(holder);
        } else {
            holder = (SeriesViewHolder) convertView.getTag();
        }

        final SeriesBean series = getItem(section, position);
        if (series != null) {
            ImageLoader.loadImage(mContext, series.icon, holder.ivSeries);

            holder.tvSeriesName.setText(TextUtils.isEmpty(series.sname) ? "" : series.sname);
            // The color and the fake bold are both reset from isSelected on every bind, which
            // keeps recycled rows in step with their bean.
            holder.tvSeriesName.setTextColor(ContextCompat.getColor(mContext, series.isSelected ? R.color.ucbrand_aColorBlue : R.color.ucbrand_aColorGray6));
            holder.tvSeriesName.getPaint().setFakeBoldText(series.isSelected);
            String priceRange = series.pricerange;
            // An empty price becomes the placeholder text. Both an empty value and that same
            // placeholder sent in the data then hide the unit label, while any other text shows
            // it.
            if (TextUtils.isEmpty(priceRange)) {
                priceRange = "暂无报价";
            }
            if ("暂无报价".equals(priceRange)) {
                holder.tvPriceRange.setText(priceRange);
                holder.tvPriceUnit.setVisibility(View.GONE);
            } else {
                holder.tvPriceRange.setText(priceRange);
                holder.tvPriceUnit.setVisibility(View.VISIBLE);
            }

            // The row and the spec text have separate handlers: the row reports onSeriesItemClick
            // and the spec text reports onSpecItemClick, each with the same bean. With no listener
            // set, taps do nothing.
            holder.rlParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSeriesListListener == null) {
                        return;
                    }
                    mOnSeriesListListener.onSeriesItemClick(series);
                }
            });
            holder.tvSpec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSeriesListListener == null) {
                        return;
                    }
                    mOnSeriesListListener.onSpecItemClick(series);
                }
            });
        }

        return convertView;
    }

    @Override
    public int getSectionCount() {
        return keyIndexMap.size();
    }

    public String getSectionName(int section) {
        String key = keyIndexMap.get(section);
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        return key;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // Creates a new header on each call, with padding and height taken from dimension
        // resources.
        final TextView textView = new TextView(mContext);
        textView.setText(getSectionName(section));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.aColorGray3));
        textView.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.ucbrand_dp_15), 0, 0, 0);
        textView.setBackgroundResource(R.drawable.ucbrand_bg_brand_group_letter_shape);
        textView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.ucbrand_dp_30)));

        return textView;
    }

    public void setData(Map<String, List<SeriesBean>> mData) {
        keyIndexMap.clear();
        this.mData = mData;
        // Example: keys "A" then "B" give {0:"A", 1:"B"}. A null or empty map leaves zero
        // sections, and the earlier index is always cleared first.
        if (mData != null && mData.size() > 0) {
            int index = 0;
            Iterator iterator = mData.keySet().iterator();
            while (iterator.hasNext()) {
                keyIndexMap.put(index, (String) iterator.next());
                index++;
            }
        }
    }

    public void setSeriesListListener(OnSeriesListListener listener) {
        this.mOnSeriesListListener = listener;
    }

    /**
     * Both callbacks receive the bean bound to the tapped row.
     */
    public interface OnSeriesListListener {
        //点击车系
        void onSeriesItemClick(SeriesBean series);

        //点击车款
        void onSpecItemClick(SeriesBean series);
    }

    /**
     * Plain holder stored in the row's tag to cache its views.
     */
    private class SeriesViewHolder {
        private ImageView ivSeries;
        private RelativeLayout rlParent;
        private TextView tvSeriesName;
        private TextView tvPriceRange;
        private TextView tvPriceUnit;
        private TextView tvSpec;
    }
}
