/*
 * Binds browsed-car history to rows where the user picks cars for comparison. Each row parses its
 * stored JSON into a CarInfoBean. It reads the shared static ContrastMainFragment.CONTRAST_CARS
 * slots to decide whether the row is selected, enabled or masked. Tapping a row writes to slots 1
 * and 2 of that store, tells the listener, and rebinds every row so the masks follow the new
 * selection.
 */
package com.calbedor.usedcar.uccardetail.contrast;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.uccardetail.bean.CarDetailHistory;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import java.util.ArrayList;
import java.util.List;

public class BrowsedCarListAdapter extends RecyclerView.Adapter<BrowsedCarListAdapter.ItemViewHolder> {
    /**
     * Owned by the adapter: setData and appendData copy entries in rather than keeping the
     * caller's list.
     */
    private List<CarDetailHistory> items;
    private Context context;
    private ChangeListener listener;

    public BrowsedCarListAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * update data
     */
    public void refresh() {
        Log.d("DEV", "浏览的车adapter update()");
        this.notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    public void setData(List<CarDetailHistory> datas) {
        items.clear();
        appendData(datas);
    }

    /**
     * 追加数据
     */
    public void appendData(List<CarDetailHistory> datas) {
        // A null list adds nothing but still triggers a full rebind.
        if (datas != null) {
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除项
     */
    public void removeItem(int position) {
        // position must be a current index; the whole list is rebound, not just the removed row.
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public CarDetailHistory getItem(int position) {
        return items.get(position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout_ attributes from the XML are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contrast_list_item, null);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        bindItemData(position, holder);
    }

    /**
     * Ids are just positions, so they shift when rows are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置BrowsedCar实体
     */
    private void bindItemData(int position, final ItemViewHolder holder) {
        Log.d("DEV", "浏览的车 setItemData() position = " + position);
        CarDetailHistory item = getItem(position);
        if (item != null) {
            // Holders are reused, so the click handler and selector are reset before any early
            // return. A row with empty or unparseable JSON ends up not clickable, with the
            // selector hidden.
            holder.rootLayout.setOnClickListener(null);
            holder.selectImage.setVisibility(View.INVISIBLE);
            String carItemJson = item.getCarItemJson();
            if (TextUtils.isEmpty(carItemJson)) return;
            final CarInfoBean carInfo = JsonUtil.fromJson(carItemJson, CarInfoBean.class);
            if (carInfo == null) return;
            boolean isSelected = false;
            // Only slots 1 and 2 mark a row as selected.
            for (int i = 1; i < 3; ++i) {
                CarInfoBean bean = ContrastMainFragment.CONTRAST_CARS.get(i);
                if (bean != null && bean.getCarid() == carInfo.getCarid()) {
                    isSelected = true;
                }
            }
            holder.selectImage.setSelected(isSelected);
            // Cars without a positive specid cannot be picked: the selector is hidden and the
            // click handler below ignores them.
            if (carInfo.specid > 0) {
                holder.selectImage.setVisibility(View.VISIBLE);
            } else {
                holder.selectImage.setVisibility(View.INVISIBLE);
            }
            // Once the store holds two or more cars in any slots, only selected rows stay enabled
            // and the rest are masked. For example, slot 0 filled and slot 1 empty gives size 1,
            // so every row is enabled; with slots 0 and 1 filled, only the row in slot 1 stays
            // usable.
            if (ContrastMainFragment.CONTRAST_CARS.size() < 2) {
                holder.rootLayout.setEnabled(true);
                holder.selectImage.setEnabled(true);
                holder.maskLayout.setVisibility(View.GONE);
            } else {
                boolean state = holder.selectImage.isSelected();
                holder.rootLayout.setEnabled(state);
                holder.selectImage.setEnabled(state);
                holder.maskLayout.setVisibility(state ? View.GONE : View.VISIBLE);
            }
            AbsCarViewHolder.loadImage(context, holder.carImage, carInfo);
            AbsCarViewHolder.bindCarTitle(holder.brandText, carInfo);
            //在售状态
            if ("已售".equals(item.getSalesStatus())) {
                // Only the exact 已售 status shows the label; null or any other status hides it. The
                // video icon below appears only when the label is hidden and the car has a video
                // URL.
                holder.stateText.setVisibility(View.VISIBLE);
            } else {
                holder.stateText.setVisibility(View.INVISIBLE);
            }
            //处理车辆视频播放按钮显示
            if (holder.stateText.getVisibility() != View.VISIBLE
                    && !TextUtils.isEmpty(carInfo.videourl)) {
                holder.videoImage.setVisibility(View.VISIBLE);
            } else {
                holder.videoImage.setVisibility(View.GONE);
            }
            AbsCarViewHolder.setPriceSimple(holder.priceText, carInfo);
            AbsCarViewHolder.addTags(holder.flagLayout, carInfo);
            AbsCarViewHolder.setDetailText(holder.mileYearText, carInfo, true);
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (carInfo.specid > 0) {
                        toggleContrast(carInfo);
                    }
                }
            });
        }
    }

    /**
     * First checks slots 0, 3 and 4, and a car already there is refused with a toast. Otherwise
     * the tap toggles within slots 1 and 2. Both empty puts the car in slot 1. With one filled,
     * tapping that car clears it, and any other car fills the free slot. With both filled, only a
     * matching car is cleared. For example, with slot 1 holding A, tapping B stores B in slot 2,
     * then tapping A clears slot 1.
     */
    private void toggleContrast(CarInfoBean carInfoBean) {
        long carId = carInfoBean.getCarid();
        for (int i = 0; i < 5; ++i) {
            if (i == 1 || i == 2) {
                continue;
            }
            CarInfoBean bean = ContrastMainFragment.CONTRAST_CARS.get(i);
            if (bean != null && carId == bean.getCarid()) {
                ToastUtil.showToast(context, "不能对比同一辆车哦");
               return;
            }
        }
        CarInfoBean car1 = ContrastMainFragment.CONTRAST_CARS.get(1);
        CarInfoBean car2 = ContrastMainFragment.CONTRAST_CARS.get(2);
        if (car1 == null && car2 == null) {
            ContrastMainFragment.CONTRAST_CARS.put(1, carInfoBean);
        } else if (car1 == null) {
            if (carId == car2.getCarid()) {
                ContrastMainFragment.CONTRAST_CARS.remove(2);
            } else {
                ContrastMainFragment.CONTRAST_CARS.put(1, carInfoBean);
            }
        } else if (car2 == null) {
            if (carId == car1.getCarid()) {
                ContrastMainFragment.CONTRAST_CARS.remove(1);
            } else {
                ContrastMainFragment.CONTRAST_CARS.put(2, carInfoBean);
            }
        } else {
            if (carId == car1.getCarid()) {
                ContrastMainFragment.CONTRAST_CARS.remove(1);
            }
            if (carId == car2.getCarid()) {
                ContrastMainFragment.CONTRAST_CARS.remove(2);
            }
        }
        // After every tap that is not refused, the listener fires and all rows rebind, so each
        // mask and enabled state is recomputed from the store.
        if (listener != null) {
            listener.onChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per holder, so binding does no findViewById calls.
     */
    final class ItemViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout maskLayout;
        private RelativeLayout rootLayout;
        private ImageView selectImage;

        private ImageView carImage; // 车辆图
        private TextView brandText; // 车辆品牌
        private TextView mileYearText; // 里程  &&  年限
        private TextView priceText; // 价格
        private TextView stateText; // 车辆当前状态(在售/已售)
        private FrameLayout flagLayout;// 标签容器
        private ImageView videoImage; // 车辆视频播放按钮等提示

        public ItemViewHolder(View itemView) {
            super(itemView);
            maskLayout = (FrameLayout) itemView.findViewById(R.id.layout_mask);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_contrast_root);
            selectImage = (ImageView) itemView.findViewById(R.id.image_select);

            carImage = (ImageView) itemView.findViewById(R.id.iv_car);
            brandText = (TextView) itemView.findViewById(R.id.txt_brand);
            mileYearText = (TextView) itemView.findViewById(R.id.txt_mile_year);
            priceText = (TextView) itemView.findViewById(R.id.txt_price);
            stateText = (TextView) itemView.findViewById(R.id.txt_car_state);
            flagLayout = (FrameLayout) itemView.findViewById(R.id.item_fl_flag);
            videoImage = (ImageView) itemView.findViewById(R.id.img_car_video);
        }
    }

    /**
     * Fired after a row tap updates or re-checks the comparison selection.
     */
    public interface ChangeListener {
        void onChanged();
    }
}
