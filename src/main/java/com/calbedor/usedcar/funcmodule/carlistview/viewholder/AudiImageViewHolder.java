/*
 * A list view holder for a fixed full-width image banner. The factory sizes the image and its root
 * to the screen using a fixed ratio, shows the bottom marker and opens a set web page on tap. Bind
 * only loads a bundled drawable into the image.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemImageBinding;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;

public class AudiImageViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ItemImageBinding binding;

    public AudiImageViewHolder(Context context, ItemImageBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
    }

    public static AudiImageViewHolder create(Context context, ViewGroup parent) {
        ItemImageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_image, parent, false);
        AudiImageViewHolder holder = new AudiImageViewHolder(context, binding);

        int width = DeviceUtil.getScreenWidth(holder.context);
        // Multiplying first keeps precision. For example, width 1240 gives height 340, and width
        // 1080 gives 1080 * 340 / 1240 = 296.
        int height = width * 340 / 1240;

        holder.binding.image.getLayoutParams().height = height;
        holder.binding.image.getLayoutParams().width = width;

        // The root gets the same size as the image, so the item takes up exactly the banner area.
        holder.binding.rootLayout.getLayoutParams().width = width;
        holder.binding.rootLayout.getLayoutParams().height = height;

        holder.binding.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click uses the context passed to create and always opens the same page,
                // whatever the bound item is.
                WebBaseFragment.launchWebActivity(context, "https://onlineshop.brand.example/list");
            }
        });
        // The bottom marker is shown once, when the holder is created, and bind never changes it.
        holder.binding.imgBottomAd.setVisibility(View.VISIBLE);
        return holder;
    }

    public static void bindImage(@NonNull AudiImageViewHolder holder) {
        if (null == holder || null == holder.binding) {
            return;
        }
        // The image comes from a local drawable resource, not from a URL.
        ImageLoader.loadImage(holder.context, R.drawable.list_item_audi, holder.binding.image);
    }
}
