/*
 * Binds the merged quick-search entries to a grid, showing each entry's title and, on tap, telling
 * the listener which filter that entry belongs to. The list is one flat sequence: the first
 * mPriceregionSize items are price ranges, the next mBrandSize are brands, and the rest are
 * registration-age ranges. The key is derived only from an item's position, so the caller must
 * build the list in that order.
 */
package com.calbedor.usedcar.funcmodule.buycar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.OnItemListener;

import java.util.List;

public class QuickGetCarListAdapter extends RecyclerView.Adapter<HViewHolder>
{
    private Context                                    context;
    private List<HomeQuickGetCarModel.HomeQuickGetCarBean> items;
    private OnItemQuickGetCarListener                  mListener;
    /**
     * Counts of the leading price entries and the brand entries after them; together they mark
     * where each filter group ends.
     */
    private int                                        mPriceregionSize;
    private int                                        mBrandSize;

    public void setOnItemQuickGetCarListener(OnItemQuickGetCarListener listener)
    {
        this.mListener = listener;
    }

    public QuickGetCarListAdapter(Context context, List<HomeQuickGetCarModel.HomeQuickGetCarBean> items, int priceregionSize,
                                  int brandSize)
    {
        super();
        this.context = context;
        this.items = items;
        this.mPriceregionSize = priceregionSize;
        this.mBrandSize = brandSize;
    }

    public HomeQuickGetCarModel.HomeQuickGetCarBean getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_get_car_item, parent, false);
        return new HViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position)
    {
        final HomeQuickGetCarModel.HomeQuickGetCarBean quickGetCarBean = getItem(position);
        if (quickGetCarBean != null)
        {
            holder.helper.setText(R.id.quick_search_car_tv, quickGetCarBean.getTitle());
            // A new listener is set on every bind, so a recycled holder reports the bean it now
            // shows, captured here as final.
            holder.setOnItemListener(new OnItemListener()
            {
                @Override
                public void onItemClick(View view, int position, int itemViewType)
                {
                    String key = "";
                    // With 3 price entries and 5 brands, positions 0-2 give priceregion, 3-7 give
                    // brandid, and 8 onward give registeageregion; the position is the one
                    // HViewHolder passes to onItemClick.
                    if (position < mPriceregionSize)
                    {
                        key = "priceregion";
                    } else if (position >= mPriceregionSize && position < mPriceregionSize + mBrandSize)
                    {
                        key = "brandid";
                    } else
                    {
                        key = "registeageregion";
                    }
                    // With no listener set, taps are silently ignored.
                    if (mListener != null && quickGetCarBean != null)
                    {
                        mListener.onItemClickListener(quickGetCarBean, key);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, int position, int itemViewType)
                {
                    return false;
                }
            });
            holder.setTag(quickGetCarBean);
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list shows an empty grid instead of throwing.
        return items != null ? items.size() : 0;
    }


}
