/*
 * Shows a user's collected shops as a single-section list. Each row, inflated from
 * collect_shop_item, shows the shop's logo text, name, sold and on-sale counts, city name and last
 * update time. setDataList, addDataList, removeData and clearAll all change the one backing list
 * and then call notifyDataSetChanged so the list redraws. getItem, getCount and getSectionCount
 * read that same list, and section headers are empty placeholder views.
 */
package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ShopCollectBean.Result.ShopData;

import java.util.ArrayList;
import java.util.List;

public class ShopCollectAdapter extends SectionListAdapter {
    private Context mContext;
    private List<ShopData> mDatas;

    public ShopCollectAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<ShopData>();
    }

    private final class ViewHolder {
        private TextView logo;
        private TextView name;
        private TextView sold;
        private TextView onSale;
        private TextView place;
        private TextView time;
    }

    /**
     * posion must lie in 0 to size minus 1, or List.remove throws IndexOutOfBoundsException, even
     * on the empty list the null guard creates.
     */
    public void removeData(int posion) {
        if (mDatas == null) {
            mDatas = new ArrayList<ShopData>();
        }

        mDatas.remove(posion);
        notifyDataSetChanged();
    }

    public void setDataList(List<ShopData> list) {
        if (mDatas == null) {
            mDatas = new ArrayList<ShopData>();
        }

        // Clearing first makes this a replacement rather than an append. A null list then fails
        // inside addAll, after the old data is already gone.
        mDatas.clear();
        addDataList(list);
    }

    public void addDataList(List<ShopData> list) {
        if (mDatas == null) {
            mDatas = new ArrayList<ShopData>();
        }

        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     *  清空列表
     */
    public void clearAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public ShopData getItem(int section, int position) {
        // The section argument is ignored because there is only one section, so position indexes
        // the list directly.
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        // There is one section whenever the list object exists, even when it is empty, in which
        // case getCount reports 0.
        return mDatas != null ? 1 : 0;
    }

    @Override
    public int getCount(int section) {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a tag is inflated again instead of being cast to ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_shop_item, null);
            holder = new ViewHolder();

            holder.logo = (TextView) convertView.findViewById(R.id.textview_shop_logo);
            holder.name = (TextView) convertView.findViewById(R.id.textview_shop_name);
            holder.sold = (TextView) convertView.findViewById(R.id.textview_shop_sold);
            holder.onSale = (TextView) convertView.findViewById(R.id.textview_shop_selling);
            holder.place = (TextView) convertView.findViewById(R.id.textview_shop_place);
            holder.time = (TextView) convertView.findViewById(R.id.textview_shop_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShopData bean = getItem(section, position);
        if (bean != null) {
            holder.logo.setText(bean.getLogo());
            holder.name.setText(bean.getDealername());
            // Counts become labelled text, e.g. a selledcount of 5 shows as "已售： 5辆".
            holder.sold.setText("已售： " + bean.getSelledcount() + "辆");
            holder.onSale.setText("在售： " + bean.getSellingcount() + "辆");
            holder.place.setText(bean.getCname());
            holder.time.setText("最近更新：   " + bean.getLastupdatetime());
        }
        return convertView;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // A blank view is returned, so no visible header appears above the single section.
        return new View(mContext);
    }

}
