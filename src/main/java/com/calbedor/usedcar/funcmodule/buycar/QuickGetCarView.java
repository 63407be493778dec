/*
 * Builds the quick-search grid: it inflates its layout, lays a RecyclerView out in four columns
 * with dividers, and fills it from the LIST-source quick-search data. Price ranges, brands and
 * registration-age ranges are joined in that order. Their counts are handed to
 * QuickGetCarListAdapter so it can map a tapped position back to its filter key. Taps flow from
 * the adapter through an inner listener to whatever listener was set on this view.
 */
package com.calbedor.usedcar.funcmodule.buycar;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.usedcar.widget.modularrecycler.decoration.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class QuickGetCarView extends BaseView
{
    private RecyclerView             mRecyclerView;
    private QuickGetCarListAdapter   mAdapter;
    private OnItemQuickGetCarListener mListener;

    public void setOnItemQuickGetCarListener(OnItemQuickGetCarListener listener)
    {
        this.mListener = listener;
    }

    public QuickGetCarView(Context mContext)
    {
        this.mContext = mContext;
        // Inflated with no parent, so the caller decides where rootView is attached; initView runs
        // last because it looks up views that only exist once the layout is inflated.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.quick_get_car, null);
        initView();
    }

    @Override
    public View getRootView()
    {
        return rootView;
    }

    @Override
    protected void initView()
    {
        mRecyclerView = (RecyclerView) findView(R.id.quick_get_car_recycler);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridDividerItemDecoration.Builder(mContext).build());
        List<HomeQuickGetCarModel.HomeQuickGetCarBean> datas = new ArrayList<>();
        HomeQuickGetCarModel.HomeQuickGetCar homeQuickGetCar = HomeQuickGetCarModel
                .getApplicationGeoBeans(HomeQuickGetCarModel.SourceFrom.LIST);
        // With no data no adapter is set, so the grid stays empty and no taps are reported.
        if (homeQuickGetCar != null)
        {
            List<HomeQuickGetCarModel.HomeQuickGetCarBean> priceregions = homeQuickGetCar.getPriceregion();
            List<HomeQuickGetCarModel.HomeQuickGetCarBean> brands = homeQuickGetCar.getBrand();
            List<HomeQuickGetCarModel.HomeQuickGetCarBean> registeageregions = homeQuickGetCar.getRegisteageregion();

            // Only the first two counts are needed; registration-age entries simply take every
            // position after them.
            int priceregionNum = 0;
            int brandNum = 0;
            if (priceregions != null)
            {
                datas.addAll(priceregions);
                priceregionNum = priceregions.size();
            }
            if (brands != null)
            {
                datas.addAll(brands);
                brandNum = brands.size();
            }
            if (registeageregions != null)
            {
                datas.addAll(registeageregions);
            }

            mAdapter = new QuickGetCarListAdapter(mContext, datas, priceregionNum, brandNum);
            mRecyclerView.setAdapter(mAdapter);
            // mListener is read at tap time, so setOnItemQuickGetCarListener may be called after
            // construction and still take effect.
            mAdapter.setOnItemQuickGetCarListener(new OnItemQuickGetCarListener()
            {
                @Override
                public void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean info, String key)
                {
                    if (mListener != null)
                    {
                        mListener.onItemClickListener(info, key);
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v)
    {

    }
}
