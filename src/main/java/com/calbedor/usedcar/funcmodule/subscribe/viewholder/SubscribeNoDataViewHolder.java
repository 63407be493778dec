/*
 * Shows the empty-state row of the subscription list. create inflates the layout with data binding
 * and attaches the given click listener to its button. bindText picks one of two fixed sets of
 * image and texts from the holder's Context. A FragmentRootActivity chooses the first set when
 * isMyAttentionFragment is true. A SubscriberActivity always gets the first set, and any other
 * context gets the second.
 */
package com.calbedor.usedcar.funcmodule.subscribe.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.SubscribeItemNodataBinding;
import com.calbedor.usedcar.uccarlist.SubscriberActivity;

public class SubscribeNoDataViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private SubscribeItemNodataBinding binding;

    public SubscribeNoDataViewHolder(Context context, SubscribeItemNodataBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
    }

    /**
     * The listener is attached once, when the holder is created, and is not changed on later
     * binds.
     */
    public static SubscribeNoDataViewHolder create(Context context, View.OnClickListener clickListener, ViewGroup parent) {
        SubscribeItemNodataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.subscribe_item_nodata, parent, false);
        SubscribeNoDataViewHolder viewHolder = new SubscribeNoDataViewHolder(context, binding);
        viewHolder.binding.buttonNoData.setOnClickListener(clickListener);
        return viewHolder;
    }

    /**
     * The position is not used, and the choice depends only on the Context captured at
     * construction.
     */
    public static void bindText(@NonNull SubscribeNoDataViewHolder holder, int position) {
        Context tempContext = holder.context;
        boolean isAttention =  false;
        if (tempContext instanceof FragmentRootActivity) {
            boolean isMyAttentionFragment = ((FragmentRootActivity)tempContext).isMyAttentionFragment();
            isAttention = isMyAttentionFragment;
        } else if(tempContext instanceof SubscriberActivity){
            isAttention = true;
        }
        if (isAttention) {
            // Both branches set the same image, and only the three texts differ.
            holder.binding.ivNoData.setImageResource(R.drawable.icon_nodata);
            holder.binding.tvNoDataContent.setText("没有订阅的你，上厕所只好看报纸了");
            holder.binding.tvNoDataTitle.setText("马上订阅，买车比别人快十步");
            holder.binding.buttonNoData.setText("马上订阅");
        } else {
            holder.binding.ivNoData.setImageResource(R.drawable.icon_nodata);
            holder.binding.tvNoDataContent.setText("你订阅的车还没有更新");
            holder.binding.tvNoDataTitle.setText("放宽订阅条件试试看吧");
            holder.binding.buttonNoData.setText("编辑订阅");
        }
    }
}
