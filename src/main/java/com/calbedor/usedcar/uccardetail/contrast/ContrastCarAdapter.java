/*
 * Feeds a one-group list of cars and lets the user mark up to two of them for comparison by
 * writing them into slots 3 and 4 of the shared ContrastMainFragment.CONTRAST_CARS table. Callers
 * load rows with replaceData or appendData. getChildView binds each row and records its holder by
 * position, so toggleSelection can later reach that row's views. toggleCompare updates the shared
 * slots, tells the selection listener and rebinds every row. bindItem reads the same table to
 * decide which rows show as selected, which are masked and which stay tappable.
 */
package com.calbedor.usedcar.uccardetail.contrast;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucview.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ContrastCarAdapter extends GroupedAdapter {

    private Context context;
    /**
     * Rows of the list; getChildCount and getCarInfo index it directly by child position.
     */
    private List<CarInfoBean> carInfos = new ArrayList<>();
    private ContrastSelectionListener selectionListener;
    /**
     * Holders indexed by child position, filled in as rows are bound; toggleSelection reads them
     * to update the icon of the tapped row.
     */
    private List<ContrastItemHolder> holders = new ArrayList<ContrastItemHolder>();

    /**
     * 收藏的车子加入对比
     */
    public ContrastCarAdapter(Context context) {
        this.context = context;
    }

    public void setSelectionListener(ContrastSelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Clears before appending so a first page replaces earlier rows; a null list leaves the
     * adapter empty.
     */
    public void replaceData(List<CarInfoBean> carInfoBeans) {
        carInfos.clear();
        appendData(carInfoBeans);
    }

    public void appendData(List<CarInfoBean> carInfoBeans) {
        // A null list adds nothing but still triggers a redraw.
        if (carInfoBeans != null) {
            this.carInfos.addAll(carInfoBeans);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the car at position, which shifts every later row down by one, then redraws.
     */
    public void getCachedChildCount(int position) {
        carInfos.remove(position);
        notifyDataSetChanged();
    }

    public void refreshContrast() {
        notifyDataSetChanged();
    }

    /**
     * The holder comes from holders, so the row at position must already have been bound by
     * getChildView; group 0 is used because the adapter has one group.
     */
    public void toggleSelection(int position) {
        toggleCompare(holders.get(position), getCarInfo(0, position));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getCarInfo(groupPosition, childPosition);
    }

    /**
     * groupPosition is ignored because getGroupCount always reports a single group.
     */
    public CarInfoBean getCarInfo(int groupPosition, int childPosition) {
        return carInfos.get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildCount(int groupPosition) {
        return carInfos.size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        // The single group header is an empty view, so the list shows only car rows.
        return new View(context);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        ContrastItemHolder holder;
        // A recycled view with no holder tag is handled like a missing view and inflated fresh.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contrast_list_item, null);
            holder = new ContrastItemHolder();
            holder.maskLayout = (FrameLayout) convertView.findViewById(R.id.layout_mask);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.layout_contrast_root);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.image_select);
            holder.carImage = (ImageView) convertView.findViewById(R.id.iv_car);
            holder.brandText = (TextView) convertView.findViewById(R.id.txt_brand);
            holder.mileYearText = (TextView) convertView.findViewById(R.id.txt_mile_year);
            holder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
            holder.flagLayout = (FrameLayout) convertView.findViewById(R.id.item_fl_flag);
            holder.stateText = (TextView) convertView.findViewById(R.id.txt_car_state);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.img_car_video);
            convertView.setTag(holder);
        } else {
            holder = (ContrastItemHolder) convertView.getTag();
        }
        // Sets the holder at its child position, padding the list when that position is new.
        while (holders.size() <= childPosition) {
            holders.add(null);
        }
        holders.set(childPosition, holder);
        bindItem(childPosition, holder);
        return convertView;
    }

    private void bindItem(int position, ContrastItemHolder holder) {
        CarInfoBean carInfoBean = getCarInfo(0, position);
        if (carInfoBean == null) {
            return;
        }
        // A row counts as selected when its car id matches the car in slot 3 or slot 4 of the
        // shared table.
        boolean isCar2Selected = false;
        for (int i = 3; i < 5; i++) {
            CarInfoBean temp = ContrastMainFragment.CONTRAST_CARS.get(i);
            if (temp != null && temp.getCarid() == carInfoBean.getCarid()) {
                isCar2Selected = true;
            }
        }
        holder.selectIcon.setSelected(isCar2Selected);
        // Cars without a positive specid get no visible select icon, and toggleCompare also
        // ignores them.
        if (carInfoBean.specid > 0) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }
        // With fewer than two cars in the whole table, every row stays tappable. Once two are
        // chosen, only the selected rows stay enabled and the others get the mask. Example: slots
        // 0 and 3 filled gives size 2, so every row except the one matching slot 3 is masked.
        if (ContrastMainFragment.CONTRAST_CARS.size() < 2) {
            holder.rootLayout.setEnabled(true);
            holder.selectIcon.setEnabled(true);
            holder.maskLayout.setVisibility(View.GONE);
        } else {
            boolean isSelected = holder.selectIcon.isSelected();
            holder.rootLayout.setEnabled(isSelected);
            holder.selectIcon.setEnabled(isSelected);
            holder.maskLayout.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        }
        AbsCarViewHolder.loadImage(context, holder.carImage, carInfoBean);

        AbsCarViewHolder.bindCarTitle(holder.brandText, carInfoBean);
        // A dealertype of 5 shows the state label.
        if (carInfoBean.dealertype == 5) {
            holder.stateText.setVisibility(View.VISIBLE);
        } else {
            holder.stateText.setVisibility(View.INVISIBLE);
        }
        // The video icon appears only when the state label is hidden and the car has a video url,
        // so the two never show together.
        if (holder.stateText.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(carInfoBean.videourl)) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        AbsCarViewHolder.setPriceSimple(holder.priceText, carInfoBean);

        AbsCarViewHolder.addTags(holder.flagLayout, carInfoBean);
        AbsCarViewHolder.setDetailText(holder.mileYearText, carInfoBean, true);

    }

    /**
     * Adds the tapped car to slot 3 or 4, or removes it from there, and refuses a car already held
     * in slots 0 to 2.
     */
    private void toggleCompare(ContrastItemHolder holder, CarInfoBean carInfoBean) {
        if (carInfoBean.specid <= 0) {
            return;
        }
        long carId1 = carInfoBean.getCarid();
        // Only slots 0, 1 and 2 are checked here; a match shows a toast and leaves every slot
        // unchanged.
        for (int i = 0; i < 5; i++) {
            if (i == 3 || i == 4) {
                continue;
            }
            CarInfoBean temp = ContrastMainFragment.CONTRAST_CARS.get(i);
            if (temp != null && carId1 == temp.getCarid()) {
                ToastUtil.showToast(context, "不能对比同一辆车哦");
                return;
            }
        }
        boolean isSelected;
        CarInfoBean car1 = ContrastMainFragment.CONTRAST_CARS.get(3);
        CarInfoBean car2 = ContrastMainFragment.CONTRAST_CARS.get(4);
        // With both slots empty, the car goes into slot 3.
        if (car1 == null && car2 == null) {
            isSelected = true;
            ContrastMainFragment.CONTRAST_CARS.put(3, carInfoBean);
        } else if (car1 == null) {
            if (carId1 != car2.getCarid()) {
                isSelected = true;
                ContrastMainFragment.CONTRAST_CARS.put(3, carInfoBean);
            } else {
                isSelected = false;
                ContrastMainFragment.CONTRAST_CARS.remove(4);
            }
        } else if (car2 == null) {
            if (carId1 != car1.getCarid()) {
                isSelected = true;
                ContrastMainFragment.CONTRAST_CARS.put(4, carInfoBean);
            } else {
                isSelected = false;
                ContrastMainFragment.CONTRAST_CARS.remove(3);
            }
        } else {
            if (carId1 == car1.getCarid()) {
                isSelected = false;
                ContrastMainFragment.CONTRAST_CARS.remove(3);
            } else {
                isSelected = false;
            }
            if (carId1 == car2.getCarid()) {
                isSelected = false;
                ContrastMainFragment.CONTRAST_CARS.remove(4);
            } else {
                isSelected = false;
            }
        }
        // The listener is told and every row is rebound, because one change can mask or unmask
        // other rows.
        holder.selectIcon.setSelected(isSelected);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
        notifyDataSetChanged();
    }

    public interface ContrastSelectionListener {
        void onSelectionChanged();
    }

    private final class ContrastItemHolder {
        private FrameLayout maskLayout;
        private RelativeLayout rootLayout;
        private ImageView selectIcon;
        private ImageView carImage;
        private TextView brandText;
        private TextView mileYearText;
        private TextView priceText;
        private FrameLayout flagLayout;
        private TextView stateText;
        private ImageView videoIcon;
    }

}
