/*
 * Shows a paged, two-column list of videos under a three-tab sort header, with a floating button
 * that opens short-video recording. Loading starts only after the fragment has been shown:
 * setUserVisibleHint sets mIsLoaded. onRefresh, tab clicks and load-more each set
 * mCurrentPageIndex and call requestData, which asks HomeUtils.getBuyCarModel() for that page.
 * Each accepted response replaces (first page) or extends the flat mWonderfulVideoBeans list,
 * which is then regrouped into pairs in mData for the adapter. Responses that arrive after the
 * selected tab has changed are dropped by comparing the tab captured at request time with
 * mHeaderBean.
 */
package com.calbedor.plugin.usedcarhome.wonderfulvideo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.java.UriUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.UCBaseFragment;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.bean.BaseListBean;
import com.calbedor.plugin.usedcarhome.bean.LeaderBoardTabBean;
import com.calbedor.plugin.usedcarhome.bean.ResponseBean;
import com.calbedor.plugin.usedcarhome.bean.WonderfulVideoBean;
import com.calbedor.plugin.usedcarhome.buycar.LeaderBoardNavigationView;
import com.calbedor.plugin.usedcarhome.model.PluginBaseModel;
import com.calbedor.plugin.usedcarhome.utils.CommonAdapter;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;
import com.calbedor.plugin.usedcarhome.utils.UCImageUtils;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;
import com.calbedor.plugin.usedcarhome.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精彩视频列表
 */
public class WonderfuVideoFragment extends UCBaseFragment {

    private AHRefreshableListView mRefreshableListView;
    private BaseAdapter mAdapter;
    private AHErrorLayout mErrorLayout;
    private boolean mIsLoaded;//标记Fragment已对用户可见、可以加载数据，需要和setUserVisibleHint配合使用
    /**
     * Every video received across pages for the current tab, in response order; cleared when a
     * first page arrives.
     */
    private List<WonderfulVideoBean> mWonderfulVideoBeans = new ArrayList<WonderfulVideoBean>();
    /**
     * Rows for the adapter, each an array of two beans built from mWonderfulVideoBeans; the second
     * slot is null when the video count is odd.
     */
    private List<WonderfulVideoBean[]> mData = new ArrayList<WonderfulVideoBean[]>();

    private WonderfulVideoBean mAdsBean;
    /**
     * Total page count from the last accepted response; it starts at 0, and load-more compares it
     * with mCurrentPageIndex.
     */
    private int mPageCount;

    private LeaderBoardNavigationView mHeaderView;
    /**
     * Currently selected sort tab; its toptype goes into each request and its identity tells
     * callbacks whether their response is still current.
     */
    private LeaderBoardTabBean mHeaderBean;
    private final List<LeaderBoardTabBean> headerData = new ArrayList<LeaderBoardTabBean>();
    private boolean mIsAddAdsBean = false;
    private boolean mIsVideoSuccess = false;

    /**
     * Page being requested or last loaded; set to 1 by refresh or tab change and replaced by the
     * response's pageindex on success.
     */
    private int mCurrentPageIndex = 0;

    private AHImageView mAddVideoView;//右下角视频发布按钮

    /**
     * Receives every visibility change passed to setUserVisibleHint.
     */
    private OnWonderfuVideoListener mListener;

