/*
 * Adapts a list of brand hints from a search result for a RecyclerView, showing each entry's name
 * in one row. setData replaces the rows, and a tap on a row hands that row's Info to the
 * registered listener.
 */
package com.calbedor.usedcar.funcmodule.carlistview.brandhint;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.SearchFactBean.Result.Info;

import java.util.ArrayList;
import java.util.List;

public class BrandHintAdapter extends RecyclerView.Adapter<BrandHintAdapter.ViewHolder> {

    /**
     * The adapter's own list: setData copies entries into it instead of keeping the caller's list.
     */
    public List<Info> mDatas = new ArrayList<Info>();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Info info);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * A null list is ignored and the old rows stay shown; an empty list clears them.
     */
    public void setData(List<Info> infoList) {
        if (infoList != null) {
            mDatas.clear();
            mDatas.addAll(infoList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Backed by ArrayList.get, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public Info getItem(int positon) {
        return mDatas.get(positon);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.buycar_list_brand_hint_item, null);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Info info = getItem(position);
        if (info != null) {
            holder.mTitle.setText(info.getName());
            // The listener is read when the click happens, so one set after binding still gets
            // clicks; the row's Info is captured here at bind time.
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(info);
                    }
                }
            });
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mRoot;
        private TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mRoot = (LinearLayout) itemView.findViewById(R.id.layout_root);
            mTitle = (TextView) itemView.findViewById(R.id.text_item_title);
        }
    }

}
