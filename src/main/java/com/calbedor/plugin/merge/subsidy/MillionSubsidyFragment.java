/*
 * Shows a paged list of subsidy cars under an optional banner header, with pull refresh off and
 * automatic load-more on. The first page is requested when the view is created, when the city
 * changes and on onRefresh, each resetting the page index to 1. Reaching the list's end raises the
 * index and requests the next page until pagecount is reached. Each response is checked against
 * the page index captured when it was sent. Page 1 replaces the rows, later pages append, and a
 * failed later page rolls the index back.
 */
package com.calbedor.plugin.merge.subsidy;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.UCBaseFragment;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MillionSubsidyFragment extends UCBaseFragment {
    private AHRefreshableListView mRefreshableListView;
    /**
     * Page count from the last accepted response, 0 until one arrives. So a load-more before the
     * first response, with index 1 and count 0, shows the no-more footer.
     */
    private int mPageCount;
    /**
     * Index of the last requested page, counted from 1. onRefresh sets it to 1, onRequestLoadMore
     * raises it before each request, and a failed load-more lowers it again.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Given to the adapter by reference in onSuccess, so the fragment and adapter share this list.
     */
    private ArrayList<MillionSubsidyBean> mData = new ArrayList<MillionSubsidyBean>();
    private MillionSubsidyAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        mRefreshableListView = new AHRefreshableListView(getContext());
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRefreshableListView.setLayoutParams(param);
        mRefreshableListView.setLoadMoreEnabled(true);
        mRefreshableListView.setDividerHeight(0);
        mRefreshableListView.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshableListView.getListView().setVerticalScrollBarEnabled(false);
        mRefreshableListView.setPullRefreshEnabled(false);

        // The header is added only when the online config supplies a non-empty image URL. The link
        // it opens is read from the config at click time.
        if (!TextUtils.isEmpty(OnlineConfigValues.getHomeSubTabHeaderUrl(getActivity()))) {
            View header = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_million_subsidy_header, null);
            SimpleDraweeView headerImg = (SimpleDraweeView)header.findViewById(R.id.subsidy_header_img);
            setImgLayoutParams(headerImg);
            UCImageUtils.initImage(headerImg, OnlineConfigValues.getHomeSubTabHeaderUrl(getActivity()));
            mRefreshableListView.addHeaderView(header);

            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = OnlineConfigValues.getHomeSubTabHeaderLink(getActivity());
                    RouterUtil.openBrowser(getContext(), url);
                    //这里可以放统计
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    params.put("cityid", String.valueOf(SelectedCityHelper.getCurrentCityId(getContext())));
                    UCStatisticsUtil.onEventClick(view.getContext(),"usc_2sc_hotdoor_banner_click", params);
                }
            });
        }

        mAdapter = new MillionSubsidyAdapter(getContext());
        mRefreshableListView.setAdapter(mAdapter);
        mRefreshableListView.setAutoLoadMore(true);
        mRefreshableListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
            @Override
            public boolean onLoadMore(boolean b) {
                // Keeps requesting while the index of the last requested page is below the
                // response's pagecount. After that it only shows the no-more footer.
                if (mCurrentPageIndex < mPageCount) {
                    onRequestLoadMore();
                } else {
                    mRefreshableListView.showFooterInfoNoMore();
                }
                return false;
            }
        });
        mRefreshableListView.setVisibility(View.VISIBLE);
        relativeLayout.addView(mRefreshableListView);

        return relativeLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onRefresh();
    }

    @Override
    public void onChangeCity(CityEntity city) {
        super.onChangeCity(city);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resetting to page 1 makes any response still pending for an older page fail the
        // pageIndex check and be dropped.
        mCurrentPageIndex = 1;
        requestSubsidyCarsData();
    }

    private void requestSubsidyCarsData() {
        // Captured so the callbacks can tell whether the index moved while the request was
        // pending. Example: page 3 is in flight and a city change resets the index to 1. The page
        // 3 response then sees 3 != 1 and is ignored.
        final int pageIndex = mCurrentPageIndex;
        HomeUtils.getBuyCarModel().requestSubsidyCarsData(getContext(), mCurrentPageIndex, new PluginBaseModel.OnModelRequestCallback<BaseListBean<MillionSubsidyBean>>() {
            @Override
            public void onSuccess(ResponseBean<BaseListBean<MillionSubsidyBean>> base) {
                // The response is dropped if it failed, has no list, is not for the current page,
                // or the list view and adapter are not built. mPageCount then keeps its old value.
                if (pageIndex == mCurrentPageIndex && base != null && ResponseBean.isSuccess(base)
                        && base.result.list != null
                        && mRefreshableListView != null
                        && mData != null
                        && mAdapter != null) {
                    mPageCount = base.result.pagecount;
                    // Only an accepted response ends the loading state here; a dropped one leaves
                    // it as is.
                    mRefreshableListView.onLoadMoreComplete();
                    // Index 1 means a fresh first page, so old rows are cleared; pages 2 and up
                    // append.
                    if (mCurrentPageIndex < 2) {
                        mData.clear();
                    }
                    ArrayList<MillionSubsidyBean> list = base.result.list;
                    // One show event is logged per received item, before the items join the list.
                    for (MillionSubsidyBean item : list) {
                        UCStatisticsUtil.onEventShow(getContext(),"usc_2sc_hotdoor_active_show", getStatisticsParams(getContext(), item));
                    }
                    mData.addAll(list);

                    mAdapter.setData(mData);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(AHError e) {
                // The index is rolled back only if it has not moved since the request and the
                // request was a load-more page. Example: page 4 fails, the index returns to 3, and
                // the next load-more asks for page 4 again. A failed page 1 leaves the index at 1.
                if (pageIndex == mCurrentPageIndex && pageIndex > 1) {
                    mCurrentPageIndex--;
                }
                if (mRefreshableListView != null) {
                    mRefreshableListView.onLoadMoreComplete();
                }
            }
        });
    }

    @Override
    public View getScrollableView() {
        // Null before onCreateView has built the list.
        if (mRefreshableListView != null) {
            return mRefreshableListView;
        }
        return null;
    }

    private void onRequestLoadMore() {
        // Incremented first, so the request reads the new page number.
        mCurrentPageIndex++;
        requestSubsidyCarsData();
    }

    private void setImgLayoutParams(SimpleDraweeView imgView){
        // The header keeps MATCH_PARENT width. Its height is the second element of the array
        // zoomImageByWidth returns for the screen width and the values 375 and 123.
        int screenWith= ScreenUtils.getScreenWidth(getContext());
        int[] widthAndHeight = UCImageUtils.zoomImageByWidth(getContext(), screenWith, 375, 123);
        imgView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthAndHeight[1]));
    }

    /**
     * Shared by the show events in onSuccess and the adapter's click events. LinkedHashMap keeps
     * the insertion order. A null activitytag becomes the text "null" through String.valueOf.
     */
    public static LinkedHashMap<String, String> getStatisticsParams(Context context, MillionSubsidyBean data) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("infoid", String.valueOf(data.infoid));
        params.put("dealerid", String.valueOf(data.dealerid));
        params.put("cartype", String.valueOf(data.offertag));
        params.put("name", String.valueOf(data.activitytag));
        // The city id is read at call time, so it follows the currently selected city.
        params.put("cityid", String.valueOf(SelectedCityHelper.getCurrentCityId(context)));
        return params;
    }
}
