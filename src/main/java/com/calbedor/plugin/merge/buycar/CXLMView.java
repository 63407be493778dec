/*
 * Header view that asks the buy-car model for a list of car listings on each refresh or city
 * change and shows them as a horizontal row of overlapping cards. onRefresh stores the response's
 * "more" link and list in fields, then getView builds the row from that list. The view hides
 * itself on failure, on an invalid response or on an empty list. Tapping a card opens a detail
 * screen or the card's link, and both taps and card builds report statistics.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.bean.CXLMBean;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.usedcar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class CXLMView extends BaseHeaderView {

    /**
     * Cleared and refilled on each valid response, so getView only ever reads the latest list.
     */
    private ArrayList<CXLMBean> mDatas = new ArrayList<CXLMBean>();
    private HorizontalScrollView mHoricontalScrollView;
    private LinearLayout mMoreLayout;
    /**
     * Comes from the latest valid response; the "more" click does nothing while it is empty.
     */
    private String mMoreUrl;

    public CXLMView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated without a parent and added to this view at the end of init.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_cxlm_view, null);
        mHoricontalScrollView = (HorizontalScrollView) view.findViewById(R.id.cxlm_horizontalview);
        mHoricontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMoreLayout = (LinearLayout) view.findViewById(R.id.cxlm_more);
        mMoreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mMoreUrl)) {
                    RouterUtil.openSchemeActivity(getContext(), mMoreUrl);
                    // Position and both ids are 0 for the "more" entry, while card clicks report
                    // positions from 1 upward.
                    UCStatisticsUtil.usc_2sc_sy_chengxin_click(getContext(), 0, 0, 0);
                }
            }
        });
        // Starts hidden, so nothing shows until a response with at least one item arrives.
        this.setVisibility(View.GONE);
        addView(view);
    }

    @Override
    public void onRefresh() {
        HomeUtils.getBuyCarModel().requestCXLMData(getContext(), new PluginBaseModel.OnModelRequestCallback<BaseListBean<CXLMBean>>() {
            @Override
            public void onSuccess(ResponseBean<BaseListBean<CXLMBean>> baseBean) {
                // Any of these cases hides the whole view and returns before mDatas or the row are
                // touched, so the previous list stays in memory.
                if (baseBean == null || !ResponseBean.isSuccess(baseBean) || baseBean.result.list == null
                    || mHoricontalScrollView == null) {
                    setVisibility(GONE);
                    return;
                }
                mMoreUrl = baseBean.result.morelink;
                if (TextUtils.isEmpty(mMoreUrl)) {
                    mMoreLayout.setVisibility(GONE);
                } else {
                    mMoreLayout.setVisibility(View.VISIBLE);
                }
                mDatas.clear();
                mDatas.addAll(baseBean.result.list);
                // A successful response with an empty list still hides the view.
                CXLMView.this.setVisibility(mDatas.size() > 0 ? VISIBLE : GONE);
                // The old row is removed first so repeated refreshes replace the cards instead of
                // stacking them; with an empty list the scroll view is left empty.
                mHoricontalScrollView.removeAllViews();
                if (mDatas != null && mDatas.size() > 0) {
                    mHoricontalScrollView.addView(getView());
                }
            }

            @Override
            public void onFailure(AHError error) {
                setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onChangeCity(CityEntity city) {
        // A city change re-runs the full request rather than reusing the current list.
        onRefresh();
    }

    /**
     * Builds a new row on each call, with one inflated card per item in mDatas order.
     */
    private View getView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearParams);
        for (int i = 0; i < mDatas.size(); i++) {
            final CXLMBean cxlmBean = mDatas.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_item_cxlm, null);
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.item_cxlm_img);
            TextView tvName = (TextView) view.findViewById(com.calbedor.R.id.tv_name);
            TextView tvKm = (TextView) view.findViewById(R.id.tv_km);
            TextView tvPrice = (TextView) view.findViewById(com.calbedor.R.id.tv_price);
            UCImageUtils.initImageTopCorners(imageView, cxlmBean.imgurl);
            tvName.setText(cxlmBean.carname);
            // Mileage and year joined by a slash, so "5.2" and "2018" show "5.2/2018"; a null
            // field prints as "null".
            tvKm.setText(cxlmBean.mileage + "/" + cxlmBean.registeyear);
            tvPrice.setText(cxlmBean.price);
            // Copied to a final local for the listener; the click report sends finalI + 1, so the
            // first card reports 1.
            final int finalI = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Online config picks the detail screen keyed by infoid; otherwise the card's
                    // link is opened. An empty link opens nothing but the click is still reported.
                    if (OnlineConfigUtil.isShowRnDetail(getContext())) {
                        RouterUtil.openRNCarDetail(getContext(), cxlmBean.infoid, null, null, null, "106420", 0, 0, 0);
                    } else {
                        if (!TextUtils.isEmpty(cxlmBean.carurl)) {
                            RouterUtil.openSchemeActivity(getContext(), cxlmBean.carurl);
                        }
                    }
                    UCStatisticsUtil.usc_2sc_sy_chengxin_click(getContext(), finalI + 1, cxlmBean.dealerid,
                        cxlmBean.infoid);
                }
            });
            // Reported each time the row is rebuilt, that is, on every valid non-empty response.
            UCStatisticsUtil.usc_2sc_sy_chengxin_show(getContext(), cxlmBean.dealerid, cxlmBean.infoid);
            linearLayout.addView(view);
        }

        // every item after the first overlaps the previous one by 28dp
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            // The cards were inflated without a parent, so addView gave them LinearLayout params,
            // which are changed here before the first layout.
            LinearLayout.LayoutParams linearLayoutParams =
                (LinearLayout.LayoutParams) ((RelativeLayout) linearLayout.getChildAt(i)).getLayoutParams();
            if (i != 0) {
                // With three cards, the second and third each get a left margin of -28dp and the
                // first keeps 0.
                linearLayoutParams.setMargins(-ScreenUtils.dpToPxInt(getContext(), 28), 0, 0, 0);
            }
        }
        return linearLayout;
    }
}
