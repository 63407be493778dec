/*
 * A home-page strip of operation images in a horizontal scroll row, rebuilt from the buy-car model
 * on every refresh and every city change. refreshData issues the request. A usable response goes
 * to refreshView, which clears the row, inflates one item per non-null bean and overlaps each item
 * after the first by 26dp; the exposure is logged after that. A failed request, an empty result,
 * or a list with fewer than two entries hides the whole block. Each item keeps its bean as the
 * view tag. A tap opens the bean's jumpurl and logs the item's 1-based list position.
 */
package com.calbedor.plugin.usedcarhome.buycar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.bean.BaseListBean;
import com.calbedor.plugin.usedcarhome.bean.OperationBean;
import com.calbedor.plugin.usedcarhome.bean.ResponseBean;
import com.calbedor.plugin.usedcarhome.model.PluginBaseModel;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;
import com.calbedor.plugin.usedcarhome.utils.UCImageUtils;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Description:二手车首页运营入口View
 */
public class OperationView extends BaseHeaderView {
    private HorizontalScrollView mHSView;
    private LinearLayout mLl;

    public OperationView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    private void init() {
        mHSView = new HorizontalScrollView(getContext());
        mHSView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The scroll view is built in code, with the overscroll effect and both scrollbars turned
        // off.
        mHSView.setOverScrollMode(OVER_SCROLL_NEVER);
        mHSView.setVerticalScrollBarEnabled(false);
        mHSView.setHorizontalScrollBarEnabled(false);

        mLl = new LinearLayout(getContext());
        // WRAP_CONTENT width lets the row grow wider than the screen, which is what gives the
        // scroll view something to scroll.
        mLl.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLl.setOrientation(LinearLayout.HORIZONTAL);

        mHSView.addView(mLl);
        addView(mHSView);
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        refreshData();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {
        HomeUtils.getBuyCarModel().requestOperation(getContext(), new PluginBaseModel.OnModelRequestCallback<BaseListBean<OperationBean>>() {
            @Override
            public void onSuccess(ResponseBean<BaseListBean<OperationBean>> responseBean) {
                // A list of exactly one entry hides the block. For example, size 1 gives GONE and
                // size 3 gives three items. isEmptyResult is checked before result.list is
                // dereferenced.
                if (responseBean != null && !responseBean.isEmptyResult() && responseBean.result.list != null && responseBean.result.list.size() > 1) {
                    refreshView(responseBean.result.list);
                    UCStatisticsUtil.usc_2sc_sy_yunying_show(getContext());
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

    private void refreshView(List<OperationBean> list) {
        // Clearing first keeps repeated refreshes from stacking old items in front of new ones.
        mLl.removeAllViews();
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            int size = list.size();
            OperationBean bean = null;
            // Null beans are skipped, but i is still the list index. In [a, null, b], b is the
            // second child yet logs position 3 on click.
            for (int i = 0; i < size; i++) {
                bean = list.get(i);
                if (bean != null) {
                    mLl.addView(getItemView(bean, i));
                }
            }

            LinearLayout.LayoutParams lp = null;
            // This walks the children actually added, not the list. The cast needs each
            // item_operation root to be a LinearLayout. The negative left margin on every child
            // but the first makes neighbouring items overlap by 26dp.
            for (int i = 0; i < mLl.getChildCount(); i++) {
                lp = (LinearLayout.LayoutParams) ((LinearLayout) mLl.getChildAt(i)).getLayoutParams();
                if (i != 0) {
                    lp.setMargins(-ScreenUtils.dpToPxInt(getContext(), 26), 0, 0, 0);
                }
            }

            // After each rebuild the row returns to its left edge, so a refresh never leaves it
            // scrolled partway.
            mHSView.smoothScrollTo(0, 0);
        } else {
            setVisibility(GONE);
        }
    }

    private View getItemView(OperationBean bean, final int pos) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_operation, null);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.iv_icon);

        // The tag carries the bean to the click handler, which checks its type again before using
        // it.
        view.setTag(bean);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null && view.getTag() != null && view.getTag() instanceof OperationBean) {
                    OperationBean bean = (OperationBean) view.getTag();
                    RouterUtil.openSchemeActivity(view.getContext(), bean.jumpurl);
                    //二手车-首页-运营banner点击
                    UCStatisticsUtil.usc_2sc_sy_yunying_click(getContext(), pos + 1);
                }
            }
        });

        if (bean != null) {
            UCImageUtils.initImage(simpleDraweeView, bean.img);
        }

        return view;
    }
}
