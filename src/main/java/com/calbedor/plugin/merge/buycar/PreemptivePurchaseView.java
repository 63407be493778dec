/*
 * Shows a titled, horizontally scrolling row of "一成购新车" car cards, each loaded from the buy-car
 * model's preemptive-purchase request. onRefresh sets the title and then requests data; a city
 * change only requests data. A successful response stores the "more" link, rebuilds the cards and
 * logs one exposure per non-null item. A failed or empty response hides the whole view. Each card
 * carries its bean as its tag, and clicks open the bean's jump URL and log the series id with a
 * one-based position.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.bean.PreemptivePurchaseBean;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.plugin.merge.view.UCBlockTitleView;
import com.calbedor.usedcar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 抢先购
 */

public class PreemptivePurchaseView extends BaseHeaderView {

    private UCBlockTitleView mBlockTitleView;
    /**
     * Scroll container for mLl; its scroll bar and overscroll glow are turned off in init.
     */
    private HorizontalScrollView mHSView;
    private LinearLayout mLl;

    // 查看更多接口链接
    private String mMoreLink;

    /**
     * Vertical orientation stacks the inflated title-and-scroller layout inside this header view.
     */
    public PreemptivePurchaseView(@NonNull Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    /**
     * Inflates the shared title/horizontal-scroll layout once; mLl is the row that refreshView
     * refills on every response.
     */
    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_title_horizontal_scrolling_content, null);
        mBlockTitleView = (UCBlockTitleView) view.findViewById(R.id.btv);
        mBlockTitleView.setPaddingTopAndBottom(getResources().getDimensionPixelOffset(R.dimen.dp_15), 0);
        mHSView = (HorizontalScrollView) view.findViewById(com.calbedor.R.id.hsv);
        mHSView.setHorizontalScrollBarEnabled(false);
        mHSView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLl = (LinearLayout) view.findViewById(R.id.ll);

        // 点击查看更多
        mBlockTitleView.setOnMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a response supplies morelink, tapping "more" does nothing and logs
                // nothing.
                if (TextUtils.isEmpty(mMoreLink)) {
                    return;
                }

                RouterUtil.openSchemeActivity(getContext(), mMoreLink);

                // The "more" click is logged with series 0 and position 0, which keeps it apart
                // from the one-based card positions.
                UCStatisticsUtil.usc_2sc_sy_yichenggou_click(getContext(), 0, 0);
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
        // 设置标题
        mBlockTitleView.setTitle("一成购新车");

        // 接口刷新数据
        refreshData();
    }

    /**
     * Every outcome ends in either refreshView or hiding the view, so a stale card row is never
     * left visible after an error response.
     */
    private void refreshData(){
        HomeUtils.getBuyCarModel().requestPreemptivePurchase(getContext(), new PluginBaseModel.OnModelRequestCallback<BaseListBean<PreemptivePurchaseBean>>() {

            @Override
            public void onSuccess(ResponseBean<BaseListBean<PreemptivePurchaseBean>> responseBean) {
                // A success flag alone is not enough: a null list is treated like an error and
                // hides the view.
                if(responseBean != null && ResponseBean.isSuccess(responseBean) && responseBean.result.list != null){ // 数据返回成功
                    mMoreLink = responseBean.result.morelink;
                    refreshView(responseBean.result.list);

                    // 曝光统计
                    for (int i = 0; i < responseBean.result.list.size(); i++) {
                        PreemptivePurchaseBean item = responseBean.result.list.get(i);
                        if (item != null) {
                            UCStatisticsUtil.usc_2sc_sy_yichenggou_show(getContext(), item.seriesid, i + 1);
                        }
                    }
                }else{ // 接口返回异常，隐藏当前view
                    setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(AHError error) {
                setVisibility(GONE);
            }
        });
    }

    /**
     * Null items are skipped, so the child count can be smaller than the list size.
     */
    private void refreshView(List<PreemptivePurchaseBean> list){
        // Clearing first keeps repeated refreshes from appending duplicate cards.
        mLl.removeAllViews();
        if(list != null && list.size() > 0){ // 数据返回正常
            setVisibility(VISIBLE);

            for (int i = 0, len = list.size(); i < len; i++) {
                PreemptivePurchaseBean item = list.get(i);
                if(item == null){
                    continue;
                }

                mLl.addView(getItemView(item, i));
            }

            // Every card after the first gets a −26 dp left margin, so neighbours overlap. With
            // three cards, children 1 and 2 are shifted and child 0 stays at the edge.
            for(int i = 0; i < mLl.getChildCount(); i++){
                LinearLayout ll = (LinearLayout) mLl.getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)ll.getLayoutParams();
                if(i != 0){
                    layoutParams.setMargins(- ScreenUtils.dpToPxInt(getContext(),26), 0, 0, 0);
                }
            }

            // Returns the scroller to the first card after the content is replaced.
            mHSView.smoothScrollTo(0, 0);
        }else{ // 数据返回为空，隐藏当前view
            setVisibility(GONE);
        }
    }

    /**
     * pos is the card's index in the response list, and the click handler reports pos + 1.
     */
    private View getItemView(PreemptivePurchaseBean bean, final int pos){
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_item_preemptive_purchase, null);

        SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon);
        TextView one = (TextView) convertView.findViewById(com.calbedor.R.id.tv_1);
        TextView two = (TextView) convertView.findViewById(com.calbedor.R.id.tv_2);
        TextView three = (TextView) convertView.findViewById(com.calbedor.R.id.tv_3);

        // The click handler reads the bean back from the tag and ignores views whose tag is
        // missing or of another type.
        convertView.setTag(bean);
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view == null || view.getTag() == null || !(view.getTag() instanceof PreemptivePurchaseBean)){
                    return;
                }

                PreemptivePurchaseBean anchorBean = (PreemptivePurchaseBean) view.getTag();

                // 跳转
                RouterUtil.openSchemeActivity(view.getContext(), anchorBean.jumpurl);

                // 统计点击
                UCStatisticsUtil.usc_2sc_sy_yichenggou_click(getContext(), anchorBean.seriesid, pos + 1);
            }
        });

        if(bean != null){
            one.setText(bean.seriesname);
            two.setText(bean.firstprice);

            // For monthprice "1200" the text is "月供 1200", 7 chars long. Span [0,2) colours "月供"
            // Gray3 and span [2,7) colours the space and the price Gray1.
            String sourceThree = "月供 " + bean.monthprice;
            SpannableStringBuilder stylesThree = new SpannableStringBuilder(sourceThree);
            stylesThree.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.home_merge_aColorGray3)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stylesThree.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.calbedor.R.color.home_merge_aColorGray1)), 2, sourceThree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            three.setText(stylesThree);

            UCImageUtils.initCarImageCorners(icon, bean.imgurl);
        }

        return convertView;
    }

}
