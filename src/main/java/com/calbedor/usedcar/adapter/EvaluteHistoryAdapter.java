package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.EvaluteBean;

import java.util.List;

/**
 * The valuation screen's history: one row per earlier valuation, the car (brand, series, spec) and
 * its first registration and mileage; a tap fills the form again from the row's bean.
 */
public class EvaluteHistoryAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<EvaluteBean> mData;

    public EvaluteHistoryAdapter(Context context, List<EvaluteBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public EvaluteBean getItem(int position) {
        return position >= 0 && position < getCount() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.evaluate_history_item, null);
        }
        EvaluteBean bean = getItem(position);
        StringBuilder car = new StringBuilder();
        for (String part : new String[]{bean.brandname, bean.seriesname, bean.specname}) {
            if (part != null && part.length() > 0) {
                if (car.length() > 0) {
                    car.append(' ');
                }
                car.append(part);
            }
        }
        ((TextView) convertView.findViewById(R.id.evaluate_history_car)).setText(car.toString());
        ((TextView) convertView.findViewById(R.id.evaluate_history_info)).setText(
                mContext.getString(R.string.evaluate_history_info,
                        bean.firstregtime == null ? "" : bean.firstregtime, String.valueOf(bean.mileage)));
        return convertView;
    }
}
