/*
 * A data-bound subscription prompt row. Its title and the visibility of the edit control depend on
 * whether the current car list has results, and the chosen filter keywords are shown in a flow
 * layout. Callers attach click handlers to the edit text and the subscribe-now text through the
 * two setters.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemSubscribeFilterBinding;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import java.util.List;

public class SubscribeFilterViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ItemSubscribeFilterBinding binding;

    public SubscribeFilterViewHolder(Context context, ItemSubscribeFilterBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
        // Registering a listener, even an empty one, makes the root clickable, so taps on the row
        // are consumed here and do not pass to views behind it.
        this.binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * The primary action is the edit text; a null listener clears its handler.
     */
    public void setOnPrimaryClickListener(View.OnClickListener listener) {
        if (binding == null) {
            return;
        }
        binding.subscribeEditText.setOnClickListener(listener);
    }

    /**
     * The secondary action is the subscribe-now text.
     */
    public void setOnSecondaryClickListener(View.OnClickListener listener) {
        if (binding == null) {
            return;
        }
        binding.subscribeNowText.setOnClickListener(listener);
    }

    public static SubscribeFilterViewHolder create(Context context, ViewGroup parent) {
        ItemSubscribeFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_subscribe_filter, parent, false);
        return new SubscribeFilterViewHolder(context, binding);
    }

    /**
     * Example: with a non-empty cars list the plain title shows and the edit text is hidden. With
     * a null or empty list the "no cars" title shows and the edit text is visible.
     */
    public static void bind(@NonNull SubscribeFilterViewHolder viewHolder, List<CarInfoBean> cars, List<String> keywords, int itemPostion) {
        if (viewHolder == null || viewHolder.binding == null) {
            return;
        }
        if (cars != null && !cars.isEmpty()) {
            viewHolder.binding.subscribeTitleText.setText("符合条件的车上架，立即通知你");
            viewHolder.binding.subscribeEditText.setVisibility(View.GONE);
        } else {
            viewHolder.binding.subscribeTitleText.setText("暂无车源，符合条件的车上架，立即通知你");
            viewHolder.binding.subscribeEditText.setVisibility(View.VISIBLE);
        }
        viewHolder.binding.flowLayout.setListData(keywords);
        // The background style is set before refresh so the redraw uses it along with the new
        // keyword list.
        viewHolder.binding.flowLayout.getStyle(viewHolder.context).setBackgroundRes(R.drawable.keywork_round_stroke);
        viewHolder.binding.flowLayout.refresh();
    }
}
