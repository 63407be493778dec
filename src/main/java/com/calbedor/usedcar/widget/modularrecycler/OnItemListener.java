package com.calbedor.usedcar.widget.modularrecycler;

import android.view.View;

/**
 * HRecyclerView item click&longclick listener.
 * use this interface instead of defalt RecyclerView interface
 */
public interface OnItemListener {

    /**
     * The viewType argument lets one listener tell item kinds apart.
     */
    void onItemClick(View v, int viewType, int position);

    boolean onItemLongClick(View v, int viewType, int position);
}
