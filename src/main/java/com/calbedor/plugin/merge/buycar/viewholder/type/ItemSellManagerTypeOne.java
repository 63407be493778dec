/*
 * Builds one sell-manager card from the inherited mContext and mBean, with no tag image.
 * getItemView inflates the home_merge_sell_manager_1 layout, fills the title and a tag image, and
 * shows up to three bottom link names. It then wires click handlers that open a scheme URL through
 * RouterUtil and report the click via onClickStatistics with a position label and this card's
 * fixed label. Each handler reads mBean.data when it is clicked, not when it is bound, so it acts
 * on the bean's contents at click time.
 */
package com.calbedor.plugin.merge.buycar.viewholder.type;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.image.ImageLoader;
import com.calbedor.plugin.merge.bean.SellCarManagerTypeBean;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.usedcar.R;

public class ItemSellManagerTypeOne extends BaseSellManagerItemView {

    public ItemSellManagerTypeOne(Context context, SellCarManagerTypeBean bean, int position) {
        super(context, bean, position);
    }

    @Override
    protected View getItemView() {
        // Inflating with a null parent means the root's layout_* attributes are ignored, so the
        // container this view is later added to decides its size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_merge_sell_manager_1, null);
        // The title id is resolved from com.calbedor.R while the other ids come from the usedcar
        // R. For an empty or null title the layout's own text is left in place.
        TextView titleTv = (TextView) view.findViewById(com.calbedor.R.id.title);
        if (!TextUtils.isEmpty(mBean.data.title)) {
            titleTv.setText(mBean.data.title);
        }
        ImageView tagIv = (ImageView) view.findViewById(R.id.sell_manager_one_tag);
        // The tag image is loaded only for a non-empty suburl; otherwise the ImageView keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(mBean.data.suburl)) {
            ImageLoader.loadImage(mContext, mBean.data.suburl, tagIv);
        }
        TextView bottomLeft = (TextView) view.findViewById(R.id.tv_bottom1);
        TextView bottomMiddle = (TextView) view.findViewById(R.id.tv_bottom2);
        TextView bottomRight = (TextView) view.findViewById(R.id.tv_bottom3);
        // Links map by index to left, middle and right, and entries past index 2 are ignored. With
        // a null list no bottom view is bound. With two entries, for example, only left and middle
        // get text and a listener, and the right view keeps its layout text and stays unclickable.
        if (mBean.data.bottomlinks != null) {
            if (mBean.data.bottomlinks.size() > 0) {
                bottomLeft.setText(mBean.data.bottomlinks.get(0).name);
                bottomLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The statistic below is recorded even when the url is empty and nothing
                        // opens.
                        if (!TextUtils.isEmpty(mBean.data.bottomlinks.get(0).url)) {
                            RouterUtil.openSchemeActivity(mContext, mBean.data.bottomlinks.get(0).url);
                        }
                        onClickStatistics("下部按钮-左", "无旧车福利");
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
                        onClickStatistics("下部按钮-中", "无旧车福利");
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
                        onClickStatistics("下部按钮-右", "无旧车福利");
                    }
                });
            }
        }
        // The whole-card click uses buturl, which is independent of the bottom links, and still
        // reports a statistic when buturl is empty.
        RelativeLayout cardRl = (RelativeLayout) view.findViewById(R.id.sell_card_layout);
        cardRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mBean.data.buturl)) {
                    RouterUtil.openSchemeActivity(mContext, mBean.data.buturl);
                }
                onClickStatistics("主按钮及卡片", "无旧车福利");
            }
        });
        return view;
    }

}
