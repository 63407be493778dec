package com.calbedor.usedcar.uccarlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.ShopCollectBean.Result.ShopData;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected dealers of CollectShopFragment, all in one section (the section argument is
 * ignored): logo text, name, sold and on-sale counts, city and last update of each shop.
 */
public class ShopCollectAdapter extends SectionListAdapter {
    private final Context context;
    private final List<ShopData> shops = new ArrayList<>();

    public ShopCollectAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ShopData> list) {
        shops.clear();
        addData(list);
    }

    public void addData(List<ShopData> list) {
        if (list != null) {
            shops.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        shops.clear();
        notifyDataSetChanged();
    }

    /** Removes the shop at a position of the list; a position outside it changes nothing. */
    public void removeItem(int position) {
        if (position >= 0 && position < shops.size()) {
            shops.remove(position);
            notifyDataSetChanged();
        }
    }

    /** The shop at a position, or null outside the list. */
    public ShopData getShopData(int section, int position) {
        return position >= 0 && position < shops.size() ? shops.get(position) : null;
    }

    @Override
    public Object getItem(int section, int position) {
        return getShopData(section, position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getCount(int section) {
        return shops.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.collect_shop_item, parent, false);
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
        ShopData shop = getShopData(section, position);
        if (shop != null) {
            holder.logo.setText(shop.getLogo());
            holder.name.setText(shop.getDealername());
            holder.sold.setText("已售： " + shop.getSelledcount() + "辆");
            holder.onSale.setText("在售： " + shop.getSellingcount() + "辆");
            holder.place.setText(shop.getCname());
            holder.time.setText("最近更新：   " + shop.getLastupdatetime());
        }
        return convertView;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // one section without a header
        return new View(context);
    }

    private static final class ViewHolder {
        TextView logo;
        TextView name;
        TextView sold;
        TextView onSale;
        TextView place;
        TextView time;
    }
}
