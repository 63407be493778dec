/*
 * Holds the icon, title and description views of one market pattern list item, looking each up
 * once from the item view so an adapter can bind data to the stored fields directly.
 */
package com.calbedor.usedcar.funcmodule.home.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.usedcar.R;

/**
 * 车市 模式选择 界面
 */

class MarketRecyclerViewHolder extends RecyclerView.ViewHolder {

    public ImageView mIcon;
    public TextView mTitle;
    public TextView mDescribe;

    public MarketRecyclerViewHolder(View itemView) {
        super(itemView);

        mIcon = (ImageView) itemView.findViewById(R.id.market_pattern_item_icon);
        mTitle = (TextView) itemView.findViewById(R.id.market_pattern_item_title);
        mDescribe = (TextView) itemView.findViewById(R.id.market_pattern_item_describe);
    }
}
