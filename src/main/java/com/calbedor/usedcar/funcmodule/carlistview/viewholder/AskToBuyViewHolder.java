package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.JumpController;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;

/**
 * 求购: the ask-to-buy row of the car list (type 13). A click opens the ask-to-buy page.
 * Callers reach the factory through {@code Companion}, as for a Kotlin companion object.
 */
public class AskToBuyViewHolder extends RecyclerView.ViewHolder {

    public static final Companion Companion = new Companion();

    private final Context context;

    public AskToBuyViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public static final class Companion {
        private Companion() {
        }

        public AskToBuyViewHolder create(Context context, ViewGroup parent) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_carlist_ask_to_buy, parent, false);
            return new AskToBuyViewHolder(context, itemView);
        }

        public void bind(final AskToBuyViewHolder holder) {
            if (holder == null) {
                return;
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuyCarStatistics.trackHangBallClick(holder.context, AskToBuyViewHolder.class.getSimpleName());
                    JumpController.Companion.goAskBuyPage(holder.context);
                }
            });
        }
    }
}
