/*
 * Renders MarketItemBean rows from home_markets_item into a RecyclerView, showing the market name,
 * address, dealer and car counts, and an optional distance. The details text, the business area
 * and the navigation image each save the market's sorttime through SharedPreferencesData before
 * passing the row's bean to the registered listener. setDatas swaps in a new list and rebinds
 * every row; a null list shows no rows.
 */
package com.calbedor.usedcar.funcmodule.home.market;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.home.HomeMarketModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页市场RecyclerAdapter
 * 
 */
public class MarketRecyclerAdapter extends RecyclerView.Adapter<MarketRecyclerAdapter.MarketViewHolder> {
    /**
     * This may stay null; clicks still save the sorttime but notify no one.
     */
    private com.calbedor.usedcar.funcmodule.home.market.MarketRecyclerAdapter.onMarketItemClickListener mListener;
    private LayoutInflater mInflater;
    private List<MarketItemBean> mDatas;

    public void setOnMarketItemClickListener(com.calbedor.usedcar.funcmodule.home.market.MarketRecyclerAdapter.onMarketItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Keeps the given list itself rather than a copy, then notifyDataSetChanged makes every
     * visible row rebind from it.
     */
    public void setDatas(ArrayList<MarketItemBean> lists) {
        this.mDatas = lists;
        notifyDataSetChanged();
    }

    /**
     * A null list is allowed here, because getItemCount reports 0 for it.
     */
    public MarketRecyclerAdapter(Context context, List<MarketItemBean> datas) {
        this.mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MarketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.home_markets_item, parent, false);
        MarketViewHolder viewHolder = new MarketViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MarketViewHolder holder, int position) {

        final MarketItemBean marketBean = mDatas.get(position);
        // A row with a null bean or a null market returns without binding any view.
        if (marketBean == null) {
            return;
        }

        final HomeMarketModel.Markets market = marketBean.getMarket();
        if (market == null) {
            return;
        }

        holder.txtName.setText(market.getName());
        holder.txtAddress.setText(market.getAddress());

        MarketBusinessesBean marketBusinessesBean = marketBean.getMarketBusinessesBean();
        // Counts are written only when business data exists. Otherwise the count views are cleared.
        if (marketBusinessesBean != null) {
            holder.txtBusinessesNum.setText(String.valueOf(marketBusinessesBean.getDealercount()));
            holder.txtSaleCarNum.setText(String.valueOf(marketBusinessesBean.getCarcount()));
        } else {
            holder.txtBusinessesNum.setText("");
            holder.txtSaleCarNum.setText("");
        }

        // 距离
        holder.txtDistance.setVisibility(View.VISIBLE);
        // The VISIBLE reset above is needed because holders are reused, and an earlier row may
        // have set the distance view to GONE. Here an empty string or "-1" hides it, and any other
        // value is shown as it is.
        String strDistance = marketBean.getDistance();
        if (TextUtils.isEmpty(strDistance) || strDistance.equals("-1")) {
            holder.txtDistance.setVisibility(View.GONE);
        } else {
            holder.txtDistance.setText(strDistance);
        }

        // Listeners are created on every bind so that each one captures this row's market and
        // bean, not those of the row the holder showed before.
        holder.txtDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferencesData.saveMarket(market.getSorttime());
                if (mListener != null) {
                    mListener.onItemDetailsClick(marketBean);
                }
            }
        });

        holder.imgNavigation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferencesData.saveMarket(market.getSorttime());
                if (mListener != null) {
                    mListener.onItemNavigationClick(marketBean);
                }
            }
        });

        // The business area acts like the details text: it saves the sorttime and reports
        // onItemDetailsClick.
        holder.mLayoutBusiness.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferencesData.saveMarket(market.getSorttime());

                if (mListener != null) {
                    mListener.onItemDetailsClick(marketBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so onBindViewHolder only
     * sets their content.
     */
    class MarketViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLayoutDistance;
        RelativeLayout mLayoutBusiness;
        TextView txtName;
        TextView txtAddress;
        TextView txtDetails, txtBusinessesNum, txtSaleCarNum, txtDistance;
        ImageView imgNavigation;

        public MarketViewHolder(View itemView) {
            super(itemView);
            mLayoutDistance = (LinearLayout) itemView.findViewById(R.id.home_market_layout_distance);
            mLayoutBusiness = (RelativeLayout) itemView.findViewById(R.id.home_market_layout_business);
            txtName = (TextView) itemView.findViewById(R.id.home_market_txt_name);
            txtAddress = (TextView) itemView.findViewById(R.id.home_market_txt_address);
            txtBusinessesNum = (TextView) itemView.findViewById(R.id.home_market_tv_number_businesses);
            txtSaleCarNum = (TextView) itemView.findViewById(R.id.home_market_tv_sale_number);
            txtDistance = (TextView) itemView.findViewById(R.id.home_market_txt_distance);
            txtDetails = (TextView) itemView.findViewById(R.id.home_market_txt_details);
            imgNavigation = (ImageView) itemView.findViewById(R.id.home_market_img_navigation);
        }
    }

    /**
     * item 监听
     */
    public interface onMarketItemClickListener {

        /**
         * Called from both the details text and the business area.
         */
        void onItemDetailsClick(MarketItemBean market);

        /**
         * Called from the navigation image.
         */
        void onItemNavigationClick(MarketItemBean market);
    }
}
