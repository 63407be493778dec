/*
 * Binds quick-entry beans to grid cells, showing an image, a name and, in the last cell only, a
 * dealer count. setData swaps in the caller's list and refreshes every cell. setBusinessesCount
 * writes the count into the last bean and refreshes again. The click listener should be set before
 * binding, since cells bound while it is null get no click handler.
 */
package com.calbedor.usedcar.funcmodule.home.market;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;

import java.util.ArrayList;
import java.util.List;

public class MarketRecyclerViewAdapter extends RecyclerView.Adapter<MarketRecyclerViewAdapter.MarketRecyclerViewHolder> {

    public LayoutInflater mLayoutInflater;
    public Context mContext;
    /**
     * Starts as an empty list, so the grid shows nothing before setData is called.
     */
    private List<MarketPatternModel.MarketQuickFuncBean> mDatas= new ArrayList<>();
    public OnItemClickListener mOnItemClickListener;

    public MarketRecyclerViewAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    //设置数据
    public void setData(List<MarketPatternModel.MarketQuickFuncBean> list) {
        // The list is stored by reference, not copied, and every cell is redrawn.
        mDatas = list;
        notifyDataSetChanged();
    }

    //设置商户数
    public void setBusinessesCount(int businessesCount) {
        // With a null or empty list the count is discarded, not kept for a later setData.
        if (mDatas != null && !mDatas.isEmpty()){
            mDatas.get(mDatas.size()-1).setBusinessesCount(businessesCount);
            notifyDataSetChanged();
        }
    }

    //点击回调
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    //点击接口
    public interface OnItemClickListener {
        void onItemClick(MarketPatternModel.MarketQuickFuncBean bean);
    }

    @Override
    public MarketRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.market_pattern_item_view, parent, false);
        MarketRecyclerViewHolder mViewHolder = new MarketRecyclerViewHolder(mView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MarketRecyclerViewHolder holder, int position) {
        final MarketPatternModel.MarketQuickFuncBean bean = mDatas.get(position);
        ImageLoader.displayTransformRound(mContext,bean.getImgurl(),R.drawable.home_banner_deafault,holder.mIcon);
        holder.mTitle.setText(bean.getName());
        // Only the last cell shows the dealer text, for example "已合作35商家" for 35. The others use
        // INVISIBLE, so every cell keeps the same height.
        if (position == mDatas.size()-1){
            holder.mDescribe.setVisibility(View.VISIBLE);
            holder.mDescribe.setText("已合作"+ bean.getBusinessesCount()+"商家");
        }else {
            holder.mDescribe.setVisibility(View.INVISIBLE);
        }
        // The handler captures the bean bound at this position.
        if (mOnItemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(bean);
                }
            });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MarketRecyclerViewHolder extends RecyclerView.ViewHolder{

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
}
