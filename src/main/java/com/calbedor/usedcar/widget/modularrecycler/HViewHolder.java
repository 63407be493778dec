package com.calbedor.usedcar.widget.modularrecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The row holder of the modular RecyclerView adapters: {@link #helper} (also {@link #viewHelper})
 * finds and sets the row's child views; a click or long click on the row goes to the listener set
 * with {@link #setOnItemListener} or {@link #setOnItemClickListener}, with the row's view type and
 * adapter position.
 */
public class HViewHolder extends RecyclerView.ViewHolder {

    public final HViewHelper helper;
    public final HViewHelper viewHelper;

    public HViewHolder(View itemView) {
        super(itemView);
        helper = new HViewHelper(itemView);
        viewHelper = helper;
    }

    /** Puts the object on the row view (and the helper), where click listeners read it back. */
    public void setTag(Object tag) {
        itemView.setTag(tag);
        helper.setTag(tag);
    }

    public void setOnItemListener(final OnItemListener listener) {
        if (listener == null) {
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, getItemViewType(), getAdapterPosition());
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener.onItemLongClick(v, getItemViewType(), getAdapterPosition());
            }
        });
    }

    public void setOnItemClickListener(final ItemClickListener listener) {
        if (listener == null) {
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, getAdapterPosition(), getItemViewType());
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener.onItemLongClick(v, getAdapterPosition(), getItemViewType());
            }
        });
    }
}
