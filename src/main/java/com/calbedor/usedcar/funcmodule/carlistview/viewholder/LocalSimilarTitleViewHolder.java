/*
 * Shows a single title row with a fixed notice that few cars match the current conditions and that
 * other related cars are recommended. create inflates the layout through data binding, and bind
 * only sets that notice.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemLocalSimilarTitleBinding;

/**
 * 本地相似车源标题
 */
public class LocalSimilarTitleViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ItemLocalSimilarTitleBinding binding;

    public LocalSimilarTitleViewHolder(Context context, final ItemLocalSimilarTitleBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
    }

    public static LocalSimilarTitleViewHolder create(Context context, ViewGroup parent) {
        ItemLocalSimilarTitleBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.item_local_similar_title,
                parent,
                false);

        LocalSimilarTitleViewHolder holder = new LocalSimilarTitleViewHolder(context, binding);

        return holder;
    }

    public static void bind(@NonNull LocalSimilarTitleViewHolder holder, int adapterPosition) {
        if (holder == null || holder.binding == null)
            return;

        // The text does not come from any data, so every bound row shows the same notice.
        holder.binding.centerText.setText("当前条件下车源较少，为您推荐其他相关车源");
    }
}
