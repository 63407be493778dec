/*
 * Fills a card from a OneStopBean with a fixed image, the count from osusercnt and a button that
 * jumps to wclinkurl. create inflates the layout and the constructor looks up the views. bind then
 * fills them and sets the button handler again on every call, so the handler always refers to the
 * latest bean. A tag background is visible only for test group "A" of experiment "100212", and a
 * show event is reported once per bean.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.SchemeJumper;
import com.calbedor.usedcar.abtest.ABTestUtils;
import com.calbedor.usedcar.funcmodule.carlistview.bean.OneStopBean;
import com.calbedor.usedcar.util.AnalyticsUtil;
import com.calbedor.usedcar.util.StatsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class NoDataBuyManagerHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView carImage;
    private TextView         numberText;
    private TextView         buyButton;
    private TextView         tagBackground;

    public NoDataBuyManagerHolder(View itemView) {
        super(itemView);

        carImage = itemView.findViewById(R.id.no_data_buy_manager_img);
        numberText = itemView.findViewById(R.id.no_data_buy_manager_number);
        buyButton = itemView.findViewById(R.id.no_data_buy_manager_btn);
        tagBackground = itemView.findViewById(R.id.no_data_buy_manager_tag_bg);
    }

    public static NoDataBuyManagerHolder bind(RecyclerView.ViewHolder holder, OneStopBean info) {

        // A null holder or a holder of another type yields null, and nothing is bound.
        if (holder == null || !(holder instanceof NoDataBuyManagerHolder)) {
            return null;
        }

        final NoDataBuyManagerHolder viewHolder = (NoDataBuyManagerHolder) holder;
        UCImageUtils.initImage(viewHolder.carImage, "https://img.usedcars.example/2sc/2022/2022-11/zjguanjia.gif");
        if (info != null) {
            // The int count is shown as text. With a null bean, the text is left as it was.
            viewHolder.numberText.setText(info.osusercnt + "");
        }

        boolean isE = ABTestUtils.getTestGroup("100212").equals("A");
        // INVISIBLE rather than GONE keeps the tag's space, so the layout does not shift between
        // test groups.
        viewHolder.tagBackground.setVisibility(isE ? View.VISIBLE : View.INVISIBLE);
        viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump needs a bean with a non-empty link, but the click event is logged on
                // every tap.
                if (info != null && !TextUtils.isEmpty(info.wclinkurl)) {
                    SchemeJumper.INSTANCE.jump(holder.itemView.getContext(), info.wclinkurl);
                }
                StatsUtil.onEvent(holder.itemView.getContext(), "usc_2sc_mc_lby_yzsmc_click");
            }
        });

        // 未上报过展现时上报一次
        if (info != null && !info.isRecordShow) {
            // The flag is set before reporting, so later binds of the same bean skip the event.
            info.isRecordShow = true;
            AnalyticsUtil.onShow(holder.itemView.getContext(),
                    "usc_2sc_mc_lby_yzsgc_show", NoDataBuyManagerHolder.class.getSimpleName(), new HashMap<String, String>());
        }

        return viewHolder;
    }

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_no_data_buy_manager, parent, false);
        return new NoDataBuyManagerHolder(view);
    }
}
