/*
 * Shows a paged, two-column list of videos under three sort tabs, plus a floating button that
 * opens video recording or the login screen. onCreateView builds the views in code and wires up
 * the tab header, the pairing adapter and the load-more callback. requestData then fetches one
 * page for the selected tab and rebuilds the rows. Loading starts only after the fragment has been
 * made visible, because onRefresh returns while mIsLoaded is false and only setUserVisibleHint
 * sets it. Each page is appended to a flat list, and mData is recomputed from it as rows of two,
 * so a row's position and a flat index relate as index = row * 2.
 */
package com.calbedor.plugin.merge.wonderfulvideo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.R;
import com.calbedor.ahkit.bean.ResponseBean;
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
import com.calbedor.plugin.merge.UCBaseFragment;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.bean.LeaderBoardTabBean;
import com.calbedor.plugin.merge.bean.WonderfulVideoBean;
import com.calbedor.plugin.merge.buycar.LeaderBoardNavigationView;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.CommonAdapter;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.plugin.merge.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精彩视频
 *
 */
public class WonderfuVideoFragment extends UCBaseFragment {
    private AHErrorLayout mErrorLayout;
    private AHRefreshableListView mRefreshableListView;
    /**
     * Every video received since the last page-1 reply, in server order; this is the source that
     * mData is rebuilt from after each successful page.
     */
    private List<WonderfulVideoBean> mWonderfulVideoBeans = new ArrayList<>();
    /**
     * Adapter rows, each an array of two videos; the second slot is null when the flat list has an
     * odd count, which the adapter shows as an invisible right cell.
     */
    private List<WonderfulVideoBean[]> mData = new ArrayList<>();
    private BaseAdapter mAdapter;
    private WonderfulVideoBean mAdsBean;
    private AHImageView mAddVideoView;
    /**
     * Set on first visibility and cleared in onDestroy; while it is false, onRefresh, and
     * therefore city changes, load nothing.
     */
    private boolean mIsLoaded;
    /**
     * Total page count from the last successful reply; load-more stops once the current page
     * equals it. It starts at 0, so a load-more before any reply shows the no-more footer.
     */
    private int mPageCount;
    private LeaderBoardNavigationView mHeaderView;
    /**
     * Selected sort tab, compared by identity in the request callbacks to drop replies for a tab
     * the user has since left.
     */
    private LeaderBoardTabBean mHeaderBean;
    private final List<LeaderBoardTabBean> headerData = new ArrayList<>();
    private boolean mIsAddAdsBean = false;
    private boolean mIsVideoSuccess = false;
    /**
     * Page being shown or requested: 0 before the first refresh, reset to 1 by a refresh or a tab
     * click, taken from the reply on success and stepped back on a failed load-more.
     */
    private int mCurrentPageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the whole hierarchy in code: the list, the error layout and the floating add
        // button are stacked in one RelativeLayout, added in that order so the button draws on
        // top.
        RelativeLayout root = new RelativeLayout(getContext());
        root.setBackgroundResource(R.color.home_merge_transparent);
        mErrorLayout = new AHErrorLayout(getContext());
        mErrorLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        mErrorLayout.setFailActionContent(null);
        mErrorLayout.setErrorType(4);
        mRefreshableListView = new AHRefreshableListView(getContext());
        mRefreshableListView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        mRefreshableListView.setLoadMoreEnabled(true);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        mRefreshableListView.setDivider(drawable);
        mRefreshableListView.setDividerHeight(ScreenUtils.dpToPxInt(getContext(), 1.0f));
        mRefreshableListView.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshableListView.getListView().setVerticalScrollBarEnabled(false);
        // Pull-to-refresh is off, so new data comes only from visibility, city changes, tab clicks
        // and load-more.
        mRefreshableListView.setPullRefreshEnabled(false);
        // Three tabs with toptype 0, 1 and 2; the first is also the initial selection, so the
        // first request uses toptype 0.
        headerData.add(mHeaderBean = new LeaderBoardTabBean(0, "智能排序"));
        headerData.add(new LeaderBoardTabBean(1, "最多播放"));
        headerData.add(new LeaderBoardTabBean(2, "最新发布"));
        LinearLayout mLinearLayout = new LinearLayout(getContext());
        mHeaderView = new LeaderBoardNavigationView(getContext());
        int mHeight = ScreenUtils.dpToPxInt(getContext(), 50.0f);
        LinearLayout.LayoutParams mAdParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        mHeight);
        mLinearLayout.addView(mHeaderView, mAdParams);
        int pd = ScreenUtils.dpToPxInt(getContext(), 8);
        mHeaderView.setPadding(0, pd, 0, 0);
        // The tab bar is added as a list header, so it scrolls away with the rows instead of
        // staying pinned.
        mRefreshableListView.addHeaderView(mLinearLayout);
        mHeaderView.setData(headerData, new LeaderBoardNavigationView.OnHeaderItemClickListener() {
            @Override
            public void onHeaderItemClick(LeaderBoardTabBean tabInfo) {
                // A tab click restarts at page 1 for the new tab. mHeaderBean changes before
                // requestData, so the new callbacks capture the new tab and replies still pending
                // for the old tab are ignored.
                if (tabInfo == null) {
                    return;
                }
                mHeaderBean = tabInfo;
                mCurrentPageIndex = 1;
                UCStatisticsUtil.usc_2sc_sy_videotab_click(getContext(), mHeaderBean.toptypename);
                getAdvertData();
                requestData();
            }
        });
        mAdapter = new CommonAdapter<WonderfulVideoBean[]>(getContext(),
                com.calbedor.usedcar.R.layout.home_merge_view_wonderful_video_item_2, mData) {
            private int icon_w;
            private int icon_h;

            @Override
            public void convert(final ViewHelper holder, int position, WonderfulVideoBean[] bean) {
                if (bean == null) {
                    return;
                }
                // The cell image size is recomputed on every bind and kept in adapter fields that
                // bindData reads for both cells of the row.
                int[] arrays =
                        UCImageUtils.getImageSize(
                                WonderfuVideoFragment.this.getContext(),
                                ScreenUtils.dpToPxInt(WonderfuVideoFragment.this.getContext(), 0.5f),
                                0,
                                2f,
                                187,
                                300);
                icon_w = arrays[0];
                icon_h = arrays[1];
                if (bean.length > 0 && bean[0] != null) {
                    View left_layout = holder.getView(com.calbedor.usedcar.R.id.fl_left);
                    left_layout.setVisibility(View.VISIBLE);
                    // Rows hold two videos, so the left cell's flat index is position * 2: row 3
                    // covers videos 6 and 7. The index is passed on to the click statistics.
                    int pos = position * 2;
                    bindData(left_layout, bean[0], pos);
                    View right_layout = holder.getView(com.calbedor.usedcar.R.id.fl_right);
                    if (bean.length > 1 && bean[1] != null) {
                        right_layout.setVisibility(View.VISIBLE);
                        bindData(right_layout, bean[1], pos + 1);
                    } else {
                        // The right cell is made invisible, keeping its space, when the row has
                        // only one video, as the last row does for an odd count.
                        right_layout.setVisibility(View.INVISIBLE);
                    }
                }
            }

            private void bindData(View layout, final WonderfulVideoBean bean, final int pos) {
                if (layout == null || bean == null) {
                    return;
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UCStatisticsUtil.usc_2sc_sy_videolist_click(
                                WonderfuVideoFragment.this.getContext(),
                                bean,
                                pos,
                                mHeaderBean.toptypename);
                        // A playurl equal to the marker string opens recording through
                        // skipSmallVideo, and only when HomeUtils has no router interface set. Any
                        // other value, including an empty one, is handed to RouterUtil as a
                        // scheme.
                        if (!TextUtils.isEmpty(bean.playurl) &&
                                "skipsmallvideo".equals(bean.playurl)) {
                            if (HomeUtils.mIRouterInterface == null) {
                                skipSmallVideo();
                            }
                        } else {
                            RouterUtil.openSchemeActivity(mContext, bean.playurl);
                        }
                    }
                });
                AHImageView iv_home_merge_bg = (AHImageView) layout.findViewById(com.calbedor.usedcar.R.id.ahiv_bg);
                iv_home_merge_bg.getLayoutParams().height = icon_h;
                iv_home_merge_bg.getLayoutParams().width = icon_w;
                AHCircularImageView ahciv_icon = (AHCircularImageView) layout
                        .findViewById(com.calbedor.usedcar.R.id.ahciv_icon);
                // The placeholder drawable is set before the portrait URL is loaded; an empty
                // portrait hides the avatar but keeps its space.
                if (!TextUtils.isEmpty(bean.portrait)) {
                    ahciv_icon.setVisibility(View.VISIBLE);
                    ahciv_icon.setHasBorder(true);
                    ahciv_icon.setImageResource(com.calbedor.usedcar.R.drawable.home_merge_profile_video);
                    ahciv_icon.setImageUrl(bean.portrait);
                } else {
                    ahciv_icon.setVisibility(View.INVISIBLE);
                }
                TextView tv_home_merge_title = (TextView) layout.findViewById(R.id.tv_title);
                TextView tv_home_merge_name = (TextView) layout.findViewById(R.id.tv_name);
                TextView tv_home_merge_count = (TextView) layout.findViewById(com.calbedor.usedcar.R.id.tv_count);
                // Same order for the cover image: default background first, then the video image
                // URL.
                iv_home_merge_bg.setImageResource(com.calbedor.usedcar.R.drawable.home_merge_default_video_bg);
                iv_home_merge_bg.setImageUrl(bean.videoimg);
                tv_home_merge_title.setText(bean.videotitle);
                // Author names longer than five characters are cut to five plus an ellipsis, so a
                // seven-character name becomes its first five characters followed by "..."; names
                // of five or fewer characters are shown as they are.
                String name = bean.authorname;
                if (!TextUtils.isEmpty(name) && name.length() > 5) {
                    name = name.substring(0, 5) + "...";
                }
                tv_home_merge_name.setText(name);
                tv_home_merge_count.setText(bean.playcount);
            }
        };
        mRefreshableListView.setAdapter(mAdapter);
        mRefreshableListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
            @Override
            public boolean onLoadMore(boolean hasMove) {
                Log.e("myking", "加载更多----" + hasMove);
                // Returns false in both branches. The end is reached when the current page equals
                // the page count from the last reply; otherwise the next page is requested.
                if (mCurrentPageIndex == mPageCount) {
                    mRefreshableListView.showFooterInfoNoMore();
                } else {
                    onRequestLoadMore();
                }
                return false;
            }
        });
        mRefreshableListView.setVisibility(View.VISIBLE);
        mAddVideoView = new AHImageView(getContext());
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        ScreenUtils.dpToPxInt(getContext(), 50f),
                        ScreenUtils.dpToPxInt(getContext(), 50f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.bottomMargin = ScreenUtils.dpToPxInt(getContext(), 10f);
        params.rightMargin = ScreenUtils.dpToPxInt(getContext(), 10f);
        mAddVideoView.setLayoutParams(params);
        if (HomeUtils.isUsedCarApp) {
            mAddVideoView.setImageResource(com.calbedor.usedcar.R.drawable.home_merge_uc_icon_video_add);
        } else {
            mAddVideoView.setImageResource(com.calbedor.usedcar.R.drawable.home_merge_icon_video_add);
        }
        mAddVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UCStatisticsUtil.onEventClick(
                        view.getContext(),
                        "car_used_sy_video_fabu_click");
                // Like the marker video cell, the button does something only when HomeUtils has no
                // router interface set.
                if (HomeUtils.mIRouterInterface == null) {
                    skipSmallVideo();
                }
            }
        });
        root.addView(mRefreshableListView);
        root.addView(mErrorLayout);
        root.addView(mAddVideoView);

        // On API 28 and later the add button is hidden; it stays created and wired, but it is
        // never shown.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            mAddVideoView.setVisibility(View.GONE);
        }
        return root;
    }

    private void skipSmallVideo() {
        // Without a logged-in user, the login screen is opened for a result with request code 19
        // instead of the recorder.
        if (UserHelper.getUser() == null) {
            IntentHelper.invokeActivityForResult(
                    this,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login")),
                    19);
        } else {
            Map<String, String> params = new HashMap<>();
            // The publish scheme is stored as the targetpage parameter, then the variable is
            // reused for the record scheme. The intent opens the record scheme with all four
            // parameters appended.
            String scheme = "autohome://article/publishsmallvideo";
            params.put("targetpage", scheme);
            params.put("source", "16");
            params.put("from", "1008");
            params.put("defaultTab", "1");
            scheme = "autohome://littlevideorecord";
            Uri scheme_uri = UriUtils.addParameters(scheme, params);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(scheme_uri);
            IntentHelper.invokeActivity(getContext(), intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is forwarded to the listener first. Becoming visible marks the fragment
        // loaded and refreshes only while no rows exist, so later visits keep the current list and
        // page.
        super.setUserVisibleHint(isVisibleToUser);
        if (mListener != null) {
            mListener.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser) {
            mIsLoaded = true;
            if (mData.isEmpty()) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that a later onRefresh or city change does nothing until the fragment is
        // shown again.
        mIsLoaded = false;
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        super.onChangeCity(cityEntity);
        // A null city is ignored; otherwise the list reloads from page 1, subject to the mIsLoaded
        // check in onRefresh.
        if (cityEntity == null) {
            return;
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (!mIsLoaded) {
            return;
        }
        // A refresh always restarts at page 1 for the current tab. The old videos are dropped only
        // when that reply succeeds, since onSuccess clears the flat list for pages below 2.
        mCurrentPageIndex = 1;
        getAdvertData();
        requestData();
    }

    /**
     * 获取数据
     */
    private void requestData() {
        // Nothing is requested before onCreateView has created the list and the adapter.
        if (mRefreshableListView == null || mAdapter == null) {
            return;
        } else {
            mIsVideoSuccess = false;
        }
        int toptype ;
        if(mHeaderBean != null){
            toptype = mHeaderBean.toptype;
        }else{
            toptype = 0;
        }
        // Captured tab identity; both callbacks compare it with mHeaderBean and drop the reply if
        // the user has switched tabs in the meantime.
        final LeaderBoardTabBean tab = mHeaderBean;
        HomeUtils.getBuyCarModel().requestWonderfulVideos(
                getContext(), mCurrentPageIndex, toptype,
                new PluginBaseModel.OnModelRequestCallback<BaseListBean<WonderfulVideoBean>>() {

                    @Override
                    public void onSuccess(ResponseBean<BaseListBean<WonderfulVideoBean>> bean) {
                        // A null reply, a failed check, a null list or a reply for a tab left since
                        // returns early. The list, the page state and the load-more footer are then
                        // left unchanged.
                        if (bean == null || !ResponseBean.isSuccess(bean) || tab != mHeaderBean) {
                            return;
                        }
                        if (bean.result.list == null) {
                            return;
                        }
                        // Page index and count come from the reply rather than from the request,
                        // so the server's numbering drives load-more.
                        mCurrentPageIndex = bean.result.pageindex;
                        mPageCount = bean.result.pagecount;
                        // A reply for page 1 (or 0) replaces the flat list; later pages are
                        // appended to it.
                        if (mCurrentPageIndex < 2) {
                            mWonderfulVideoBeans.clear();
                        }
                        // mData is rebuilt from the whole flat list each time rather than
                        // extended, so every row stays a pair even after a page with an odd number
                        // of videos.
                        mData.clear();
                        mIsVideoSuccess = true;
                        mRefreshableListView.onLoadMoreComplete();
                        // Statistics receive the new page's videos and the count already shown
                        // before them, which is why this runs before addAll.
                        UCStatisticsUtil.onEventCarUserdSy_VideoShow(getContext(), bean.result.list,
                                mWonderfulVideoBeans.size(), mHeaderBean.toptypename);
                        mWonderfulVideoBeans.addAll(bean.result.list);
                        int size1 = mWonderfulVideoBeans.size();
                        // Pairs the flat list in steps of two: five videos give rows [0,1], [2,3]
                        // and [4,null], and an empty list gives no rows.
                        for (int j = 0; j < size1; j += 2) {
                            if (j < size1) {
                                WonderfulVideoBean newBean = mWonderfulVideoBeans.get(j);
                                WonderfulVideoBean newBean2 = null;
                                if (j + 1 < size1) {
                                    newBean2 = mWonderfulVideoBeans.get(j + 1);
                                }
                                mData.add(new WonderfulVideoBean[] { newBean, newBean2 });
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // An empty list on page 1 shows the error layout with type 3 instead of
                        // the list; any other result shows the list.
                        if (mCurrentPageIndex == 1
                                && mWonderfulVideoBeans != null
                                && mWonderfulVideoBeans.size() == 0) {
                            mErrorLayout.setErrorType(3);
                            mErrorLayout.setVisibility(View.VISIBLE);
                            mRefreshableListView.setVisibility(View.GONE);
                        } else {
                            mRefreshableListView.setVisibility(View.VISIBLE);
                            mErrorLayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(AHError error) {
                        if (tab != mHeaderBean) {
                            return;
                        }
                        // A failed first page replaces the list with the error layout of type 1. A
                        // failed later page steps the index back, so the next load-more asks for
                        // the same page again: if page 3 fails, the index returns to 2 and the
                        // retry requests 3.
                        if (mCurrentPageIndex == 1) {
                            mErrorLayout.setErrorType(1);
                            mErrorLayout.setVisibility(View.VISIBLE);
                            mRefreshableListView.setVisibility(View.GONE);
                        } else {
                            mCurrentPageIndex--;
                            mRefreshableListView.onLoadMoreComplete();
                            mRefreshableListView.setVisibility(View.VISIBLE);
                            mErrorLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 广告
     */
    private void getAdvertData() {

    }

    /**
     * 加载更多
     */
    private void onRequestLoadMore() {
        // The index advances before the request; onFailure steps it back if that page fails.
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
     * Receives every visibility change passed to setUserVisibleHint, before the fragment's own
     * loading logic runs.
     */
    private OnWonderfuVideoListener mListener;

    public void setOnWonderfuVideoListener(OnWonderfuVideoListener listener) {
        mListener = listener;
    }

    /**
     * Callback for a host that needs to follow this fragment's visibility changes.
     */
    public interface OnWonderfuVideoListener {
        void setUserVisibleHint(boolean isVisibleToUser);
    }
}
