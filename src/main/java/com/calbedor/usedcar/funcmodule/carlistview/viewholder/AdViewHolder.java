/*
 * A list view holder for a banner image whose size follows a fixed aspect ratio from the screen
 * width. One click listener is shared by every banner, and bind puts the item's tag on the root
 * view so that listener can tell which banner was tapped. The image loads with a default
 * placeholder.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemAdBinding;

public class AdViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ItemAdBinding binding;

    public AdViewHolder(Context context, ItemAdBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
    }

    public static AdViewHolder create(Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        ItemAdBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_ad, parent, false);
        AdViewHolder viewHolder = new AdViewHolder(context, binding);
        // The width is the screen width less 15dp, converted to pixels.
        int width = DeviceUtil.getScreenWidth(viewHolder.context) - DeviceUtil.dpToPx(viewHolder.context, 15);
        // Multiplying first avoids losing precision to integer division. For example, width 1065
        // gives 1065 * 180 / 710 = 270.
        int height = width * 180 / 710;
        viewHolder.binding.adImage.getLayoutParams().height = height;
        viewHolder.binding.adImage.getLayoutParams().width = width;
        // The caller's listener is shared across holders, so it must look at the clicked view's
        // tag to find the item.
        viewHolder.binding.getRoot().setOnClickListener(onClickListener);
        return viewHolder;
    }

    public static void bind(@NonNull AdViewHolder viewHolder, Object tag, String imageUrl, int position) {
        // An empty URL returns early, leaving the tag and image from this holder's previous bind.
        if (null == viewHolder || null == viewHolder.binding || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        viewHolder.binding.getRoot().setTag(tag);
        ImageLoader.loadImageWithPlaceholder(viewHolder.context, imageUrl, R.drawable.home_banner_deafault, viewHolder.binding.adImage);
    }
}
