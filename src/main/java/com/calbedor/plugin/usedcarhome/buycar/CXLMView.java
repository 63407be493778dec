/*
 * A horizontally scrolling header block of car listings with an optional "more" link. onRefresh,
 * also run on a city change, requests the data. On success it stores morelink, copies the list
 * into mDatas and rebuilds the scroll view's content through getView. getView inflates one item
 * per car, wires each item's click to a detail page and logs a show event for each item. A
 * failure, an empty response or a null list hides the whole block.
 */
package com.calbedor.plugin.usedcarhome.buycar;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.bean.BaseListBean;
import com.calbedor.plugin.usedcarhome.bean.CXLMBean;
import com.calbedor.plugin.usedcarhome.bean.ResponseBean;
import com.calbedor.plugin.usedcarhome.model.OnlineConfigUtil;
import com.calbedor.plugin.usedcarhome.model.PluginBaseModel;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;
import com.calbedor.plugin.usedcarhome.utils.UCImageUtils;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class CXLMView extends BaseHeaderView {
    /**
     * Replaced on each successful refresh. Item click handlers capture their own bean, so clearing
     * this list later does not affect them.
     */
    private ArrayList<CXLMBean> mDatas = new ArrayList<CXLMBean>();
    private HorizontalScrollView mHoricontalScrollView;
    /**
     * Read at click time, so the "more" button always follows the link from the latest successful
     * refresh.
     */
    private String mMoreUrl;
    private LinearLayout mMoreLayout;

    public CXLMView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cxlm_view, null);
        mHoricontalScrollView = view.findViewById(R.id.cxlm_horizontalview);
        mHoricontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMoreLayout = view.findViewById(R.id.cxlm_more);
        mMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mMoreUrl)) {
                    RouterUtil.openSchemeActivity(getContext(), mMoreUrl);
                    // The "more" click is reported with position 0 and zero ids, while item clicks
                    // report positions starting at 1.
                    UCStatisticsUtil.usc_2sc_sy_chengxin_click(getContext(), 0,
                                                               0L,
                                                               0L);
                }
            }
        });
        setVisibility(GONE);
        addView(view);
    }

    @Override
    public void onRefresh() {
        HomeUtils.getBuyCarModel().requestCXLMData(getContext(), new PluginBaseModel.OnModelRequestCallback<BaseListBean<CXLMBean>>() {

            @Override
            public void onSuccess(ResponseBean<BaseListBean<CXLMBean>> bean) {
                // Returning early also leaves the previous items and "more" link in place, only
                // hidden.
                if (bean == null || bean.isEmptyResult() || bean.result.list == null || mHoricontalScrollView == null) {
                    CXLMView.this.setVisibility(View.GONE);
                    return;
                }
                mMoreUrl = bean.result.morelink;
                if (TextUtils.isEmpty(mMoreUrl)) {
                    mMoreLayout.setVisibility(View.GONE);
                } else {
                    mMoreLayout.setVisibility(View.VISIBLE);
                }
                mDatas.clear();
                mDatas.addAll(bean.result.list);
                // An empty list sets the block to GONE, and the next steps leave the scroll view
                // empty.
                CXLMView.this.setVisibility(mDatas.size() > 0 ? VISIBLE : GONE);
                // A HorizontalScrollView accepts only one direct child, so the old row must be
                // removed before the new one is added.
                mHoricontalScrollView.removeAllViews();
                if (mDatas != null && mDatas.size() > 0) {
                    mHoricontalScrollView.addView(getView());
                }
            }

            @Override
            public void onFailure(AHError error) {
                CXLMView.this.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        onRefresh();
    }

    private View getView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                   LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < mDatas.size(); i++) {
            final CXLMBean cxlmBean = mDatas.get(i);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_cxlm, null);
            SimpleDraweeView img = item.findViewById(R.id.item_cxlm_img);
            TextView name = item.findViewById(R.id.tv_name);
            TextView leiju = item.findViewById(R.id.tv_km);
            TextView price = item.findViewById(R.id.tv_price);
            UCImageUtils.initImageTopCorners(img, cxlmBean.imgurl);
            name.setText(cxlmBean.carname);
            // Mileage and registration year are shown joined by "/".
            leiju.setText(cxlmBean.mileage + "/" + cxlmBean.registeyear);
            price.setText(cxlmBean.price);
            // Copied into a final local for the anonymous listener. The reported position is
            // 1-based, so the first car reports 1.
            final int finalI = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the online flag is on, the click builds a React Native detail URL.
                    // Carname is encoded inside the inner query, and the whole inner URL is
                    // encoded again as the url parameter of the usedcar scheme, with pvareaid
                    // fixed at "106420". When the flag is off, the click falls back to carurl, and
                    // an empty carurl opens nothing. The click event is logged in every case.
                    if (OnlineConfigUtil.isShowRnDetail(getContext())) {
                        String url = "usedcar://rninsidebrowser?url=" + Uri.encode(String.format("rn://UsedCar_Detail/UsedCar_Detail?infoid=%s&carname=%s&pvareaid=%s",
                                                   cxlmBean.infoid,
                                                   Uri.encode(cxlmBean.carname),
                                                   "106420"));
                        RouterUtil.openSchemeActivity(getContext(), url);
                    } else if (!TextUtils.isEmpty(cxlmBean.carurl)) {
                        RouterUtil.openSchemeActivity(getContext(), cxlmBean.carurl);
                    }

                    UCStatisticsUtil.usc_2sc_sy_chengxin_click(getContext(), finalI + 1,
                                                               cxlmBean.dealerid,
                                                               cxlmBean.infoid);
                }
            });
            // A show event fires for every item each time getView rebuilds the row, that is, on
            // every successful refresh.
            UCStatisticsUtil.usc_2sc_sy_chengxin_show(getContext(), cxlmBean.dealerid, cxlmBean.infoid);
            linearLayout.addView(item);
        }
        // Each item's root must be a RelativeLayout for this cast to succeed. Every item after the
        // first gets a -28dp left margin, so neighbouring items overlap by 28dp.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LayoutParams layoutParams = (LayoutParams) ((RelativeLayout) linearLayout.getChildAt(i)).getLayoutParams();
            if (i != 0) {
                layoutParams.setMargins(-ScreenUtils.dpToPxInt(getContext(), 28), 0, 0, 0);
            }
        }
        return linearLayout;
    }
}
