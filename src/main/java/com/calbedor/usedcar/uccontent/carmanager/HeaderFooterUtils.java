/*
 * Adds at most one header and one footer to a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter, and turns an adapter position into an index in the wrapped
 * data list. With any other adapter, the view is left unchanged and the position is returned
 * unadjusted.
 */
package com.calbedor.usedcar.uccontent.carmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * HeaderView与FooterView 添加与获取工具类
 */

public class HeaderFooterUtils {

    /**
     * Call only after setAdapter; if a header already exists, the call is ignored.
     */
    public static void addHeaderView(RecyclerView recyclerView, View headerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter)outerAdapter;
            int headerViewCount = adapter.getHeaderViewsCount();
            if (headerViewCount == 0) {
                adapter.addHeaderView(headerView);
            }
        }
    }

    public static void addFooterView(RecyclerView recyclerView, View footerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter)outerAdapter;
            int footerViewCount = adapter.getFooterViewsCount();
            if (footerViewCount == 0) {
                adapter.addFooterView(footerView);
            }
        }
    }

    /**
     * Subtracts the header rows from the adapter position. Example: one header, adapter position 3
     * gives data index 2, and the header row itself (position 0) gives -1.
     */
    public static int getDataPosition(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        int pos = viewHolder.getAdapterPosition();
        if (outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter)outerAdapter;
            int headerViewCount = adapter.getHeaderViewsCount();
            if (headerViewCount > 0) {
                pos -= headerViewCount;
            }
        }

        return pos;
    }
}
