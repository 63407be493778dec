/*
 * Shows a row or grid of sample images, given as Integer resource ids, and marks one of them as
 * selected. The selected index lives in selectedPosition, and bindItem reads it on every bind to
 * choose a framed or a plain look. A click on an image calls the listener first and then
 * setSelectedPosition, which redraws the whole list. The item size is fixed by the constructor and
 * is used both for the inflated row and for the size Glide decodes to.
 */
package com.calbedor.usedcar.photo.camera;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.photo.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class CameraBAdapter extends RecyclerView.Adapter<CameraBAdapter.CameraBViewHolder> {
    private List<Integer> items;
    private int itemWidth;
    private int itemHeight;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means nothing is selected, since no bound position ever equals it.
     */
    private int selectedPosition = -1;
    private Context context;
    
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    
    class CameraBViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        
        public CameraBViewHolder(View view){
            super(view);
            imageView = (ImageView)view.findViewById(R.id.camera_b_item_iv_icon);
        }
    }
    
    public CameraBAdapter(Context context,List<Integer> items,int itemWidth,int itemHeight){
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }
    
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }
    
    /**
     * The index is stored even when it is out of range, but the list is redrawn only when the
     * index is below the item count. Because -1 always passes that check, setting -1 always
     * redraws and clears the frame.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        if (items != null && position < items.size()){
            notifyDataSetChanged();
        }
    }

    @Override
    public CameraBViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CameraBViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public CameraBViewHolder createItemView(ViewGroup parent, int arg1) {
        // Inflating with a null parent drops the layout's own size attributes, so the next line
        // sets the row to the fixed item size.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ab_activity_camera_b_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        return new CameraBViewHolder(view);
    }

    public void bindItem(CameraBViewHolder holder, final int position) {
        // The selected item gets 3 px of padding and 3 px of extra size, so its background shows
        // as a frame around the image. For example, a 280x210 item becomes 283x213.
        if (position == selectedPosition){
            holder.imageView.setPadding(3, 3, 3, 3);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth + 3, itemHeight +3);
            holder.imageView.setLayoutParams(params);
            holder.imageView.setBackgroundColor(Color.parseColor("#4680d1"));
        }else{
            holder.imageView.setPadding(0, 0, 0, 0);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth,itemHeight);
            holder.imageView.setLayoutParams(params);
            holder.imageView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        
        // The position is kept in a tag, so the click handler reads the index this view was last
        // bound to rather than a captured value.
        holder.imageView.setTag(R.id.tag_camera_b_icon, position);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null && view.getTag(R.id.tag_camera_b_icon) != null && view.getTag(R.id.tag_camera_b_icon) instanceof Integer){
                    int resPosition = (Integer)view.getTag(R.id.tag_camera_b_icon);
                    onItemClickListener.onItemClick(resPosition);
                    setSelectedPosition(resPosition);
                }
            }
        });
        
        // thumbnail(0.2f) first shows a copy at a fifth of the full size, and override decodes the
        // image at exactly the item size.
        Glide.with(context)
                .load(items.get(position))
                .centerCrop()
                .dontAnimate()
                .thumbnail(0.2f)
                .override(itemWidth, itemHeight)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
