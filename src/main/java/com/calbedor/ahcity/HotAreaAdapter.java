/*
 * RecyclerView adapter for hot-area tiles. setData replaces the public SelectCityBean list and
 * refreshes, and onCreateViewHolder inflates one tile and caches its root and title views.
 * onBindViewHolder sets the title and sends taps on the tile to the single OnItemClickListener,
 * together with that row's bean.
 */
package com.calbedor.ahcity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahcity.bean.SelectCityBean;

import java.util.ArrayList;
import java.util.List;

public class HotAreaAdapter extends RecyclerView.Adapter<HotAreaAdapter.ViewHolder> {

    /**
     * Public and mutable; edits made here directly are not announced, so the view shows them only
     * after a later notify call.
     */
    public List<SelectCityBean> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<SelectCityBean> list){
        // A null list is ignored and the current items stay shown; an empty list clears them.
        if (null != list){
            mDatas.clear();
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public SelectCityBean getItem(int position){
        return mDatas.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ahcity_cityselect_hotarean_item_new,null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

       final SelectCityBean info = getItem(position);
        if (null == info) return;

        holder.mTitle.setText(info.getTitle());
        // A new listener is set on each bind so that it captures the bean for the current
        // position, not one from an earlier binding of this recycled holder.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener)
                    mOnItemClickListener.onItemClick(info);
            }
        });

    }



    class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout mRoot;
        private TextView mTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mRoot = (LinearLayout) itemView.findViewById(R.id.layout_root);
            mTitle = (TextView) itemView.findViewById(R.id.text_item_title);

        }
    }

    public interface OnItemClickListener{
        void onItemClick(SelectCityBean info);
    }

}
