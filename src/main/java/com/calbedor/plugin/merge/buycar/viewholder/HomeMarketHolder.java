/*
 * Builds one hot-market card as a LinearLayout with a single inflated child. The card shows the
 * market name, the address and a summary line, plus a "go" button that opens the market's scheme
 * URL and logs a click event. The bean rides on the button as its tag, and the click handler reads
 * it back from there rather than from the constructor argument.
 */
package com.calbedor.plugin.merge.buycar.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.plugin.merge.bean.HotMarketBean;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.usedcar.R;

public class HomeMarketHolder extends LinearLayout {


    public HomeMarketHolder(Context context,HotMarketBean bean,int position) {
        super(context);
        addView(getItemView(bean,position));
    }

    private View getItemView(HotMarketBean bean,int position){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_hot_market_item,null);
        TextView tv_title = (TextView) view.findViewById(com.calbedor.R.id.tv_title);//市场名称
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);//地址
        TextView tv_des = (TextView) view.findViewById(R.id.tv_des);//描述
        TextView tv_go = (TextView) view.findViewById(R.id.tv_go);//去看看
        tv_go.setTag(bean);

        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no URL.
        if(bean == null || TextUtils.isEmpty(bean.url)) {
            tv_go.setVisibility(INVISIBLE);
        }else {
            tv_go.setVisibility(View.VISIBLE);
        }
        tv_go.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag was set before the null check below, so this check also covers a card
                // built from a null bean.
                if (view == null || view.getTag() == null || !(view.getTag() instanceof HotMarketBean)) {
                    return;
                }
                HotMarketBean bean = (HotMarketBean) view.getTag();
                RouterUtil.openSchemeActivity(view.getContext(), bean.url);
                UCStatisticsUtil.usc_2sc_sy_see_click(getContext(),bean.name);
            }
        });

        // Without a bean the card keeps the layout's default texts.
        if(bean == null){
            return view;
        }

        tv_title.setText(bean.name);
        tv_address.setText(bean.address);

        // Example: dealernum 12, carnum 300 and distance "3km" give "12商家 / 300车源 / 距离3km"; with
        // no distance the trailing part is empty, giving "12商家 / 300车源".
        String strDistance = "";
        if(!TextUtils.isEmpty(bean.distance)){
            strDistance = String.format(" / 距离%s",bean.distance);
        }

        tv_des.setText(String.format("%s商家 / %s车源%s",bean.dealernum,bean.carnum,strDistance));
        return view;
    }
}
