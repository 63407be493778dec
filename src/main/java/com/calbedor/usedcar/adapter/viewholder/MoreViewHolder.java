/*
 * Wraps a RecyclerView row inflated from the item_more data-binding layout, and offers static
 * helpers that write either a string or a string resource into the binding's content view.
 */
package com.calbedor.usedcar.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemMoreBinding;

public class MoreViewHolder extends RecyclerView.ViewHolder {
    public ItemMoreBinding binding;
    private Context context;

    public MoreViewHolder(Context ctx, ItemMoreBinding binding) {
        super(binding.getRoot());
        this.context = ctx;
        this.binding = binding;
    }

    public static MoreViewHolder create(Context ctx, ViewGroup parent) {
        // Inflates with attachToParent false, since RecyclerView adds the row view to the parent
        // itself.
        ItemMoreBinding binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.item_more, parent, false);
        return new MoreViewHolder(ctx, binding);
    }

    public static void setText(@NonNull MoreViewHolder ctx, @NonNull String text, int position) {
        // Null or empty text is skipped, so the view keeps whatever a recycled row showed before.
        if (ctx != null && ctx.binding != null && !TextUtils.isEmpty(text)) {
            ctx.binding.content.setText(text);
        }
    }

    public static void setTextRes(@NonNull MoreViewHolder ctx, @StringRes int text, int position) {
        // There is no emptiness check here: any resource id goes straight to the view.
        if (ctx != null && ctx.binding != null ) {
            ctx.binding.content.setText(text);
        }
    }
}
