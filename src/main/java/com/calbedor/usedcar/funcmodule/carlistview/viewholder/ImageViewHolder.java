/*
 * Shows one full-width image row. create sizes the image view to the screen width with a height of
 * 345/1080 of that width, bind loads a drawable resource into it, and setImageClickListener
 * attaches a handler to the image itself.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemImageBinding;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ItemImageBinding binding;

    public ImageViewHolder(Context context, final ItemImageBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
    }

    public void setImageClickListener(View.OnClickListener listener) {
        if (binding == null)
            return;

        binding.ivImage.setOnClickListener(listener);
    }

    public static ImageViewHolder create(Context context, ViewGroup parent) {
        ItemImageBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.item_image,
                parent,
                false);

        ImageViewHolder holder = new ImageViewHolder(context, binding);
        int deviceWidth = DeviceUtil.getScreenWidth(holder.context);
        // Integer arithmetic truncates, so a 1080px-wide screen gives a 345px height and a 720px
        // screen gives 230px.
        int height = deviceWidth * 345 / 1080;
        holder.binding.ivImage.getLayoutParams().height = height;
        int width = deviceWidth;
        holder.binding.ivImage.getLayoutParams().width = width;

        return holder;
    }

    public static void bind(@NonNull ImageViewHolder holder, @DrawableRes int resId, int adapterPosition) {

        if (holder == null || holder.binding == null)
            return;

        // The resource is loaded on every bind, so a recycled holder shows the new image.
        ImageLoader.displayImage(holder.context, resId, holder.binding.ivImage);
    }
}
