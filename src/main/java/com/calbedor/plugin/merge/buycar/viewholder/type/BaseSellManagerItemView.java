/*
 * Shares the context, the bean and click statistics among the sell-manager card views. The
 * constructor stores both, then asks the subclass for its item view through getItemView and adds
 * it as the only child.
 */
package com.calbedor.plugin.merge.buycar.viewholder.type;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.plugin.merge.bean.SellCarManagerTypeBean;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;

import java.util.LinkedHashMap;

/**
 * 类型不同 处理的结果不同
 */
public abstract class BaseSellManagerItemView extends LinearLayout {



    public static final String CARD_NAME_1 = "主按钮及卡片";
    public static final String CARD_NAME_2 = "下部按钮-左";
    public static final String CARD_NAME_3 = "下部按钮-中";
    public static final String CARD_NAME_4 = "下部按钮-右";

    public static final String CARD_1 = "无旧车福利";
    public static final String CARD_2 = "无旧车报告";
    public static final String CARD_3 = "无旧车管家";
    public static final String CARD_4 = "有旧车报告";
    public static final String CARD_5 = "有旧车活动";

    protected Context mContext;
    protected SellCarManagerTypeBean mBean;

    public BaseSellManagerItemView(Context context, SellCarManagerTypeBean bean, int position) {
        super(context);
        mContext = context;
        mBean = bean;
        // getItemView runs inside this constructor, before the subclass's own field initializers
        // and constructor body; only mContext and mBean are ready at that point.
        addView(getItemView());
    }

    protected abstract View getItemView();

    /**
     * Callers pass one of the CARD_NAME constants as name and one of the CARD constants as page;
     * iscarry comes from the bean's havecar value.
     */
    protected void onClickStatistics(String name, String page){
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("platform", "40");
        param.put("iscarry", String.valueOf(mBean.havecar));
        param.put("name", name);//事件名称
        param.put("page", page);
        UCStatisticsUtil.onEventClick(getContext(), "usc_2sc_sy_sy_mcgjschczkdj_click", param);
    }
}
