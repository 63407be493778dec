/*
 * Shows a horizontal row of featured dealer cards that is hidden until a load finds data.
 * onRefresh, also run on a city change, fetches the list. If exactly one dealer comes back it adds
 * a placeholder card, then rebuilds the scroll view's whole content through getView. Each card
 * gets image, name, on-sale count, brand labels, click routing and show/click statistics. Cards
 * after the first are pulled left so they overlap. Tapping the title hint opens a dismissable tip
 * popup.
 */
package com.calbedor.plugin.merge.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.bean.HotShopBean;
import com.calbedor.plugin.merge.buycar.BaseHeaderView;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.plugin.merge.view.FlowLayout;
import com.calbedor.plugin.merge.view.UCBlockTitleView;
import com.calbedor.usedcar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 星选商家横向列表
 */

public class HotShopView extends BaseHeaderView {
    /**
     * Emptied and refilled with a freshly built row on each successful load.
     */
    private HorizontalScrollView mHoricontalScrollView;
    /**
     * Current cards, including the placeholder when one was added.
     */
    private ArrayList<HotShopBean> mDatas = new ArrayList<>();
    private UCBlockTitleView mBlockTitleView;
    /**
     * dealerid that marks the filler card; getView shows its default layout instead of dealer
     * content.
     */
    private static final int PLACEHOLDER = -1;

