/*
 * Lists every HotAreaBean as a row titled with its HN value and passes the tapped bean to a
 * listener. It inflates the same item layout as CityRecordAdapter but, unlike that adapter, shows
 * the whole list.
 */
package com.calbedor.usedcar.funcmodule.cityselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;

import java.util.ArrayList;
import java.util.List;

public class HotAreaAdapter extends RecyclerView.Adapter<HotAreaAdapter.ViewHolder>{
    public List<HotAreaBean> mDatas = new ArrayList();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(HotAreaBean info);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<HotAreaBean> datas) {
        if (datas != null) {
            // Null input leaves the current rows untouched; otherwise the list is replaced by a
            // copy of the given elements and the view refreshed.
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // No cap here: each element added through setData becomes one row.
        return mDatas.size();
    }

    public HotAreaBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cityselect_hotarean_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HotAreaBean info = getItem(position);
        if (info != null) {
            holder.mTitle.setText(info.getHN());
            // The handler captures this row's bean directly; rebinding the holder replaces it with
            // a handler for the new bean.
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read when the tap happens, so the listener can be set or changed after rows
                    // are bound; without one, taps are ignored.
                    if (mOnItemClickListener!= null) {
                        mOnItemClickListener.onItemClick(info);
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
