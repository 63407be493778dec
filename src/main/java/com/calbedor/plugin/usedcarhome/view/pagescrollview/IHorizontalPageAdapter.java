/*
 * Supplies a page scroll row with its item count, views, width and margin.
 */
package com.calbedor.plugin.usedcarhome.view.pagescrollview;

import android.view.View;

public interface IHorizontalPageAdapter {
    int getItemLeftMargin();

    View getItemView(int index);

    int getCount();

    int getItemWidth();
}
