/*
 * A list view holder whose item view is a four-column grid RecyclerView, created in code, that
 * shows brand hints. The factory sets up the grid, its background and padding and attaches one
 * adapter per holder. Bind passes the result's fact type and list, along with the click listener,
 * to that adapter.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.SearchFactBean;
import com.calbedor.usedcar.uccarlist.brandhint.BrandHintAdapter;

public class BrandHintViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private RecyclerView recyclerView;
    private BrandHintAdapter adapter;

    public BrandHintViewHolder(Context context, RecyclerView recyclerView, BrandHintAdapter adapter) {
        super(recyclerView);
        this.context = context;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public static BrandHintViewHolder create(Context context, ViewGroup parent) {
        // The grid spans the parent's width and grows to fit its rows, so every hint shows without
        // the inner list scrolling.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Going by the values used, the left padding is 5dp and the top, right and bottom padding
        // are 10dp.
        int padding10 = DeviceUtil.dpToPx(context, 5);
        final int padding15 = DeviceUtil.dpToPx(context, 10);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundResource(R.color.aBackground2);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setPadding(padding10, padding15, padding15, padding15);
        BrandHintAdapter adapter = new BrandHintAdapter();
        // The grid itself is the holder's item view, and the holder keeps the adapter so bind can
        // update it.
        BrandHintViewHolder viewHolder = new BrandHintViewHolder(context, recyclerView, adapter);
        recyclerView.setAdapter(adapter);
        return viewHolder;
    }

    public static void bind(@NonNull BrandHintViewHolder viewHolder, SearchFactBean.Result result, BrandHintAdapter.OnBrandHintClickListener listener, int position) {
        // A null result or a null list returns early, and the adapter keeps whatever it showed
        // before.
        if (null == viewHolder || null == viewHolder.adapter || null == result || null == result.getList()) {
            return;
        }
        viewHolder.adapter.setData(result.getFacttype(), result.getList());
        // The listener is set again on every bind, so the most recent caller's listener handles
        // the clicks.
        viewHolder.adapter.setListener(listener);
    }


}
