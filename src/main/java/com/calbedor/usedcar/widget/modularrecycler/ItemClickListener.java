/*
 * Callback contract for single taps and long presses on modular list items.
 */
package com.calbedor.usedcar.widget.modularrecycler;

import android.view.View;

/**
 * 模块列表的单击和长按
 */

public interface ItemClickListener {

    void onItemClick(View view, int position, int viewType);

    boolean onItemLongClick(View view, int position, int viewType);
}
