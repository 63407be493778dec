/*
 * A list view holder for a full-width banner that has a close button. The factory inflates the
 * layout and sizes the image to the screen. The constructor wires both clicks to the listener
 * once, and bind stores the current zone entity and loads its image. The ad click reports whatever
 * entity was bound last.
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
import com.calbedor.usedcar.databinding.ItemAdCloseBinding;
import com.calbedor.usedcar.uccontent.bean.ZoneEntity;

public class AdCloseViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ItemAdCloseBinding binding;
    private AdCloseListener listener;

    /**
     * Stays null until the first successful bind. The ad click reads it when the tap happens, not
     * when the listener is set.
     */
    private ZoneEntity zoneEntity;

    public AdCloseViewHolder(Context context, ItemAdCloseBinding binding, AdCloseListener listener) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
        this.listener = listener;
        bindClickListeners();
    }

    /**
     * Clicks are wired once per holder. With a null listener, neither the image nor the close
     * button gets a handler.
     */
    private void bindClickListeners() {
        if (null != listener) {
            if (null != binding) {
                binding.adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reading the field at click time means a recycled holder reports the
                        // entity from its latest bind.
                        listener.onAdClicked(zoneEntity);
                    }
                });
                binding.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onCloseClicked();
                    }
                });
            }
        }
    }

    public static AdCloseViewHolder create(Context context, AdCloseListener listener, ViewGroup parent) {
        ItemAdCloseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_ad_close, parent, false);
        AdCloseViewHolder viewHolder = new AdCloseViewHolder(context, binding, listener);
        int width = DeviceUtil.getScreenWidth(viewHolder.context);
        // The division runs first and truncates. For example, width 1080 gives 1080 / 16 = 67, and
        // 67 * 3 = 201 rather than 202.
        int height = width / 16 * 3;
        viewHolder.binding.adImage.getLayoutParams().height = height;
        viewHolder.binding.adImage.getLayoutParams().width = width;
        return viewHolder;
    }

    public static void bind(@NonNull AdCloseViewHolder viewHolder, ZoneEntity zoneEntity, int position) {
        // A missing holder, binding or entity leaves the previous entity and image in place.
        if (null == viewHolder || null == viewHolder.binding || null == zoneEntity) {
            return;
        }
        viewHolder.zoneEntity = zoneEntity;
        // The entity's title value is what gets passed to the image loader as the image source.
        ImageLoader.loadImage(viewHolder.context, zoneEntity.getTitle(), viewHolder.binding.adImage);
    }

    public interface AdCloseListener {
        void onAdClicked(ZoneEntity zoneEntity);

        void onCloseClicked();
    }
}
