/*
 * Renders a car listing in a ListView where each CarInfo becomes either a plain group-title
 * TextView or an inflated car row. getView picks the kind for each position. Car rows reuse a
 * ViewHolder kept in the view tag and are filled by bindData with the thumbnail, names, price,
 * mileage, up to three tag labels and read or unread colors. groupIndex is shared by
 * notifyDataSetChanged, getView and bindData: rows at or before the first title show a time
 * description, and later rows show the city. setList and addList only change the backing list, so
 * callers must call notifyDataSetChanged afterwards to refresh both the index and the views.
 */
package com.calbedor.usedcar.adapternew;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.data.UsedCarConstants;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class BuyCarListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The caller's list is stored as given. setList and addList mutate it and throw if it was
     * passed as null, while getCount and getItem tolerate null.
     */
    private List<CarInfo> mCarInfoList;
    /**
     * Position of the group title row, or -1 if the list has none. It is looked up again on each
     * data change and also set when getView draws a title. bindData compares against it.
     */
    private int groupIndex = -1;//分割线索引

    /**
     * 构造方法
     */
    public BuyCarListAdapter(Context context, List<CarInfo> carInfoList) {
        this.mContext = context;
        this.mCarInfoList = carInfoList;
    }

    @Override
    public int getCount() {
        if (mCarInfoList != null && mCarInfoList.size() != 0) {
            return mCarInfoList.size();
        }
        return 0;
    }

    @Override
    public CarInfo getItem(int position) {
        if (mCarInfoList != null) {
            // position must be in range or List.get throws; the null return lets bindData skip the
            // row.
            return mCarInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public void notifyDataSetChanged() {
        // Every refresh looks up the title again. Otherwise a stale index would keep
        // picking date or city for the wrong rows.
        groupIndex = -1;
        // Only the first title counts, e.g. titles at 3 and 8 leave groupIndex at 3.
        if (mCarInfoList != null) {
            for (int i = 0; i < mCarInfoList.size(); i++) {
                if (mCarInfoList.get(i).isTitle()) {
                    groupIndex = i;
                    break;
                }
            }
        }
        // super runs last so observers that redraw the list already see the new index.
        super.notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mCarInfoList != null && mCarInfoList.size() > position) {
            if (mCarInfoList.get(position).isTitle()) {//数据分割标题
                // Recording the title position here lets later bindData calls for rows below it
                // switch to city; a title view is built fresh each time and never reuses
                // convertView.
                groupIndex = position;
                return createGroupTitle(mCarInfoList.get(position).getGroupTitle());
            } else {
                ViewHolder holder;
                // A recycled title TextView has no tag, so the null check inflates a new row
                // instead of casting it to ViewHolder.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.buycar_list_item, null);
                    holder = new ViewHolder();
                    bindView(holder, convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                bindData(position, holder);
            }
        }
        return convertView;
    }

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
    }

    private void bindData(int position, ViewHolder holder) {
        CarInfo carInfo = getItem(position);
        //图片
        if (carInfo != null) {
            String urls = carInfo.getThumbImageUrls();
            if (TextUtils.isEmpty(urls)) {
                holder.ivCar.setImageResource(R.drawable.display_unupload);
            } else {
                // When the first comma sits at index 2 or later only the part before it is loaded,
                // e.g. "a/1.jpg,a/2.jpg" loads "a/1.jpg"; a comma at index 0 or 1 leaves the
                // string whole.
                if (urls.indexOf(",") > 1) {
                    urls = urls.split(",")[0];
                }
                // No load is requested when the context is not an Activity or the Activity is
                // finishing.
                if (mContext != null && mContext instanceof Activity) {
                    boolean activityFinish = ((Activity) mContext).isFinishing();
                    if (!activityFinish) {
                        ImageLoader.display((Activity) mContext, urls, R.drawable.display_load, holder.ivCar);
                    }
                }
            }
            // 商家类型为 5 时显示车源状态标记
            if (carInfo.getDealerType() == 5) {
                holder.txtCarState.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
                // shift.
                holder.txtCarState.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.isEmpty(carInfo.getSeriesName())) {  //先按车系处理。若没有则按车型处理
                if (carInfo.getCarName() != null) {
                    // Fallback splits the trimmed car name at the first single space: "Alpha Beta
                    // 2016" gives name "Alpha" and spec "Beta 2016", and a name without spaces
                    // gives an empty spec.
                    String carName = carInfo.getCarName().trim();
                    String[] carNameParts = carName.split(" ");
                    holder.tvCarName.setText(carNameParts[0]);
                    holder.tvCarSpec.setText(carName.substring(carNameParts[0].length(), carName.length()).trim());
                }
            } else {
                holder.tvCarName.setText(carInfo.getSeriesName());
                holder.tvCarSpec.setText(carInfo.getSpecName());
            }
            //日期，城市
            if (groupIndex == -1 || position <= groupIndex) {
                holder.tvDate.setText(carInfo.getCarTimeDes());
            } else {
                holder.tvDate.setText(carInfo.getCityName());
            }
            //价格
            try {
                // Any exception while parsing or formatting the book price, such as a value that
                // cannot be parsed, shows "--" instead of failing the row.
                holder.tvCarPrice.setText(CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getBookPrice())));
            } catch (Exception e) {
                holder.tvCarPrice.setText("--");
            }
            //里程、首次上牌日期
            try {
                // The line joins mileage with 万公里 and the year taken before the first '-' of the
                // first registration date, e.g. 2015-06-01 gives 2015年; a failure in any part
                // blanks the whole line.
                holder.tvCarMileage.setText(CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getDriveMileage())) + "万公里" + "/" + carInfo.getFirstRegtime().split("-")[0] + "年");
            } catch (Exception e) {
                holder.tvCarMileage.setText("");
            }
            //车源标签
            TextView[] images = new TextView[]{holder.tv1, holder.tv2, holder.tv3, holder.tv4};
            List<String> texts = new ArrayList<>();
            // All four tag views are hidden first because a recycled row may still show another
            // car's tags.
            images[0].setVisibility(View.GONE);
            images[1].setVisibility(View.GONE);
            images[2].setVisibility(View.GONE);
            images[3].setVisibility(View.GONE);
            // length caps the tags shown: 2 for source type 50, 3 otherwise, so extra labels from
            // addImageResourceIds are dropped.
            int length = 3;
            if (carInfo.getFromtype() == 50) {
                length = 2;
                if (carInfo.getCarBelong() == 1) {
                    texts.add("个人");
                } else {
                    texts.add("商家");
                }
                texts.add("家家好车");
            } else if (carInfo.getFromtype() == 55) {
                length = 3;
                addImageResourceIds(texts, carInfo);
                if (texts.size() >= 2) {
                    // 家认证 goes third when at least two labels exist, else at the end; e.g. [保障,
                    // 认证, 延保] becomes [保障, 认证, 家认证, 延保] and the cap of 3 cuts 延保.
                    texts.add(2, "家认证");
                } else {
                    texts.add("家认证");
                }
            } else {
                length = 3;
                if (carInfo.getCarBelong() == 1) {
                    texts.add("个人");
                } else {
                    texts.add("商家");
                }
                // The owner label comes first here, so at most two of the flag labels fit under
                // the cap.
                addImageResourceIds(texts, carInfo);
            }
            for (int i = 0; i < texts.size(); i++) {
                if (i == length) {
                    break;
                }
                String content = texts.get(i);
                images[i].setVisibility(View.VISIBLE);
                images[i].setText(content);
                // The two platform labels get the orange style and all others the gray style; both
                // branches set color and background because views are reused.
                if ("家家好车".equals(content) || "家认证".equals(content)) {
                    images[i].setTextColor(mContext.getResources().getColor(R.color.aColorOriange1));
                    images[i].setBackgroundResource(R.drawable.list_icon_round_orange);
                } else {
                    images[i].setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
                    images[i].setBackgroundResource(R.drawable.list_icon_round_white);
                }
            }
            if (carInfo.isNew()) {//新发布车源提示
                holder.tvNew.setVisibility(View.VISIBLE);
            } else {
                holder.tvNew.setVisibility(View.GONE);
            }
            // Cars whose id is in the shared glanced set get dimmer colors; both branches set
            // every color so a recycled row never keeps the other state.
            if (UsedCarConstants.GLANCEDSET != null && UsedCarConstants.GLANCEDSET.contains(carInfo.getCarId())) {//已读列表
                holder.tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray3));
                holder.tvCarSpec.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
                holder.tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
                holder.tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange2));
                holder.tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange2));
                holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
            } else {
                holder.tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                holder.tvCarSpec.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
                holder.tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
                holder.tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange1));
                holder.tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange1));
                holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
            }
        }
    }


    final class ViewHolder {

        private ImageView ivCar;
        private TextView txtCarState;
        private TextView tvCarName;
        private TextView tvCarSpec;
        private TextView tvCarMileage;
        private TextView tvCarPrice;
        private TextView tvUnit;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tvNew;
        private TextView tvDate;
    }

    /**
     * Appends labels in fixed order (deposit, credit, extended repair, warranty), one per set
     * flag, so zero to four labels.
     */
    private void addImageResourceIds(List<String> texts, CarInfo carInfo) {
        if (carInfo.isDeposit()) {
            texts.add("保障");
        }
        if (carInfo.getCreditid() == 1) {
            texts.add("认证");
        }
        if (carInfo.getExtendedrepair() == 1) {
            texts.add("延保");
        }
        if (carInfo.getHaswarranty() == 1) {
            texts.add("质保");
        }

    }

    /**
     * Clears and refills the same list object without notifying observers.
     */
    public void setList(List<CarInfo> list) {
        this.mCarInfoList.clear();
        this.addList(list);
    }

    /**
     * 获取 Adapter 数据源
     * @return adapter 数据源
     */
    public List<CarInfo> getListData() {
        return mCarInfoList;
    }

    public void addList(List<CarInfo> list) {
        this.mCarInfoList.addAll(list);
    }

    /**
     * 获取分割标题的位置
     * @return 分割标题的位置
     */
    public int getGroupIndex() {
        return groupIndex;
    }

    /**
     * Builds a title row sized in pixels from a dimension resource, with 15dp side and 7dp
     * top/bottom padding converted by dip2px; a null text leaves it empty.
     */
    private View createGroupTitle(String tetx) {
        TextView titleTv = new TextView(mContext);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.a_font_small));
        titleTv.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
        titleTv.setEnabled(true);
        titleTv.setFocusableInTouchMode(true);
        int leftRight = CommonUtil.dip2px(mContext, 15);
        int topBottom = CommonUtil.dip2px(mContext, 7);
        titleTv.setPadding(leftRight, topBottom, leftRight, topBottom);
        if (tetx != null) {
            titleTv.setText(tetx);
        }
        return titleTv;
    }

}
