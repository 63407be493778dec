/*
 * Shows browsing-history rows of cars, keeping its own copy of the given list. getView inflates or
 * reuses a row, caches its image, name and price views in a ViewHolder, and fills them from the
 * CarDetailHistory at that position. An empty series name falls back to the first word of the car
 * name parsed from the stored JSON, and the price falls back to "--". setList replaces the
 * contents without calling notifyDataSetChanged, so callers must notify the adapter themselves.
 */
package com.calbedor.usedcar.adapternew;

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
import com.calbedor.usedcar.conn.ConnUnPackParam;
import com.calbedor.usedcar.datanew.CarDetailHistory;
import com.calbedor.usedcar.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览历史记录适配器
 */
public class HistoryAdapter extends BaseAdapter {

    // Fields
    private final Context mContext;
    private ArrayList<CarDetailHistory> mHistoryList;

    /**
     * Copies the given elements into a new list, so later adds or removes on the caller's list do
     * not change the rows.
     */
    public HistoryAdapter(Context context, ArrayList<CarDetailHistory> result) {
        mContext = context;
        mHistoryList = new ArrayList<CarDetailHistory>();
        mHistoryList.addAll(result);
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null or empty, otherwise its size; the constructor always
        // creates the list.
        return mHistoryList == null || (mHistoryList != null && mHistoryList.size() == 0) ? 0 : mHistoryList.size() ;
    }

    @Override
    public CarDetailHistory getItem(int position) {
        // The position must be in range, or get throws.
        return mHistoryList == null ? null : mHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With an empty list, the convertView passed in is returned unchanged and nothing is
        // bound.
        if (mHistoryList != null && mHistoryList.size() != 0) {
            ViewHolder viewHolder = null;
            // A recycled view without a tag is inflated fresh, since it carries no holder to
            // reuse.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.history_list_item, null);
                viewHolder = new ViewHolder();
                bindView(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            bindData(position, viewHolder);
        }

        return convertView;
    }

    private void bindView(ViewHolder vh, View rowView) {
        vh.ivCar = (ImageView) rowView.findViewById(R.id.iv_history_car);
        vh.tvCarName = (TextView) rowView.findViewById(R.id.tv_carname);
        vh.tvCarPrice = (TextView) rowView.findViewById(R.id.tv_price);
    }

    private void bindData(int position, ViewHolder vh) {

        CarDetailHistory bean = getItem(position);
        if (bean != null) {
            String imgurl = bean.getCover();
            if (!TextUtils.isEmpty(imgurl)) {
                //图片显示
                ImageLoader.display(mContext, imgurl, R.drawable.display_load, vh.ivCar);
            } else {
                vh.ivCar.setImageResource(R.drawable.display_unupload);
            }

            //品牌车系
            vh.tvCarName.setText(bean.getSeriesName());
            // Parses the saved JSON, trims the car name and shows the part before the first space,
            // so "A B C" shows "A"; any parse failure is swallowed and the empty series name
            // stays.
            if (TextUtils.isEmpty(bean.getSeriesName()) && !TextUtils.isEmpty(bean.getCarItemJson())) {
                //车系为空时从保存的车源数据解析车名
                try {
                    String carName = ConnUnPackParam.getCarInfo(new JSONObject(bean.getCarItemJson())).getCarName().trim();
                    String[] carNames = carName.split(" ");
                    vh.tvCarName.setText(carNames[0]);
                } catch (JSONException e1) {
                } catch (Exception e) {
                }
            }

            //车售价
            try {
                if (!TextUtils.isEmpty(bean.getBookPrice())) {
                    // A price that is not a number makes Float.valueOf throw, and the catch below
                    // shows "--" just like an empty price.
                    vh.tvCarPrice.setText(CommonUtil.formatFloat2Point(Float.valueOf(bean.getBookPrice())) + "");
                } else {
                    vh.tvCarPrice.setText("--");
                }
            } catch (Exception e) {
                vh.tvCarPrice.setText("--");
            }
        }
    }

    /**
     * Replaces the contents of the same list object that getListData returns; it does not call
     * notifyDataSetChanged.
     */
    public void setList(List<CarDetailHistory> result) {
        mHistoryList.clear();
        mHistoryList.addAll(result);
    }

    public List<CarDetailHistory> getListData() {
        return mHistoryList;
    }

    final class ViewHolder {
        private ImageView ivCar;//车的封面
        private TextView tvCarName;//车名称
        private TextView tvCarPrice;//车售价
    }
}
