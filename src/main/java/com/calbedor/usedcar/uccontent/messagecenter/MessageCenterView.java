/*
 * Builds the message-center screen: a title bar with back and mark-all-read actions over a
 * pull-to-refresh list of push records. The constructor only inflates the layout, so initViews
 * must run before any call that touches titleBar, refreshView or adapter. User gestures (pull
 * down, pull up, background tap, row tap, title buttons) are forwarded to a MessageCenterListener,
 * which loads data and calls back into showData, appendData, finishRefresh or finishLoadMore. The
 * adapter and this view share one pushRecords list, which is changed in place and then announced
 * with notifyDataSetChanged.
 */
package com.calbedor.usedcar.uccontent.messagecenter;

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
import com.calbedor.usedcar.bean.PushRecordListBean.PushRecordBean;
import com.calbedor.usedcar.ucview.BaseCarView;
import com.calbedor.usedcar.ucview.BasePullToRefreshView;
import com.calbedor.usedcar.ucview.LoadingStateLayout;
import com.calbedor.usedcar.util.RefreshHeaderHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterView extends BaseCarView implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        BasePullToRefreshView.ClickBackgroundListener, BasePullToRefreshView.DownPullListener,
        BasePullToRefreshView.UpPullListener {
    private TitleBar titleBar;
    private FrameLayout rootLayout;
    private BasePullToRefreshView refreshView;
    private MessageCenterAdapter adapter;
    /**
     * Starts at 24 and is replaced by the server's page size on each load; onScroll divides by it,
     * so it must stay non-zero.
     */
    private int pageSize = 24;
    private int pageIndex;
    private List<PushRecordBean> pushRecords;
    private MessageCenterListener listener;

    public MessageCenterView(Context context, MessageCenterListener listener) {
        this.listener = listener;
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(
                R.layout.message_center, null);
        // This is the only assignment, so the adapter built in initViews keeps pointing at the
        // same list for the life of the view.
        pushRecords = new ArrayList<>();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void initViews() {
        // The title bar id comes from the library's R class, while the other resources come from
        // the app's own R.
        titleBar = (TitleBar) findView(com.calbedor.R.id.titlebar);
        rootLayout = (FrameLayout) findView(R.id.fl_mc_root);
        titleBar.setTitleText("消息中心");
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });

        titleBar.setRight1Text("全部已读", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMarkAllRead();
            }
        });

        refreshView = new BasePullToRefreshView(context);
        // The refresh header is attached to the inner frame layout before the view is sized and
        // added to the screen.
        RefreshHeaderHelper.attachRefreshHeader(context, refreshView
                .getPtrClassicFrameLayout());
        refreshView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        refreshView.setOnDownPullListener(this);
        refreshView.setOnUpPullListener(this);
        refreshView.setOnClickBackgroundListener(this);
        refreshView.setBackgroundColor(context.getResources().getColor(
                R.color.aColorWhite));
        ListView lv = refreshView.getListView();
        // With no list view the screen asks to close and returns before the adapter is created or
        // refreshView is added, so later data calls find both unset.
        if (lv == null) {
            if (listener != null) {
                listener.onBack();
            }
            return;
        }
        lv.setOnItemClickListener(this);
        lv.setOnScrollListener(this);
        // The divider is a colour resource loaded as a drawable, and its height is fixed at 2 px.
        lv.setDivider(context.getResources().getDrawable(R.color.aLine));
        lv.setDividerHeight(2);
        adapter = new MessageCenterAdapter(context, pushRecords);
        refreshView.setAdapter(adapter);
        rootLayout.addView(refreshView);
    }

    public void setRightButtonEnabled(boolean enabled) {
        // Relies on initViews having set titleBar; the colour switch between blue and gray mirrors
        // the enabled flag.
        titleBar.getRight1().setEnabled(enabled);
        titleBar.getRight1().setTextColor(
                context.getResources().getColor(
                        enabled ? R.color.aColorBlue : R.color.aColorGray4));
    }

    public List<PushRecordBean> getPushRecords() {
        // Returns the live list shared with the adapter, not a copy.
        return pushRecords;
    }

    public int getPageIndex2() {
        return pageIndex;
    }

    /**
     * Replaces the whole list with one page. A null page keeps the old paging values, clears the
     * list and shows the message-center empty state. A page with rowcount 0 does the same after
     * updating the paging values.
     */
    public void showData(PushRecordListBean data) {
        if (data != null) {
            pageSize = data.getPagesize();
            pageIndex = data.getPageindex();
            refreshView.pageIndex = data.getPageindex();
            refreshView.pageCount = data.getPagecount();
        }

        pushRecords.clear();
        if (data != null && data.getList() != null && !data.getList().isEmpty()) {
            pushRecords.addAll(data.getList());
        }
        adapter.notifyDataSetChanged();
        refreshView.onDataLoaded(true);
        // This reduces to data == null or a row count below 1.
        if (data == null || data != null && data.getRowcount() < 1) {
            refreshView
                    .setPageSource(LoadingStateLayout.PageSource.MESSAGE_CENTER);
        }
    }

    // 追加数据
    public void appendData(PushRecordListBean data) {
        // Unlike showData, there is no null check, so data must be non-null.
        pageSize = data.getPagesize();
        pageIndex = data.getPageindex();
        refreshView.pageIndex = data.getPageindex();
        refreshView.pageCount = data.getPagecount();

        if (data.getList() != null) {
            pushRecords.addAll(data.getList());
        }
        adapter.notifyDataSetChanged();
        // The load-more footer state is reset before onDataLoaded, the same two steps as
        // finishLoadMore.
        refreshView.getLoadMoreView().setState(true);
        refreshView.onDataLoaded(true);
    }

    public void finishRefresh() {
        refreshView.onDataLoaded(false);
    }

    public void finishLoadMore() {
        refreshView.getLoadMoreView().setState(true);
        refreshView.onDataLoaded(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void autoRefresh() {
        refreshView.getPtrClassicFrameLayout().autoRefresh();
    }

    @Override
    public void onDownPull() {
        listener.onRefresh();
    }

    @Override
    public void onUpPull() {
        listener.onLoadMore();
    }

    @Override
    public void onBackgroundClick() {
        // A tap on the background (for example on the empty state) starts the same reload as a
        // pull down.
        onDownPull();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // getItemAtPosition resolves the position through the list's adapter, so header rows are
        // accounted for.
        PushRecordBean record = (PushRecordBean) parent
                .getItemAtPosition(position);

        // Only the visible row is restyled here, without notifying the adapter; updating the
        // record's own read state is left to the listener.
        if (listener.onItemRead(record)) {
            // 未读时将消息标记为已读
            TextView tv = (TextView) view.findViewById(R.id.tv_mc_title);
            tv.setTextColor(context.getResources().getColor(R.color.aColorGray2));
            view.findViewById(R.id.iv_mc_tip).setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Integer division estimates the page holding the last visible row. For example, first 20,
        // visible 8, one header and pageSize 24 give (20 + 8 + 1) / 24 + 1 = 2.
        int currentPage = (firstVisibleItem + visibleItemCount + refreshView
                .getListView().getHeaderViewsCount()) / pageSize + 1;
        refreshView.updatePaging(currentPage, refreshView.pageCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Callbacks through which the view hands every user action to its controller; onItemRead
     * returns true when the row should be restyled as read.
     */
    public interface MessageCenterListener {
        void onRefresh();

        void onLoadMore();

        boolean onItemRead(PushRecordBean record);

        void onBack();

        void onMarkAllRead();
    }
}
