/*
 * Binds browsed-car history entries to rows and handles the two comparison slots of
 * ContrastMainFragment.mSelectedCars, keys 1 and 2. Each row's car data is parsed from the JSON
 * stored in the history entry. The shared slots decide whether a row shows as selected, enabled or
 * masked. Tapping a row runs handleSelect, which checks for duplicates, toggles the row in slot 1
 * or 2, notifies the listener and rebinds every row. Rows depend on the shared slots, so a change
 * made elsewhere needs update() to take effect here.
 */
package com.calbedor.usedcar.funcmodule.contrast;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.data.CarDetailHistory;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.MobileUtil;
import com.calbedor.usedcar.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName  BrowsedCarListAdapter
 * Describe  浏览的车列表的adapter
 */
public class BrowsedCarListAdapter extends RecyclerView.Adapter<BrowsedCarListAdapter.ViewHolder>
{
    private Context mContext;
    /**
     * The adapter owns this list; setDataList and addDataList copy entries into it rather than
     * keeping the caller's list.
     */
    private List<CarDetailHistory> mDatas;

    private OnSelectedCarChangedListener mOnSelectedCarChangedListener;

    public void setOnSelectedCarChangedListener(OnSelectedCarChangedListener onSelectedCarChangedListener)
    {
        this.mOnSelectedCarChangedListener = onSelectedCarChangedListener;
    }

    public void update()
    {
        Log.d("BrowsedCar", "浏览的车adapter update()");
        notifyDataSetChanged();
    }

    public BrowsedCarListAdapter(Context context)
    {
        super();
        mDatas = new ArrayList<>();
        mContext = context;
    }

    /**
     * Replaces the whole contents. A null list leaves the adapter empty and still triggers a
     * refresh.
     */
    public void setDataList(List<CarDetailHistory> carHistoryList)
    {
        mDatas.clear();
        addDataList(carHistoryList);
    }

    public void addDataList(List<CarDetailHistory> carHistoryList)
    {
        if (carHistoryList != null)
            mDatas.addAll(carHistoryList);
        notifyDataSetChanged();
    }

    public void remove(int position)
    {
        mDatas.remove(position);
        notifyDataSetChanged();;
    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    public CarDetailHistory getItem(int position)
    {
        return mDatas.get(position);
    }

    /**
     * Item ids are simply positions, so they are not stable across data changes.
     */
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contrast_list_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        setItemData(position, holder);
    }

    final class ViewHolder extends RecyclerView.ViewHolder
    {
        private FrameLayout mask;
        private RelativeLayout root;
        private ImageView select;

        private ImageView imageCar;
        private TextView carName;
        private TextView content;

        private TextView price;

        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;

        private TextView txtCarState;

        public ViewHolder(final View itemView)
        {
            super(itemView);

            mask = itemView.findViewById(R.id.layout_mask);

            root = itemView.findViewById(R.id.layout_contrast_root);

            select = itemView.findViewById(R.id.image_select);

            imageCar = itemView.findViewById(R.id.iv_car);
            carName = itemView.findViewById(R.id.txt_brand);

            content = itemView.findViewById(R.id.txt_mile_year);

            price = itemView.findViewById(R.id.txt_price);

            tv1 = itemView.findViewById(R.id.textview_1);
            tv2 = itemView.findViewById(R.id.textview_2);
            tv3 = itemView.findViewById(R.id.textview_3);
            tv4 = itemView.findViewById(R.id.textview_4);

            txtCarState = itemView.findViewById(R.id.txt_car_state);
        }
    }

