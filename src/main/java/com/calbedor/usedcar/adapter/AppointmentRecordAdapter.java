/*
 * Groups appointment records into sections by the date part of each record's insert time and shows
 * them in a sectioned list. addList builds a section title from each record's date and appends the
 * record to that title's list in a LinkedHashMap. mSectionDatas keeps the titles in first-seen
 * order, so a section index maps to a key. getSectionCount, getCount and getItem resolve a section
 * index through mSectionDatas and then into mDatas, so both collections must always change
 * together. getItemView reuses rows through a ViewHolder and fills them in bindData, which
 * converts each record to CarInfoBean for formatting helpers shared with BuyCarListAdapterNew.
 */
package com.calbedor.usedcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.AppointmentBean;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.util.CommonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AppointmentRecordAdapter extends SectionListAdapter {
    // data
    private LinkedHashMap<String, ArrayList<AppointmentBean.Result.CarInfo>> mDatas = new LinkedHashMap<String, ArrayList<AppointmentBean.Result.CarInfo>>();
    /**
     * Section titles by index; a title is added only when its key is first created in mDatas.
     */
    private ArrayList<String> mSectionDatas = new ArrayList<String>();
    /**
     * Used to inflate rows and headers and to read colours, and, when it is an Activity, to load
     * images.
     */
    private final Context mContext;

    public AppointmentRecordAdapter(Context context) {
        mContext = context;
    }

    @Override
    public AppointmentBean.Result.CarInfo getItem(int section, int position) {
        // Looks up the title at the section index, then the record at the position inside that
        // section's list.
        return (mSectionDatas == null || mDatas == null)
                ? null
                : mDatas.get(mSectionDatas.get(section)).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The position is counted within its section, so rows in different sections can share an
        // id.
        return position;
    }

    @Override
    public int getSectionCount() {
        return (mSectionDatas == null) ? 0 : mSectionDatas.size();
    }

    @Override
    public int getCount(int section) {
        return (mDatas.get(mSectionDatas.get(section)).size());
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call; convertView is not reused.
        View mSectionView = View.inflate(mContext, R.layout.browsecars_row_section_view, null);
        TextView tv = (TextView) mSectionView.findViewById(R.id.browsecars_row_title);
        tv.setText(mSectionDatas.get(section));
        return mSectionView;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // With no data, the view passed in is returned as is, which may be null.
        if (mDatas == null || mDatas.size() == 0) {
            return convertView;
        }
        ViewHolder holder = null;
        // A view without a tag was not built here, so a fresh row is inflated instead of casting
        // its tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.buycar_list_item, null);
            holder = new ViewHolder();
            bindView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on both fresh and reused rows so a recycled row shows the current record.
        bindData(section, position, holder);
        return convertView;
    }

    /**
     * Caches the row's child views so each is looked up by id only once per inflated row.
     */
    final class ViewHolder {
        private ImageView ivCar;
        private TextView tvCarState;
        private TextView tvCarName;
        private TextView tvCarPrice;
        private TextView tvUnit;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private ImageView tvNew;
        private TextView tvCarMileage;
        private TextView tvDate;
        private TextView tvSellerName;
        private TextView tvContact;
        private RelativeLayout layoutBottom;
        private TextView tvPhoneCall;
    }

    private void bindView(ViewHolder holder, View convertView) {
        holder.ivCar = (ImageView) convertView.findViewById(R.id.iv_car);
        holder.tvCarState = (TextView) convertView.findViewById(R.id.txt_car_state);
        holder.tvCarName = (TextView) convertView.findViewById(R.id.txt_brand);
        holder.tvCarMileage = (TextView) convertView.findViewById(R.id.txt_mile_year);
        holder.tvCarPrice = (TextView) convertView.findViewById(R.id.txt_price);
        holder.tv1 = (TextView) convertView.findViewById(R.id.textview_1);
        holder.tv2 = (TextView) convertView.findViewById(R.id.textview_2);
        holder.tv3 = (TextView) convertView.findViewById(R.id.textview_3);
        holder.tv4 = (TextView) convertView.findViewById(R.id.textview_4);
        holder.tvNew = (ImageView) convertView.findViewById(R.id.txt_isnew);
        holder.tvUnit = (TextView) convertView.findViewById(R.id.txt_unit);
        holder.tvDate = (TextView) convertView.findViewById(R.id.txt_mile_date);
        holder.tvSellerName = (TextView) convertView.findViewById(R.id.tv_seller_name);
        holder.tvContact = (TextView) convertView.findViewById(R.id.tv_contact);
        holder.layoutBottom = (RelativeLayout) convertView.findViewById(R.id.layout_bottom);
        holder.tvPhoneCall = (TextView) convertView.findViewById(R.id.tv_phonecall);
    }

    private void bindData(int section, int position, ViewHolder holder) {
        //基本信息
        AppointmentBean.Result.CarInfo carInfo = getItem(section, position);
        if (carInfo != null) {
            // 车辆缩略图
			String urls = carInfo.getImage();
			if (TextUtils.isEmpty(urls)) {
				holder.ivCar.setImageResource(R.drawable.display_unupload);
			} else {
				// Only the first of several comma-separated URLs is shown; because the test is
				// indexOf > 1, "img1.jpg,img2.jpg" becomes "img1.jpg" while "a,b", with its comma
				// at index 1, is kept whole.
				if (urls.indexOf(",") > 1) {
					urls = urls.split(",")[0];
				}
				// Loading is skipped when the context is not an Activity or the Activity is
				// finishing.
				if (mContext != null && mContext instanceof Activity) {
					if (!((Activity) mContext).isFinishing()) {
						ImageLoader.display((Activity) mContext, urls,
								R.drawable.home_default, holder.ivCar);
					}
				}
			}
            //车源状态标志
            if (carInfo.getDealertype() == 5) {
                // The state label shows only when the dealer type equals 5; INVISIBLE keeps its
                // space in the layout.
                holder.tvCarState.setVisibility(View.VISIBLE);
            } else {
                holder.tvCarState.setVisibility(View.INVISIBLE);
            }
            //描述信息
            if (TextUtils.isEmpty(carInfo.getSeriesname())) {
                // Without a series name, the car name is trimmed, its first space-separated word
                // kept, and the rest trimmed again, so "A  B C" becomes "A B C".
                if (carInfo.getCarname() != null) {
                    String carName = carInfo.getCarname().trim();
					String[] nameParts = carName.split(" ");
					holder.tvCarName.setText(nameParts[0]
							+ " "
							+ carName
									.substring(nameParts[0].length(),
											carName.length()).trim());
                }
            } else {
                // Otherwise the series name and spec name are joined with one space.
                holder.tvCarName.setText(carInfo.getSeriesname() + " " + carInfo.getSpecname());
            }
            try {
                // Any failure to parse the price, such as a null or non-numeric value, shows "--"
                // instead.
                holder.tvCarPrice.setText(CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getPrice())));
            } catch (Exception e) {
                holder.tvCarPrice.setText("--");
            }
            // The record is converted so the tag and mileage helpers of BuyCarListAdapterNew can
            // be reused.
            CarInfoBean carInfoCommon = CarInfoBean.toEntity(carInfo);
            // The four tag views are passed in display order to setCarSourceStyle.
            TextView[] images = {holder.tv1, holder.tv2, holder.tv3, holder.tv4};
            BuyCarListAdapterNew.setCarSourceStyle(carInfoCommon, images);
            holder.tvCarMileage.setText(BuyCarListAdapterNew.getMileageFirstRegtimeBelong(carInfoCommon));
            // 已被浏览过的处理
            if (UsedCarConstants.GLANCEDSET != null && UsedCarConstants.GLANCEDSET.contains(carInfo.getCarid())) {
                holder.tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray3));
                holder.tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
                holder.tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
                holder.tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
                holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));

            } else {
                holder.tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                holder.tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
                holder.tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
                holder.tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
                holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
            }
        }
    }
    
    /**
     * 
     * 
     * 设置数据
     * 
     * @param list
     *            预约记录列表
     */
    public void setList(List<AppointmentBean.Result.CarInfo> list) {
        // Clearing both collections before adding keeps section indexes in step with the map keys.
        mDatas.clear();
        mSectionDatas.clear();
        addList(list);
    }

    /**
     * 
     * 
     * 添加数据
     * 
     * @param list
     *            预约记录列表
     */
    public void addList(List<AppointmentBean.Result.CarInfo> list) {
        for(AppointmentBean.Result.CarInfo info : list) {
            // Null entries are skipped and add no section.
            if(info == null) {
                continue;
            }
            String browseDate = "";
            try {
	            // Takes the part before the first space and splits it on hyphens, so a time like
	            // "YYYY-MM-DD hh:mm" yields a label with 年, 月 and 日; any failure, such as a null
	            // time or fewer than three parts, falls back to the raw insert time.
	            String[] timesFinal = info.getInserttime().split(" ")[0].split("-");
	            browseDate = "预约时间：" + timesFinal[0] +"年" + timesFinal[1] +"月" + timesFinal[2] +"日";
            } catch (Exception e) {
            	browseDate = "预约时间：" + info.getInserttime();
            }

            // Records with the same label join one section in arrival order, and a later addList
            // call extends an existing section rather than repeating its title.
            if (mDatas.containsKey(browseDate)) {
                ArrayList<AppointmentBean.Result.CarInfo> carInfos = mDatas.get(browseDate);
                carInfos.add(info);
                mDatas.put(browseDate, carInfos);
            } else {
            	ArrayList<AppointmentBean.Result.CarInfo> carInfos = new ArrayList<AppointmentBean.Result.CarInfo>();
                carInfos.add(info);
                mDatas.put(browseDate, carInfos);
                // A new title goes to the end, so sections keep the order in which their dates
                // first appear.
                mSectionDatas.add(browseDate);
            }
        }
        // One refresh runs after the whole batch rather than per record.
        this.notifyDataSetChanged();
    }

    /**
     * 
     * 
     * 清空所有数据
     * 
     */
    public void clearAll() {
        // Both collections are cleared together so getSectionCount and the map stay consistent.
        mDatas.clear();
        mSectionDatas.clear();
        this.notifyDataSetChanged();
    }
}
