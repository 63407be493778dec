/*
 * A "find a car by condition" block made of three rows whose item views already exist in the
 * layout; only their data, tags and listeners are filled in. The rows are filled from the
 * hotbrand, range and thirdline lists, with statistics type ids 1, 2 and 3. Only the first row
 * also loads a logo image. Defaults from the model are shown at construction, again after a failed
 * request, and again when the result is empty. A row is shown only when its list length equals its
 * child count. Every filled child routes its tap to this view's onClick through an ItemTag, which
 * logs the type and position and then opens the item's URL in a browser.
 */
package com.calbedor.plugin.usedcarhome.buycar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.bean.QuickGetCarBean;
import com.calbedor.plugin.usedcarhome.bean.ResponseBean;
import com.calbedor.plugin.usedcarhome.model.PluginBaseModel;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;
import com.calbedor.plugin.usedcarhome.view.UCBlockTitleView;

import java.util.List;

/**
 * Description:二手车首页快速找车View
 */
public class QuickGetCarView extends BaseHeaderView implements View.OnClickListener {
    private UCBlockTitleView mBlockTitleView;
    private LinearLayout mLl1;
    private LinearLayout mLl2;
    private LinearLayout mLl3;

    public QuickGetCarView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_quick_get_car, null);
        mBlockTitleView = (UCBlockTitleView) view.findViewById(R.id.btv);
        mBlockTitleView.setTitle("条件找车");
        mLl1 = (LinearLayout) view.findViewById(R.id.ll_1);
        mLl2 = (LinearLayout) view.findViewById(R.id.ll_2);
        mLl3 = (LinearLayout) view.findViewById(R.id.ll_3);

        addView(view);

        // Defaults are shown right away, so the block has content before any request completes.
        refreshView(null);
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        // instanceof is false for null, so the earlier null check on the tag adds nothing beyond
        // it.
        if (view != null && view.getTag() != null && view.getTag() instanceof ItemTag) {
            ItemTag itemTag = (ItemTag) view.getTag();
            if (itemTag.bean != null) {
                //二手车-首页-条件找车入口
                //二手车-首页-区间入口
                //二手车-首页-三线城市入口
                UCStatisticsUtil.usc_2sc_sy_buycar_click(getContext(), itemTag.statisticsTypeId, itemTag.statisticsPos);
                RouterUtil.openBrowser(getContext(), itemTag.bean.url);
            }
        }
    }

    @Override
    public void onRefresh() {
        HomeUtils.getBuyCarModel().requestGetFindcarentry(getContext(), new PluginBaseModel.OnModelRequestCallback<QuickGetCarBean>() {
            @Override
            public void onSuccess(ResponseBean<QuickGetCarBean> responseBean) {
                // refreshDone runs on both success and failure, before the view is rebuilt.
                refreshDone();
                QuickGetCarBean bean = null;
                if (responseBean != null && !responseBean.isEmptyResult()) {
                    bean = responseBean.result;
                }
                refreshView(bean);
            }

            @Override
            public void onFailure(AHError ahError) {
                refreshDone();
                refreshView(null);
            }
        });
    }

    private void refreshView(QuickGetCarBean bean) {
        if (bean == null) {
            // If the default is also null, the whole block is hidden.
            bean = HomeUtils.getBuyCarModel().getFindcarentryDefault(getContext());
        }

        if (bean != null) {
            setVisibility(VISIBLE);
            setViewData(mLl1, 1, 1, bean.hotbrand);
            setViewData(mLl2, 2, 0, bean.range);
            setViewData(mLl3, 3, 0, bean.thirdline);
        } else {
            setVisibility(GONE);
        }
    }

    private void setViewData(LinearLayout ll, int statisticsTypeId, int style, List<QuickGetCarBean.ItemBean> itemBeans) {
        if (ll != null) {
            int count = ll.getChildCount();
            // The list must match the fixed number of child views. For example, a row of 4
            // children with 3 items is hidden. Zero children with an empty list passes and shows
            // the row.
            if (itemBeans == null || itemBeans.size() != count) {
                ll.setVisibility(GONE);
                return;
            }
            ll.setVisibility(VISIBLE);
            View child = null;
            AHImageView image = null;
            TextView text = null;
            QuickGetCarBean.ItemBean bean = null;
            for (int i = 0; i < count; i++) {
                child = ll.getChildAt(i);
                bean = itemBeans.get(i);

                // A null bean, or a child that is not a ViewGroup, is skipped and keeps whatever
                // tag and listener it had before.
                if (child != null && bean != null && child instanceof ViewGroup) {
                    child.setOnClickListener(this);
                    child.setTag(new ItemTag(bean, statisticsTypeId, i + 1));

                    // Style 1 looks up both a logo and a text view; any other style looks up only
                    // text, so image stays null and no logo is set.
                    switch (style) {
                        case 1:
                            image = (AHImageView) child.findViewById(R.id.iv);
                            text = (TextView) child.findViewById(R.id.tv);
                            break;
                        default:
                            text = (TextView) child.findViewById(R.id.tv);
                            break;
                    }

                    if (text != null) {
                        text.setText(bean.title);
                    }

                    if (image != null) {
                        image.setImageUrl(bean.logourl);
                    }
                }
            }
        }
    }


    /**
     * 找车入口项的数据及统计参数
     */
    public class ItemTag {
        public QuickGetCarBean.ItemBean bean;
        public int statisticsTypeId = 0;
        public int statisticsPos;

        public ItemTag(QuickGetCarBean.ItemBean bean, int statisticsTypeId, int statisticsPos) {
            this.bean = bean;
            this.statisticsTypeId = statisticsTypeId;
            this.statisticsPos = statisticsPos;
            // An entry titled "查看更多" always logs position 0. For example, a third item with that
            // title logs 0 instead of 3.
            if (this.bean != null && "查看更多".equals(this.bean.title)) {
                this.statisticsPos = 0;
            }
        }
    }
}
