package com.calbedor.usedcar.uccarlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclocationhelper.BaiduPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * Places suggested for what the seller types: name and address per row. New suggestions replace
 * the old ones and the list goes back to its first row.
 */
public class PoiSearchAdapter extends BaseAdapter {

    private final Context context;
    private final ListView listView;
    private final List<BaiduPoi> list = new ArrayList<BaiduPoi>();

    public PoiSearchAdapter(Context context, List<? extends BaiduPoi> list, ListView listView) {
        this.context = context;
        this.listView = listView;
        if (list != null) {
            this.list.addAll(list);
        }
    }

    public void setData(List<? extends BaiduPoi> suggestions) {
        list.clear();
        if (suggestions != null) {
            list.addAll(suggestions);
        }
        notifyDataSetChanged();
        if (listView != null && listView.getAdapter() == this) {
            listView.setSelection(0);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.salecar_search_place_item, parent, false);
        }
        BaiduPoi poi = list.get(position);
        ((ImageView) convertView.findViewById(R.id.img_location)).setVisibility(View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(poi.getName());
        TextView address = (TextView) convertView.findViewById(R.id.txt_address);
        boolean hasAddress = poi.getAddress() != null && !poi.getAddress().isEmpty();
        address.setText(hasAddress ? poi.getAddress() : "");
        address.setVisibility(hasAddress ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
