/*
 * Feeds a sectioned list of series rows from a map of section name to series list, and each row
 * shows a name with a blue selected look or a gray unselected look. setData stores the map and
 * numbers its keys from 0, in the map's iteration order, into keyIndexMap. Every section lookup
 * (item count, row, header text) goes through that index. A tap on a row hands the tapped bean and
 * the whole map to the registered listener, and this adapter never changes selection itself.
 */
package com.calbedor.ucbrand.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.bean.SeriesBean;
import com.calbedor.ucbrand.utils.OnBrandSeriesSelectedListener;
import com.calbedor.uikit.nav.headerlistview.SectionBaseAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PluginSeriesAdapter extends SectionBaseAdapter {

    /**
     * Maps each section name to its rows. The listener receives this very map on every tap, not a
     * copy.
     */
    private Map<String, List<SeriesBean>> mData;

    /**
     * Maps section position to key, filled by setData as 0, 1, 2 and so on in mData's key
     * iteration order. Its size is the section count.
     */
    private Map<Integer, String> keyIndexMap = new TreeMap<>();
    private Context mContext;
    private OnBrandSeriesSelectedListener mListener;

    public PluginSeriesAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public SeriesBean getItem(int section, int position) {
        // Returns null for a section past the indexed keys, a missing list or a position beyond
        // the list, so callers must handle a null row.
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
        // Uses the same lookup as getItem, so a missing map entry or a null list gives an empty
        // section instead of an error.
        if(mData!=null && keyIndexMap.size()>section){
            List<SeriesBean> list =  mData.get(keyIndexMap.get(section));
            if(list != null){
                return list.size();
            }
        }
        return 0;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public View getItemView(int section, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only for a new row and keeps the holder in the tag, so recycled rows reuse the
        // views already found.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ucbrand_item_plugin_series, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SeriesBean seriesBean = getItem(section, position);
        if (seriesBean != null) {
            holder.title.setText(TextUtils.isEmpty(seriesBean.sname) ? "" : seriesBean.sname);

            // Both branches set the color and the icon, so a recycled row never keeps the previous
            // row's selected look.
            if (seriesBean.isSelected) {
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.ucbrand_aColorBlue));
                holder.imgSelector.setImageResource(R.drawable.ucbrand_icon_blue_selected);
            } else {
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.ucbrand_aColorGray1));
                holder.imgSelector.setImageResource(R.drawable.ucbrand_icon_grey_unselect);
            }

            // The listener is read at tap time, so a listener set after binding still receives
            // clicks, and with none set a tap does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSeriesItemClick(seriesBean, mData);
                    }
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
        // Builds a fresh header view on every call, and convertView is not reused.
        final TextView textView = new TextView(mContext);
        textView.setText(getSectionName(section));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.ucbrand_aColorGray9));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        textView.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.ucbrand_dp_18), 0, 0, 0);
        textView.setBackgroundResource(R.drawable.ucbrand_bg_series_group_letter_shape);
        textView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.ucbrand_dp_20)));
        return textView;
    }

    public void setData(Map<String, List<SeriesBean>> mData) {
        // Empties the previously set map, including for anything else holding that map. The same
        // instance passed again is kept as it is.
        if (this.mData != null && this.mData != mData) {
            this.mData.clear();
        }
        keyIndexMap.clear();
        this.mData = mData;
        // Example: keys "A" then "B" in iteration order give {0:"A", 1:"B"}. A null or empty map
        // leaves zero sections.
        if (mData != null && mData.size() > 0) {
            int index = 0;
            Iterator iterator = mData.keySet().iterator();
            while (iterator.hasNext()) {
                keyIndexMap.put(index, (String) iterator.next());
                index++;
            }
        }
    }

    public void setSeriesSelectorListener(OnBrandSeriesSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * Serves here only as a holder of the found views, kept in the row's tag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgSelector;
        private TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_series_title);
            imgSelector = itemView.findViewById(R.id.item_series_img);
        }

    }
}
