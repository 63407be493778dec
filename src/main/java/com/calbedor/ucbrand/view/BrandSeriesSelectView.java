/*
 * Holds two sectioned lists, one of brands with a letter index and one of series, each paired with
 * its own error/loading layout from one inflated resource. Scrolling the brand list moves the
 * index highlight to the first visible row's section, and touching the index scrolls the brand
 * list to that section. Both adapters and both error layouts report to one
 * OnBrandSeriesSelectedListener. Refresh requests carry 0 for the brand side and 1 for the series
 * side. The caller pushes data, error state and scroll positions into each side separately through
 * the paired brand and series setters.
 */
package com.calbedor.ucbrand.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.adapter.PluginBrandAdapter;
import com.calbedor.ucbrand.adapter.PluginSeriesAdapter;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.bean.SeriesBean;
import com.calbedor.ucbrand.utils.OnBrandSeriesSelectedListener;
import com.calbedor.ucbrand.view.loading.UCUILoadingView;
import com.calbedor.uikit.index.IndexEntity;
import com.calbedor.uikit.index.OnTouchingChangedListener;
import com.calbedor.uikit.nav.headerlistview.AHPinnedHeaderListView;
import com.calbedor.uikit.nav.headerlistview.SectionBaseAdapter;
import com.calbedor.uikit.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrandSeriesSelectView extends LinearLayout {
    private PluginBrandAdapter mBrandAdapter;
    private PluginSeriesAdapter mSeriesAdaper;

    private MyLetterListView mLetterListView;
    private AHPinnedHeaderListView mBrandListView;//品牌的ListView
    private AHPinnedHeaderListView mSeriesListView;//车系的ListView

    private UCUILoadingView mBrandErrorLayout;
    private UCUILoadingView mSeriesErrorLayout;
    /**
     * Shared by both adapters and both error layouts; null until setBranchSelectViewListener is
     * called.
     */
    private OnBrandSeriesSelectedListener mListener;

    public BrandSeriesSelectView(Context context) {
        this(context,null);
    }

    public BrandSeriesSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The two shorter constructors delegate here, so inflation and wiring happen once however the
     * view is created.
     */
    public BrandSeriesSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout before either init method runs, since both look up their views in it.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.ucbrand_plugin_brand_series_select, this, true);
        initBrandView(context);
        initSeriesView(context);
    }

    private void initBrandView(Context context){
        mBrandListView = findViewById(R.id.brand_list_view);
        mBrandListView.setDividerHeight(0);
        mBrandAdapter = new PluginBrandAdapter(context);
        // mListener is still null during construction, so the adapter gets the real listener only
        // when the setter passes it again.
        mBrandAdapter.setOnBrandSelectListener(mListener);
        mBrandListView.setAdapter(mBrandAdapter);

        mBrandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at 0, so a first callback at position 0 leaves the index as it is.
            private int firstVisibleItem = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (this.firstVisibleItem != firstVisibleItem) {// 首个可见项未变化时不重复更新索引
                    this.firstVisibleItem = firstVisibleItem;

                    // mLetterListView is looked up below, after this listener is registered, so
                    // the null check covers callbacks arriving before then.
                    if (mBrandAdapter != null && mLetterListView != null) {
                        int sectionPosition = mBrandAdapter.getSectionForPosition(firstVisibleItem);
                        String sectionName = mBrandAdapter.getSectionName(sectionPosition);
                        mLetterListView.updateIndex(sectionName);
                    }
                }
            }
        });

        mLetterListView = findViewById(R.id.brand_letter_list_view);
        mLetterListView.setOnTouchingChangedListener(new OnTouchingChangedListener() {
            @Override
            public void onTouchingIndexShow(IndexEntity indexEntity) {
                if (indexEntity == null) {
                    return;
                }
                int section = indexEntity.section;
                // Section 0 selects row 0 directly; other sections use the section-and-offset
                // overload with offset -1.
                if (section == 0) {
                    mBrandListView.setSelection(0);
                } else {
                    mBrandListView.setSelection(section, -1);
                }
            }
        });

        mBrandErrorLayout = findViewById(R.id.brand_error_layout);
        mBrandErrorLayout.setActionListener(new UCUILoadingView.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                // getContext() is checked before the network test. With a network, the brand list
                // is refreshed via onRefresh(0); otherwise the layout is switched to loading type
                // 2.
                if (null != getContext() && NetUtil.CheckNetState(getContext())) {
                    //点击刷新
                    if(null == mListener){
                        return;
                    }
                    mListener.onRefresh(0);
                } else {
                    mBrandErrorLayout.setLoadingType(2);
                }
            }

            @Override
            public void onNoDataStatusAction(View view) {
                // Type 4 is set before the listener check, so the layout changes even with no
                // listener; the refresh then targets the brand side with 0.
                mBrandErrorLayout.setLoadingType(4);
                if(null == mListener){
                    return;
                }
                mListener.onRefresh(0);
            }
        });
    }

    private void initSeriesView(Context context){
        mSeriesListView = findViewById(R.id.series_list_view);
        mSeriesListView.setDividerHeight(0);
        mSeriesAdaper = new PluginSeriesAdapter(context);
        // As on the brand side, this passes the null listener that exists at construction time.
        mSeriesAdaper.setSeriesSelectorListener(mListener);
        mSeriesListView.setAdapter(mSeriesAdaper);
        mSeriesErrorLayout = findViewById(R.id.series_error_layout);
        mSeriesErrorLayout.setActionListener(new UCUILoadingView.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                // Same flow as the brand error layout, but refreshes pass 1 so the listener can
                // tell the series side apart.
                if (null != getContext() && NetUtil.CheckNetState(getContext())) {
                    //点击刷新
                    if(null == mListener){
                        return;
                    }
                    mListener.onRefresh(1);
                } else {
                    mSeriesErrorLayout.setLoadingType(2);
                }
            }

            @Override
            public void onNoDataStatusAction(View view) {
                mSeriesErrorLayout.setLoadingType(4);
                if(null == mListener){
                    return;
                }
                mListener.onRefresh(1);
            }
        });
    }

    /**
     * Redraws the brand list from the adapter's current data without replacing it.
     */
    public void notifyBrandDataSetChanged(){
        if(null == mBrandAdapter){
            return;
        }

        mBrandAdapter.notifyDataSetChanged();
    }

    public void notifySeriesDataSetChanged(){
        if(null == mSeriesAdaper){
            return;
        }

        mSeriesAdaper.notifyDataSetChanged();
    }

    /**
     * 设置点击选择和刷新操作监听
     *
     * @param listener
     */
    public void setBranchSelectViewListener(OnBrandSeriesSelectedListener listener) {
        // Stores the listener for the error layouts and re-sends it to both adapters, replacing
        // the null they got during construction.
        mListener = listener;
        if (null != mBrandAdapter) {
            mBrandAdapter.setOnBrandSelectListener(mListener);
        }

        if(null != mSeriesAdaper){
            mSeriesAdaper.setSeriesSelectorListener(mListener);
        }
    }

    /**
     * Gives the brand adapter its letter-keyed map and redraws at once; the series side has its
     * own setSeriesData.
     */
    public void setBrandData(Map<String, List<BrandBean>> letterAndItemMap) {
        if (null != mBrandAdapter) {
            mBrandAdapter.setData(letterAndItemMap);
            mBrandAdapter.notifyDataSetChanged();
        }

    }

    public void setBrandErrorLayoutVisibility(boolean visible){
        if(null == mBrandErrorLayout){
            return;
        }
        mBrandErrorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBrandErrorType(int type){
        if(null == mBrandErrorLayout){
            return;
        }
        mBrandErrorLayout.setLoadingType(type);
    }

    /**
     * Null text is ignored, keeping the layout's current action text.
     */
    public void setBrandNoDataActionContent(String content){
        if(null != mBrandErrorLayout && null != content){
            mBrandErrorLayout.setNoDataActionContent(content);
        }
    }

    /**
     * 选择品牌对应header位置
     * @param section 位置
     * @param offset 距离顶部偏移
     */
    public void setBrandSectionPosition(int section, int offset){
        if(null == mBrandListView){
            return;
        }

        mBrandListView.setSelection(section, offset);
    }

    /**
     * The index only drives the brand list; each entry's section is what a touch passes to the
     * brand list's setSelection.
     */
    public void setPy(ArrayList<IndexEntity> list) {
        if (null != mLetterListView) {
            mLetterListView.setIndexData(list);
        }
    }

    /**
     * Series counterpart of setBrandData, keyed the same way and redrawn at once.
     */
    public void setSeriesData(Map<String, List<SeriesBean>> letterAndItemMap){
        if(null != mSeriesAdaper){
            mSeriesAdaper.setData(letterAndItemMap);
            mSeriesAdaper.notifyDataSetChanged();
        }
    }

    public void setSeriesErrorLayoutVisibility(boolean visible){
        if(null == mSeriesErrorLayout){
            return;
        }
        mSeriesErrorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Type codes pass through unchanged; the error actions themselves switch the layout to 2 or 4.
     */
    public void setSeriesErrorType(int type){
        if(null == mSeriesErrorLayout){
            return;
        }
        mSeriesErrorLayout.setLoadingType(type);
    }

    public void setSeriesNoDataActionContent(String content){
        if(null != mSeriesErrorLayout && null != content){
            mSeriesErrorLayout.setNoDataActionContent(content);
        }
    }

    /**
     * 选择车系对应header位置
     * @param section 位置
     * @param offset 距离顶部偏移
     */
    public void setSeriesSectionPosition(int section, int offset){
        if(null == mSeriesListView){
            return;
        }

        mSeriesListView.setSelection(section, offset);
    }

}
