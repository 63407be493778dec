/*
 * Supplies item count, views and fixed item width and margin.
 */
package com.calbedor.usedcar.widget.pagescrollview;

import android.view.View;

public interface PageAdapter {

    public int getCount();

    public View getView(int position);

    public int getItemWidth();

    public int getItemMargin();
}
