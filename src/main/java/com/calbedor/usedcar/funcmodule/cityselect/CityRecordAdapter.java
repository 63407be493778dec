/*
 * Shows up to three SelectCityBean records as titled rows in a RecyclerView and reports taps to a
 * listener. setData replaces the backing list and refreshes, and each bind attaches a click
 * handler tied to that row's record, so the listener receives the record itself rather than a
 * position.
 */
package com.calbedor.usedcar.funcmodule.cityselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.SelectCityBean;

import java.util.ArrayList;
import java.util.List;

public class CityRecordAdapter extends RecyclerView.Adapter<CityRecordAdapter.ViewHolder>{
    /**
     * Filled only by copying elements in setData; the caller's own list is not kept.
     */
    public List<SelectCityBean> mDatas = new ArrayList();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(SelectCityBean info);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<SelectCityBean> datas) {
        // A null argument is ignored and the current rows stay; an empty list clears them.
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Caps the count at three: with five records, only positions 0 to 2 are bound and the last
        // two are never read.
        return mDatas.size()<=3?mDatas.size():3;
    }

    public SelectCityBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cityselect_hotarean_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SelectCityBean selectCityBean = getItem(position);
        if (selectCityBean != null) {
            holder.mTitle.setText(selectCityBean.getTitle());
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read when the tap happens, so a listener set after binding still gets
                    // clicks; with none set, taps do nothing.
                    if (mOnItemClickListener!= null) {
                        mOnItemClickListener.onItemClick(selectCityBean);
                    }
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout mRoot;
        private TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mRoot = (LinearLayout)itemView.findViewById(R.id.layout_root);
            mTitle = (TextView)itemView.findViewById(R.id.text_item_title);
        }
    }
}
