/*
 * Builds the car list screen: a title bar, a no-data or load-failure layout, a frame holding a
 * CarListViewNew, and a loading animation added to the root. Back presses and no-data clicks go to
 * FilterSimpleInterface, and the same object receives the list's events, so the fragment handles
 * every user action. The fragment switches between the loading, list and no-data states through
 * showLoading, dismissLoading and the setNoDataState methods, each of which sets which of these
 * views is shown. The list builder has to be filled in before initView, because the list and its
 * adapter are created from it there.
 */
package com.calbedor.usedcar.funcmodule.scheme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.calbedor.usedcar.widget.LoadingAnimation;
import com.calbedor.usedcar.widget.LoadingStateLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 方案详情列表View
 */
public class FilterSimpleView extends BaseView {
    private BuyCarListAdapterNew mAdapter;
    private TitleBar mTitleBar;
    private LoadingStateLayout mDataLoadFail;
    private FrameLayout frameLayout;
    private CarListViewNew mCarListView;
    /**
     * Shared setup for the list view and its adapter; its fields are read when initView creates
     * them.
     */
    private CarListViewNew.Builder mCarListBuilder;

    private Context mContext;
    private FilterSimpleInterface mFilterSimpleInterface;

    private LoadingAnimation loadingView;


    public FilterSimpleView(Context context,CarListViewFragment.SourceEnum mSource, FilterSimpleInterface filterSimpleInterface) {
        this.mContext = context;
        this.mFilterSimpleInterface = filterSimpleInterface;

        // Every builder field must be set before initView, which reads them when it builds the
        // list and adapter; the later isShowUpButton assignment is the one in effect.
        mCarListBuilder = new CarListViewNew.Builder();
        mCarListBuilder.isItemLongClick = false;
        mCarListBuilder.isShowUpButton = false;
        mCarListBuilder.isEnabledQuickGetCar = false;
        mCarListBuilder.mSource = mSource;
        mCarListBuilder.isShowUpButton = true;

        initView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Added only after initView, because rootView exists only once the layout is inflated.
        loadingView = new LoadingAnimation(mContext);
        ((ViewGroup) rootView).addView(loadingView, params);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public CarListViewNew getCarListView() {
        return mCarListView;
    }


    public void setTitle(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitleText(title);
        }
    }


    @Override
    protected void initView() {
        // Inflated without a parent; the fragment attaches rootView through getRootView.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_filter_simple_old, null);

        // 标题栏
        mTitleBar = (TitleBar) findView(R.id.titlebar);
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFilterSimpleInterface != null) {
                    mFilterSimpleInterface.onFinish();
                }
            }
        });
        //无数据页时
        mDataLoadFail = (LoadingStateLayout) findView(R.id.lsl_data_load_fail);
        mDataLoadFail.setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick(View view) {
                if (mFilterSimpleInterface != null) {
                    mFilterSimpleInterface.onNoDataClick();
                }
            }
        });
        frameLayout = (FrameLayout) findView(R.id.filter_simple_fl_cars);
        // 列表
        mCarListView = new CarListViewNew(mContext, mCarListBuilder, mFilterSimpleInterface, null);
        mCarListView.setBackgroundResource(R.color.transparent);
        mCarListView.getLoadMoreView().setOnClickListener(this);
        if (frameLayout != null) {
            frameLayout.addView(mCarListView);
        }

        // Adapter with an empty view for each section header, because the fragment sends all rows
        // in one section.
        mAdapter = new BuyCarListAdapterNew(mContext, mCarListBuilder) {
            @Override
            public View getSectionView(int section, View convertView, ViewGroup parent) {
                return new View(mContext);
            }

            @Override
            public void bindData(int section, int position, ViewHolder holder) {
                // Before each row is bound, the selected city's id is set as the "cid" request
                // condition; it is skipped when no city is stored.
                SelectCityBean selectCityBean = SharedPreferencesData.getSelectedCity();
                if (selectCityBean != null) {
                    Map<String, String> mRequestCondition = new HashMap<>();
                    mRequestCondition.put("cid", "" + selectCityBean.getCI());
                    setRequestCondition(mRequestCondition);
                }
                super.bindData(section, position, holder);
            }
        };
        // The adapter is attached only after the list is placed in the frame.
        mCarListView.setMyAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {

    }

    // 显示无数据或加载失败状态
    public void setNoDataStateShow(LoadingStateLayout.PageSource pageSource) {
        // The list frame is hidden so that only the no-data layout shows, with text set by
        // pageSource.
        frameLayout.setVisibility(View.GONE);
        mDataLoadFail.setPageSource(pageSource);
        mDataLoadFail.showNoData();
    }

    // 隐藏无数据状态，显示列表
    public void setNoDataStateHide() {
        frameLayout.setVisibility(View.VISIBLE);
        mDataLoadFail.gone();
    }


    /**
     * 数据正在加载
     */
    public void showLoading() {
        // Hides both the no-data layout and the list so only the loading animation shows; nothing
        // changes if the animation was not created.
        if (null != loadingView) {
            mDataLoadFail.gone();
            frameLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoadingAnimation();
        }
    }


    /**
     * 数据加载完成
     */
    public void dismissLoading() {
        // Brings the list frame back but leaves the no-data layout as it is; the callers set that
        // state afterwards.
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            loadingView.stopLoadingAnimation();
        }
    }

    /**
     * The map is passed on unchanged; the list view reads its entries as sections.
     */
    public void updateList(LinkedHashMap<String, List<CarInfoBean>> carListMap) {
        if (mCarListView != null) {
            mCarListView.updateList(carListMap);
        }
    }


    /**
     * 方案详情列表页面回调接口
     */
    public interface FilterSimpleInterface extends CarListViewNew.CarLitsViewInterface {
        /**
         * Called from the title bar's back button.
         */
        void onFinish();

        void onNoDataClick();
    }
}
