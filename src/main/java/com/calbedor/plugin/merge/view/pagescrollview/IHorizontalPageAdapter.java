/*
 * Supplies item count, views, width and gap that the pager's scroll offsets use.
 */
package com.calbedor.plugin.merge.view.pagescrollview;

import android.view.View;

/**
 * Desc: PageView适配器，用于加载Item
 */
public interface IHorizontalPageAdapter {
    int getItemLeftMargin();
    int getItemWidth();
    int getCount();
    View getItemView(int position);
}
