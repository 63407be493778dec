/*
 * A ranking list cell. create inflates it and keeps a click listener on the holder. The static
 * bind looks up the views on every call and fills them from the bean: a rank badge image, the rank
 * number, the car image with a placeholder, the series name, the content text and the minimum
 * price. A tap forwards the bind-time position and the bean to the listener.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

public class RankingHolder extends RecyclerView.ViewHolder {
    private Context context;
    private OnRankingClickListener listener;
    public RankingHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
    }

    public static RankingHolder create(Context context, OnRankingClickListener listener) {
        // Inflating with a null root skips the root's layout_ attributes, so the parent
        // RecyclerView applies its own layout params when the view is attached.
        View view =  LayoutInflater.from(context).inflate(R.layout.item_ranking_view, null);
        RankingHolder holder = new RankingHolder(context, view);
        holder.listener = listener;
        return holder;
    }

    public static void bind(RankingHolder holder, final CarInfoBean bean, final int position) {
        ImageView orderImg = holder.itemView.findViewById(R.id.item_ranking_order_img);
        TextView orderNum = holder.itemView.findViewById(R.id.item_ranking_order_num);
        ImageView carImg = holder.itemView.findViewById(R.id.item_ranking_car_img);
        TextView carName = holder.itemView.findViewById(R.id.item_ranking_car_name);
        TextView carSaleNum = holder.itemView.findViewById(R.id.item_ranking_car_sale_num);
        TextView carPrice = holder.itemView.findViewById(R.id.item_ranking_car_price);
        String rankingIcon = "";
        // currentRankingPosition is zero-based. The first three ranks each get their own badge
        // image, and all others share one. Example: 4 shows the shared badge with the text "5".
        if (bean.currentRankingPosition == 0) {
            rankingIcon = "https://static.example/2sc/2021/2021-4/topic-phb-left-top-tip-gold.png";
        } else if (bean.currentRankingPosition == 1) {
            rankingIcon = "https://static.example/2sc/2021/2021-4/topic-phb-left-top-tip-silver.png";
        } else if (bean.currentRankingPosition == 2) {
            rankingIcon = "https://static.example/2sc/2021/2021-4/topic-phb-left-top-tip-copper.png";
        } else {
            rankingIcon = "https://static.example/2sc/2021/2021-4/topic-phb-left-top-tip-other.png";
        }
        ImageLoader.loadImage(holder.context, rankingIcon, orderImg);
        orderNum.setText(String.valueOf(bean.currentRankingPosition + 1));
        ImageLoader.loadImageWithPlaceholder(holder.context, bean.imgurl, R.drawable.display_placeholder, carImg);
        carName.setText(bean.seriesname);
        carSaleNum.setText(bean.content);
        // minprice is appended unformatted, directly before the "万起" suffix.
        carPrice.setText(bean.minprice + "万起");

        // The listener is read from the holder at tap time, so with no listener taps do nothing.
        // position is the value passed to bind, not the holder's current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.listener != null) {
                    holder.listener.onItemClick(position, bean);
                }
            }
        });
    }

    public interface OnRankingClickListener{
        void onItemClick(int position, CarInfoBean bean);
    }
}
