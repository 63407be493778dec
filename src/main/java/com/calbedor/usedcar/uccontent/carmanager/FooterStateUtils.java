/*
 * Creates, updates and reads the LoadingFooter at the end of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter; with any other adapter, each method does nothing and
 * getFooterState reports Normal. showLoadingFooter reuses the existing footer or adds a new one,
 * and attaches the click listener only in the NetWorkError and Normal states. setFooterState only
 * changes an existing footer's state and never creates one or touches its listener.
 */
package com.calbedor.usedcar.uccontent.carmanager;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * LoadingFooter 状态UI管理工具类
 */

public class FooterStateUtils {

    public static void showLoadingFooter(Activity activity, RecyclerView recyclerView, int count, LoadingFooter.State state, View.OnClickListener errorListener) {
        // Nothing is created or changed for a null or finishing activity.
        if (activity != null && !activity.isFinishing()) {
            RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();

            LoadingFooter footer;
            if (outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
                HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter)outerAdapter;
                int footerViewCount = adapter.getFooterViewsCount();
                if (footerViewCount > 0) {
                    // The footer view is cast to LoadingFooter, so any footer added to this
                    // adapter must be one.
                    footer = (LoadingFooter)adapter.getFooterView();
                    if (footer != null) {
                        footer.setState(state);
                        // In states other than NetWorkError and Normal, the footer keeps whatever
                        // listener it had. Passing null in Normal, as CarManagePage does when
                        // there is no error, clears a previous retry listener.
                        if (state == LoadingFooter.State.NetWorkError) {
                            footer.setOnClickListener(errorListener);
                        }

                        if (state == LoadingFooter.State.Normal){
                            footer.setOnClickListener(errorListener);
                        }
                    }
                } else {
                    // First call for this adapter creates the footer and sets its state and
                    // listener before adding it.
                    footer = new LoadingFooter(activity);
                    footer.setState(state);
                    if (state == LoadingFooter.State.NetWorkError) {
                        footer.setOnClickListener(errorListener);
                    }

                    if (state == LoadingFooter.State.Normal){
                        footer.setOnClickListener(errorListener);
                    }
                    adapter.addFooterView(footer);
                }
            }
        }
    }

    /**
     * Reports Normal when there is no wrapping adapter or no footer yet.
     */
    public static LoadingFooter.State getFooterState(RecyclerView recyclerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();

        if (outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter)outerAdapter;
            int footerViewCount = adapter.getFooterViewsCount();
            if (footerViewCount > 0) {
                LoadingFooter loadingFooter = (LoadingFooter)adapter.getFooterView();
                if (loadingFooter != null) {
                    return loadingFooter.getState();
                }
            }
        }
        return LoadingFooter.State.Normal;
    }

    public static void setFooterState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter)outerAdapter;
            int footerViewCount = adapter.getFooterViewsCount();
            if (footerViewCount > 0) {
                LoadingFooter loadingFooter = (LoadingFooter)adapter.getFooterView();
                if (loadingFooter != null) {
                    loadingFooter.setState(state);
                }
            }
        }
    }
}
