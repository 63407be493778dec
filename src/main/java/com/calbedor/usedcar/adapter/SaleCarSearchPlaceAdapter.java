/*
 * Lists place search results (BaiduPoi) with a fixed "暂不显示" entry at index 0, which carries the
 * latitude and longitude of the poi given to the constructor. The constructor inserts that entry
 * into the caller's list and copies the result into listRoot. setList replaces the contents with
 * new results plus a fresh first entry, and clearAndReset restores the copy. getView hides the
 * icon and address for the first entry only.
 */
package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.BaiduPoi;

import java.util.ArrayList;
import java.util.List;

public class SaleCarSearchPlaceAdapter extends BaseAdapter {

    private final Context context;
    private final List<BaiduPoi> list;
    private final BaiduPoi poi;
    /**
     * Copy of the list as it stood after construction, leading entry included; it stays null when
     * the constructor got a null list.
     */
    private List<BaiduPoi> listRoot;

    /**
     * Puts back the contents saved in listRoot, dropping whatever setList loaded, and refreshes
     * the rows.
     */
    public void clearAndReset() {
        if (list != null) {
            list.clear();
            list.addAll(listRoot);
            notifyDataSetChanged();
        }
    }

    public SaleCarSearchPlaceAdapter(Context context, List<BaiduPoi> list, BaiduPoi poi) {
        this.context = context;
        this.list = list;
        this.poi = poi;

        if (list != null) {
            BaiduPoi tmp = new BaiduPoi();
            tmp.setName(context.getResources().getString(R.string.not_view));
            // 列表第一项为“暂不显示”，带上当前定位的经纬度
            if (this.poi != null) {
                tmp.setLat(poi.getLat());
                tmp.setLng(poi.getLng());
            }
            // The entry goes into the list object passed in, so the caller's list gains it too.
            list.add(0, tmp);

            listRoot = new ArrayList<>();
            listRoot.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * With a null argument the list ends up empty, without the leading entry. Otherwise the
     * results are copied in and a new leading entry is inserted ahead of them.
     */
    public void setList(List<BaiduPoi> list2) {
        list.clear();
        if (list2 != null) {
            list.addAll(list2);
            BaiduPoi tmp2 = new BaiduPoi();
            tmp2.setName(context.getResources().getString(R.string.not_view));
            if (poi != null) {
                tmp2.setLat(poi.getLat());
                tmp2.setLng(poi.getLng());
            }
            this.list.add(0, tmp2);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.salecar_search_place_item, null);
            holder = new ViewHolder();
            holder.imgLocation = (ImageView) convertView.findViewById(R.id.img_location);
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.txt_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This local poi shadows the field of the same name.
        BaiduPoi poi = list.get(position);

        // 为了防止用户输入的内容与“暂不显示”一致，此处名称判断的同时加入索引的判断
        if (position == 0 && context.getResources().getString(R.string.not_view).equals(poi.getName())) {
            holder.imgLocation.setVisibility(View.GONE);
            holder.txtName.setText(poi.getName());
            // “暂不显示”项不显示地址
            holder.txtAddress.setVisibility(View.GONE);
        } else {
            holder.imgLocation.setVisibility(View.VISIBLE);
            holder.txtName.setText(poi.getName());
            // The address is hidden when it is null or empty. Each branch sets visibility
            // explicitly because a recycled row may still carry the previous row's state.
            if (poi.getAddress() == null || poi.getAddress().equals("")) {
                holder.txtAddress.setVisibility(View.GONE);
            } else {
                holder.txtAddress.setText(poi.getAddress());
                holder.txtAddress.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imgLocation;
        TextView txtName;
        TextView txtAddress;
    }
}
