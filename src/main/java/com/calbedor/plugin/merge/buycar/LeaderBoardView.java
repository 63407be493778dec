/*
 * Shows a city-specific ranking of used-car series, split by tabs. A tab request fills the
 * navigation header, then the selected tab's ranking is requested, cached per tab type and drawn
 * as rows with an expand/collapse footer. Construction, a city change and a refresh all restart at
 * the tab request, which resets the cache and the selection before loading the first tab. Tab
 * responses are matched to the latest request by a counter, and ranking responses redraw only if
 * their tab is still selected. The cache also keeps each tab's expanded state, so switching back
 * to a tab redraws it as it was left.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.bean.LeaderBoardBean;
import com.calbedor.plugin.merge.bean.LeaderBoardTabBean;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.plugin.merge.view.UCBlockTitleView;
import com.calbedor.usedcar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜视图
 */
public class LeaderBoardView extends BaseHeaderView implements LeaderBoardNavigationView.OnHeaderItemClickListener{
    /**
     * Called with the footer view after the list collapses back to three rows; it is not called
     * when expanding.
     */
    public View.OnClickListener onCollapseClickListener;

    /**
     * One tab's cached ranking: data holds the entries shown at once, moreData the rest shown
     * after expanding, and clickMore records whether the footer was left expanded.
     */
    public class LeaderBoardData{
        public List<LeaderBoardBean> data;
        public List<LeaderBoardBean> moreData;
        public boolean clickMore = false;
    }

    private UCBlockTitleView mBlockTitleView;

    private LeaderBoardNavigationView mHeaderView;      //header
    private final List<LeaderBoardTabBean> headerData = new ArrayList<>();
    /**
     * Currently selected tab; it is null only until refreshData picks the first tab, and each new
     * tab load resets it.
     */
    private LeaderBoardTabBean mHeaderBean;

    private LinearLayout mLl;
    private Map<Integer,LeaderBoardData> listData = new HashMap<>();    //列表数据，最多只包含3条，超出的放在moreData中
    private final int LISTMORE_COUNT = 3;   //第3条
    /**
     * Counter bumped by each tab request; a callback whose captured id no longer matches came from
     * a superseded request and is dropped.
     */
    private int mTabsRequestId;
    /**
     * Text of the footer currently in mLl; each redraw replaces it, and the footer click reads it
     * to report which label was tapped.
     */
    private TextView mTvFooter;

