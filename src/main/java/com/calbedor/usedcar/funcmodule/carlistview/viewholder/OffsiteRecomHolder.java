/*
 * A car-list row with a title and a nested horizontal RecyclerView of offsite car recommendations.
 * create inflates the row and stores the context. bind checks that the generic holder is this type
 * and that the list has data, then hands the list to showRecommend. showRecommend hides the row
 * when its views or data are missing. Otherwise it installs a fresh OffsiteRecomAdapter with the
 * list and sends a show event for each car not yet reported. Whether a car was reported is tracked
 * by a flag on the bean itself, so rebinding the same beans does not send the event again.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.RecommendCarInfoBean;
import com.calbedor.usedcar.ucview.util.DensityUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class OffsiteRecomHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private RecyclerView recyclerView;
    private OffsiteRecomAdapter adapter;

    private Context context;

    public static OffsiteRecomHolder create(Context context, ViewGroup parent){
        View itemView = LayoutInflater.from(context).inflate(R.layout.carlist_item_car_ydtj, parent, false);
        OffsiteRecomHolder holder = new OffsiteRecomHolder(itemView);
        // context is assigned only after the constructor has run.
        holder.context = context;
        return holder;
    }

    /**
     * Returns null, without changing the row, when the holder is null or of another type, or when
     * the list is null or empty.
     */
    public static OffsiteRecomHolder bind(RecyclerView.ViewHolder viewHolder, List<RecommendCarInfoBean> items, int itemPostion){
        if (viewHolder == null){
            return null;
        }
        if (!(viewHolder instanceof OffsiteRecomHolder)){
            return null;
        }
        if (items == null || items.size() == 0){
            return null;
        }

        OffsiteRecomHolder offsiteRecomHolder = (OffsiteRecomHolder) viewHolder;
        offsiteRecomHolder.showRecommend(items);
        return offsiteRecomHolder;
    }

    public OffsiteRecomHolder(@NonNull View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * Runs from the constructor, before create assigns context, so the layout manager and this
     * first adapter receive a null context.
     */
    private void initViews(){
        if (itemView == null){
            return;
        }

        titleView = itemView.findViewById(R.id.carlist_item_ydtj_title);
        recyclerView = itemView.findViewById(R.id.carlist_item_ydtj_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OffsiteRecomAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void showRecommend(List<RecommendCarInfoBean> recommendCarInfoBeans) {
        if (itemView == null){
            return;
        }
        if (titleView == null || recyclerView == null){
            itemView.setVisibility(View.GONE);
            return;
        }
        if (!DensityUtils.isNotEmpty(recommendCarInfoBeans) || !DensityUtils.isNotEmpty(recommendCarInfoBeans)) {
            itemView.setVisibility(View.GONE);
            return;
        }

        //标题
        itemView.setVisibility(View.VISIBLE);
        // The row is made visible first because an earlier bind of this recycled holder may have
        // hidden it.
        titleView.setText("异地车源推荐");
        //recycleview
        adapter = new OffsiteRecomAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setItems(recommendCarInfoBeans);
        //曝光上报
        for (int i = 0; i < recommendCarInfoBeans.size(); i++) {
            RecommendCarInfoBean recommendCarInfoBean = recommendCarInfoBeans.get(i);
            // Null entries are skipped. The flag lives on the bean, so only new bean instances are
            // reported again.
            if (recommendCarInfoBean != null && !recommendCarInfoBean.isAHStatisticsShow) {
                recommendCarInfoBean.isAHStatisticsShow = true;
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("platform", "40");
                map.put("infoid", String.valueOf(recommendCarInfoBean.getCarid()));
                map.put("dealerid", String.valueOf(recommendCarInfoBean.dealerid));
                UCStatisticsUtil.onEventShow(context, "usc_2sc_mc_mclby_mclby_ydtjmk_zt_show", map);
            }
        }
    }
}
