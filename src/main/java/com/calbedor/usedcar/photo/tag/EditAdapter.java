package com.calbedor.usedcar.photo.tag;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calbedor.usedcar.photo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The thumbnail strip under the photo pager of PhotoProcessActivity: one thumbnail per photo, the
 * shown one framed; a tap reports its position.
 */
public class EditAdapter extends RecyclerView.Adapter<EditAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<String> photos = new ArrayList<>();
    private int selectedPosition = 0;
    private OnItemClickListener onItemClickListener;

    public void setPhotos(List<String> data) {
        photos.clear();
        if (data != null) {
            photos.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_process_edit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.imageView.setBackgroundColor(position == selectedPosition ? Color.parseColor("#4680d1") : Color.TRANSPARENT);
        Glide.with(holder.imageView.getContext()).load(photos.get(position)).centerCrop().into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.photo_process_edit_icon);
        }
    }
}
