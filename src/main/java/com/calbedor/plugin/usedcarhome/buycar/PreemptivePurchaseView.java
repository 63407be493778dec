/*
 * A titled home-page block of car series in a horizontal scroll row, each item showing a name, a
 * first-payment text and a two-colour monthly-payment line. onRefresh sets the title and requests
 * data; a city change requests again without touching the title. A successful response stores
 * morelink for the title's "more" tap, rebuilds the row in refreshView, and logs one exposure per
 * non-null bean. A failed request, an empty result, a null list, or an empty list hides the block.
 * Item taps open the bean's jumpurl and log its series id and 1-based position.
 */
package com.calbedor.plugin.usedcarhome.buycar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.bean.BaseListBean;
import com.calbedor.plugin.usedcarhome.bean.PreemptivePurchaseBean;
import com.calbedor.plugin.usedcarhome.bean.ResponseBean;
import com.calbedor.plugin.usedcarhome.model.PluginBaseModel;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;
import com.calbedor.plugin.usedcarhome.utils.UCImageUtils;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;
import com.calbedor.plugin.usedcarhome.view.UCBlockTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Description:二手车首页一成购View
 */
public class PreemptivePurchaseView extends BaseHeaderView {
    private UCBlockTitleView mBlockTitleView;
    private HorizontalScrollView mHSView;
    private LinearLayout mLl;
    /**
     * Overwritten by every successful response; while it is null or empty the "more" tap does
     * nothing.
     */
    private String mMoreLink;

    public PreemptivePurchaseView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_title_horizontal_scrolling_content, null);
        mBlockTitleView = (UCBlockTitleView) view.findViewById(R.id.btv);
        // 15dp of top padding and none at the bottom, applied to the title view.
        mBlockTitleView.setPaddingTopAndBottom(getResources().getDimensionPixelOffset(R.dimen.dp_15), 0);
        mHSView = (HorizontalScrollView) view.findViewById(R.id.hsv);
        mHSView.setHorizontalScrollBarEnabled(false);
        mHSView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLl = (LinearLayout) view.findViewById(R.id.ll);

        mBlockTitleView.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mMoreLink)) {
                    RouterUtil.openSchemeActivity(getContext(), mMoreLink);
                    // The "more" tap logs series 0 and position 0, which keeps it apart from item
                    // taps, whose positions start at 1.
                    UCStatisticsUtil.usc_2sc_sy_yichenggou_click(getContext(), 0, 0);
                }
            }
        });

        addView(view);
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        refreshData();
    }

    @Override
    public void onRefresh() {
        // The title is set only here, so a city change before the first onRefresh leaves it unset.
        mBlockTitleView.setTitle("一成购新车");
        refreshData();
    }

    private void refreshData() {
        HomeUtils.getBuyCarModel().requestPreemptivePurchase(getContext(), new PluginBaseModel.OnModelRequestCallback<BaseListBean<PreemptivePurchaseBean>>() {
            @Override
            public void onSuccess(ResponseBean<BaseListBean<PreemptivePurchaseBean>> responseBean) {
                // Any non-null list passes this check. An empty list still reaches refreshView,
                // which hides the block.
                if (responseBean != null && !responseBean.isEmptyResult() && responseBean.result.list != null) {
                    mMoreLink = responseBean.result.morelink;
                    refreshView(responseBean.result.list);

                    PreemptivePurchaseBean bean = null;
                    // Exposure walks the raw list, so a null entry leaves a gap in positions. In
                    // [a, null, b], b logs 3, the same index its click uses.
                    for (int i = 0; i < responseBean.result.list.size(); i++) {
                        bean = responseBean.result.list.get(i);
                        if (bean != null) {
                            //二手车-首页-一成购品牌(车系)曝光
                            UCStatisticsUtil.usc_2sc_sy_yichenggou_show(getContext(), bean.seriesid, i + 1);
                        }
                    }
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(AHError ahError) {
                setVisibility(GONE);
            }
        });
    }

    private void refreshView(List<PreemptivePurchaseBean> list) {
        // Old items are removed first so a refresh replaces the row instead of appending to it.
        mLl.removeAllViews();
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            int size = list.size();
            PreemptivePurchaseBean bean = null;
            for (int i = 0; i < size; i++) {
                bean = list.get(i);
                if (bean != null) {
                    mLl.addView(getItemView(bean, i));
                }
            }

            LinearLayout.LayoutParams lp = null;
            for (int i = 0; i < mLl.getChildCount(); i++) {
                // The cast requires each item_preemptive_purchase root to be a LinearLayout. Every
                // child after the first is pulled 26dp left so neighbours overlap.
                lp = (LinearLayout.LayoutParams) ((LinearLayout) mLl.getChildAt(i)).getLayoutParams();
                if (i != 0) {
                    lp.setMargins(-ScreenUtils.dpToPxInt(getContext(), 26), 0, 0, 0);
                }
            }

            // Each rebuild scrolls the row back to its start.
            mHSView.smoothScrollTo(0, 0);
        } else {
            setVisibility(GONE);
        }
    }

    private View getItemView(PreemptivePurchaseBean bean, final int pos) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_preemptive_purchase, null);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.iv_icon);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv_3);

        view.setTag(bean);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null && view.getTag() != null && view.getTag() instanceof PreemptivePurchaseBean) {
                    PreemptivePurchaseBean bean = (PreemptivePurchaseBean) view.getTag();
                    RouterUtil.openSchemeActivity(view.getContext(), bean.jumpurl);

                    //二手车-首页-一成购品牌(车系)点击
                    UCStatisticsUtil.usc_2sc_sy_yichenggou_click(getContext(), bean.seriesid, pos + 1);
                }
            }
        });

        if (bean != null) {
            tv1.setText(bean.seriesname);
            tv2.setText(bean.firstprice);

            // The first two characters are coloured Gray3 and everything from index 2 on is Gray1,
            // including the space. For example, monthprice "1999" gives a 7-character string:
            // Gray3 over 0–2, Gray1 over 2–7.
            String priceText = "月供 " + bean.monthprice;
            SpannableStringBuilder builder = new SpannableStringBuilder(priceText);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.aColorGray3));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.aColorGray1));
            builder.setSpan(colorSpan1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorSpan2, 2, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv3.setText(builder);

            UCImageUtils.initCarImageCorners(simpleDraweeView, bean.imgurl);
        }

        return view;
    }
}