    /**
     * Builds the whole view tree in code: a RelativeLayout holding the list, an error layout and a
     * floating add button. It also wires the tab header, the adapter and the load-more callback,
     * but does not start loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RelativeLayout mainLayout = new RelativeLayout(getContext());
        mainLayout.setBackgroundResource(R.color.transparent);
        // init ErrorLayout
        mErrorLayout = new AHErrorLayout(getContext());
        mErrorLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mErrorLayout.setFailActionContent(null);
        mErrorLayout.setErrorType(4);
        // init listview
        mRefreshableListView = new AHRefreshableListView(getContext());
        ViewGroup.LayoutParams listParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRefreshableListView.setLayoutParams(listParam);
        mRefreshableListView.setLoadMoreEnabled(true);
        // A white GradientDrawable 1 dp high serves as the divider between rows.
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.WHITE);
        mRefreshableListView.setDivider(divider);
        int dpToPx = ScreenUtils.dpToPxInt(getContext(), 1);
        mRefreshableListView.setDividerHeight(dpToPx);
        // 修改listview滑动效果
        mRefreshableListView.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshableListView.getListView().setVerticalScrollBarEnabled(false);
        // Only load-more is enabled; new first pages come from visibility, city change or tab
        // clicks rather than a pull gesture.
        mRefreshableListView.setPullRefreshEnabled(false);
        // Three sort tabs with toptype 0, 1 and 2; the first is also stored in mHeaderBean, so it
        // is the selection before any click.
        headerData.add(mHeaderBean = new LeaderBoardTabBean(0, "智能排序"));
        headerData.add(new LeaderBoardTabBean(1, "最多播放"));
        headerData.add(new LeaderBoardTabBean(2, "最新发布"));
        LinearLayout headViewContainer = new LinearLayout(getContext());
        mHeaderView = new LeaderBoardNavigationView(getContext());
        // The header container is 50 dp tall, and the navigation view inside it gets 8 dp of top
        // padding.
        dpToPx = ScreenUtils.dpToPxInt(getContext(), 50);
        LinearLayout.LayoutParams headViewContainerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx);
        headViewContainer.addView(mHeaderView, headViewContainerParam);
        dpToPx = ScreenUtils.dpToPxInt(getContext(), 8);
        mHeaderView.setPadding(0, dpToPx, 0, 0);
        mRefreshableListView.addHeaderView(headViewContainer);
        mHeaderView.setData(headerData, new LeaderBoardNavigationView.OnHeaderItemClickListener() {
            @Override
            public void onHeaderItemClick(LeaderBoardTabBean item) {
                // A tab click restarts at page 1 for the new tab; replacing mHeaderBean before
                // requestData makes any reply still pending for the old tab fail the tab check and
                // be ignored.
                if (item != null) {
                    mHeaderBean = item;
                    mCurrentPageIndex = 1;
                    UCStatisticsUtil.usc_2sc_sy_videotab_click(getContext(), mHeaderBean.toptypename);
                    getAdvertData();
                    requestData();
                }
            }

        });
        // Each adapter item is one row of two videos from mData, inflated from
        // view_wonderful_video_item_2.
        mRefreshableListView.setAdapter(mAdapter = new CommonAdapter<WonderfulVideoBean[]>(getContext(), R.layout.view_wonderful_video_item_2, mData) {

            // Cover size computed in convert and read by bindData, so both halves of a row get the
            // same size.
            private int icon_w;
            private int icon_h;

            @Override
            public void convert(ViewHelper helper, final int position, final WonderfulVideoBean[] item) {
                if (item != null) {
                    int screenWidth = ScreenUtils.dpToPxInt(WonderfuVideoFragment.this.getContext(), 0.5f);
                    int left = 0;
                    float dimension = 2;
                    // The result is recomputed on every bind; slot 0 is used as the cover width
                    // and slot 1 as its height.
                    int[] imageSize = UCImageUtils.getImageSize(WonderfuVideoFragment.this.getContext(), screenWidth, left, dimension, 187, 300);
                    icon_w = imageSize[0];
                    icon_h = imageSize[1];

                    if (item.length > 0 && item[0] != null) {
                        View left_view = helper.getView(R.id.fl_left);
                        left_view.setVisibility(View.VISIBLE);
                        // Indices are positions in the flat video list: row 2 reports its left
                        // video as 4 and its right as 5.
                        int index = position * 2;
                        bindData(left_view, item[0], index);

                        View right_view = helper.getView(R.id.fl_right);
                        if (item.length > 1 && item[1] != null) {
                            right_view.setVisibility(View.VISIBLE);
                            index = 2 * position + 1;
                            bindData(right_view, item[1], index);
                        } else {
                            // INVISIBLE rather than GONE keeps the empty right half's space in the
                            // row layout.
                            right_view.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            // Fills one half of a row and sets its click handler; pos is the bean's index in the
            // flat list, sent with the current tab name to the click statistics.
            private void bindData(View v, final WonderfulVideoBean bean, final int pos) {
                if (v != null && bean != null) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UCStatisticsUtil.usc_2sc_sy_videolist_click(WonderfuVideoFragment.this.getContext(), bean, pos, mHeaderBean.toptypename);
                            // A playurl equal to skipsmallvideo opens recording, the same way as
                            // the add button; any other value is opened as a scheme through
                            // RouterUtil.
                            if (!TextUtils.isEmpty(bean.playurl) && "skipsmallvideo".equals(bean.playurl)) {
                                if (HomeUtils.mIRouterInterface != null) {
                                    HomeUtils.mIRouterInterface.openSmallVideoRecord(WonderfuVideoFragment.this.getActivity());
                                } else {
                                    skipSmallVideo();
                                }
                            } else {
                                RouterUtil.openSchemeActivity(mContext, bean.playurl);
                            }
                        }
                    });

                    AHImageView ahiv_bg = (AHImageView) v.findViewById(R.id.ahiv_bg);
                    // The cover is resized to the size computed in convert before its image is
                    // set.
                    ahiv_bg.getLayoutParams().height = icon_h;
                    ahiv_bg.getLayoutParams().width = icon_w;

                    AHCircularImageView ahciv_icon = (AHCircularImageView) v.findViewById(R.id.ahciv_icon);
                    if (!TextUtils.isEmpty(bean.portrait)) {
                        ahciv_icon.setVisibility(View.VISIBLE);
                        ahciv_icon.setHasBorder(true);
                        ahciv_icon.setImageResource(R.drawable.profile_video);
                        ahciv_icon.setImageUrl(bean.portrait);
                    } else {
                        ahciv_icon.setVisibility(View.INVISIBLE);
                    }

                    TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                    TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                    TextView tv_count = (TextView) v.findViewById(R.id.tv_count);

                    ahiv_bg.setImageResource(R.drawable.default_video_bg);
                    ahiv_bg.setImageUrl(bean.videoimg);
                    tv_title.setText(bean.videotitle);
                    String authorname = bean.authorname;
                    // Names longer than five characters are cut to five plus an ellipsis: a
                    // seven-character name becomes its first five characters followed by "...",
                    // while a five-character name is shown unchanged.
                    if (!TextUtils.isEmpty(authorname) && authorname.length() > 5) {
                        authorname = authorname.substring(0, 5) + "...";
                    }
                    tv_name.setText(authorname);
                    tv_count.setText(bean.playcount);
                }
            }

        });
        mRefreshableListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
            @Override
            public boolean onLoadMore(boolean isRequestError) {
                // Load-more continues while mCurrentPageIndex differs from mPageCount. With
                // pagecount 3, once page 3 has loaded the footer shows no more. Before any
                // successful response both are 0, so the footer also shows no more.
                if (mCurrentPageIndex != mPageCount) {
                    onRequestLoadMore();
                } else {
                    mRefreshableListView.showFooterInfoNoMore();
                }
                return false;
            }
        });
        mRefreshableListView.setVisibility(View.VISIBLE);

        // The 50 dp add button sits 10 dp from the bottom-right corner and uses a different icon
        // when HomeUtils.isUsedCarApp is set.
        mAddVideoView = new AHImageView(getContext());
        int dpToPx1 = ScreenUtils.dpToPxInt(getContext(), 50);
        int dpToPx2 = ScreenUtils.dpToPxInt(getContext(), 50);
        RelativeLayout.LayoutParams addViewParam = new RelativeLayout.LayoutParams(dpToPx1, dpToPx2);
        addViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addViewParam.bottomMargin = ScreenUtils.dpToPxInt(getContext(), 10);
        addViewParam.rightMargin = ScreenUtils.dpToPxInt(getContext(), 10);
        mAddVideoView.setLayoutParams(addViewParam);
        if (HomeUtils.isUsedCarApp){
            mAddVideoView.setImageResource(R.drawable.uc_icon_video_add);
        }else {
            mAddVideoView.setImageResource(R.drawable.icon_video_add);
        }

        mAddVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UCStatisticsUtil.onEventClick(view.getContext(), "car_used_sy_video_fabu_click");
                // Records the click, then opens recording through the router interface when
                // HomeUtils supplies one, and otherwise falls back to skipSmallVideo.
                if (HomeUtils.mIRouterInterface != null) {
                    HomeUtils.mIRouterInterface.openSmallVideoRecord(WonderfuVideoFragment.this.getActivity());
                } else {
                    skipSmallVideo();
                }
            }
        });

        // Later children draw on top, so the error layout covers the list and the add button sits
        // above both.
        mainLayout.addView(mRefreshableListView);
        mainLayout.addView(mErrorLayout);
        mainLayout.addView(mAddVideoView);
        // On API level 28 and above the add button is hidden.
        if (Build.VERSION.SDK_INT > 27) {
            mAddVideoView.setVisibility(View.GONE);
        }
        return mainLayout;
    }

    /**
     * Without a logged-in user it starts the login screen for result with request code 19 and
     * stops. Otherwise it builds a recording URI with four query parameters through
     * UriUtils.addParameters and starts it as a view intent.
     */
    private void skipSmallVideo() {
        if (UserHelper.getUser() == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
            IntentHelper.invokeActivityForResult(this ,intent ,19);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("targetpage", "autohome://article/publishsmallvideo");
        params.put("source", "16");
        params.put("from", "1008");
        params.put("defaultTab", "1");
        Uri uri = UriUtils.addParameters("autohome://littlevideorecord", params);
        Intent intent2 = new Intent(Intent.ACTION_VIEW);
        intent2.setData(uri);
        IntentHelper.invokeActivity(getContext(), intent2);
    }

    /**
     * The listener hears every change first. The first time the fragment becomes visible with no
     * rows, it loads page 1; later visibility changes while rows exist leave the data alone.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mListener != null) {
            mListener.setUserVisibleHint(isVisibleToUser);
        }

        if (isVisibleToUser) {
            // Must be set before onRefresh, which skips loading while mIsLoaded is false.
            mIsLoaded = true;
            if (mData.isEmpty()) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction, refreshes do nothing until the fragment is shown again.
        mIsLoaded = false;
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        super.onChangeCity(cityEntity);
        // A null city changes nothing; a real one reloads page 1 only if the fragment has already
        // been shown.
        if (cityEntity != null) {
            onRefresh();
        }
    }

    /**
     * Resets to page 1 for the current tab; requests go out only after setUserVisibleHint(true)
     * has set mIsLoaded.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mIsLoaded) {
            mCurrentPageIndex = 1;
            getAdvertData();
            requestData();
        }
    }

    private void getAdvertData() {// 广告数据加载，当前为空实现

    }

    /**
     * Requests page mCurrentPageIndex with the selected tab's toptype, or 0 if no tab is selected,
     * and does nothing before the list and adapter exist. Callers set the page first: refresh and
     * tab clicks set 1, and load-more adds 1.
     */
    private void requestData() {
        if (mRefreshableListView != null && mAdapter != null) {
            mIsVideoSuccess = false;
            int toptype = 0;
            if (mHeaderBean != null) {
                toptype = mHeaderBean.toptype;
            }
            // The tab at request time is kept so both callbacks can tell whether the user has
            // switched tabs since.
            final LeaderBoardTabBean tab = mHeaderBean;
            HomeUtils.getBuyCarModel().requestWonderfulVideos(getContext(), mCurrentPageIndex, toptype, new PluginBaseModel.OnModelRequestCallback<BaseListBean<WonderfulVideoBean>>() {
                @Override
                public void onSuccess(ResponseBean<BaseListBean<WonderfulVideoBean>> info) {
                    // A null or empty result, or one for a tab left since, changes nothing: the page
                    // index, page count, list, error layout and the load-more state all stay as
                    // they were.
                    if (info != null && (!info.isEmptyResult() && info.result.list != null) && tab == mHeaderBean) {
                        // The server's page index replaces the local one, so the next load-more
                        // continues from the page actually returned.
                        mCurrentPageIndex = info.result.pageindex;
                        mPageCount = info.result.pagecount;
                        // Page index 0 or 1 starts a fresh list; higher pages append.
                        if (mCurrentPageIndex < 2) {
                            mWonderfulVideoBeans.clear();
                        }
                        // mData is rebuilt from the whole flat list each time rather than
                        // extended, so a video left alone in the last row gets paired when the
                        // next page arrives.
                        mData.clear();
                        mIsVideoSuccess = true;
                        mRefreshableListView.onLoadMoreComplete();
                        // The size before addAll is the offset of the new page's first video in
                        // the flat list.
                        UCStatisticsUtil.onEventCarUserdSy_VideoShow(getContext(), info.result.list, mWonderfulVideoBeans.size(), mHeaderBean.toptypename);
                        mWonderfulVideoBeans.addAll(info.result.list);

                        int size = mWonderfulVideoBeans.size();
                        // Pairs consecutive videos: with 5 videos the rows are [0,1], [2,3] and
                        // [4,null].
                        for (int i = 0; i < size; i += 2) {
                            if (i < size)
                            {
                                WonderfulVideoBean bean1 = mWonderfulVideoBeans.get(i);
                                WonderfulVideoBean bean2 = null;
                                if ((i + 1) < size) {
                                    bean2 = mWonderfulVideoBeans.get(i + 1);
                                }
                                WonderfulVideoBean[] group = new WonderfulVideoBean[] {bean1, bean2};
                                mData.add(group);
                            }
                        }
                        mAdapter.notifyDataSetChanged();//改变UI

                        // Only an empty first page shows the error layout, with type 3; an empty
                        // later page keeps the earlier videos visible.
                        if (mCurrentPageIndex == 1 && (mWonderfulVideoBeans != null && mWonderfulVideoBeans.size() == 0)) {
                            mErrorLayout.setErrorType(3);
                            mErrorLayout.setVisibility(View.VISIBLE);
                            mRefreshableListView.setVisibility(View.GONE);
                        } else {
                            mRefreshableListView.setVisibility(View.VISIBLE);
                            mErrorLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(AHError e) {
                    // Failures for a tab the user has already left are ignored.
                    if (tab != mHeaderBean) {
                        return;
                    }
                    // A failed first page replaces the list with the error layout of type 1.
                    if (mCurrentPageIndex == 1) {
                        mErrorLayout.setErrorType(1);
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mRefreshableListView.setVisibility(View.GONE);
                    } else {
                        // Undoes the increment from onRequestLoadMore, so the next load-more asks
                        // for the same page again.
                        mCurrentPageIndex--;
                        mRefreshableListView.onLoadMoreComplete();
                        mRefreshableListView.setVisibility(View.VISIBLE);
                        mErrorLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Advances the page before requesting; onFailure steps it back if the request fails.
     */
    private void onRequestLoadMore(){
        mCurrentPageIndex++;
        requestData();
    }

    @Override
    public View getScrollableView() {
        // Null until onCreateView has created the list.
        if (mRefreshableListView != null) {
            return mRefreshableListView;
        }
        return null;
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setOnWonderfuVideoListener(OnWonderfuVideoListener listener) {
        mListener = listener;
    }

    public interface OnWonderfuVideoListener {
        void setUserVisibleHint(boolean flag);
    }
}
