package com.calbedor.usedcar.uccarlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.CarListViewNew;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

/**
 * The recommended-cars list: car rows as in the car list, no group headers, and each row of view
 * type 1 (the marker the screen puts among the cars) shown as the subscribe entry, whose button
 * runs the retry listener.
 */
public class RecommendCarAdapter extends CarListAdapter {
    private static final int TYPE_SUBSCRIBE = 1;

    private final Context context2;
    private View.OnClickListener onRetryClickListener;

    public RecommendCarAdapter(Context context, CarListViewNew.ListConfig listConfig) {
        super(context, listConfig);
        this.context2 = context;
    }

    public void setOnRetryClickListener(View.OnClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        CarInfoBean carInfo = getCarInfo(groupPosition, childPosition);
        return carInfo != null && carInfo.getViewType() == TYPE_SUBSCRIBE ? TYPE_SUBSCRIBE : 0;
    }

    @Override
    public int getChildViewTypeCount() {
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        return new View(context2);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        if (getChildViewType(groupPosition, childPosition) == TYPE_SUBSCRIBE) {
            View view = LayoutInflater.from(context2).inflate(R.layout.item_recommend_cars_subscibe, parent, false);
            view.findViewById(R.id.btn_subscibe).setOnClickListener(onRetryClickListener);
            return view;
        }
        return super.getChildView(groupPosition, childPosition, convertView, parent);
    }
}
