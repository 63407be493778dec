/*
 * Pull-to-refresh wrapper around AHPinnedHeaderListView, following the same pattern as
 * AHUIRefreshListView. createListView builds the list from this view's attributes, and the base
 * class returns it through getListView. Adapter, header, footer, divider and selection calls
 * forward to that list, and the loading footer is added as an ordinary footer.
 */
package com.calbedor.uikit.refresh.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.calbedor.uikit.nav.headerlistview.AHPinnedHeaderListView;
import com.calbedor.uikit.refresh.base.AHUIRefreshHeaderView;
import com.calbedor.uikit.refresh.base.AHUIRefreshView;

public class AHUIRefreshPinnedHeaderListView extends AHUIRefreshView<AHPinnedHeaderListView> {
    public AHUIRefreshPinnedHeaderListView(Context context) {
        super(context);
    }

    public AHUIRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHUIRefreshPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected AHPinnedHeaderListView createListView(Context context, AttributeSet attrs) {
        // The list is built from this view's attribute set, so layout attributes for the list take
        // effect.
        return new AHPinnedHeaderListView(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return getListView().getAdapter();
    }

    @Override
    public int getFooterViewsCount() {
        return getListView().getFooterViewsCount();
    }

    @Override
    public int getHeaderViewsCount() {
        return getListView().getHeaderViewsCount();
    }

    @Override
    public void addFooterView(View v) {
        getListView().addFooterView(v);
    }

    @Override
    public void addHeaderView(View v) {
        getListView().addHeaderView(v);
    }

    @Override
    protected void addLoadingFooterView(View v) {
        // Goes through the same addFooterView as other footers, so getFooterViewsCount includes
        // it.
        getListView().addFooterView(v);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    @Override
    public void removeFooterView(View v) {
        getListView().removeFooterView(v);
    }

    @Override
    public void removeHeaderView(View v) {
        getListView().removeHeaderView(v);
    }

    @Override
    public AHUIRefreshHeaderView getRefreshHeaderView(Context context) {
        // Returns a new ring-animation header instance on each call.
        return new AHUIRingAnimHeaderView(context);
    }

    public void setDivider(Drawable divider) {
        getListView().setDivider(divider);
    }

    public void setDividerHeight(int height) {
        getListView().setDividerHeight(height);
    }

    /**
     * Forwards both the position and the offset to the list's two-argument setSelection. No
     * single-argument setSelection override is declared here.
     */
    public void setSelection(int position, int offset) {
        getListView().setSelection(position, offset);
    }
}
