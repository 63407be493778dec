/*
 * Wraps one sell-manager card in a LinearLayout. The constructor checks the bean, and getItemView
 * picks the card view class by the bean's tab value, from 1 to 5. Each chosen view builds its own
 * layout from the same bean and position.
 */
package com.calbedor.plugin.merge.buycar.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.plugin.merge.bean.SellCarManagerTypeBean;
import com.calbedor.plugin.merge.buycar.viewholder.type.ItemSellManagerTypeFive;
import com.calbedor.plugin.merge.buycar.viewholder.type.ItemSellManagerTypeFour;
import com.calbedor.plugin.merge.buycar.viewholder.type.ItemSellManagerTypeOne;
import com.calbedor.plugin.merge.buycar.viewholder.type.ItemSellManagerTypeThree;
import com.calbedor.plugin.merge.buycar.viewholder.type.ItemSellManagerTypeTwo;

public class SellManagerHolder extends LinearLayout {
    public static int TYPE_1 = 1;
    public static int TYPE_2 = 2;
    public static int TYPE_3 = 3;
    public static int TYPE_4 = 4;
    public static int TYPE_5 = 5;

    public SellManagerHolder(Context context, SellCarManagerTypeBean bean, int position) {
        super(context);
        // Nothing is added unless the bean, its data and bottomlinks all exist, so the card
        // classes can read mBean.data without their own null checks.
        if (bean != null && bean.data != null && bean.data.bottomlinks != null) {
            addView(getItemView(context, bean, position));
        }
    }

    private View getItemView(Context context, SellCarManagerTypeBean bean, int position) {
        if (bean.tab == TYPE_1) {
            return new ItemSellManagerTypeOne(context, bean, position);
        }else if (bean.tab == TYPE_2) {
            return new ItemSellManagerTypeTwo(context, bean, position);
        }else if (bean.tab == TYPE_3) {
            return new ItemSellManagerTypeThree(context, bean, position);
        }else if(bean.tab == TYPE_4){
            return new ItemSellManagerTypeFour(context,bean,position);
        }else if(bean.tab == TYPE_5){
            return new ItemSellManagerTypeFive(context,bean,position);
        }else{
            return new View(getContext());
        }
    }
}