    /**
     * The click listener and select icon are reset first because holders are recycled. Without
     * this, a row whose JSON is empty or unparseable would keep the previous car's click action.
     */
    private void setItemData(final int position, ViewHolder holder)
    {
        Log.d("BrowsedCar", "浏览的车 setItemData() position = " + position);

        CarDetailHistory history = getItem(position);
        if (history != null)
        {
            holder.root.setOnClickListener(null);
            holder.select.setVisibility(View.INVISIBLE);
            String carItemJson = history.getCarItemJson();
            if (!TextUtils.isEmpty(carItemJson))
            {
                final CarInfoBean carInfo = JsonParser.fromJson(carItemJson, CarInfoBean.class);

                if (carInfo != null)
                {
                    /** 浏览的车 默认是未选中 */
                    boolean isSelect = false;

                    /** 第一辆车 不参与初始化  */
                    for (int i = 1; i < 3; i++)
                    {
                        // Only slots 1 and 2 decide the checked state. The car in slot 0 is never
                        // marked here, even if it appears in the list.
                        CarInfoBean bean = ContrastMainFragment.mSelectedCars.get(i);
                        if (bean != null && bean.getCarId() == carInfo.getCarId())
                        {
                            isSelect = true;
                        }
                    }

                    holder.select.setSelected(isSelect);

                    if (carInfo.getSpecId() > 0)
                        holder.select.setVisibility(View.VISIBLE);
                    else
                        holder.select.setVisibility(View.INVISIBLE);

                    /** 已选车辆少于2辆 全部可选 */
                    if (ContrastMainFragment.mSelectedCars.size() < 2)
                    {
                        holder.root.setEnabled(true);
                        holder.select.setEnabled(true);
                        holder.mask.setVisibility(View.GONE);
                    }
                    /** 已选车辆不少于2辆 只有选中的可操作 */
                    else
                    {
                        boolean checked = holder.select.isSelected();
                        holder.root.setEnabled(checked);
                        holder.select.setEnabled(checked);
                        holder.mask.setVisibility(checked ? View.GONE : View.VISIBLE);
                    }

                    String carImg = carInfo.getThumbImageUrls();
                    if (TextUtils.isEmpty(carImg))
                    {
                        holder.imageCar.setImageResource(R.drawable.display_unupload);
                    } else
                    {
                        // A comma after index 1 marks a list of URLs, and only the first is used.
                        // For example, "a.jpg,b.jpg" becomes "a.jpg".
                        if (carImg.indexOf(",") > 1)
                        {
                            String[] allImg = carImg.split(",");
                            carImg = allImg[0];
                        }

                        // The image is only loaded while the host activity is not finishing.
                        if (mContext != null && (mContext instanceof Activity) && !((Activity) mContext).isFinishing())
                        {

                            ImageLoader.displayTransformRound(mContext, carImg, R.drawable.home_default, holder.imageCar);
                        }
                    }

                    MobileUtil.setCarName(mContext, carInfo, holder.carName);

                    final String SOLDOUT = "已售";
                    // The sold badge depends on the status text that requestCarSaleStatus in the
                    // fragment copied from the server.
                    if (SOLDOUT.equals(history.getSalesStatus()))
                    {
                        holder.txtCarState.setVisibility(View.VISIBLE);
                    } else
                    {
                        holder.txtCarState.setVisibility(View.INVISIBLE);
                    }

                    TextView tvSources[] = {holder.tv1, holder.tv2, holder.tv3, holder.tv4};
                    BuyCarListAdapterNew.setCarSourceStyle(carInfo, tvSources);

                    String strPrice = "";
                    // If getBookPrice cannot be parsed as a float or formatted, the row shows "--"
                    // instead.
                    try {
                        strPrice = CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getBookPrice()));
                        holder.price.setText(strPrice);
                    } catch (Exception ex) {
                        holder.price.setText("--");
                    }

                    holder.content.setText(BuyCarListAdapterNew.getMileageFirstRegtimeBelong(carInfo));

                    // The tap is ignored for cars without a positive specId, the same rule that
                    // hides the select icon.
                    holder.root.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            /** 车辆信息不完整 屏蔽选择操作  */
                            if (carInfo.getSpecId() > 0)
                            {
                                handleSelect(carInfo);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * First rejects the car if it already sits in slot 0, 3 or 4, showing a toast and changing
     * nothing. It then toggles within slots 1 and 2. With both empty, the car goes to slot 1. With
     * one filled, tapping that same car clears it and any other car fills the empty slot. With
     * both filled, tapping one of them clears it, while a third car is not added. For example,
     * with A in slot 1, B in slot 2 and C tapped, nothing changes, but the listener and the
     * refresh still run.
     */
    private void handleSelect(CarInfoBean carInfo)
    {
        long carId = carInfo.getCarId();

        for (int i = 0; i < 5; i++)
        {
            /** 第1、2位之外已有的车辆 不能重复对比 */
            if (i != 1 && i != 2)
            {
                CarInfoBean bean = ContrastMainFragment.mSelectedCars.get(i);
                if (bean != null)
                {
                    if (carId == bean.getCarId())
                    {
                        CustomToast.showToast(mContext, "不能对比同一辆车哦");
                        return;
                    }
                }
            }
        }

        /** 在第1、2位切换选中状态  */
        CarInfoBean bean_1 = ContrastMainFragment.mSelectedCars.get(1);
        CarInfoBean bean_2 = ContrastMainFragment.mSelectedCars.get(2);

        if (bean_1 == null && bean_2 == null)
        {
            ContrastMainFragment.mSelectedCars.put(1, carInfo);
        }
        else if (bean_1 == null)
        {
            if (carId == bean_2.getCarId())
                ContrastMainFragment.mSelectedCars.remove(2);
            else
                ContrastMainFragment.mSelectedCars.put(1, carInfo);
        }
        else if (bean_2 == null)
        {
            if (carId == bean_1.getCarId())
                ContrastMainFragment.mSelectedCars.remove(1);
            else
                ContrastMainFragment.mSelectedCars.put(2, carInfo);
        }
        else
        {
            if (carId == bean_1.getCarId())
                ContrastMainFragment.mSelectedCars.remove(1);

            if (carId == bean_2.getCarId())
                ContrastMainFragment.mSelectedCars.remove(2);
        }

        if (mOnSelectedCarChangedListener != null)
            mOnSelectedCarChangedListener.onChanged();

        // Refreshes every row, because the enabled and mask state of every row depends on how many
        // slots are filled.
        notifyDataSetChanged();
    }

    public interface OnSelectedCarChangedListener
    {
        void onChanged();
    }
}
