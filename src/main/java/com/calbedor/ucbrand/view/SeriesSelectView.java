/*
 * Builds the series-selection screen by inflating a layout into this frame: a title bar, an "all
 * series" text, a pinned-header list backed by a PluginSeriesSelectAdapter, and a loading/error
 * layout. User actions (back, the "all series" tap, and the retry actions on the error layout) go
 * to one optional OnSeriesSelectViewListener. The same listener is handed to the adapter, so list
 * callbacks reach that object too. The host drives the screen through setters for the title, error
 * type, grouped data, scroll position and error visibility. Each forwarding handler returns
 * quietly when no listener is set.
 */
package com.calbedor.ucbrand.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calbedor.ahview.TitleBar;
import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.adapter.PluginSeriesSelectAdapter;
import com.calbedor.ucbrand.bean.SeriesBean;
import com.calbedor.ucbrand.view.loading.UCUILoadingView;
import com.calbedor.uikit.nav.headerlistview.AHPinnedHeaderListView;
import com.calbedor.uikit.utils.NetUtil;

import java.util.List;
import java.util.Map;

/**
 * 车系选择页view
 */

public class SeriesSelectView extends FrameLayout {
    private Context mContext;
    private TitleBar mNavigationBar;
    private TextView mTvAllSeries;
    protected AHPinnedHeaderListView mQuickListView;
    private PluginSeriesSelectAdapter mPluginSeriesSelectAdapter;
    private UCUILoadingView mErrorLayout;
    private OnSeriesSelectViewListener mSeriesSelectViewListener;

    public SeriesSelectView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing true attaches the inflated views as children of this FrameLayout, so the
        // findViewById calls below must run after this line.
        inflater.inflate(R.layout.ucbrand_activity_plugin_series_select, this,true);
        mNavigationBar = (TitleBar) findViewById(R.id.titlebar);
        mTvAllSeries = (TextView) findViewById(R.id.tv_all_series);
        mErrorLayout = (UCUILoadingView) findViewById(R.id.error_layout);
        mQuickListView = (AHPinnedHeaderListView) findViewById(R.id.quick_list_view);
        mQuickListView.setDividerHeight(0);
        // The adapter exists before any listener is set; setSeriesSelectViewListener passes the
        // listener to it later.
        mPluginSeriesSelectAdapter = new PluginSeriesSelectAdapter(mContext);
        mQuickListView.setAdapter(mPluginSeriesSelectAdapter);

        mNavigationBar.setBackOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSeriesSelectViewListener == null) {
                    return;
                }
                mSeriesSelectViewListener.onBack();
            }
        });

        mTvAllSeries.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSeriesSelectViewListener == null) {
                    return;
                }
                mSeriesSelectViewListener.onAllSeries();
            }
        });
        // On the failure action, a refresh is requested only if the network check passes;
        // otherwise the layout switches to loading type 2 and the listener is not called.
        mErrorLayout.setActionListener(new UCUILoadingView.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                if (NetUtil.CheckNetState(mContext)) {
                    if (mSeriesSelectViewListener == null) {
                        return;
                    }
                    mSeriesSelectViewListener.onRefresh();
                }else{
                    mErrorLayout.setLoadingType(2);
                }
            }

            @Override
            public void onNoDataStatusAction(View view) {
                // The loading type is set to 4 even when no listener is registered, so the layout
                // changes state whether or not a refresh follows.
                mErrorLayout.setLoadingType(4);
                if (mSeriesSelectViewListener == null) {
                    return;
                }
                mSeriesSelectViewListener.onRefresh();
            }
        });
        // Both callbacks are empty, so taps on section headers and rows do nothing at this level.
        mQuickListView.setOnItemClickListener(new AHPinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {

            }
        });
    }

    /**
     * OnSeriesSelectViewListener extends the adapter's OnSeriesListListener, so one object
     * receives both the screen's events and the list's events.
     */
    public void setSeriesSelectViewListener(OnSeriesSelectViewListener listener) {
        mSeriesSelectViewListener = listener;
        if (mPluginSeriesSelectAdapter != null) {
            mPluginSeriesSelectAdapter.setSeriesListListener(listener);
        }
    }

    public void setTitleText(String title) {
        if (mNavigationBar == null) {
            return;
        }
        if (title == null) {
            return ;
        }
        // Titles longer than 8 characters keep their first 8 and gain "...", so a 10-character
        // title shows as 11 characters; a title of exactly 8 is left as it is.
        if (title.length() > 8) {
            title = title.substring(0, 8);
            title += "...";
        }
        mNavigationBar.setTitleText(title);
    }

    public void setErrorType(int type) {
        if (mErrorLayout == null) {
            return;
        }
        mErrorLayout.setLoadingType(type);
    }

    public void setNoDataActionContent(String text) {
        if (mErrorLayout == null || text == null) {
            return;
        }
        mErrorLayout.setNoDataActionContent(text);
    }

    public void setData(Map<String, List<SeriesBean>> mapSeriesBeans) {
        if (mPluginSeriesSelectAdapter != null) {
            mPluginSeriesSelectAdapter.setData(mapSeriesBeans);
            // The adapter is notified after the map is replaced so the list redraws with the new
            // groups.
            mPluginSeriesSelectAdapter.notifyDataSetChanged();
        }
    }

    public void setSectionPosition(int section, int positon) {
        if (mQuickListView == null) {
            return;
        }
        // Scrolls the list to the given row inside the given section.
        mQuickListView.setSelection(section, positon);
    }

    public void setErrorLayoutVisibility(boolean visibility) {
        if (mErrorLayout == null) {
            return;
        }
        mErrorLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }


    public interface OnSeriesSelectViewListener extends  PluginSeriesSelectAdapter.OnSeriesListListener  {
        void onRefresh();
        void onBack();
        void onAllSeries();
    }
}
