/*
 * Builds a list-page card with a row of car cards sized so that three fit across the screen, plus
 * a title area that opens a "more" link. The constructor computes card sizes from the screen width
 * and looks up the title and container views. bind checks the holder type and calls bindData,
 * which stores the more link, recreates one card per non-null car and reports a show event once
 * per bean. Each card shows an image, name, price and a mileage/year line, and a tap opens the
 * car's link and logs the car id.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.DisplayUtil;
import com.calbedor.plugin.merge.bean.SXMBean;
import com.calbedor.plugin.merge.bean.SimpleCarBean;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.SchemeJumper;
import com.calbedor.usedcar.util.AnalyticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class SXMViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout itemContainer;
    private Context      context;
    /**
     * Pixel sizes are computed once per holder and reused for every card it builds.
     */
    private int          itemWidth;
    private int          itemHeight;
    /**
     * This comes from the last successful bind and is read when the title is tapped.
     */
    private String       moreUrl;

    public SXMViewHolder(@NonNull View itemView) {
        super(itemView);

        this.context = itemView.getContext();
        calcItemSize();
        initTitleClick();
    }

    public static SXMViewHolder bind(RecyclerView.ViewHolder holder, SXMBean info) {
        if (holder == null || !(holder instanceof SXMViewHolder)) {
            return null;
        }

        SXMViewHolder viewHolder = (SXMViewHolder) holder;
        viewHolder.bindData(info);
        return viewHolder;
    }

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_sxm_card_view, parent, false);
        return new SXMViewHolder(view);
    }

    private void calcItemSize() {
        // 屏幕宽度-卡片外间距-卡片间距
        itemWidth = (((DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 32)) - DisplayUtil.dp2px(context, 40)) / 3);
        itemHeight = 3 * itemWidth / 4;
    }

    private void initTitleClick() {
        RelativeLayout titleLayout = itemView.findViewById(R.id.title_layout);
        // The container is looked up here, so the null check on it in bindData depends on the
        // constructor having called this method.
        itemContainer = itemView.findViewById(R.id.item_layout);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(moreUrl)) {
                    SchemeJumper.INSTANCE.jump(context, moreUrl);
                }

                // The click event is logged even when there is no more link to open.
                HashMap<String, String> params = new HashMap<String, String>();
                AnalyticsUtil.onEvent(context, "usc_2sc_mc_lby_sxmckgd_click", SXMViewHolder.class.getSimpleName(), params);
            }
        });
    }

    public void bindData(SXMBean bean) {
        // Missing or empty data hides the whole card, and moreUrl keeps its previous value.
        if (itemView == null || bean == null || bean.list == null || bean.list.size() == 0 || itemContainer == null || context == null) {
            if (itemView != null) {
                itemView.setVisibility(View.GONE);
            }
            return;
        }
        moreUrl = bean.moreurl;
        itemView.setVisibility(View.VISIBLE);

        ArrayList<SimpleCarBean> list = bean.list;
        // Clearing first stops a recycled holder from showing the cards of its previous bean.
        itemContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            SimpleCarBean car = list.get(i);
            if (car == null) {
                continue;
            }
            // Index and size come from the full list, so null entries still count when the first,
            // middle or last margins are chosen.
            View carView = createCardView(i, list.size(), car);
            itemContainer.addView(carView);
        }

        if (!bean.isRecordShow) {
            bean.isRecordShow = true;
            HashMap<String, String> params = new HashMap<String, String>();
            AnalyticsUtil.onShow(context, "usc_2sc_mc_lby_sxmckqypg_show", SXMViewHolder.class.getSimpleName(), params);
        }
    }

    private View createCardView(int position, int size, SimpleCarBean car) {
        // The card is inflated without a parent, so its width and margins come from the params set
        // below rather than from its XML root.
        View cardView = LayoutInflater.from(context).inflate(R.layout.item_one_stop_card_view, null);
        SimpleDraweeView imgView = cardView.findViewById(R.id.item_car_img);
        TextView nameView = cardView.findViewById(R.id.item_car_name);
        TextView descView = cardView.findViewById(R.id.item_sub_name);
        TextView textView = cardView.findViewById(R.id.item_car_price);
        UCImageUtils.initCarImageCorners(imgView, car.image);

        // Every image gets the same computed 4:3 box, whatever the size of the picture.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        imgView.setLayoutParams(imageParams);
        nameView.setText(car.carname);

        textView.setText(car.price);

        StringBuilder carInfoString = new StringBuilder();
        if (!TextUtils.isEmpty(car.mileage)) {
            carInfoString.append(car.mileage);
        }
        if (!TextUtils.isEmpty(car.firstregyear)) {
            carInfoString.append(" / ");
            carInfoString.append(car.firstregyear);
        }
        descView.setText(carInfoString.toString());
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(car.url)) {
                    SchemeJumper.INSTANCE.jump(context, car.url);
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("infoid", String.valueOf(car.getCarid()));
                AnalyticsUtil.onEvent(context, "usc_2sc_mc_lby_sxmckck_click", SXMViewHolder.class.getSimpleName(), params);
            }
        });
        ViewGroup.MarginLayoutParams itemParams = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With one car only the first-item margin applies. With two cars, the second takes the
        // last-item margins: 12 dp on the left and 8 dp on the right.
        if (position == 0) {
            // 第一个Item
            itemParams.setMargins(DisplayUtil.dp2px(context, 8), 0, 0, 0);
        } else if (position == size - 1) {
            // 最后一个Item
            itemParams.setMargins(DisplayUtil.dp2px(context, 12), 0, DisplayUtil.dp2px(context, 8), 0);
        } else {
            // 中间的Item
            itemParams.setMargins(DisplayUtil.dp2px(context, 12), 0, 0, 0);
        }
        cardView.setLayoutParams(itemParams);

        return cardView;
    }

}
