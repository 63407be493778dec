/*
 * Shows recommended cars through BuyCarListAdapterNew, hiding section headers and mixing two row
 * types. Each item's getViewType picks its row: type 0 is a car row, bound by the parent's
 * bindData plus the car's city, and any other type is a subscribe row whose button calls the
 * listener set through setOnClickListener.
 */
package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;

/**
 * 推荐车源列表
 */
public class RecommendCarsListAdapter extends BuyCarListAdapterNew {

    private View.OnClickListener mOnClickListener;
    private Context mContext;

    public RecommendCarsListAdapter(Context context, CarListViewNew.Builder builder) {
        super(context, builder);
        mContext = context;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * A new empty View is returned on every call, so headers take no visible content.
     */
    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // 不显示sectionView
        return new View(mContext);
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // 0: 车源条目，其他：订阅条目
        if (getItemViewType(section, position) == 0) {
            ViewHolder viewHolder = null;
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.buycar_list_item, null);
                viewHolder = new ViewHolder();
                bindView(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            bindData(section, position, viewHolder);
        } else {
            // The subscribe row is inflated anew on every call and never recycled. The listener is
            // read at this point, so setOnClickListener must be called before such rows are built.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_cars_subscibe, null);
            convertView.findViewById(R.id.btn_subscibe).setOnClickListener(mOnClickListener);
        }
        return convertView;
    }

    @Override
    public void bindData(int section, int position, ViewHolder holder) {
        super.bindData(section, position, holder);

        // 显示车辆所在城市
        setCityShow(holder);
    }

    @Override
    public int getItemViewType(int section, int position) {
        return getItem(section, position).getViewType();
    }

    /**
     * Must match the two row types so the ListView recycles car rows and subscribe rows in
     * separate pools.
     */
    @Override
    public int getItemViewTypeCount() {
        return 2;
    }
}
