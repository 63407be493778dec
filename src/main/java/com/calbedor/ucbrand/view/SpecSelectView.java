/*
 * Builds the spec-selection screen by inflating a layout holding a title bar, a select-all row, a
 * confirm button, a pinned-header list backed by a PluginSpecSelectAdapter, and a loading/error
 * layout. The mAllSpecIsSelected flag is shared state between the select-all row, the adapter's
 * own select-all state and the confirm button. A tap on the row flips the flag and pushes it to
 * the adapter. The adapter's onSelectChange writes the flag back. Confirm reports the current
 * flag. Back, confirm and the refresh actions on the error layout go to an optional
 * SpecSelectViewListener, and each returns quietly when none is set.
 */
package com.calbedor.ucbrand.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calbedor.ahview.TitleBar;
import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.adapter.PluginSpecSelectAdapter;
import com.calbedor.ucbrand.bean.SpecBean;
import com.calbedor.ucbrand.view.loading.UCUILoadingView;
import com.calbedor.uikit.nav.headerlistview.AHPinnedHeaderListView;
import com.calbedor.uikit.utils.NetUtil;

import java.util.List;
import java.util.Map;

/**
 * 车型选择页view
 */

public class SpecSelectView extends FrameLayout {
    private Context mContext;
    private LinearLayout mLlAllSpec;
    private TextView mTvAllSpec;
    private TitleBar mNavigationBar;
    private ImageView mIvAllSpecSelect;
    /**
     * Written by the row tap and by the adapter's onSelectChange, and read by the confirm button.
     */
    private boolean mAllSpecIsSelected = false;
    private TextView mTvConfirm;
    private AHPinnedHeaderListView mQuickListView;
    private PluginSpecSelectAdapter mPluginSpecSelectAdapter;
    private UCUILoadingView mErrorLayout;
    private SpecSelectViewListener mSpecSelectViewListener;

    public SpecSelectView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Attaching to this frame is required before the findViewById lookups below can find the
        // views.
        inflater.inflate(R.layout.ucbrand_activity_plugin_spec_select, this,true);
        mNavigationBar = (TitleBar) findViewById(R.id.titlebar);
        mLlAllSpec = (LinearLayout) findViewById(R.id.ll_all_spec);
        mIvAllSpecSelect =  (ImageView) findViewById(R.id.iv_all_spec_select);
        mTvAllSpec = (TextView) findViewById(R.id.tv_all_spec);
        mErrorLayout = (UCUILoadingView) findViewById(R.id.error_layout);
        mQuickListView = (AHPinnedHeaderListView) findViewById(R.id.quick_list_view);
        mQuickListView.setDividerHeight(0);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mPluginSpecSelectAdapter = new PluginSpecSelectAdapter(mContext);
        mQuickListView.setAdapter(mPluginSpecSelectAdapter);

        mNavigationBar.setBackOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpecSelectViewListener == null) {
                    return;
                }
                mSpecSelectViewListener.onBack();
            }
        });

        mLlAllSpec.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is toggled first, then the icon and text are redrawn, then the adapter
                // is told. For example, false becomes true, the blue selected icon appears, and
                // the adapter receives setAllSelectStatus(true).
                mAllSpecIsSelected = !mAllSpecIsSelected;
                setAllSelectViewStatus(mAllSpecIsSelected);
                if (mPluginSpecSelectAdapter != null) {
                    mPluginSpecSelectAdapter.setAllSelectStatus(mAllSpecIsSelected);
                }
            }
        });

        mQuickListView.setOnItemClickListener(new AHPinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {

            }
        });

        mErrorLayout.setActionListener(new UCUILoadingView.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                // A refresh is requested only when the network check passes; otherwise the layout
                // shows loading type 2.
                if (NetUtil.CheckNetState(mContext)) {
                    if (mSpecSelectViewListener == null) {
                        return;
                    }
                    mSpecSelectViewListener.onRefresh();
                }else{
                    mErrorLayout.setLoadingType(2);
                }
            }

            @Override
            public void onNoDataStatusAction(View view) {
                // Loading type 4 is set before the listener check, so it applies even without a
                // listener.
                mErrorLayout.setLoadingType(4);
                if (mSpecSelectViewListener == null) {
                    return;
                }
                mSpecSelectViewListener.onRefresh();
            }
        });

        mPluginSpecSelectAdapter.setOnSpecSelectListener(new PluginSpecSelectAdapter.OnSpecSelectListener() {
            @Override
            public void onSelectChange(boolean selectAll) {
                // This keeps the flag equal to the adapter's reported state so confirm sends the
                // current value. Only the row is redrawn here; the adapter is not called back.
                mAllSpecIsSelected = selectAll;
                setAllSelectViewStatus(selectAll);
            }

            @Override
            public void onSeeCarsClick(SpecBean specBean) {

            }
        });

        mTvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSpecSelectViewListener == null) {
                    return;
                }
                // The host receives the current select-all flag.
                mSpecSelectViewListener.onConfirm(mAllSpecIsSelected);
            }
        });
    }

    /**
     * Gives the host direct access to the adapter.
     */
    public PluginSpecSelectAdapter getPluginSpecSelectAdapter() {
        return mPluginSpecSelectAdapter;
    }

    /**
     * Only changes the icon and text colour. The flag and the adapter are left untouched, so an
     * outside call can make the row disagree with what confirm reports.
     */
    public void setAllSelectViewStatus(boolean isSelect) {
        mIvAllSpecSelect.setImageResource(isSelect ? R.drawable.ucbrand_icon_blue_selected : R.drawable.ucbrand_icon_grey_unselect);
        mTvAllSpec.setTextColor(ContextCompat.getColor(mContext, isSelect ? R.color.aColorBlue : R.color.aColorGray1));
    }

    /**
     * Makes the select-all row and the confirm button visible; each is skipped if it is null.
     */
    public void setAllConfirmViewShow() {
        if (mLlAllSpec != null) {
            mLlAllSpec.setVisibility(VISIBLE);
        }
        if (mTvConfirm != null) {
            mTvConfirm.setVisibility(VISIBLE);
        }
    }

    public void setSpecSelectViewListener(SpecSelectViewListener listener) {
        // This listener is not passed to the adapter; the adapter's callbacks are wired separately
        // in initView.
        mSpecSelectViewListener = listener;
    }

    public void setTitleText(String title) {
        if (mNavigationBar == null) {
            return;
        }
        if (title == null) {
            return ;
        }
        // The title is set as given, with no length limit.
        mNavigationBar.setTitleText(title);
    }

    public void setErrorType(int type) {
        if (mErrorLayout == null) {
            return;
        }
        mErrorLayout.setLoadingType(type);
    }

    public void setData(Map<String, List<SpecBean>> mapSpecBeans) {
        if (mPluginSpecSelectAdapter != null) {
            mPluginSpecSelectAdapter.setData(mapSpecBeans);
            // The adapter is notified after the data is replaced so the list redraws.
            mPluginSpecSelectAdapter.notifyDataSetChanged();
        }
    }

    public void setNoDataActionContent(String text) {
        if (mErrorLayout == null || text == null) {
            return;
        }
        mErrorLayout.setNoDataActionContent(text);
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


    /**
     * 车型列表选择监听
     */
    public interface SpecSelectViewListener{
        /**
         * Receives the select-all flag at the moment confirm is tapped.
         */
        void onConfirm(boolean selectAll);
        void onRefresh();
        void onBack();

    }
}
