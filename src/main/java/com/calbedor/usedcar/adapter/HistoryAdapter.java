/*
 * Lists recently viewed cars, showing a cover image, a name and a price for each. The adapter
 * keeps its own list: the constructor copies the given items, setList replaces them in place, and
 * getListData hands out that same internal list. When the series name is empty, a row shows the
 * first word of the car name stored in the car JSON instead. When the price is missing or not
 * numeric, the row shows --.
 */
package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.data.CarDetailHistory;
import com.calbedor.usedcar.util.CommonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近浏览的车
 */
public class HistoryAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<CarDetailHistory> mHistoryList;

    /**
     * historyList must not be null; its items are copied, so later changes to the caller's list do
     * not reach the adapter.
     */
    public HistoryAdapter(Context context, ArrayList<CarDetailHistory> historyList) {
        mContext = context;
        mHistoryList = new ArrayList<>();
        mHistoryList.addAll(historyList);
    }


    @Override
    public int getCount() {
        return mHistoryList == null || mHistoryList.size() == 0 ? 0 : mHistoryList.size();
    }

    @Override
    public CarDetailHistory getItem(int position) {
        return mHistoryList == null ? null : mHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mHistoryList == null || mHistoryList.size() == 0) return convertView;
        ViewHolder mViewHolder;
        // A view with no tag is inflated anew rather than reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.history_list_item, null);
            mViewHolder = new ViewHolder();
            bindView(mViewHolder, convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, mViewHolder);
        return convertView;
    }

    private void bindView(ViewHolder mViewHolder, View convertView) {
        mViewHolder.ivCar = (ImageView) convertView.findViewById(R.id.iv_history_car);
        mViewHolder.tvCarName = (TextView) convertView.findViewById(R.id.tv_carname);
        mViewHolder.tvCarPrice = (TextView) convertView.findViewById(R.id.tv_price);
    }

    private void bindData(int position, ViewHolder mViewHolder) {
        CarDetailHistory mData = getItem(position);
        if (mData == null) return;
        String imgurl = mData.getCover();
        if (!TextUtils.isEmpty(imgurl)) {
            ImageLoader.display(mContext, imgurl, R.drawable.home_default, mViewHolder.ivCar);
        } else {
            mViewHolder.ivCar.setImageResource(R.drawable.display_unupload);
        }
        mViewHolder.tvCarName.setText(mData.getSeriesName());

        if (TextUtils.isEmpty(mData.getSeriesName()) && !TextUtils.isEmpty(mData.getCarItemJson())) {
            // 车系名称为空时，从车辆json中取车名的第一段
            CarInfoBean carInfo = new Gson().fromJson(mData.getCarItemJson(), CarInfoBean.class);
            // For a car name of 宝马3系 2015款 320Li the row shows 宝马3系, and a blank car name leaves
            // the label empty.
            String carName = "";
            if (carInfo != null && !TextUtils.isEmpty(carInfo.getCarName())) {
                carName = carInfo.getCarName().trim();
                String[] str = carName.split(" ");
                if (!TextUtils.isEmpty(str[0])) {
                    carName = str[0];
                }
            }
            mViewHolder.tvCarName.setText(carName);
        }
        // The book price is parsed as a float and passed to formatFloat2Point, and any failure
        // along the way shows --.
        try {
            if (TextUtils.isEmpty(mData.getBookPrice())) {
                mViewHolder.tvCarPrice.setText("--");
            } else {
                mViewHolder.tvCarPrice.setText(CommonUtil.formatFloat2Point(Float.valueOf(mData.getBookPrice())));
            }
        } catch (Exception e) {
            mViewHolder.tvCarPrice.setText("--");
        }

    }

    final class ViewHolder {
        private ImageView ivCar;
        private TextView tvCarName;
        private TextView tvCarPrice;
    }

    /**
     * Does not notify observers, so the caller calls notifyDataSetChanged for the list to redraw;
     * a null list makes addAll throw after the old items are already cleared.
     */
    public void setList(List<CarDetailHistory> list) {
        mHistoryList.clear();
        mHistoryList.addAll(list);
    }

    /**
     * Returns the live internal list, so changes made through it show up in the adapter.
     */
    public List<CarDetailHistory> getListData() {
        return mHistoryList;
    }

}
