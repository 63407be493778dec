/*
 * Builds the message-center screen: a title bar with back and mark-all-read actions, and a
 * pull-to-refresh list placed inside a frame, with an adapter over the shared mData list. User
 * gestures (pull down, pull up, tapping the empty background, tapping a row, the title buttons)
 * are forwarded to the controller interface. The controller later answers with refreshData,
 * moreData or one of the failure methods. refreshData replaces the list contents, while moreData
 * appends to them. Paging values from the last response drive the page number shown while
 * scrolling. The constructor only inflates the layout, so initView must run before any method that
 * touches the title bar, pull view or adapter.
 */
package com.calbedor.usedcar.funcmodule.messagecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.PushRecordListBean;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.widget.BasePullToRefreshView;
import com.calbedor.usedcar.widget.LoadingStateLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterView extends BaseView implements AdapterView.OnItemClickListener, BasePullToRefreshView.OnUpPullListener, BasePullToRefreshView.OnDownPullListener, BasePullToRefreshView.OnClickBackgroundListener, AbsListView.OnScrollListener {

    private BasePullToRefreshView basePullToRefreshView;
    private MessageCenterViewInterface mController;
    private TitleBar mTitleBar;
    private FrameLayout mflRoot;
    private List<PushRecordListBean.PushRecordBean> mData;
    private MessageCenterAdapter mAdapter;
    /**
     * Starts at 24 and is then overwritten by each response; it is the divisor in onScroll, so it
     * must stay above zero.
     */
    private int mPageSize = 24;
    /**
     * Mirrors the page index of the last response that was applied.
     */
    private int mPageIndex;

    /**
     * The controller side of the screen; onItemClick returns true when the tapped row should be
     * shown as read.
     */
    public interface MessageCenterViewInterface {

        public void refresh();

        public void more();

        public boolean onItemClick(PushRecordListBean.PushRecordBean pushRecordBean);

        public void markAllRead();

        public void onFinish();
    }

    public MessageCenterView(Context context, MessageCenterViewInterface controller) {

        mController = controller;
        mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.message_center, null);
        // This same list instance is given to the adapter in initView, so it is only ever changed
        // in place and never reassigned.
        mData = new ArrayList<PushRecordListBean.PushRecordBean>();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findView(R.id.titlebar);
        mflRoot = (FrameLayout)findView(R.id.fl_mc_root);

        mTitleBar.setTitleText("消息中心");
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.onFinish();
            }
        });
        mTitleBar.setRight1Text("全部已读", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.markAllRead();
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        basePullToRefreshView = new BasePullToRefreshView(mContext);
        basePullToRefreshView.setLayoutParams(params);
        basePullToRefreshView.setOnDownPullListener(this);
        basePullToRefreshView.setOnUpPullListener(this);
        basePullToRefreshView.setOnClickBackgroundListener(this);
        basePullToRefreshView.setBackgroundColor(mContext.getResources().getColor(R.color.aColorWhite));
        ListView listView = basePullToRefreshView.getListView();
        // Without a ListView the controller is asked to finish and the list is never added to the
        // frame.
        if (listView == null) {
            if(mController != null)
                mController.onFinish();
        } else {
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(this);
            listView.setDivider(mContext.getResources().getDrawable(R.color.aLine));
            // Divider height is in pixels.
            listView.setDividerHeight(2);

            mAdapter = new MessageCenterAdapter(mContext, mData);
            basePullToRefreshView.setAdapter(mAdapter);
            mflRoot.addView(basePullToRefreshView);
        }
    }

    /**
     * Enables or disables the right title button and colours it blue when enabled and gray when
     * disabled.
     */
    public void setShowMarkAllRead(boolean isShow) {
        mTitleBar.getRight1().setEnabled(isShow);
        mTitleBar.getRight1().setTextColor(mContext.getResources().getColor(isShow ? R.color.aColorBlue : R.color.aColorGray5));
    }

    public List<PushRecordListBean.PushRecordBean> getData() {
        return mData;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void refreshData(PushRecordListBean pushRecordListBean) {

        // Paging values are copied into both this view and the pull view, which uses them for
        // load-more state.
        mPageSize = pushRecordListBean.getPagesize();
        mPageIndex = pushRecordListBean.getPageindex();
        basePullToRefreshView.mPageIndex = pushRecordListBean.getPageindex();
        basePullToRefreshView.mPageCount = pushRecordListBean.getPagecount();
        // Cleared in place so the adapter keeps pointing at the same list.
        mData.clear();

        if (pushRecordListBean.getList() != null && !pushRecordListBean.getList().isEmpty()) {
            mData.addAll(pushRecordListBean.getList());
        }

        mAdapter.notifyDataSetChanged();
        basePullToRefreshView.loadComplete(true);

        // A row count below 1 switches the pull view to its empty-state page for this screen after
        // the list has been refreshed.
        if (pushRecordListBean == null || pushRecordListBean != null && pushRecordListBean.getRowcount() < 1) {
            basePullToRefreshView.showNoData(LoadingStateLayout.PageSource.MESSAGE_CENTER);
        }
    }

    /**
     * Appends the next page instead of replacing, then resets the load-more footer before ending
     * the load.
     */
    public void moreData(PushRecordListBean pushRecordListBean) {

        mPageSize = pushRecordListBean.getPagesize();
        mPageIndex = pushRecordListBean.getPageindex();
        basePullToRefreshView.mPageIndex = pushRecordListBean.getPageindex();
        basePullToRefreshView.mPageCount = pushRecordListBean.getPagecount();

        if (pushRecordListBean.getList() != null) {
            mData.addAll(pushRecordListBean.getList());
        }

        mAdapter.notifyDataSetChanged();
        basePullToRefreshView.getLoadMoreView().setState(true);
        basePullToRefreshView.loadComplete(true);
    }

    public void showLoadFailView() {
        // Passes false so the pull view shows a failed load, unlike showMoreFailView, which resets
        // the footer and ends the load with true.
        basePullToRefreshView.loadComplete(false);
    }

    public void showMoreFailView() {
        basePullToRefreshView.getLoadMoreView().setState(true);
        basePullToRefreshView.loadComplete(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }


    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void setRefreshFinish() {
        // Ends the pull-down animation of the wrapped frame layout.
        basePullToRefreshView.getPtrClassicFrameLayout().refreshComplete();

    }

    //下拉刷新
    @Override
    public void onDownPullRefreshing() {
        mController.refresh();
    }

    //翻页刷新
    @Override
    public void onUpPullRefreshing() {
        mController.more();
    }

    @Override
    public void onClickBackgroundRefreshing() {
        // Tapping the background reuses pull-down, so it also ends in controller.refresh.
        onDownPullRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItemAtPosition is given the raw position and resolves the row through the list's own
        // adapter, so header rows do not shift the lookup.
        PushRecordListBean.PushRecordBean pushRecordBean = (PushRecordListBean.PushRecordBean) adapterView.getItemAtPosition(position);
        // Only the visible row is restyled (gray title, hidden tip icon); mData is not changed
        // here.
        if (mController.onItemClick(pushRecordBean)) {

            ((TextView) view.findViewById(R.id.tv_mc_title)).setTextColor(mContext.getResources().getColor(R.color.aColorGray3));
            view.findViewById(R.id.iv_mc_tip).setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Visible items counted from the top, so this is the index just past the last visible row.
        int sum = firstVisibleItem + visibleItemCount; //根据可见位置计算当前页码

        // Integer division maps the position to a 1-based page; for example first 20, visible 6, 1
        // header and page size 24 gives (26 + 1) / 24 + 1 = 2.
        int pageIndex = (sum + basePullToRefreshView.getListView().getHeaderViewsCount()) / mPageSize + 1;

        // The page count stored by the last refreshData or moreData call is passed along
        // unchanged.
        basePullToRefreshView.setPaging(pageIndex, basePullToRefreshView.mPageCount);
    }
}
