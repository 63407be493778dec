/*
 * Keeps the list of taken photo file paths and shows each path as a thumbnail with a close button
 * that removes it. addItem, removeItem and setItems change the list and then redraw every row with
 * notifyDataSetChanged. getItems hands out the same list object the adapter displays, so changes
 * made elsewhere show up on the next redraw.
 */
package com.calbedor.usedcar.photo.camera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.photo.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CameraEAdapter extends RecyclerView.Adapter<CameraEAdapter.CameraEViewHolder>{
    /**
     * The list can become null through setItems. getItemCount treats null as empty, and addItem
     * creates a new list in that case.
     */
    private ArrayList<String> items = new ArrayList<>();
    private int itemWidth;
    private int itemHeight;
    
    class CameraEViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public ImageView closeView;
        public CameraEViewHolder(View view){
            super(view);
            imageView = (ImageView)view.findViewById(R.id.camera_e_item_iv_icon);
            closeView = (ImageView)view.findViewById(R.id.camera_e_item_iv_close);
        }
    }
    
    public CameraEAdapter(int itemWidth,int itemHeight){
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }
    
    public void removeItem(int position){
        // A position at or past the end is ignored instead of throwing.
        if (items != null && items.size() > position){
            items.remove(position);
            notifyDataSetChanged();
        }
    }
    
    public void addItem(String path){
        if (items == null){
            items = new ArrayList<>();
        }
        items.add(path);
        notifyDataSetChanged();
    }

    /**
     * The given list is held by reference, not copied, so later changes to it change what is
     * shown.
     */
    public void setItems(ArrayList<String> items){
        this.items = items;
        notifyDataSetChanged();
    }
    
    public ArrayList<String> getItems(){
        return items;
    }

    @Override
    public CameraEViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CameraEViewHolder holder, int position) {
        bindItem(holder, position);
    }
    
    public CameraEViewHolder createItemView(ViewGroup parent, int arg1) {
        // Inflating with a null parent drops the layout's own size attributes, so the fixed width
        // and height are set on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ab_activity_camera_e_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        return new CameraEViewHolder(view);
    }

    public void bindItem(CameraEViewHolder holder, final int position) {
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeItem(position);
            }
        });
        // Each path is decoded at the item size and center-cropped, and thumbnail(0.5f) shows a
        // half-size copy first.
        Glide.with(holder.imageView.getContext())
                .load(items.get(position))
                .centerCrop()
                .dontAnimate()
                .thumbnail(0.5f)
                .override(itemWidth, itemHeight)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