    public LeaderBoardView(@NonNull Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_leader_board,null);
        mBlockTitleView = view.findViewById(R.id.btv);
        LinearLayout ll_header = view.findViewById(R.id.ll_header);
        mHeaderView = new LeaderBoardNavigationView(getContext());
        ll_header.addView(mHeaderView);
        mLl = view.findViewById(R.id.ll);
        addView(view);
        // Tabs are requested right away, so loading starts as soon as the view is constructed.
        refreshTabsData();
    }

    @Override
    public void onHeaderItemClick(LeaderBoardTabBean bean) {
        if(bean == null)
            return;
        UCStatisticsUtil.usc_2sc_sy_tab_click(getContext(),bean.toptypename,bean.pos+1);
        LeaderBoardData s = null;
        // A cached tab is redrawn without a network call and keeps its expanded state; only tabs
        // not yet loaded, or cleared by a new tab load, are requested.
        if (listData.get(bean.toptype) != null){
            s = listData.get(bean.toptype);
        }
        // Set before the request so the ranking callback can tell whether this tab is still
        // selected.
        mHeaderBean = bean;
        if(s == null){
            refreshData();
        }else{
            refreshView(s);
        }
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        refreshTabsData();
    }

    @Override
    public void onRefresh() {
        refreshTabsData();
    }

    /**
     * Runs after each tab response that matches the latest request, success or failure. With tabs,
     * it discards all cached rankings and restarts at the first tab; with none, it hides the
     * block.
     */
    private void onRequestData(){
        if(headerData.size()>0){
            setVisibility(VISIBLE);
            listData.clear();
            mHeaderBean = null;
            String city = CityUtil.getDisplayName(getContext());
            mBlockTitleView.setTitle(String.format("%s热卖二手车",city));

            mHeaderView.setFristItem();
            refreshData();
        }else{
            setVisibility(GONE);
        }
    }

    /**
     * 刷新标签的数据
     */
    private void refreshTabsData() {
        // Cleared before the response arrives, so until then refreshData sees no tabs and hides
        // the block.
        headerData.clear();
        final int requestId = ++mTabsRequestId;
        HomeUtils.getBuyCarModel().requestLeaderBoardTabs(getContext(),
                new PluginBaseModel.OnModelRequestCallback<BaseListBean<LeaderBoardTabBean>>() {
                    @Override
                    public void onSuccess(ResponseBean<BaseListBean<LeaderBoardTabBean>> result) {
                        // Only the latest tab request fills the tabs, so overlapping ones add no duplicates.
                        if (requestId != mTabsRequestId) {
                            return;
                        }
                        if (result != null && ResponseBean.isSuccess(result)) {
                            if (result.result.list != null && result.result.list.size() > 0){
                                headerData.addAll(result.result.list);
                                mHeaderView.setData(headerData,LeaderBoardView.this);

                                UCStatisticsUtil.usc_2sc_sy_paihang_show(getContext());
                            }
                        }
                        // Reached even for an empty or unsuccessful result, so the block is hidden
                        // when no tabs were loaded.
                        onRequestData();
                    }

                    @Override
                    public void onFailure(AHError error) {
                        // A stale failure is ignored as well, so it cannot reset a block that a
                        // newer request filled.
                        if (requestId != mTabsRequestId) {
                            return;
                        }
                        onRequestData();
                    }
                });
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        if(headerData.size() > 0){
            setVisibility(VISIBLE);
            // Defaults to the first tab after onRequestData resets the selection.
            if(mHeaderBean == null)
                mHeaderBean = headerData.get(0);
            // The tab and its type are captured, so the callback caches under the requested type
            // even if the user switches tabs meanwhile.
            final LeaderBoardTabBean requestBean = mHeaderBean;
            final int requestType = requestBean.toptype;
            HomeUtils.getBuyCarModel().requestLeaderBoard(getContext(), requestType,
                    new PluginBaseModel.OnModelRequestCallback<BaseListBean<LeaderBoardBean>>() {
                @Override
                public void onSuccess(ResponseBean<BaseListBean<LeaderBoardBean>> result) {
                    LeaderBoardData leaderBoardData = null;
                    if (result != null && ResponseBean.isSuccess(result)) {
                        if (result.result.list != null){
                            ArrayList<LeaderBoardBean> list = result.result.list;
                            final int size = list.size();
                            if (size > 0){
                                leaderBoardData = new LeaderBoardData();
                                leaderBoardData.data = new ArrayList<>();
                                leaderBoardData.moreData = new ArrayList<>();
                                leaderBoardData.clickMore = false;

                                // Splits by position at LISTMORE_COUNT. With 5 entries, indices 0
                                // to 2 go to data and 3 to 4 go to moreData; with 2 entries
                                // moreData stays empty and no footer is drawn.
                                for(int i=0;i<size;i++){
                                    if(i<LISTMORE_COUNT){
                                        leaderBoardData.data.add(list.get(i));
                                    }else{
                                        leaderBoardData.moreData.add(list.get(i));
                                    }
                                }
                                // Only non-empty lists are cached, so an empty or failed tab is
                                // requested again the next time it is clicked.
                                listData.put(requestType,leaderBoardData);

                                //曝光统计
                                UCStatisticsUtil.usc_2sc_sy_series_show(getContext(),list,requestBean.toptypename);
                            }
                        }
                    }
                    // A response for a tab the user has since left is cached but not drawn; a null
                    // leaderBoardData draws the empty-state layout.
                    if (mHeaderBean.toptype == requestType) {
                        refreshView(leaderBoardData);
                    }
                }

                @Override
                public void onFailure(AHError error) {
                    if (mHeaderBean.toptype == requestType) {
                        refreshView(null);
                    }
                }
            });
        }else{
            setVisibility(GONE);
        }
    }

    /**
     * Rebuilds mLl from scratch: the first rows, then the extra rows if the tab was left expanded,
     * then a footer when extra rows exist, or only an empty-state layout when there is nothing to
     * show.
     */
    private void refreshView(LeaderBoardData buyCarListBean) {
        mLl.removeAllViews();
        if(buyCarListBean != null && buyCarListBean.data != null && buyCarListBean.data.size()>0){
            final int size = buyCarListBean.data.size();
            LeaderBoardBean s;
            for(int i=0;i<size;i++){
                s = buyCarListBean.data.get(i);
                if(s == null)
                    continue;
                mLl.addView(getItemView(s,i));
            }

            if(buyCarListBean.clickMore && buyCarListBean.moreData != null){
                //点击更多
                final int moreSize = buyCarListBean.moreData.size();
                for(int i=0;i<moreSize;i++){
                    s = buyCarListBean.moreData.get(i);
                    if(s == null)
                        continue;

                    // Extra rows are numbered after the first rows (size + i), and that number
                    // feeds the rank reported on click.
                    mLl.addView(getItemView(s,size + i));
                }
            }

            if (buyCarListBean.moreData != null && buyCarListBean.moreData.size() > 0){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_buycar_footer_view,null);
                mLl.addView(view);

                mTvFooter = view.findViewById(com.calbedor.R.id.tv_more);
                mTvFooter.setText(buyCarListBean.clickMore ? "收起" : "查看更多");
                // The footer carries the extra rows in its tag, so its click handler expands from
                // the list it was built with.
                view.setTag(buyCarListBean.moreData);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == null || v.getTag() == null || !(v.getTag() instanceof List)){
                            return;
                        }

                        boolean isOPenMore = false;
                        UCStatisticsUtil.usc_2sc_sy_series_click(getContext(),0,mTvFooter.getText().toString(),0);
                        List<LeaderBoardBean> moreData = (List<LeaderBoardBean>) v.getTag();
                        int childCount = mLl.getChildCount();
                        // The collapsed state is detected by child count: three rows plus the
                        // footer make 4 children, so 4 or fewer means expand.
                        if(childCount <= 4){
                            isOPenMore = true;
                            //加其他车型
                            for(LeaderBoardBean s : moreData){
                                if(s == null)
                                    continue;
                                // Inserts just before the footer. With 4 children, the first extra
                                // row goes in at index 3 with pos 3 and the next at index 4.
                                final int size = mLl.getChildCount() - 1;
                                mLl.addView(getItemView(s,size),size);
                            }
                            mTvFooter.setText("收起");
                        }else {
                            // Removes from just above the footer down to index 3, keeping rows 0
                            // to 2 and the footer. With 6 children, indices 4 then 3 are removed,
                            // leaving 4.
                            for(int i = childCount - 2;i > LISTMORE_COUNT - 1;i--){
                                if(mLl.getChildCount() > i){
                                    mLl.removeViewAt(i);
                                }
                            }

                            mTvFooter.setText("查看更多");
                            if(onCollapseClickListener != null)
                                onCollapseClickListener.onClick(v);
                        }
                        // Storing the new state in the cache lets onHeaderItemClick redraw this
                        // tab expanded or collapsed as it was left.
                        if (mHeaderBean != null && listData.get(mHeaderBean.toptype) != null){
                            listData.get(mHeaderBean.toptype).clickMore = isOPenMore;
                        }
                    }
                });
            }
        }else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_leader_board_empty,null);
            mLl.addView(view);
        }
    }

    /**
     * Inflates one ranking row bound to s; pos is zero-based and is reported as pos + 1 when the
     * row is clicked.
     */
    private View getItemView(LeaderBoardBean s,int pos) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_leader_board_item,null);
        SimpleDraweeView mIvIcon = view.findViewById(R.id.iv_icon);
        TextView mTvTop = view.findViewById(R.id.tv_top);
        TextView mTvTitle = view.findViewById(com.calbedor.R.id.tv_title);
        TextView mTvPrice = view.findViewById(com.calbedor.R.id.tv_price);
        TextView mTvCount = view.findViewById(R.id.tv_count);
        TextView mTvGo = view.findViewById(R.id.tv_go);
        TextView mTvSellCount = view.findViewById(R.id.tv_sell_count);

        view.setTag(s);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null || v.getTag() == null || !(v.getTag() instanceof LeaderBoardBean))
                    return;

                LeaderBoardBean s = (LeaderBoardBean) v.getTag();
                // Opens the entry's jump URL first; the click is logged only while a tab is
                // selected.
                RouterUtil.openSchemeActivity(v.getContext(),s.jumpurl);
                if (mHeaderBean != null){
                    UCStatisticsUtil.usc_2sc_sy_series_click(v.getContext(),s.seriesid,mHeaderBean.toptypename, pos + 1);
                }
            }
        });

        // With a null bean the row keeps its layout text only, and its click handler returns early
        // because the tag is null.
        if(s != null){
            mTvTop.setText("TOP"+s.seriesidorder);
            mTvTitle.setText(s.name);
            mTvPrice.setText(s.priceregion);
            mTvCount.setText(s.buycarnum);
            mTvSellCount.setText(s.onsellnum);
            UCImageUtils.initCarImageCorners(mIvIcon,s.imgurl);
        }

        return view;
    }
}
