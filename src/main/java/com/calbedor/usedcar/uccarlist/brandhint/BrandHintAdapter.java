/*
 * RecyclerView adapter that shows one row per SearchFactBean.Result.Info, with the item's name as
 * the row text. setData replaces the rows and records which tab they belong to. A click on a row
 * reports that tab index and the clicked item to the registered listener.
 */
package com.calbedor.usedcar.uccarlist.brandhint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.SearchFactBean;

import java.util.ArrayList;
import java.util.List;

public class BrandHintAdapter extends RecyclerView.Adapter {
    /**
     * The list is public and changed in place; any outside edit needs a notifyDataSetChanged call
     * to show up.
     */
    public List<SearchFactBean.Result.Info> items = new ArrayList<>();
    private int tabIndex;
    private OnBrandHintClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder builds a BrandHintViewHolder2 for every view type.
        bindHolder((BrandHintViewHolder2) viewHolder, i);
    }

    public void setListener(OnBrandHintClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null data is ignored completely, so neither the rows nor tabIndex change; an empty list
     * clears all rows.
     */
    public void setData(int tabIndex, List<SearchFactBean.Result.Info> data) {
        if (data != null) {
            this.tabIndex = tabIndex;
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public SearchFactBean.Result.Info getItem(int position) {
        return items.get(position);
    }

    public BrandHintViewHolder2 createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent means the layout params set on the item root in the XML are
        // not applied.
        View view = inflate.inflate(R.layout.buycar_list_brand_hint_item, null);
        BrandHintViewHolder2 holder = new BrandHintViewHolder2(view);
        return holder;
    }

    public void bindHolder(BrandHintViewHolder2 holder, int position) {
        final SearchFactBean.Result.Info item = getItem(position);
        // A null item leaves the recycled holder showing the text and click handler from its
        // previous binding.
        if (item != null) {
            holder.titleView.setText(item.getName());
            // The item is captured when the row is bound, but listener and tabIndex are read at
            // click time, so a later setListener still takes effect.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBrandClick(tabIndex, item);
                    }
                }
            });
        }
    }

    class BrandHintViewHolder2 extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private TextView titleView;

        public BrandHintViewHolder2(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout_root);
            titleView = itemView.findViewById(R.id.text_item_title);
        }
    }

    public interface OnBrandHintClickListener {
        void onBrandClick(int tabIndex,SearchFactBean.Result.Info item);
    }
}
