package com.calbedor.usedcar.uccarlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclocationhelper.BaiduPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * Places near the seller's location. The first row is always the "not shown" entry
 * (R.string.not_view), which carries the location's coordinates; the other rows show name and
 * address.
 */
public class PoiNearbyAdapter extends BaseAdapter {

    private final Context context;
    private final BaiduPoi location;
    private final List<BaiduPoi> list = new ArrayList<BaiduPoi>();

    public PoiNearbyAdapter(Context context, List<BaiduPoi> list, BaiduPoi location) {
        this.context = context;
        this.location = location;
        fill(list);
    }

    /** Replaces the places, keeping the leading "not shown" entry. */
    public void setData(List<BaiduPoi> places) {
        fill(places);
        notifyDataSetChanged();
    }

    private void fill(List<BaiduPoi> places) {
        list.clear();
        BaiduPoi notShown = new BaiduPoi();
        notShown.setName(context.getResources().getString(R.string.not_view));
        if (location != null) {
            notShown.setLatitude(location.getLatitude());
            notShown.setLongitude(location.getLongitude());
            notShown.setCity(location.getCity());
        }
        list.add(notShown);
        if (places != null) {
            list.addAll(places);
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
        ImageView icon = (ImageView) convertView.findViewById(R.id.img_location);
        TextView name = (TextView) convertView.findViewById(R.id.txt_name);
        TextView address = (TextView) convertView.findViewById(R.id.txt_address);
        name.setText(poi.getName());
        if (position == 0) {
            // The "not shown" entry has no icon and no address.
            icon.setVisibility(View.GONE);
            address.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            boolean hasAddress = poi.getAddress() != null && !poi.getAddress().isEmpty();
            address.setText(hasAddress ? poi.getAddress() : "");
            address.setVisibility(hasAddress ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
