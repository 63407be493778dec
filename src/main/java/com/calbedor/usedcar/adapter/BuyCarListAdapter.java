/*
 * Feeds a ListView of used-car rows in which some entries are title rows. The caller's list is
 * held by reference, and setList and addList change it in place, so notifyDataSetChanged must
 * follow them to recompute groupIndex before rows bind. getView sends title entries to
 * createGroupTitle and car entries to a recycled row. That row's ViewHolder is filled once by
 * bindView and refreshed for each row by bindData. A static screen width, measured on first
 * construction, decides the price text size on narrow screens.
 */
package com.calbedor.usedcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.utils.ScreenUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.util.CommonUtil;

import java.util.List;

/**
 * List adapter that mixes group title rows with car rows. Rows after the title row show the city
 * instead of the time text.
 */
public class BuyCarListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The same list object the caller passed in, not a copy, so edits made here or by the caller
     * show up on both sides.
     */
    private List<CarInfo> mCarInfoList;

    /**
     * Index of the title row, or -1 if the list has none. It is looked up again on each data
     * change and also set when getView draws a title.
     */
    private int groupIndex = -1;

    /**
     * Shared by every instance; 0 means not measured yet, so only the first adapter built measures
     * it.
     */
    private static int screenWith = 0;


    public BuyCarListAdapter(Context context, List<CarInfo> mCarInfoList) {
        super();
        this.mContext = context;
        if (screenWith == 0) {
            screenWith = ScreenUtil.getScreenWidth(mContext);
        }
        this.mCarInfoList = mCarInfoList;
    }

    public int getCount() {
        return (mCarInfoList == null || mCarInfoList.size() == 0) ? 0 : mCarInfoList.size();
    }

    /**
     * Returns null only when no list is held; an out-of-range position on a held list throws from
     * List.get.
     */
    public CarInfo getItem(int position) {
        if (mCarInfoList != null) {
            return mCarInfoList.get(position);
        } else {
            return null;
        }

    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Looked up again on every data change so stale title positions are not applied to new data.
        groupIndex = -1;
        // Stops at the first title, e.g. titles at 3 and 7 give groupIndex 3; with no title or no
        // list it stays -1.
        if (mCarInfoList != null) {
            for (int i = 0; i < mCarInfoList.size(); i++) {
                if (mCarInfoList.get(i).isTitle()) {
                    groupIndex = i;
                    break;
                }
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paramViewGroup) {

        // A position past the end, or no list at all, returns convertView unchanged, which may be
        // null.
        if (mCarInfoList != null && mCarInfoList.size() > position) {
            if (mCarInfoList.get(position).isTitle()) {
                // Drawing a title moves groupIndex to it, so with several titles the last one
                // drawn decides the city/time switch for rows bound after it.
                groupIndex = position;
                return createGroupTitle(mCarInfoList.get(position).getGroupTitle(), mCarInfoList.get(position).getGroupSecondTitle());
            }

            ViewHolder holder = null;

            // Title views carry no tag, so when one comes back as convertView this check inflates
            // a fresh car row instead of casting a null holder.
            if ((convertView == null) || (convertView.getTag() == null)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.buycar_list_item, null);

                holder = new ViewHolder();

                bindView(holder, convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            bindData(position, holder);

            return convertView;
        }

        return convertView;
    }

    /**
     * Caches the views of one inflated car row so findViewById runs once per row view, not on
     * every bind.
     */
    final class ViewHolder {
        private ImageView ivCar;//车的图片
        private TextView txtCarState;
        private TextView tvCarName;
        private TextView tvCarSpec;
        private TextView tvCarMileage;
        private TextView tvCarPrice;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tvNew;
        private TextView tvUnit;
        private TextView tvDate;
        private TextView tv1111Reservation; //11.11官方预定
        private TextView tv1111; //11.11官方非预定
    }

    /**
     * 绑定视图
     *
     * @ps 只绑定，将resId和视图id对应，不做任何其他操作包括样式的设置
     */
    private void bindView(ViewHolder holder, View convertView) {
        holder.ivCar = (ImageView) convertView.findViewById(R.id.iv_car);
        holder.txtCarState = (TextView) convertView.findViewById(R.id.txt_car_state);
        holder.tvCarName = (TextView) convertView.findViewById(R.id.txt_brand);
        holder.tvCarSpec = (TextView) convertView.findViewById(R.id.txt_spec);
        holder.tvCarMileage = (TextView) convertView.findViewById(R.id.txt_mile_year);
        holder.tvCarPrice = (TextView) convertView.findViewById(R.id.txt_price);
        holder.tv1 = (TextView) convertView.findViewById(R.id.textview_1);
        holder.tv2 = (TextView) convertView.findViewById(R.id.textview_2);
        holder.tv3 = (TextView) convertView.findViewById(R.id.textview_3);
        holder.tv4 = (TextView) convertView.findViewById(R.id.textview_4);
        holder.tvNew = (TextView) convertView.findViewById(R.id.txt_isnew);
        holder.tvUnit = (TextView) convertView.findViewById(R.id.txt_unit);
        holder.tvDate = (TextView) convertView.findViewById(R.id.txt_mile_date);
        holder.tv1111Reservation = (TextView) convertView.findViewById(R.id.txt_1111_reservation);
        holder.tv1111 = (TextView) convertView.findViewById(R.id.txt_1111);
    }

    /**
     * 绑定数据
     */
    private void bindData(int position, ViewHolder holder) {
        CarInfo carInfo = getItem(position);
        if (carInfo != null) {

            // Thumbnails arrive comma separated, and only the first is shown when the comma sits
            // past index 1: "a.jpg,b.jpg" gives "a.jpg".
            String urls = carInfo.getThumbImageUrls();
            if (TextUtils.isEmpty(urls)) {
                holder.ivCar.setImageResource(R.drawable.display_unupload);
            } else {
                if (urls.indexOf(",") > 1) {
                    urls = urls.split(",")[0];
                }
                // Loads only into a live Activity; otherwise the recycled ImageView is left as it
                // was.
                if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    ImageLoader.display(((Activity) mContext), urls, R.drawable.home_default, holder.ivCar);
                }
            }
            //已被订
            holder.txtCarState.setVisibility(View.INVISIBLE);
            // Both badges are reset before each bind because row views are reused. Dealer type 5
            // shows the state label, while activity type 1 with dealer type 8 shows the
            // reservation label, and the two never show together.
            holder.tv1111Reservation.setVisibility(View.GONE);
            if (carInfo.getDealerType() == 5) {
                holder.txtCarState.setVisibility(View.VISIBLE);
            } else if (carInfo.getActivitytype() == 1 && carInfo.getDealerType() == 8){
                holder.tv1111Reservation.setVisibility(View.VISIBLE);
            }
            // Depends on activity type alone, so a type 1 car from dealer type 8 shows both 1111
            // labels.
            if (carInfo.getActivitytype() == 1) {
                holder.tv1111.setVisibility(View.VISIBLE);
            }else{
                holder.tv1111.setVisibility(View.GONE);
            }

            //车型名称
            if(TextUtils.isEmpty(carInfo.getSeriesName())){
                if (carInfo.getCarName() != null) {
                    // Without a series name, the full car name is split at the first space: "
                    // Brand X5 2019 " trims to "Brand X5 2019", giving name "Brand" and spec "X5
                    // 2019".
                    String carName = carInfo.getCarName().trim();
                    String[] nameParts = carName.split(" ");
                    holder.tvCarName.setText(nameParts[0]);
                    holder.tvCarSpec.setText(carName.substring(nameParts[0].length(), carName.length()).trim());
                }
            }else {
                holder.tvCarName.setText(carInfo.getSeriesName());
                holder.tvCarSpec.setText(carInfo.getSpecName());
            }

            // Only rows strictly after the title show the city; with groupIndex -1 every row shows
            // the time text.
            if (groupIndex != -1 && position > groupIndex) {
                holder.tvDate.setText(carInfo.getCityName());
            } else {
                holder.tvDate.setText(carInfo.getCarTimeDes());
            }

            try {
                // Any exception while parsing or formatting the price falls back to "--".
                String strPrice = CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getBookPrice()));
                holder.tvCarPrice.setText(strPrice);

                // Only on screens 480 px wide or less, a price text longer than 5 characters gets
                // the smaller font: "12.50" keeps the super large size and "123.50" drops to
                // large_1. Wider screens keep the layout's size.
                if (screenWith > 0 && screenWith <= 480) {
                    if (!TextUtils.isEmpty(strPrice) && strPrice.length() > 5) {
                        holder.tvCarPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.a_font_large_1));
                    } else {
                        holder.tvCarPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.a_font_super_large));
                    }
                }
            } catch (Exception e) {
                holder.tvCarPrice.setText("--");
            }
            try {
                // Builds "<mileage>万公里/<year>年" from the formatted mileage and the part of the
                // first registration date before the first "-", e.g. "2016-05" gives 2016; any
                // exception leaves the text empty.
                holder.tvCarMileage.setText(CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getDriveMileage())) + "万公里" + "/" + carInfo.getFirstRegtime().split("-")[0] + "年");
            } catch (Exception e) {
                holder.tvCarMileage.setText("");
            }

            // The four tag views are styled together by the shared setCarSourceStyle in
            // BuyCarListAdapterNew.
            TextView[] images = {holder.tv1, holder.tv2, holder.tv3, holder.tv4};

            BuyCarListAdapterNew.setCarSourceStyle(mContext, carInfo, images);

            if (carInfo.isNew()) {
                holder.tvNew.setVisibility(View.VISIBLE);
            } else {
                holder.tvNew.setVisibility(View.GONE);
            }

            // Cars whose id is in GLANCEDSET get lighter grays; each branch sets every color so a
            // recycled row never keeps the previous car's look.
            if (UsedCarConstants.GLANCEDSET != null && UsedCarConstants.GLANCEDSET.contains(carInfo.getCarId())) {
                holder.tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray3));
                holder.tvCarSpec.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
                holder.tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
                holder.tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
                holder.tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
                holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
            } else {
                holder.tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                holder.tvCarSpec.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
                holder.tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
                holder.tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
                holder.tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
                holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
            }
        }

    }

    public void setList(List<CarInfo> mCarInfoList) {
        // Clears in place and appends without notifying. Passing the list from getListData empties
        // it, because it is cleared before being copied back.
        this.mCarInfoList.clear();
        addList(mCarInfoList);
    }

    public List<CarInfo> getListData() {
        return mCarInfoList;
    }

    public void addList(List<CarInfo> mCarInfoList) {
        // Appends to the held list, which must not be null; call notifyDataSetChanged afterwards
        // so groupIndex and the rows refresh.
        this.mCarInfoList.addAll(mCarInfoList);

    }

    public int getGroupIndex() {
        // Reflects the last notifyDataSetChanged or the last title drawn, whichever came later.
        return groupIndex;
    }

    private View createGroupTitle(String text, String text2) {
        // A new title view is inflated on every call and never reused; a null text leaves the
        // layout's default in that view.
        RelativeLayout ll = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.carlist_section, null);
        TextView txtLeft = (TextView) ll.findViewById(R.id.txt_left);
        TextView txtRight = (TextView) ll.findViewById(R.id.txt_right);

        if (text != null) {
            txtLeft.setText(text);
        }

        if (text2 != null) {
            txtRight.setText(text2);
        }

        return ll;
    }

}
