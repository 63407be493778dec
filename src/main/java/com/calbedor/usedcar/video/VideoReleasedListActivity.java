/*
 * Displays the video list returned by the user video-list endpoint as a paged grid with three
 * videos per row. Each page is fetched through the inner request class. Its flat list of videos is
 * regrouped into rows of three and handed to the list adapter. The first load and pull-to-refresh
 * both reset to page 1. Scrolling to the bottom advances the page counter until it equals the
 * server's page count. The response callbacks write the shared page counter and row list, and they
 * switch between the list and the empty view.
 */
package com.calbedor.usedcar.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahview.TitleBar;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.bean.WonderfulVideoBean;
import com.calbedor.plugin.merge.utils.CommonAdapter;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.ViewHelper;
import com.calbedor.ahkit.utils.NetworkUtil;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.UsedCarEventTracker;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 我的发布 视频列表
 */
public class VideoReleasedListActivity extends BaseActivity {
    /**
     * Videos per grid row. It is also the stride used when regrouping the server list and when
     * deriving a video's overall index from its row position.
     */
    private static final int COLUMN_COUNT = 3;
    private LinearLayout emptyView;
    private AHRefreshableListView listView;
    private BaseAdapter adapter;
    /**
     * Each entry is one grid row of exactly three slots, with trailing slots null when the last
     * row is short. The adapter shares this same list, so changes appear after
     * notifyDataSetChanged.
     */
    private List<WonderfulVideoBean[]> items = new ArrayList<>();
    /**
     * Page number of the most recent request, starting at 1 once loading begins. A successful
     * response overwrites it with the server's pageindex, and a failed later page steps it back.
     */
    private int pageIndex = 0;
    /**
     * Page count reported by the server. Load-more stops and shows the no-more footer once
     * pageIndex equals it.
     */
    private int totalPages;
    // 重新请求
    private boolean needRefresh;
    /**
     * Created on the first request and reused afterwards.
     */
    private VideoListRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_released_list);
        initTitleBar();
        initEmptyView();
        initListView();

        // Both the success and failure callbacks of requestList dismiss the loading indicator
        // shown here.
        showLoading();
        refreshList();

        UsedCarEventTracker.trackEventWithSite(mContext, "usc_2sc_person_fabu_pv", getClass().getSimpleName(), 1390, 14516);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one resume triggers only one refresh.
        if (needRefresh) {
            needRefresh = false;
            refreshList();
        }
    }

    private void initEmptyView() {
        emptyView = findViewById(R.id.activity_video_released_list_empty);
        Button nodata = findViewById(R.id.activity_video_released_list_nodata);
        nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records a click event for the empty-state button. It passes position 1 and
                // id "-1" because no video is attached.
                UsedCarEventTracker.clickPersonPublishListItem(mContext, VideoReleasedListActivity.this.getClass().getSimpleName(), "添加视频", 1, "-1");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initListView() {
        listView = findViewById(R.id.activity_video_released_list_root);
        listView.setLoadMoreEnabled(true);
        // A white 1dp divider separates the grid rows.
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.WHITE);
        listView.setDivider(divider);
        listView.setDividerHeight(ScreenUtils.dpToPxInt(mContext, 1.0F));
        listView.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.getListView().setVerticalScrollBarEnabled(false);

        listView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean isBottom) {
                refreshList();
                return false;
            }
        });

        adapter = new CommonAdapter<WonderfulVideoBean[]>(mContext, R.layout.item_video_released, items) {

            // Cell size cached on the adapter; 0 means it has not been computed yet.
            private int itemWidth;
            private int itemHeight;

            @Override
            public void convert(ViewHelper helper, int position, WonderfulVideoBean[] item) {
                bindRow(helper, position, item);
            }

            public void bindRow(ViewHelper holder, final int position, WonderfulVideoBean[] items) {
                // requestList never builds a null row, but a null row is skipped here rather than
                // bound.
                if (items == null) {
                    return;
                }

                // Computed on the first bind, then reused for every cell of every row.
                if (itemWidth == 0 || itemHeight == 0) {
                    int[] size = UCImageUtils.getImageSize(mContext, ScreenUtils.dpToPxInt(mContext, 1.0F),
                            0, 3f, 124, 166);
                    itemWidth = size[0];
                    itemHeight = size[1];
                }

                // requestList always fills the left slot. Empty middle and right slots are made
                // INVISIBLE rather than GONE, so they still take up their space in the row layout.
                if (items.length > 0 && items[0] != null) {
                    View leftView = holder.getView(R.id.fl_left);
                    leftView.setVisibility(View.VISIBLE);
                    // Overall index is row * 3 + column. For example, the middle cell of row 2
                    // gets index 7.
                    bindVideoItem(leftView, items[0], position * COLUMN_COUNT);

                    View middleView = holder.getView(R.id.fl_middle);
                    if (items.length > 1 && items[1] != null) {
                        middleView.setVisibility(View.VISIBLE);
                        bindVideoItem(middleView, items[1], position * COLUMN_COUNT + 1);
                    } else {
                        middleView.setVisibility(View.INVISIBLE);
                    }

                    View rightView = holder.getView(R.id.fl_right);
                    if (items.length > 2 && items[2] != null) {
                        rightView.setVisibility(View.VISIBLE);
                        bindVideoItem(rightView, items[2], position * COLUMN_COUNT + 2);
                    } else {
                        rightView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Binds one video cell. A click records an event and opens the video's playurl as a
            // scheme. The cover image is sized to the cached cell size, and the play count is
            // shown as text.
            private void bindVideoItem(View itemView, final WonderfulVideoBean bean, final int index) {
                if (itemView == null || bean == null) {
                    return;
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracking positions are 1-based, so index 7 is reported as 8.
                        UsedCarEventTracker.clickPersonPublishListItem(mContext, VideoReleasedListActivity.this.getClass().getSimpleName(), "视频", index + 1, String.valueOf(bean.videoid));
                        RouterUtil.openSchemeActivity(mContext, bean.playurl);
                    }
                });

                AHImageView ivBg = itemView.findViewById(R.id.ahiv_bg);
                //设置高度
                ivBg.getLayoutParams().height = itemHeight;
                ivBg.getLayoutParams().width=itemWidth;
                TextView tvNumber = itemView.findViewById(R.id.tv_count);
                ivBg.setImageUrl(bean.videoimg);

                tvNumber.setText(bean.playcount);
            }
        };
        listView.setAdapter(adapter);
        listView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
            @Override
            public boolean onLoadMore(boolean isBottom) {
                // pageIndex holds the last loaded page, so load-more continues until it reaches
                // the server page count. With 3 pages, after page 3 is loaded the footer shows no
                // more instead of requesting page 4.
                if (pageIndex != totalPages) {
                    loadNextPage();
                } else {
                    listView.showFooterInfoNoMore();
                }
                return false;
            }
        });
    }

    private void initTitleBar() {
        TitleBar categroty_titlebar = findViewById(com.calbedor.R.id.titlebar);
        categroty_titlebar.setTitleText("我的发布");
        categroty_titlebar.setRight1Visibility(View.GONE);
        categroty_titlebar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    private void requestList() {
        // Returns without a request if called before initListView has created the list and
        // adapter.
        if (listView == null || adapter == null) {
            return;
        }

        if (request == null) {
            request = new VideoListRequest();
        }

        request.requestVideoList(mContext, pageIndex, new BaseRequest.ResponseCallback<BaseListBean<WonderfulVideoBean>>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<BaseListBean<WonderfulVideoBean>> response) {
                dismissLoading();
                // The refresh indicator is finished whatever the payload holds.
                listView.onRefreshComplete();

                if (response != null && response.result != null && response.result.list != null) {
                    // The server's page fields replace the locally incremented counter.
                    pageIndex = response.result.pageindex;
                    totalPages = response.result.pagecount;
                    // Page 1 (or 0) replaces the list, as on first load or pull-to-refresh; later
                    // pages append.
                    if (pageIndex < 2) {
                        items.clear();
                    }

                    List<WonderfulVideoBean> list = response.result.list;
                    listView.onLoadMoreComplete();
                    int size = list.size();
                    // Regroups the flat list into rows of three. For example, 7 videos become
                    // [0,1,2], [3,4,5], [6,null,null].
                    for (int i = 0; i < size; i += COLUMN_COUNT) {
                        if (i < size) {
                            WonderfulVideoBean left = list.get(i);
                            WonderfulVideoBean middle = (i + 1) < size ? list.get(i + 1) : null;
                            WonderfulVideoBean right = (i + 2) < size ? list.get(i + 2) : null;
                            items.add(new WonderfulVideoBean[]{left, middle, right});
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The empty view replaces the list only when page 1 itself comes back empty.
                    // An empty later page keeps the existing rows visible.
                    if (pageIndex == 1 && list != null && list.size() == 0) {
                        //没有数据
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    // A response with no result or no list shows the empty view on any page,
                    // hiding rows already loaded.
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                // A failed first page shows the empty view, and a failed later page keeps the
                // loaded rows.
                if (pageIndex == 1) {
                    //没有数据
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                // Undoes loadNextPage's increment so the next load-more requests the same page
                // again. For example, a failed page 3 resets the counter to 2.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    private void refreshList() {
        // Resets to the first page. The success callback then clears the old rows because
        // pageindex is below 2.
        pageIndex = 1;
        requestList();
    }

    private void loadNextPage() {
        // Incremented before the request; onFailure decrements it again if the request fails.
        pageIndex++;
        requestList();
    }

    class VideoListRequest extends BaseRequest {
        private static final String VIDEO_LIST_URL = "https://api.videoapp.example/v1/user/getvideolist";

        public void requestVideoList(Context context, int pageIndex, ResponseCallback<BaseListBean<WonderfulVideoBean>> callback) {
            // A TreeMap iterates its keys in sorted order. The whole map passes through
            // ApiParams.signParams before it is sent.
            TreeMap<String, String> params = new TreeMap<>();
            params.put("pageindex", String.valueOf(pageIndex));
            // Fixed page size of 24 videos, which fills eight full rows of three.
            params.put("pagesize", "24");

            String netmode = NetworkUtil.getNetworkType(context);
            // An empty network type is sent as "unknow"; any other value is lowercased.
            netmode = TextUtils.isEmpty(netmode) ? "unknow" : netmode.toLowerCase();
            params.put("netmode", netmode);
            params.put("imei", AHDeviceUtils.getDeviceId(context));

            // The TypeToken carries the full generic response type so the body can be parsed into
            // ResponseBean<BaseListBean<WonderfulVideoBean>>.
            request(context, "GET", VIDEO_LIST_URL, ApiParams.signParams(context, params), new TypeToken<ResponseBean<BaseListBean<WonderfulVideoBean>>>() {
            }, callback);
        }
    }
}
