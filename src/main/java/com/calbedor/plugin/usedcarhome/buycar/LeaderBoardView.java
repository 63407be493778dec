/*
 * Shows a city leaderboard: first it fetches a list of tabs, then the ranked list for the selected
 * tab. refreshTabsData loads the tabs into headerData and the navigation view, then calls
 * onRefresh. onRefresh clears the per-tab cache, selects the first tab and calls refreshData. Each
 * tab's list is split into the first three rows and the rest, cached by toptype, and drawn by
 * refreshView, where a footer expands or collapses the extra rows. Request ids and tab identity
 * checks drop responses that arrive after a newer request or a tab switch.
 */
package com.calbedor.plugin.usedcarhome.buycar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.bean.BaseListBean;
import com.calbedor.plugin.usedcarhome.bean.LeaderBoardBean;
import com.calbedor.plugin.usedcarhome.bean.LeaderBoardTabBean;
import com.calbedor.plugin.usedcarhome.bean.ResponseBean;
import com.calbedor.plugin.usedcarhome.model.PluginBaseModel;
import com.calbedor.plugin.usedcarhome.utils.CityUtil;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;
import com.calbedor.plugin.usedcarhome.utils.UCImageUtils;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;
import com.calbedor.plugin.usedcarhome.view.UCBlockTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderBoardView extends BaseHeaderView implements LeaderBoardNavigationView.OnHeaderItemClickListener {

    private UCBlockTitleView mBlockTitleView;
    private LeaderBoardNavigationView mHeaderView;
    private TextView mTvFooter;
    private LinearLayout mLl;

    public class LeaderBoardData {
        public List<LeaderBoardBean> data;//前三条数据
        public List<LeaderBoardBean> moreData;//更多数据
        public boolean clickMore = false;//是否点击过更多
    }

    /**
     * The same list instance is handed to the navigation view, so clearing it here also empties
     * the list that view was given.
     */
    private final List<LeaderBoardTabBean> headerData = new ArrayList<>();
    private LeaderBoardTabBean mHeaderBean;
    /**
     * Cache of each tab's split list, keyed by toptype. It is filled only by successful non-empty
     * responses and cleared by onRefresh.
     */
    private Map<Integer, LeaderBoardData> listData = new HashMap<>();
    /**
     * Optional hook that the footer calls after it collapses the extra rows, passing the footer
     * view.
     */
    public View.OnClickListener onCollapseClickListener;

    /**
     * Count of rows always shown; a list of 5 gives 3 visible rows and 2 behind the footer.
     */
    private final int LISTMORE_COUNT = 3;
    /**
     * Incremented for each tabs request; a callback whose captured id no longer matches belongs to
     * an older request and is ignored.
     */
    private int mTabsRequestId;

    public LeaderBoardView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    private void init() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_leader_board, null);
        mBlockTitleView = layout.findViewById(R.id.btv);
        LinearLayout ll_header = layout.findViewById(R.id.ll_header);
        mHeaderView = new LeaderBoardNavigationView(getContext());
        ll_header.addView(mHeaderView);
        mLl = layout.findViewById(R.id.ll);
        addView(layout);
        refreshTabsData();//顶部菜单作为整个模块的数据标志,第一个菜单也是模块的第一个子项
    }

    @Override
    public void onHeaderItemClick(LeaderBoardTabBean bean) {
        if (bean == null) {
            return;
        }
        UCStatisticsUtil.usc_2sc_sy_tab_click(getContext(), bean.toptypename, bean.pos + 1);
        LeaderBoardData listDataBean = listData.get(bean.toptype) != null ? listData.get(bean.toptype) : null;
        // Set before refreshData so the request uses the tapped tab and the stale check compares
        // against it.
        mHeaderBean = bean;
        if (listDataBean == null) {
            refreshData();
        } else {
            refreshView(listDataBean);
        }
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        refreshTabsData();
    }

    @Override
    public void onRefresh() {
        // Without tabs the whole block is hidden; this branch is also what hides it while a tabs
        // request is still pending.
        if (headerData.size() > 0) {
            setVisibility(VISIBLE);
            //清空tab数据
            listData.clear();
            mHeaderBean = null;
            String cityname = CityUtil.getDisplayName(getContext());
            mBlockTitleView.setTitle(String.format("%s热卖二手车", cityname));
            // Resets both the highlight in the navigation view and mHeaderBean, so both agree on
            // the first tab.
            mHeaderView.setFristItem();
            refreshData();
        } else {
            setVisibility(GONE);
        }
    }

    private void refreshTabsData() {
        // Cleared before the request, so a failed or empty response leaves no tabs and onRefresh
        // then hides the block.
        headerData.clear();
        final int requestId = ++mTabsRequestId;
        HomeUtils.getBuyCarModel().requestLeaderBoardTabs(getContext(), new PluginBaseModel.OnModelRequestCallback<BaseListBean<LeaderBoardTabBean>>() {
            @Override
            public void onSuccess(ResponseBean<BaseListBean<LeaderBoardTabBean>> responseBean) {
                if (requestId != mTabsRequestId) {
                    return;
                }
                if (responseBean != null && !responseBean.isEmptyResult()
                        && responseBean.result.list != null
                        && responseBean.result.list.size() > 0) {
                    headerData.addAll(responseBean.result.list);
                    // Passing this as the listener routes tab taps back to onHeaderItemClick.
                    mHeaderView.setData(headerData, LeaderBoardView.this);
                    UCStatisticsUtil.usc_2sc_sy_paihang_show(getContext());
                }
                // Called on success whether or not tabs arrived; onRefresh decides between loading
                // the first tab and hiding the block.
                onRefresh();//加载第一个菜单的数据
            }

            @Override
            public void onFailure(AHError error) {
                if (requestId != mTabsRequestId) {
                    return;
                }
                onRefresh();
            }
        });
    }

    private void refreshData() {
        if (headerData.size() > 0) {
            setVisibility(VISIBLE);
            if (mHeaderBean == null) {//默认选中第0条数据
                // The first tab is selected when no tab has been chosen since the last reset.
                mHeaderBean = headerData.get(0);
            }
            // Captured by reference so the callback can tell whether the user switched tabs while
            // the request was in flight.
            final LeaderBoardTabBean requestBean = mHeaderBean;
            HomeUtils.getBuyCarModel().requestLeaderBoard(getContext(), mHeaderBean.toptype, new PluginBaseModel.OnModelRequestCallback<BaseListBean<LeaderBoardBean>>() {
                @Override
                public void onSuccess(ResponseBean<BaseListBean<LeaderBoardBean>> responseBean) {
                    if (mHeaderBean != requestBean) {
                        return;
                    }
                    LeaderBoardData mData = null;
                    if (responseBean != null && !responseBean.isEmptyResult()
                            && responseBean.result.list != null) {
                        ArrayList<LeaderBoardBean> list = responseBean.result.list;
                        int datasize = list.size();
                        if (datasize > 0) {
                            mData = new LeaderBoardData();
                            mData.data = new ArrayList<>();
                            mData.moreData = new ArrayList<>();
                            mData.clickMore = false;
                            for (int i = 0; i < datasize; i++) {
                                // Indices 0 to 2 go to the visible rows and the rest go behind the
                                // footer; 2 items give 2 visible rows and no footer.
                                if (i < LISTMORE_COUNT) {
                                    mData.data.add(list.get(i));
                                } else {
                                    mData.moreData.add(list.get(i));
                                }
                            }
                            // Only non-empty results are cached, so an empty or failed tab is
                            // requested again the next time it is selected.
                            listData.put(mHeaderBean.toptype, mData);
                            UCStatisticsUtil.usc_2sc_sy_series_show(getContext(), list, mHeaderBean.toptypename);
                        }
                    }
                    refreshView(mData);
                }

                @Override
                public void onFailure(AHError error) {
                    if (mHeaderBean != requestBean) {
                        return;
                    }
                    refreshView(null);
                }
            });
        } else {
            setVisibility(GONE);
        }
    }


    private void refreshView(LeaderBoardData mData) {
        // Each call rebuilds the list, so switching tabs never leaves rows from the previous tab.
        mLl.removeAllViews();
        if (mData != null && mData.data != null && mData.data.size() > 0) {
            int size = mData.data.size();
            for (int i = 0; i < size; i++) {
                LeaderBoardBean bean = mData.data.get(i);
                if (bean != null) {
                    mLl.addView(getItemView(bean, i));
                }
            }
            // clickMore restores the expanded state when a cached tab is shown again.
            if (mData.clickMore && mData.moreData != null) {
                size = mData.moreData.size();
                for (int i = 0; i < size; i++) {
                    LeaderBoardBean bean = mData.moreData.get(i);
                    if (bean != null) {
                        // Row positions continue after the first rows, so the click statistics
                        // keep one running rank.
                        mLl.addView(getItemView(bean, mData.data.size() + i));
                    }
                }
            }
            // The footer appears only when there are extra rows, so lists of three or fewer never
            // get one.
            if (mData.moreData != null && mData.moreData.size() > 0) {
                View footerView = LayoutInflater.from(getContext()).inflate(R.layout.buycar_footer_view, null);
                mLl.addView(footerView);
                // Overwritten on each render, so it always points at the most recently built
                // footer.
                mTvFooter = footerView.findViewById(R.id.tv_more);
                mTvFooter.setText(mData.clickMore ? "收起" : "查看更多");
                footerView.setTag(mData.moreData);
                footerView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == null || v.getTag() == null
                                || !(v.getTag() instanceof List)) {
                            return;
                        }
                        boolean click_more = false;
                        UCStatisticsUtil.usc_2sc_sy_series_click(getContext(), 0, mTvFooter.getText().toString(), 0);
                        List<LeaderBoardBean> moreData = (List<LeaderBoardBean>) v.getTag();
                        int index = mLl.getChildCount();
                        // The child count tells the state apart. Collapsed, there are 3 rows plus
                        // the footer, which is 4, so a tap expands. Expanded with 2 extras there
                        // are 6 children, so a tap collapses.
                        if (index <= (LISTMORE_COUNT + 1)) {
                            //点击了显示更多数据
                            for (LeaderBoardBean bean : moreData) {
                                if (bean != null) {
                                    // The last child is the footer, so each extra row is inserted
                                    // just before it and keeps its order.
                                    index = mLl.getChildCount() - 1;
                                    mLl.addView(getItemView(bean, index), index);
                                }
                            }
                            mTvFooter.setText("收起");
                            click_more = true;
                        } else {
                            //点击了屏蔽更多数据
                            for (index = index - 2; index > LISTMORE_COUNT - 1; index--) {
                                if (mLl.getChildCount() > index) {
                                    mLl.removeViewAt(index);
                                }
                            }
                            mTvFooter.setText("查看更多");
                            if (onCollapseClickListener != null) {
                                onCollapseClickListener.onClick(v);
                            }
                        }
                        // Writing the flag into the cache lets refreshView restore expanded or
                        // collapsed when this tab is selected again.
                        if (mHeaderBean != null && listData.get(mHeaderBean.toptype) != null) {
                            listData.get(mHeaderBean.toptype).clickMore = click_more;
                        }
                    }

                });
            }
        } else {
            // An empty placeholder replaces the rows when there is no data or the request failed.
            View ll_empty = LayoutInflater.from(getContext()).inflate(R.layout.view_leader_board_empty, null);
            mLl.addView(ll_empty);
        }
    }

    private View getItemView(LeaderBoardBean bean, int pos) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_leader_board_item, null);
        SimpleDraweeView iv_icon = itemView.findViewById(R.id.iv_icon);
        TextView tv_top = itemView.findViewById(R.id.tv_top);
        TextView tv_title = itemView.findViewById(R.id.tv_title);
        TextView tv_price = itemView.findViewById(R.id.tv_price);
        TextView tv_count = itemView.findViewById(R.id.tv_count);
        TextView tv_go = itemView.findViewById(R.id.tv_go);
        TextView tv_sell_count = itemView.findViewById(R.id.tv_sell_count);
        itemView.setTag(bean);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null || v.getTag() == null
                        || !(v.getTag() instanceof LeaderBoardBean)) {
                    return;
                }
                LeaderBoardBean bean = (LeaderBoardBean) v.getTag();
                RouterUtil.openSchemeActivity(v.getContext(), bean.jumpurl);
                if (mHeaderBean != null) {
                    // pos + 1 reports a one-based rank; the event is sent only while a tab is
                    // selected.
                    UCStatisticsUtil.usc_2sc_sy_series_click(v.getContext(), bean.seriesid, mHeaderBean.toptypename, pos + 1);
                }
            }
        });
        if (bean != null) {
            // The rank label comes from the bean's seriesidorder, not from the row position.
            tv_top.setText("TOP" + bean.seriesidorder);
            tv_title.setText(bean.name);
            tv_price.setText(bean.priceregion);
            tv_count.setText(bean.buycarnum);
            tv_sell_count.setText(bean.onsellnum);
            UCImageUtils.initCarImageCorners(iv_icon, bean.imgurl);
        }
        return itemView;
    }

}
