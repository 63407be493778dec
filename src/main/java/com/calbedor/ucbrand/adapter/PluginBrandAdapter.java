/*
 * Feeds a sectioned brand list from a map of section name to brand list, with section numbers
 * following the map's key iteration order. setData rebuilds the keyIndexMap index from the keys,
 * and getItemCount, getItem and getItemView look up a section number through that index before
 * reading the map. Each row shows the brand name, a badge counting its selected series and a
 * selected or plain background. Taps go to the OnBrandSeriesSelectedListener.
 */
package com.calbedor.ucbrand.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.utils.OnBrandSeriesSelectedListener;
import com.calbedor.uikit.nav.headerlistview.SectionBaseAdapter;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PluginBrandAdapter extends SectionBaseAdapter {

    private Context mContext;

    private OnBrandSeriesSelectedListener mOnBrandSelectListener;

    private Map<String, List<BrandBean>> mData;
    /**
     * Maps a section number to its map key; setData rebuilds it in key iteration order.
     */
    private Map<Integer, String> keyIndexMap = new TreeMap<Integer, String>();

    public PluginBrandAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount(int section) {
        // Sections beyond the index, or any section before setData, report zero rows instead of
        // failing.
        if (mData != null && keyIndexMap.size() > section) {
            List<BrandBean> list = mData.get(keyIndexMap.get(section));
            return list == null ? 0 : list.size();
        }
        return 0;
    }

    @Override
    public BrandBean getItem(int section, int position) {
        if (mData != null && mData.size() > 0 && keyIndexMap.size() > section) {
            List<BrandBean> list = mData.get(keyIndexMap.get(section));
            if (list != null && list.size() > position) {
                return list.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    /**
     * Selected rows get the aBackground2 fill and blue text; all other rows get a white fill and
     * gray text.
     */
    private void updateBg(boolean isSelect, View view, TextView tvTitle) {
        if (isSelect) {
            view.setBackgroundResource(R.color.aBackground2);
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.aColorBlue));
        } else {
            view.setBackgroundResource(R.color.aColorWhite);
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.aColorGray1));
        }
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the ViewHolder stored as the view's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ucbrand_item_plugin_brand, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BrandBean bean = getItem(section, position);
        if (bean != null) {
            holder.title.setText(bean.name);
            // The badge shows how many series are selected, so 3 chosen series display "3"; it is
            // hidden when there are none.
            if (bean.selectedSeries != null && bean.selectedSeries.size() > 0) {
                holder.mark.setVisibility(View.VISIBLE);
                holder.mark.setText(String.valueOf(bean.selectedSeries.size()));
            } else {
                holder.mark.setVisibility(View.GONE);
            }
            updateBg(bean.isSelected, holder.itemView, holder.title);
            // A fresh listener is set on each bind, so a recycled row reports the bean it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBrandSelectListener != null) {
                        mOnBrandSelectListener.onBrandItemClick(bean);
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

    public String getSectionName(int index) {
        // An out-of-range index and an empty name both return "".
        String name = keyIndexMap.size() > index ? keyIndexMap.get(index) : null;
        return TextUtils.isEmpty(name) ? "" : name;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // Section headers are plain empty views, so no header content is drawn.
        return new View(mContext);
    }

    public void setData(Map<String, List<BrandBean>> data) {
        // When a different map is passed, the map held before is cleared in place, so a caller
        // must not rely on its old map after replacing it.
        if (this.mData != null && this.mData != data) {
            this.mData.clear();
        }
        keyIndexMap.clear();
        this.mData = data;
        if (data != null && data.size() > 0) {
            int index = 0;
            for (String key : data.keySet()) {
                keyIndexMap.put(index, key);
                index++;
            }
        }
    }

    public void setOnBrandSelectListener(OnBrandSeriesSelectedListener listener) {
        mOnBrandSelectListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView mark;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_brand_title);
            mark = itemView.findViewById(R.id.item_brand_mark);
        }
    }
}
