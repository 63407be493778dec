/*
 * Wraps a pull-to-refresh list of car sections driven by a ListConfig and reports user actions to
 * a CarListCallback. The constructor attaches the refresh header, creates the adapter and
 * registers itself for down-pull, up-pull and background clicks. It then forwards item clicks and
 * applies the config flags. Down-pull, up-pull and background clicks become onTopRefresh,
 * onBottomLoad and onSectionRefresh. Data arrives through setCarList, which attaches the adapter
 * on first use. Scroll callbacks control the paging label.
 */
package com.calbedor.usedcar.uccarlist;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.calbedor.ahview.SectionListView;
import com.calbedor.usedcar.uccarlist.adapter.CarListAdapter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucview.BasePullToRefreshView;
import com.calbedor.usedcar.ucview.LoadingStateLayout;
import com.calbedor.usedcar.util.RefreshHeaderHelper;

import java.util.LinkedHashMap;
import java.util.List;

public class CarListViewNew extends BasePullToRefreshView implements AbsListView.OnScrollListener,
        BasePullToRefreshView.ClickBackgroundListener, BasePullToRefreshView.DownPullListener,
        BasePullToRefreshView.UpPullListener {
    /**
     * Created in the constructor but attached to the list only on the first setCarList call.
     */
    private CarListAdapter adapter2;
    private CarListCallback listener;
    private ListConfig config;
    private boolean firstLoad = true;
    /**
     * Last state reported to onScrollStateChanged.
     */
    int scrollState;

    /**
     * A null config throws IllegalArgumentException; the tip argument is not stored.
     */
    public CarListViewNew(Context context, ListConfig config, CarListCallback listener, String tip) {
        super(context);
        if (config == null) {
            throw new IllegalArgumentException("Builder用于初始化CarListView配置信息，一定要在初始化CarListView前构建；");
        }
        this.config = config;
        this.listener = listener;
        initAdapter();
        initListeners();
        applyConfig();
    }

    private void initAdapter() {
        // The refresh header is attached before the adapter, which is built from the same config.
        RefreshHeaderHelper.attachRefreshHeader(context,ptrFrameLayout);
        adapter2 = new CarListAdapter(context, config);
        setOnUpPullListener(this);
        setOnDownPullListener(this);
        setOnClickBackgroundListener(this);
    }

    private void initListeners() {
        // Item clicks are forwarded unchanged to the callback; section clicks are ignored.
        listView.setOnItemClickListener(new SectionListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, int section, long id) {
                listener.onItemClick(parent,view,position,section,id);
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listView.setOnScrollListener(this);
        // The normal loading state hides the list and the error state shows it.
        setLoadingSateChangedLister(new LoadingStateListener() {
            @Override
            public void onStateNormal() {
                listView.setVisibility(View.GONE);

            }

            @Override
            public void onStateError() {
                listView.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * 基于配置信息来正确初始化listView
     */
    private void applyConfig() {
        if (config == null) {
            return;
        }
        // Copies the paging flag into the base view; the other flags switch gestures on or off.
        pagingEnabled = config.showPaging;
        if (config.downPullEnabled) {
            setEnabledDownPull(true);
        } else {
            setEnabledDownPull(false);
        }
        if (config.upPullEnabled) {
            setEnabledUpPull(true);
        } else {
            setEnabledUpPull(false);
        }
        if (config.backgroundClickEnabled) {
            setEnabledClickBackground(true);
        } else {
            setEnabledClickBackground(false);
        }
        // When long clicks are disabled no long-click listener is installed at all.
        if (config.longClickEnabled) {
            listView.setOnItemLongClickListener(new SectionListView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, int section, long id) {
                    return listener.onItemLongClick(parent, view, position, section, id);
                }
            });
        }
    }

    @Override
    public void onDownPull() {
        // The three gesture callbacks are ignored when no CarListCallback was given.
        if (listener != null) {
            listener.onTopRefresh();
        }
    }


    @Override
    public void onUpPull() {
        if (listener != null) {
            listener.onBottomLoad();
        }
    }

    @Override
    public void onBackgroundClick() {
        if (listener != null) {
            listener.onSectionRefresh();
        }
    }

    /**
     * 设置提示信息
     * @param tip
     */
    public void setTip(String tip) {
        showToast(tip);
    }

    /**
     * 设置是否展示向上button
     */
    private void setShowUpButton(boolean b) {
        this.pagingEnabled = b;
    }

    /**
     * 填充车列表数据
     *
     * @param carList:车数据集合
     */
    public void setCarList(LinkedHashMap<String, List<CarInfoBean>> carList) {
        // Delegates with isFillDuplication set to false.
        setCarList(carList, false);
    }


    /**
     * 设置车列表
     *
     * @param carList           车列表
     * @param isFillDuplication 设置是否多次访问接口获取的数据在排重
     */
    public void setCarList(LinkedHashMap<String, List<CarInfoBean>> carList, boolean isFillDuplication) {
        if (adapter2 != null) {
            // The adapter is attached only while the list has none, then receives the new
            // sections.
            if (this.listView.getAdapter() == null) {
                setAdapter(adapter2);
            }
            adapter2.setData(carList,isFillDuplication);
        }
    }

    /**
     * 列表有数据时滚动到顶部
     */
    public void updateFooter() {

        // Scrolls to the first row only when the adapter has rows.
        if (adapter2 != null && adapter2.getCount() > 0) {
            listView.setSelection(0);
        }
    }

    /**
     * 清除首次加载标记
     */
    public void isFooterNeeded() {
        // Only clears firstLoad; no value is returned.
        if (firstLoad) {
            firstLoad = false;
        }
    }

    /**
     * 获取Adapter
     */
    public CarListAdapter getAdapter() {
        return adapter2;
    }

    /**
     * A null adapter is ignored; a replacement reaches the list only if setCarList has not yet
     * attached an adapter.
     */
    public void setMyAdapter(CarListAdapter carListAdapter) {
        if (carListAdapter != null) {
            this.adapter2 = carListAdapter;
            this.setOnUpPullListener(this);
            this.setOnDownPullListener(this);
            this.setOnClickBackgroundListener(this);
        }
    }

    /**
     * showHeader and hideHeader only switch paging on or off.
     */
    public void showHeader() {
        this.setPagingEnabled(true);

    }

    public void hideHeader() {
        this.setPagingEnabled(false);
    }

    @Override
    public void setShowPaging(boolean isShow) {
        super.setShowPaging(isShow);
    }

    // 返回顶部时
    public void scrollToFirstIfAny() {
        // Checks the adapter actually attached to the list, so it does nothing before the first
        // setCarList.
        if (listView != null && listView.getAdapter() != null
                && listView.getAdapter().getCount() > 0)
            listView.setSelection(0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (pagingText != null) {
            // The paging label is hidden whenever scrolling stops.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 滚动条
                pagingText.setVisibility(View.GONE);
            } else {
                // While scrolling, the label appears only if paging is shown and there is more
                // than one page.
                if (this.isShowPaging() && pageCount > 1)
                    pagingText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        int topPos = (firstVisibleItem + visibleItemCount) / pageSize;
        // Every scroll event hides the paging view.
        setPagingVisible(false);

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        }

    }


    /**
     * Maps a source to the no-data page style, for example SEARCH to BUY_CAR and GUESS, which is
     * not listed, to CAR_LIST; a null source leaves the current page source unchanged.
     */
    public void setPageSource2(CarListViewFragment.SourceEnum sourceEnum) {
        if (sourceEnum == null) return;
        LoadingStateLayout.PageSource pageSource = LoadingStateLayout.PageSource.CAR_LIST;
        switch (sourceEnum) {
            case MAIN:
            case SCREEN:
            case SEARCH:
                pageSource = LoadingStateLayout.PageSource.BUY_CAR;
                break;
            case COLLECT:
                pageSource = LoadingStateLayout.PageSource.CAR_COLLECT;
                break;
            case SHOP_COLLECTION:
                pageSource = LoadingStateLayout.PageSource.SHOP_COLLECT;
                break;
            case BROWSECARS:
            case BROWSECARS_CAR_LIST:
                pageSource = LoadingStateLayout.PageSource.BROWSING_HISTORY;
                break;
            case SUBSCRIBE:
            case CONCERNPUSH:
            case HOME_MY_ATTENTION:
            case HOME_RN_SUB_MANAGER:
                pageSource = LoadingStateLayout.PageSource.SUBSCRIPTIONS_MINE;
                break;
            default:
                pageSource = LoadingStateLayout.PageSource.CAR_LIST;
                break;
        }
        setPageSource(pageSource);
    }



    @Override
    public void setPageSource(LoadingStateLayout.PageSource pagesource) {
        super.setPageSource(pagesource);
    }

    public interface CarListCallback {
        void onTopRefresh();

        void onBottomLoad();

        void onSectionRefresh();

        void onItemClick(AdapterView<?> parent, View view, int position, int section, long id);

        boolean onItemLongClick(AdapterView<?> parent, View view, int position, int section, long id);
    }

    /**
     * Public flags, all true by default; the view reads them once in its constructor, and
     * CarListAdapter also receives this object.
     */
    public static class ListConfig {
        /**
         * 是否需要分页；
         */
        public boolean showPaging = true;

        /**
         * 是否需要上拉加载更多；
         */
        public boolean upPullEnabled = true;

        /**
         * 是否需要下拉刷新；
         */
        public boolean downPullEnabled = true;

        /**
         * 是否需要点击背景刷新；
         */
        public boolean backgroundClickEnabled = true;

        /**
         * 是否允许item长点击；
         */
        public boolean longClickEnabled = true;

        public CarListViewFragment.SourceEnum source;
    }
}
