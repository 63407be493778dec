/*
 * Keeps a list of collected-shop beans for a ListView and binds each to six text fields of the
 * collect_shop_item layout. setDataList replaces the list, addDataList appends to it, and
 * removeData and clearAll shrink it, each ending with a notification.
 */
package com.calbedor.usedcar.adapternew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.beannew.ShopCollectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺收藏列表adapter
 */
public class ShopCollectAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShopCollectBean.Result.ShopData> mDatas;

    public ShopCollectAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * posion must be within 0 to size - 1, otherwise List.remove throws IndexOutOfBoundsException.
     */
    public void removeData(int posion) {
        if (mDatas == null) {
            mDatas = new ArrayList<ShopCollectBean.Result.ShopData>();
        }
        mDatas.remove(posion);
        notifyDataSetChanged();
    }

    public void setDataList(List<ShopCollectBean.Result.ShopData> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<ShopCollectBean.Result.ShopData>();
        }
        // Clears and then delegates to addDataList, which sends the notification. A null datas
        // makes addAll throw NullPointerException.
        mDatas.clear();
        addDataList(datas);
    }

    public void addDataList(List<ShopCollectBean.Result.ShopData> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<ShopCollectBean.Result.ShopData>();
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ShopCollectBean.Result.ShopData getItem(int i) {
        return mDatas == null ? null : mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A view is inflated when none is supplied or it has no holder tag; otherwise the stored
        // holder is reused.
        if(view == null || view.getTag() == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.collect_shop_item,null);
            holder = new ViewHolder();
            holder.logo = (TextView) view.findViewById(R.id.textview_shop_logo);
            holder.name = (TextView) view.findViewById(R.id.textview_shop_name);
            holder.sold = (TextView) view.findViewById(R.id.textview_shop_sold);
            holder.onSale = (TextView) view.findViewById(R.id.textview_shop_selling);
            holder.place = (TextView) view.findViewById(R.id.textview_shop_place);
            holder.time = (TextView) view.findViewById(R.id.textview_shop_time);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        ShopCollectBean.Result.ShopData bean = getItem(i);
        // A null bean leaves the recycled texts unchanged. The counts are wrapped in fixed labels,
        // so a sold count of 12 gives "已售： 12辆".
        if(bean != null){
            holder.logo.setText(bean.getLogo());
            holder.name.setText(bean.getDealername());
            holder.sold.setText("已售： "+bean.getSelledcount()+"辆");
            holder.onSale.setText("在售： "+bean.getSellingcount()+"辆");
            holder.place.setText(bean.getCname());
            holder.time.setText("最近更新：   "+bean.getLastupdatetime());
        }
        return view;
    }

    /**
     * Caches the six text views of one row so that binding skips findViewById.
     */
    private final class ViewHolder{
        private TextView logo;
        private TextView name;
        private TextView onSale;
        private TextView sold;
        private TextView place;
        private TextView time;
    }
}
