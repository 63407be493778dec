/*
 * Shows one car entry as a cell of the two-column grid list, using the item_car_grid layout. The
 * constructor sizes the car image once per holder, and create inflates the layout and attaches the
 * click listener. The static bind fills the image, title, city, configuration and price, and
 * records the entry and position that onItemClick later reports. A click goes to the listener when
 * one is set and otherwise opens the car detail page.
 */
package com.calbedor.usedcar.uccarlist.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemCarGridBinding;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

/**
 * 列表二图布局ViewHolder
 */
public class CarGridViewHolder extends AbsCarViewHolder {

    public CarGridViewHolder(Context context, ViewDataBinding binding) {
        super(context, binding);
        if (this.binding instanceof ItemCarGridBinding) {
            ImageView carImage = ((ItemCarGridBinding) this.binding).carImage;
            // Each of the two cells gets half the screen width minus 30dp as its image width, and
            // the height keeps a 3:2 ratio. For example, a 1080px screen where 30dp is 90px gives
            // wd 990, width 495 and height 330, all by integer division.
            int wd = DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context, 30);
            ViewGroup.LayoutParams lp = carImage.getLayoutParams();
            lp.width = wd / 2;
            lp.height = lp.width * 2 / 3;
            carImage.setLayoutParams(lp);
        }
    }

    @Override
    public void onItemClick(View view) {
        if (clickListener != null) {
            clickListener.onItemClick2(this, carInfo, position);
        } else {
            CarDetailRouter.openCarDetail(context, carInfo);
        }
    }

    public static CarGridViewHolder create(Context context, ViewGroup parent, CarItemListener listener) {
        ItemCarGridBinding binding = (ItemCarGridBinding) DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_car_grid, parent, false);
        CarGridViewHolder holder = new CarGridViewHolder(context, binding);
        holder.setClickListener(listener);
        return holder;
    }

    public static void bind(@NonNull CarGridViewHolder holder, @NonNull CarInfoBean info, boolean isShowCity, int position) {
        // When the holder, its context or the entry is missing, bind returns before touching any
        // view, so the row keeps whatever it showed before.
        if (info == null || holder == null || holder.context == null) {
            return;
        }
        holder.setCarInfo(info);
        holder.setPosition(position);
        Context context = holder.context;
        if (holder.binding instanceof ItemCarGridBinding) {
            ItemCarGridBinding binding = (ItemCarGridBinding) holder.binding;
            // 车源图
            loadImage(context, binding.carImage, info);
            // 车条标题
            bindCarTitle(binding.brandText, info);
            // cityText is hidden again on every bind without the flag, because a recycled holder
            // may still show a previous entry's city.
            if (isShowCity) {
                setCarName(binding.cityText, info);
            } else {
                binding.cityText.setVisibility(View.GONE);
            }
            // 车辆配置
            setDetailText(binding.subtitleText, info);
            // 车条价格
            setPriceText(binding.priceText, info);
        }
    }

}
