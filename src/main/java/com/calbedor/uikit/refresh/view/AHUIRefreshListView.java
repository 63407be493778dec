/*
 * Pull-to-refresh list built on AHUIRefreshView with a plain ListView as its content.
 * createListView supplies the list, which the base class exposes through getListView. Each
 * adapter, header, footer, selection and divider method forwards directly to that list, and the
 * refresh header is an AHUIRingAnimHeaderView.
 */
package com.calbedor.uikit.refresh.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbedor.uikit.refresh.base.AHUIRefreshHeaderView;
import com.calbedor.uikit.refresh.base.AHUIRefreshView;

public class AHUIRefreshListView extends AHUIRefreshView<ListView> {
    public AHUIRefreshListView(Context context) {
        super(context);
    }

    public AHUIRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHUIRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Built from this view's own attribute set, so list attributes given in layout XML reach the
     * ListView.
     */
    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        // Reads from the list created above, through the base class's getListView.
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

    /**
     * The loading footer goes through the ordinary addFooterView, so it counts in
     * getFooterViewsCount like any other footer.
     */
    @Override
    protected void addLoadingFooterView(View v) {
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

    /**
     * Returns a new header instance on each call.
     */
    @Override
    public AHUIRefreshHeaderView getRefreshHeaderView(Context context) {
        return new AHUIRingAnimHeaderView(context);
    }

    /**
     * Forwards the position unchanged; header views count toward it as usual in ListView.
     */
    @Override
    public void setSelection(int position) {
        getListView().setSelection(position);
    }

    public void setDivider(Drawable divider) {
        getListView().setDivider(divider);
    }

    public void setDividerHeight(int height) {
        getListView().setDividerHeight(height);
    }

    public void setFooterDividersEnabled(boolean footerDividersEnabled) {
        getListView().setFooterDividersEnabled(footerDividersEnabled);
    }

    public void setHeaderDividersEnabled(boolean headerDividersEnabled) {
        getListView().setHeaderDividersEnabled(headerDividersEnabled);
    }

    public void setSelectionAfterHeaderView() {
        getListView().setSelectionAfterHeaderView();
    }

    public void setEmptyView(View emptyView) {
        getListView().setEmptyView(emptyView);
    }
}
