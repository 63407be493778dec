/*
 * Shows the "条件找车" entry block: three fixed rows of tappable entries whose children come from the
 * layout, filled from the buy-car model's find-car-entry data. init fills the rows from the
 * model's default data before any request. Each refresh calls refreshDone, then refreshView, which
 * falls back to the default data when the response is missing or unsuccessful and hides the block
 * only if that is also null. Each row is filled only when its list length equals its child count.
 * Each filled child is tagged with an ItemTag, and clicks log the row type id and position and
 * then open the entry URL in a browser.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.QuickGetCarBean;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.plugin.merge.view.UCBlockTitleView;
import com.calbedor.usedcar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 条件找车入口
 */

public class QuickGetCarView extends BaseHeaderView implements View.OnClickListener {

    private UCBlockTitleView mBlockTitleView;
    /**
     * mLl1 holds the image-plus-title hot-brand entries; mLl2 and mLl3 hold title-only entries.
     */
    private LinearLayout mLl1;
    private LinearLayout mLl2;
    private LinearLayout mLl3;

    public QuickGetCarView(@NonNull Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    /**
     * Ends with refreshView(null), so the default entry data is shown before the first network
     * response.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_quick_get_car, null);
        mBlockTitleView = (UCBlockTitleView) view.findViewById(R.id.btv);
        mBlockTitleView.setTitle("条件找车");
        mLl1 = (LinearLayout) view.findViewById(R.id.ll_1);
        mLl2 = (LinearLayout) view.findViewById(R.id.ll_2);
        mLl3 = (LinearLayout) view.findViewById(R.id.ll_3);

        addView(view);

        refreshView(null);
    }


    @Override
    public void onChangeCity(CityEntity cityEntity) {
        // A city change simply repeats the full request and refresh.
        onRefresh();
    }

    /**
     * Ignores taps on views without an ItemTag or with an ItemTag whose bean is null.
     */
    @Override
    public void onClick(View view) {
        if (view == null || view.getTag() == null || !(view.getTag() instanceof ItemTag)) {
            return;
        }

        ItemTag anchorBean = (ItemTag) view.getTag();
        if (anchorBean.bean == null) {
            return;
        }

        // Statistics are logged before navigation, with the row id (1–3) and the position stored
        // in the tag.
        UCStatisticsUtil.usc_2sc_sy_buycar_click(getContext(), anchorBean.statisticsTypeId, anchorBean.statisticsPos);

        // 跳转条件找车
        RouterUtil.openBrowser(getContext(), anchorBean.bean.url);

    }

    /**
     * Success and failure both funnel into refreshView, and null data there means "use defaults".
     */
    @Override
    public void onRefresh() {
        // 接口刷新数据
        HomeUtils.getBuyCarModel().requestGetFindcarentry(getContext(), new PluginBaseModel.OnModelRequestCallback<QuickGetCarBean>() {
            @Override
            public void onSuccess(ResponseBean<QuickGetCarBean> responseBean) {
                // refreshDone is called first on both paths, before the view is rebuilt.
                refreshDone();
                QuickGetCarBean data = null;
                if (responseBean != null && ResponseBean.isSuccess(responseBean)) {
                    data = responseBean.result;
                }

                refreshView(data);
            }

            @Override
            public void onFailure(AHError error) {
                refreshDone();
                refreshView(null);
            }
        });
    }


    /**
     * Synchronized so that the init-time fill and a callback fill do not interleave on this
     * instance.
     */
    private synchronized void refreshView(QuickGetCarBean postData) {
        if (postData == null) {// 数据返回为空，读取默认数据
            postData = HomeUtils.getBuyCarModel().getFindcarentryDefault(getContext());
        }

        if (postData != null) {// 数据返回正常或读取到默认数据
            setVisibility(VISIBLE);
        } else {// 数据返回异常且读取默认数据为空，隐藏当前view
            setVisibility(GONE);
            return;
        }

        // 热门品牌，带图片
        setViewData(mLl1, 1, 1, postData.hotbrand);
        // range，纯文字
        setViewData(mLl2, 2, 0, postData.range);
        // 第三行，纯文字
        setViewData(mLl3, 3, 0, postData.thirdline);
    }

    /**
     * Stored as each entry view's tag so onClick can recover the bean and its statistics fields
     * without indexes.
     */
    public class ItemTag {
        public QuickGetCarBean.ItemBean bean;
        public int statisticsTypeId = 0;
        public int statisticsPos;

        public ItemTag(QuickGetCarBean.ItemBean bean, int statisticsTypeId, int pos) {
            this.bean = bean;
            this.statisticsTypeId = statisticsTypeId;
            this.statisticsPos = pos;

            // 当 点击查看更多 时，点击字段保持一致，都为 0
            if (this.bean != null && "查看更多".equals(this.bean.title)) {
                this.statisticsPos = 0;
            }
        }
    }

    /**
     * 根据数据刷新视图
     *
     * @param ll        LinearLayout（当前显示控件）
     * @param typeId    统计类型ID
     * @param type      1 视图为"带图片 + 标题" 风格；其他 视图为"标题"风格
     * @param dataList  接口数据，数量需与子控件数量一致
     */
    private void setViewData(LinearLayout ll, int typeId, int type, List<QuickGetCarBean.ItemBean> dataList) {
        // The three calls pass typeIds 1, 2 and 3 for the rows and type 1 only for the hot-brand
        // row.
        if (ll == null) {
            return;
        }

        int childCount = ll.getChildCount();
        // Any size mismatch hides just this row. A row with 5 children and a 4-item list is hidden
        // rather than partly filled.
        if (dataList == null || dataList.size() != childCount) { // 数据与view不匹配，暂时隐藏当前所对应的ll
            ll.setVisibility(GONE);
            return;
        } else { // 数据匹配，刷新数据
            ll.setVisibility(VISIBLE);
        }

        for (int i = 0; i < childCount; i++) { // 避免数据外溢
            View view = ll.getChildAt(i);
            QuickGetCarBean.ItemBean bean = dataList.get(i);
            if (view == null || bean == null || !(view instanceof ViewGroup)) {
                continue;
            }

            // The view's listener and tag are set before its widgets are looked up, so even a
            // child without a matching TextView stays clickable.
            view.setOnClickListener(this);
            view.setTag(new ItemTag(bean, typeId, i + 1));

            // 查找控件
            SimpleDraweeView iv = null;
            TextView tv = null;
            // default falls into case 0, so any type other than 1 is handled as title-only and iv
            // stays null.
            switch (type) {
                case 1: {
                    iv = (SimpleDraweeView) view.findViewById(R.id.iv);
                    tv = (TextView) view.findViewById(com.calbedor.R.id.tv);
                }
                break;
                default:
                case 0: {
                    iv = null;
                    tv = (TextView) view.findViewById(com.calbedor.R.id.tv);
                }
                break;
            }
            if (tv != null) {
                tv.setText(bean.title);
            }

            // 设置图片及占位图
            if (iv != null) {
                // Loads logourl, with display_unupload as the placeholder image.
                UCImageUtils.initImage(iv, bean.logourl, R.drawable.display_unupload);
            }
        }
    }

}
