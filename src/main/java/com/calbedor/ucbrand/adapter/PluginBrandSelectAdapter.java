/*
 * Drives a brand picker list with sticky section headers, where each section comes from a key of
 * the data map, in key iteration order, and holds brand beans. A bean whose name is the 热门品牌
 * literal is drawn as a single row holding a five-column grid, backed by one shared
 * PluginHotBrandAdapter. Every other bean is drawn as a row with an icon and a name. Taps from
 * normal rows and from the grid reach the same OnBrandSelectListener, which getItemView passes on
 * to the grid adapter at each bind. setHotBrands fills the grid separately from setData.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.util.ImageLoader;
import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.uikit.nav.headerlistview.SectionBaseAdapter;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PluginBrandSelectAdapter extends SectionBaseAdapter {

    /**
     * Created once in the constructor and reused for every bind of the hot-brand row.
     */
    private PluginHotBrandAdapter mHotBrandAdapter;

    /**
     * Returned by getItemType when a bean's name matches the hot-brand literal; any other name
     * gives TYPE_NORMAL.
     */
    public static final int TYPE_HOT_BRAND = -1;
    public static final int TYPE_NORMAL = 1;

    private OnBrandSelectListener mOnBrandSelectListener;
    private List<BrandBean> mHotBrands;

    private Map<String, List<BrandBean>> mData;
    /**
     * Maps a section number to its map key; setData rebuilds it.
     */
    private Map<Integer, String> keyIndexMap = new TreeMap<Integer, String>();

    private Context mContext;

    public PluginBrandSelectAdapter(Context context) {
        mContext = context;
        mHotBrandAdapter = new PluginHotBrandAdapter(context);
    }

    @Override
    public int getItemCount(int section) {
        // Unknown sections report zero rows.
        if (mData != null && keyIndexMap != null && keyIndexMap.get(section) != null) {
            if (mData.get(keyIndexMap.get(section)) != null) {
                return mData.get(keyIndexMap.get(section)).size();
            }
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

    @Override
    public int getItemTypeCount() {
        return 2;
    }

    @Override
    public int getItemType(int section, int position) {
        // The row type depends only on the bean's name, so the grid row must be a bean carrying
        // exactly that name.
        String name = getItem(section, position).name;
        if ("热门品牌".equals(name)) {
            return TYPE_HOT_BRAND;
        }
        return TYPE_NORMAL;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        NormalViewHolder viewHolder = null;
        HotBrandViewHolder hotBrandViewHolder = null;

        // The layout and holder are chosen by row type; on reuse, the tag is cast by the current
        // type, which assumes convertView was inflated for that same type.
        if (convertView == null) {
            if (getItemType(section, position) == TYPE_HOT_BRAND) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ucbrand_item_plugin_branch_select_hot, null);
                hotBrandViewHolder = new HotBrandViewHolder();
                hotBrandViewHolder.rvHotBrand = convertView.findViewById(R.id.rv_hot_brand);
                convertView.setTag(hotBrandViewHolder);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ucbrand_item_plugin_branch_select, null);
                viewHolder = new NormalViewHolder();
                viewHolder.lLParent = convertView.findViewById(R.id.ll_parent);
                viewHolder.ivBrand = convertView.findViewById(R.id.iv_brand);
                viewHolder.tvBrandName = convertView.findViewById(R.id.tv_brand_name);
                convertView.setTag(viewHolder);
            }
        } else {
            if (getItemType(section, position) == TYPE_HOT_BRAND) {
                hotBrandViewHolder = (HotBrandViewHolder) convertView.getTag();
            } else {
                viewHolder = (NormalViewHolder) convertView.getTag();
            }
        }
        final BrandBean bean = getItem(section, position);
        if (bean != null) {
            if (getItemType(section, position) == TYPE_HOT_BRAND) {
                if (hotBrandViewHolder != null) {
                    // Each bind installs a new five-column GridLayoutManager and the shared
                    // adapter, and passes on the current listener so grid taps reach the same
                    // callback as normal rows.
                    hotBrandViewHolder.rvHotBrand.setLayoutManager(new GridLayoutManager(mContext, 5));
                    mHotBrandAdapter.setOnBrandSelectListener(mOnBrandSelectListener);
                    hotBrandViewHolder.rvHotBrand.setAdapter(mHotBrandAdapter);
                }
            } else {
                if (viewHolder != null) {
                    // The entry named 不限品牌 hides its icon and keeps its existing text colour;
                    // other entries turn blue when selected and gray otherwise.
                    viewHolder.ivBrand.setVisibility("不限品牌".equals(bean.name) ? View.GONE : View.VISIBLE);
                    ImageLoader.loadImage(mContext, bean.icon, viewHolder.ivBrand);
                    viewHolder.tvBrandName.setText(TextUtils.isEmpty(bean.name) ? "" : bean.name);
                    if (!"不限品牌".equals(bean.name)) {
                        viewHolder.tvBrandName.setTextColor(ContextCompat.getColor(mContext, bean.isSelected ? R.color.ucbrand_aColorBlue : R.color.ucbrand_aColorGray6));
                    }
                    // Bold text marks the selected state on every normal row, including the 不限品牌
                    // entry.
                    viewHolder.tvBrandName.getPaint().setFakeBoldText(bean.isSelected ? true : false);
                    // The listener is reset at each bind so a recycled row reports its current
                    // bean; taps are ignored when no listener is registered.
                    viewHolder.lLParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnBrandSelectListener == null) {
                                return;
                            }
                            mOnBrandSelectListener.onItemClick(bean);
                        }
                    });
                }
            }
        }
        return convertView;
    }

    @Override
    public int getSectionCount() {
        return keyIndexMap.size();
    }

    public String getSectionName(int index) {
        String name = keyIndexMap.get(index);
        return TextUtils.isEmpty(name) ? "" : name;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // Builds a new header TextView on every call, 30dp tall with 15dp of left padding, showing
        // the section name.
        TextView tvStickHeader = new TextView(mContext);
        tvStickHeader.setText(getSectionName(section));
        tvStickHeader.setGravity(Gravity.CENTER_VERTICAL);
        tvStickHeader.setTextColor(ContextCompat.getColor(mContext, R.color.aColorGray3));
        tvStickHeader.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.ucbrand_dp_15), 0, 0, 0);
        tvStickHeader.setBackgroundResource(R.drawable.ucbrand_bg_brand_group_letter_shape);
        tvStickHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.ucbrand_dp_30)));
        return tvStickHeader;
    }

    /**
     * Section numbers follow the key iteration order of data, so keys "A" and "B" become sections
     * 0 and 1; null or empty data leaves no sections.
     */
    public void setData(Map<String, List<BrandBean>> data) {
        mData = data;
        keyIndexMap.clear();
        if (data != null && data.size() > 0) {
            int index = 0;
            for (String key : data.keySet()) {
                keyIndexMap.put(index, key);
                index++;
            }
        }
    }

    /**
     * The list goes on to the grid adapter, which also recomputes its cell width.
     */
    public void setHotBrands(List<BrandBean> hotBrands) {
        this.mHotBrands = hotBrands;
        mHotBrandAdapter.setHotBrands(hotBrands);
    }

    public void setOnBrandSelectListener(OnBrandSelectListener listener) {
        mOnBrandSelectListener = listener;
    }

    private class HotBrandViewHolder {
        private RecyclerView rvHotBrand;
    }

    private class NormalViewHolder {
        private LinearLayout lLParent;
        private ImageView ivBrand;
        private TextView tvBrandName;
    }

    public interface OnBrandSelectListener {
        void onItemClick(BrandBean bean);
    }
}
