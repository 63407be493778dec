/*
 * Shows the fourth sell-manager card, whose page value in statistics is CARD_4. It has a title, a
 * valuation with its tag, a next-week figure with a unit, a market text, up to three bottom links
 * and a main card link. Each text is replaced only when the bean supplies a non-empty value, so
 * missing fields leave the layout's defaults. Every click opens its scheme URL when one is present
 * and logs a statistics event either way.
 */
package com.calbedor.plugin.merge.buycar.viewholder.type;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.plugin.merge.bean.SellCarManagerTypeBean;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.usedcar.R;

/**
 * 有旧车报告
 */
public class ItemSellManagerTypeFour extends BaseSellManagerItemView {


    public ItemSellManagerTypeFour(Context context, SellCarManagerTypeBean bean, int position) {
        super(context, bean, position);
    }

    @Override
    protected View getItemView() {

        // Inflated with no parent; the base constructor adds it as this view's child.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_merge_sell_manager_4, null);
        TextView title = (TextView) view.findViewById(com.calbedor.R.id.title);
        if (!TextUtils.isEmpty(mBean.data.title)) {
            title.setText(mBean.data.title);
        }
        TextView tvGuzhi = (TextView) view.findViewById(R.id.tv_guzhi);
        TextView tvPingmi = (TextView) view.findViewById(R.id.tv_down);
        TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        TextView tvHangqing = (TextView) view.findViewById(R.id.tv_market);
        TextView tvGuzhiTag = (TextView) view.findViewById(R.id.tv_guzhi_tag);
        // The tag is hidden by default and shown only next to a valuation; INVISIBLE keeps its
        // space in the layout.
        tvGuzhiTag.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(mBean.data.guzhi)) {
            tvGuzhi.setText(mBean.data.guzhi);
            tvGuzhiTag.setVisibility(View.VISIBLE);
        }
        // The unit is set only together with a next-week figure, so a unit without a figure leaves
        // both at their defaults.
        if (!TextUtils.isEmpty(mBean.data.nextweek)) {
            tvPingmi.setText(mBean.data.nextweek);
            if(!TextUtils.isEmpty(mBean.data.unit)){
                tvUnit.setText(mBean.data.unit);
            }
        }
        if (!TextUtils.isEmpty(mBean.data.hangqing)) {
            tvHangqing.setText(mBean.data.hangqing);
        }
        TextView tvBottomLeft = (TextView) view.findViewById(R.id.tv_bottom1);
        TextView tvBottomMiddle = (TextView) view.findViewById(R.id.tv_bottom2);
        TextView tvBottomRight = (TextView) view.findViewById(R.id.tv_bottom3);

        // Links beyond index 2 are ignored; a list of one shows only the left link, while the
        // middle and right keep their layout text and get no listener.
        if (mBean.data.bottomlinks != null) {
            if (mBean.data.bottomlinks.size() > 0) {
                tvBottomLeft.setText(mBean.data.bottomlinks.get(0).name);
                tvBottomLeft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is read again at click time, so the URL used is whatever the
                        // bean holds when the link is clicked.
                        if (!TextUtils.isEmpty(mBean.data.bottomlinks.get(0).url)) {
                            RouterUtil.openSchemeActivity(mContext, mBean.data.bottomlinks.get(0).url);
                        }
                        onClickStatistics(CARD_NAME_2,CARD_4);
                    }
                });
            }

            if (mBean.data.bottomlinks.size() > 1) {
                tvBottomMiddle.setText(mBean.data.bottomlinks.get(1).name);
                tvBottomMiddle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mBean.data.bottomlinks.get(1).url)) {
                            RouterUtil.openSchemeActivity(mContext, mBean.data.bottomlinks.get(1).url);
                        }
                        onClickStatistics(CARD_NAME_3,CARD_4);
                    }
                });
            }

            if (mBean.data.bottomlinks.size() > 2) {
                tvBottomRight.setText(mBean.data.bottomlinks.get(2).name);
                tvBottomRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mBean.data.bottomlinks.get(2).url)) {
                            RouterUtil.openSchemeActivity(mContext, mBean.data.bottomlinks.get(2).url);
                        }
                        onClickStatistics(CARD_NAME_4,CARD_4);
                    }
                });
            }
        }
        RelativeLayout sell_card_layout = (RelativeLayout) view.findViewById(R.id.sell_card_layout);
        sell_card_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty buturl still records the click with CARD_NAME_1.
                if (!TextUtils.isEmpty(mBean.data.buturl)) {
                    RouterUtil.openSchemeActivity(mContext, mBean.data.buturl);
                }
                onClickStatistics(CARD_NAME_1,CARD_4);
            }
        });

        return view;
    }
}
