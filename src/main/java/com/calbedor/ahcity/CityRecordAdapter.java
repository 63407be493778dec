/*
 * Shows at most four SelectCityBean records in a RecyclerView and passes taps on them to an
 * OnItemClickListener. The record type is set once in the constructor. In CITY mode the first row
 * is the current-location row, with a GPS icon whose image and title colour depend on whether its
 * name is the location-failure text. Every other row hides the icon and restores the title colour
 * saved when the holder was created. Binding also writes an item type into each bean: 10 for the
 * location row and 0 for the others.
 */
package com.calbedor.ahcity;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahcity.bean.SelectCityBean;

import java.util.ArrayList;
import java.util.List;

public class CityRecordAdapter extends RecyclerView.Adapter<CityRecordAdapter.ViewHolder> {

    /**
     * TYPE为0：定位+浏览过的城市
     * TYPE为1：浏览过的省份
     */
    public @interface RecordType{
        int CITY = 0;
        int PROVINCE = 1;
    }

    private OnItemClickListener mOnItemClickListener;
    /**
     * Owned by the adapter: setData copies into it, so later changes to the caller's list do not
     * show.
     */
    private List<SelectCityBean> mDatas = new ArrayList<>();

    @RecordType
    private int mRecordType = RecordType.CITY;

    public CityRecordAdapter(@RecordType int type) {
        mRecordType = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<SelectCityBean> datas) {
        // A null list is ignored and the old rows stay. An empty list clears them.
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at four. For example, six records show only the first four, and
        // getItem is never asked for positions 4 and 5.
        return mDatas.size() <= 4 ? mDatas.size() : 4;
    }

    public SelectCityBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.ahcity_cityselect_hotarean_item_new, null);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SelectCityBean selectCityBean = getItem(position);
        if (selectCityBean != null) {
            // Only CITY mode touches item types, icons and colours. PROVINCE mode sets the title
            // and click handler only.
            if (mRecordType == RecordType.CITY) {
                if (position == 0) {// 当前定位
                    // This changes the shared bean itself, not a copy, so the type stays on the
                    // object after binding.
                    selectCityBean.setItemType(10);

                    holder.mGPSImg.setVisibility(View.VISIBLE);

                    // With an empty name the icon is shown but its image and colour are left as
                    // they were, possibly from an earlier binding.
                    if (!TextUtils.isEmpty(selectCityBean.getCN())) {
                        if (selectCityBean.getCN().equals("定位失败")) {
                            holder.mGPSImg.setImageResource(R.drawable.ahcity_gpc_fail_img);
                            holder.mTitle.setTextColor(ContextCompat.getColor(holder.mTitle.getContext(), R.color.ahcity_gps_fail));
                        } else {
                            holder.mGPSImg.setImageResource(R.drawable.ahcity_gpc_img);
                            holder.mTitle.setTextColor(ContextCompat.getColor(holder.mTitle.getContext(), R.color.ahcity_gps_success));
                        }
                    }
                } else {
                    selectCityBean.setItemType(0);
                    holder.mGPSImg.setVisibility(View.GONE);
                    // Recycled holders may have shown the location row, so the colour saved in the
                    // ViewHolder is put back here.
                    holder.mTitle.setTextColor(holder.mDefaultTitleColors);
                }
            }
            holder.mTitle.setText(selectCityBean.getTitle());
            // The listener is read when a tap happens, not when the row is bound, so a listener
            // set after binding still receives clicks.
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(selectCityBean);
                    }
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mGPSImg;
        private TextView mTitle;
        private LinearLayout mRoot;
        private ColorStateList mDefaultTitleColors;

        public ViewHolder(View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.layout_root);
            mTitle = itemView.findViewById(R.id.text_item_title);
            // Saves the layout's original title colours before any binding changes them, so that
            // non-location rows can restore them.
            mDefaultTitleColors = mTitle.getTextColors();
            mGPSImg = itemView.findViewById(R.id.ahcity_gps_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SelectCityBean bean);
    }

}