    public HotShopView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated with no parent and added below; the panel starts hidden until a load finds
        // items.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_hot_shop_view, null);
        mBlockTitleView = (UCBlockTitleView) view.findViewById(R.id.btv);
        mBlockTitleView.setTitle("星选商家");
        mBlockTitleView.setPaddingTopAndBottom(getResources().getDimensionPixelOffset(R.dimen.dp_15), 0);
        mBlockTitleView.setOnTitleHintClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        mHoricontalScrollView = (HorizontalScrollView) view.findViewById(R.id.shop_horizontalview);
        mHoricontalScrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        setVisibility(GONE);
        addView(view);
    }

    @Override
    public void onRefresh() {
        HomeUtils.getBuyCarModel().requestHotShopData(getContext(), new PluginBaseModel.OnModelRequestCallback<BaseListBean<HotShopBean>>() {
            @Override
            public void onSuccess(ResponseBean<BaseListBean<HotShopBean>> bean) {
                // Success needs a non-empty list and the scroll view; any other outcome hides the
                // panel.
                if (bean != null && ResponseBean.isSuccess(bean) && bean.result.list != null && bean.result.list.size() >= 1 && mHoricontalScrollView != null) {
                    mDatas.clear();
                    mDatas.addAll(bean.result.list);
                    // The guard above ensures at least one item, so the panel becomes visible
                    // here.
                    setVisibility(mDatas.size() > 0 ? VISIBLE : GONE);
                    // Example: one dealer returned, a placeholder is appended, the size becomes 2
                    // and the loop below flags both beans.
                    if (mDatas.size() == 1) { // 添加一个占位的
                        HotShopBean hotShopBean = new HotShopBean();
                        hotShopBean.dealerid = PLACEHOLDER;
                        mDatas.add(hotShopBean);
                    }
                    // Reached with two real dealers or with one dealer plus the placeholder.
                    if (mDatas.size() == 2) {
                        for (HotShopBean hotShopBean : mDatas) {
                            hotShopBean.isChangeImgSize = true;
                        }
                    }
                    // The old row is dropped and a new one is built from mDatas, so every load
                    // re-inflates all cards.
                    mHoricontalScrollView.removeAllViews();
                    mHoricontalScrollView.addView(getView());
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

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        // A city change reloads the list for the new city.
        onRefresh();
    }

    private View getView() {
        // Returns null when there is nothing to show.
        if (mDatas == null || mDatas.size() == 0) return null;
        LinearLayout mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(layoutParams);
        // 5dp, used both as the gap between labels and as the flow layout's side padding.
        float labelSpace = ScreenUtils.dpToPx(getContext(), 5);
        for (int i = 0; i < mDatas.size(); i++) {
            HotShopBean hotShopBean = mDatas.get(i);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_item_hotshop, null);
            SimpleDraweeView item_image = (SimpleDraweeView) itemView.findViewById(R.id.item_shop_img);
            LinearLayout lLay_default = (LinearLayout) itemView.findViewById(R.id.shop_content_default);
            LinearLayout lLay_normal = (LinearLayout) itemView.findViewById(com.calbedor.R.id.ll_content);
            TextView shop_name = (TextView) itemView.findViewById(com.calbedor.R.id.tv_name);
            TextView shop_other = (TextView) itemView.findViewById(R.id.tv_other);
            FlowLayout flow_layout = (FlowLayout) itemView.findViewById(R.id.flowlayout);
            // Labels are limited to one line inside the card.
            flow_layout.setMaxLine(1);
            flow_layout.setAvgSpace(false);
            flow_layout.setCenter(true);
            flow_layout.setItemSpace(labelSpace, 0);
            flow_layout.setPadding((int) labelSpace, 0, (int) labelSpace, 0);

            UCImageUtils.initImageTopCorners(item_image, hotShopBean.images);

            shop_name.setText(hotShopBean.dealername);
            // 在售
            String onsell = String.format("%s在售", hotShopBean.onsellnum) + " " + hotShopBean.distance;
            shop_other.setText(onsell);
            // 标签
            String brands = hotShopBean.brands;
            if (!TextUtils.isEmpty(brands)) {
                ArrayList<String> labels = new ArrayList<>();
                labels.add("主营");
                // Example: brands "A,B" gives labels 主营, A, B; a single "A" gives 主营, A.
                if (brands.contains(",")) {
                    labels.addAll(Arrays.asList(brands.split(",")));
                } else {
                    labels.add(hotShopBean.brands);
                }
                addLabelView(labels, flow_layout);
            }
            // Effectively-final copy for the listener; the click event reports a 1-based position.
            final int finalI = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing unless jumpurl is non-empty.
                    if (!TextUtils.isEmpty(hotShopBean.jumpurl)) {
                        RouterUtil.openSchemeActivity(getContext(), hotShopBean.jumpurl);
                        UCStatisticsUtil.onEvent_HotShopClick(getContext(), hotShopBean.dealerid, finalI + 1);
                    }
                }
            });
            // The placeholder shows the default layout, and real dealers show name, counts and
            // labels.
            if (hotShopBean.dealerid == PLACEHOLDER) {
                lLay_normal.setVisibility(GONE);
                lLay_default.setVisibility(VISIBLE);
            } else {
                lLay_normal.setVisibility(VISIBLE);
                lLay_default.setVisibility(GONE);
            }
            // Fires for every card, the placeholder included, each time the row is rebuilt.
            UCStatisticsUtil.onEvent_HotShopShow(getContext(), hotShopBean.dealerid);
            mLinearLayout.addView(itemView);
        }
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            // The cast needs the item layout's root to be a RelativeLayout; its params are
            // LinearLayout ones because addView above supplied them.
            RelativeLayout childView = (RelativeLayout) mLinearLayout.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
            if (i != 0) { // 除第一个外，其余项向左重叠
                // Each card after the first gets a -28dp left margin, so it overlaps the card
                // before it.
                params.setMargins(-ScreenUtils.dpToPxInt(getContext(), 28), 0, 0, 0);
            }
        }
        return mLinearLayout;
    }

    private void addLabelView(ArrayList<String> labels, FlowLayout flow_layout) {
        if (labels == null) return;
        for (int i = 0; i < labels.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_item_shop_label, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_label);
            textView.setText(labels.get(i));
            flow_layout.addView(view);
            // The first label, 主营, loses its background and padding, so it reads as a caption for
            // the brand chips.
            if (i == 0) {
                textView.setBackground(null);
                textView.setPadding(0, 0, 0, 0);
            }
        }
    }

    private void showPopupWindow(View anchorView) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_shop_popupwindow, null);
        // Created focusable, so it takes focus while shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false leaves every touch to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable((R.drawable.home_merge_bg_shop_tip)));
        // Shifted 18dp left of the anchor and 5px below it.
        popupWindow.showAsDropDown(anchorView, -ScreenUtils.dpToPxInt(getContext(), 18), 5);
        // A tap on the tip content closes the popup.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
