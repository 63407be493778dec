package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;

import com.calbedor.ahkit.image.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.RecommendAppBean;
import com.calbedor.usedcar.funcmodule.my.MyView;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.ItemClickListener;

import java.util.List;

/**
 * The "my" page's recommended apps (icon and name, one row each, setting_recommend_item); a tap on
 * one with an address goes to the page's controller. The newer page's copy, over its own bean and
 * listener, is uccarlist.adapter.MyRecommendAppAdapter.
 */
public class MyRecommendAppAdapter extends RecyclerView.Adapter<HViewHolder> {
    private final Context context;
    private final List<RecommendAppBean.Recommend> recommends;
    private final MyView.MyViewInterface controller;

    private final ItemClickListener clickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int position, int viewType) {
            if (v.getTag() instanceof RecommendAppBean.Recommend) {
                RecommendAppBean.Recommend r = (RecommendAppBean.Recommend) v.getTag();
                if (!TextUtils.isEmpty(r.url) && controller != null) {
                    controller.OnGridViewItemClickListener(r);
                }
            }
        }

        @Override
        public boolean onItemLongClick(View v, int position, int viewType) {
            return false;
        }
    };

    public MyRecommendAppAdapter(Context context, List<RecommendAppBean.Recommend> recommends, MyView.MyViewInterface controller) {
        this.context = context;
        this.recommends = recommends;
        this.controller = controller;
    }

    @Override
    public int getItemCount() {
        return recommends != null ? recommends.size() : 0;
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_recommend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        RecommendAppBean.Recommend r = recommends.get(position);
        if (!TextUtils.isEmpty(r.icon)) {
            ImageLoader.displayImage(context, r.icon, (ImageView) holder.viewHelper.getView(R.id.iv_icon));
        } else {
            ((ImageView) holder.viewHelper.getView(R.id.iv_icon)).setImageDrawable(null);
        }
        holder.viewHelper.setText(R.id.tv_name, r.name);
        holder.setOnItemClickListener(clickListener);
        holder.setTag(r);
    }
}
