/*
 * Builds the second sell-manager card variant from the inherited mContext and mBean. getItemView
 * inflates home_merge_sell_manager_2, sets the title, and fills up to three bottom link names. The
 * three links and the card area each get a click handler that routes a scheme URL through
 * RouterUtil and then calls onClickStatistics with a position label and this variant's fixed
 * label. The handlers read mBean.data when clicked, so they act on the bean as it stands at that
 * moment.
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

public class ItemSellManagerTypeTwo extends BaseSellManagerItemView {

    public ItemSellManagerTypeTwo(Context context, SellCarManagerTypeBean bean, int position) {
        super(context, bean, position);
    }

    @Override
    protected View getItemView() {
        // No parent is passed, so the root's layout_* attributes are ignored and the receiving
        // container sets its size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_merge_sell_manager_2, null);
        TextView titleTv = (TextView) view.findViewById(com.calbedor.R.id.title);
        // The title id is taken from com.calbedor.R. An empty or null title keeps the layout's own
        // text.
        if (!TextUtils.isEmpty(mBean.data.title)) {
            titleTv.setText(mBean.data.title);
        }
        TextView bottomLeft = (TextView) view.findViewById(R.id.tv_bottom1);
        TextView bottomMiddle = (TextView) view.findViewById(R.id.tv_bottom2);
        TextView bottomRight = (TextView) view.findViewById(R.id.tv_bottom3);
        // Entries 0 to 2 fill left, middle and right in order, and further entries are ignored.
        // With a null list or too few entries, the unfilled views keep their layout text and get
        // no click listener.
        if (mBean.data.bottomlinks != null) {
            if (mBean.data.bottomlinks.size() > 0) {
                bottomLeft.setText(mBean.data.bottomlinks.get(0).name);
                bottomLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The statistic is recorded whether or not a url exists to open.
                        if (!TextUtils.isEmpty(mBean.data.bottomlinks.get(0).url)) {
                            RouterUtil.openSchemeActivity(mContext, mBean.data.bottomlinks.get(0).url);
                        }
                        onClickStatistics("下部按钮-左", "无旧车报告");
                    }
                });
            }
            if (mBean.data.bottomlinks.size() > 1) {
                bottomMiddle.setText(mBean.data.bottomlinks.get(1).name);
                bottomMiddle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(mBean.data.bottomlinks.get(1).url)) {
                            RouterUtil.openSchemeActivity(mContext, mBean.data.bottomlinks.get(1).url);
                        }
                        onClickStatistics("下部按钮-中", "无旧车报告");
                    }
                });
            }
            if (mBean.data.bottomlinks.size() > 2) {
                bottomRight.setText(mBean.data.bottomlinks.get(2).name);
                bottomRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(mBean.data.bottomlinks.get(2).url)) {
                            RouterUtil.openSchemeActivity(mContext, mBean.data.bottomlinks.get(2).url);
                        }
                        onClickStatistics("下部按钮-右", "无旧车报告");
                    }
                });
            }
        }
        // The card's own click uses buturl, not a bottom link, and logs a statistic even when
        // buturl is empty.
        RelativeLayout cardRl = (RelativeLayout) view.findViewById(R.id.sell_card_layout);
        cardRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mBean.data.buturl)) {
                    RouterUtil.openSchemeActivity(mContext, mBean.data.buturl);
                }
                onClickStatistics("主按钮及卡片", "无旧车报告");
            }
        });
        return view;
    }

}
