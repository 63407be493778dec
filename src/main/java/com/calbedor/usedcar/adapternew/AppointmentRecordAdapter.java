/*
 * Groups appointment car records into sections keyed by a formatted appointment date and draws
 * them as a sectioned list. addList builds an insertion-ordered map from header text to cars, plus
 * a parallel list of headers whose index is the section number. getSectionCount, getCount and
 * getItem read both collections together, so they must stay in step. getItemView reuses tagged
 * rows through a holder, and bindData fills the cover image, name, price, mileage, up to three
 * tags and dimmed colours for cars in the shared glanced set.
 */
package com.calbedor.usedcar.adapternew;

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
import com.calbedor.usedcar.beannew.AppointmentBean;
import com.calbedor.usedcar.data.UsedCarConstants;
import com.calbedor.usedcar.util.CommonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 预约记录界面 adapter
 */
public class AppointmentRecordAdapter extends SectionListAdapter
{

    /**
     * Used to inflate rows and read colours; images load only when this is an Activity that is not
     * finishing.
     */
    private final Context mContext;
    /**
     * Keys are the header strings built in addList; LinkedHashMap keeps first-seen order, matching
     * the order of mSectionDatas.
     */
    private LinkedHashMap<String, ArrayList<AppointmentBean.Result.CarInfo>> mDatas = new LinkedHashMap<>();
    /**
     * Entry i is the header of section i and a key of mDatas, added once when its date first
     * appears.
     */
    private ArrayList<String> mSectionDatas = new ArrayList<String>();

    public AppointmentRecordAdapter(Context context)
    {
        mContext = context;
    }

    /**
     * 重写父类的方法，获取指定分组中的车源
     */
    @Override
    public AppointmentBean.Result.CarInfo getItem(int section, int position)
    {
        // The section index picks a header, which picks the group; a section or position out of
        // range throws IndexOutOfBoundsException rather than returning null.
        return mSectionDatas != null && mDatas != null ? mDatas.get(mSectionDatas.get(section)).get(position) : null;
    }

    @Override
    public long getItemId(int section, int position)
    {
        // Position within the section only, so rows in different sections share ids.
        return position;
    }

    @Override
    public int getSectionCount()
    {
        return mSectionDatas == null ? 0 : mSectionDatas.size();
    }

    @Override
    public int getCount(int section)
    {
        // No null check: every header in mSectionDatas has a group in mDatas because addList
        // always adds both together.
        return mDatas.get(mSectionDatas.get(section)).size();
    }

    /**
     * 需要重写的方法，建立SectionView
     */
    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent)
    {
        // A new header view is inflated on every call; convertView is not reused here.
        View mSectionView = View.inflate(mContext, R.layout.browsecars_row_section_view, null);
        TextView tv = (TextView) mSectionView.findViewById(R.id.browsecars_row_title);
        tv.setText(mSectionDatas.get(section));
        return mSectionView;
    }

    /**
     * 需要重写的方法，建立itemView
     */
    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent)
    {
        // With no data the given convertView is returned unchanged, even if it is null.
        if (mDatas == null || mDatas.size() == 0)
        {
            return convertView;
        }
        ViewHolder holder = null;
        // A view without a holder tag is not reused; a fresh row is inflated and tagged.
        if (null == convertView || convertView.getTag() == null)
        {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.buycar_list_item, null);

            holder = new ViewHolder();

            bindView(holder, convertView);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and reused rows alike, so bindData must reset every visibility, text and
        // colour it may have changed before.
        bindData(section, position, holder);

        return convertView;

    }

    /**
     * 布局绑定控件
     *
     * @param holder
     * @param convertView
     */
    private void bindView(ViewHolder holder, View convertView)
    {
        // Lookups run once per inflated row and are cached in the holder for later reuse.
        holder.ivCar = (ImageView) convertView.findViewById(R.id.iv_car); // 车款封面图
        holder.tvCarState = (TextView) convertView.findViewById(R.id.txt_car_state); // 车款状态
        holder.tvCarName = (TextView) convertView.findViewById(R.id.txt_brand); // 车款名称
        holder.tvCarSpec = (TextView) convertView.findViewById(R.id.txt_spec); // 车款规格
        holder.tvCarMileage = (TextView) convertView.findViewById(R.id.txt_mile_year); // 表显里程
        holder.tvCarPrice = (TextView) convertView.findViewById(R.id.txt_price); // 车款价格
        holder.tv1 = (TextView) convertView.findViewById(R.id.textview_1); // 标签
        holder.tv2 = (TextView) convertView.findViewById(R.id.textview_2); // 标签
        holder.tv3 = (TextView) convertView.findViewById(R.id.textview_3); // 标签
        holder.tv4 = (TextView) convertView.findViewById(R.id.textview_4); // 标签
        holder.tvNew = (TextView) convertView.findViewById(R.id.txt_isnew);
        holder.tvUnit = (TextView) convertView.findViewById(R.id.txt_unit); // 车款价格单位
        holder.tvDate = (TextView) convertView.findViewById(R.id.txt_mile_date); // 日期
        holder.tvSellerName = (TextView) convertView.findViewById(R.id.tv_seller_name);
        holder.tvContact = (TextView) convertView.findViewById(R.id.tv_contact); // 联系
        holder.layoutBottom = (RelativeLayout) convertView.findViewById(R.id.layout_bottom); // 电话底部布局
        holder.tvPhoneCall = (TextView) convertView.findViewById(R.id.tv_phonecall); // 电话号码

    }

    /**
     * 绑定布局数据
     *
     * @param section
     * @param position
     * @param holder
     */
    private void bindData(int section, int position, ViewHolder holder)
    {
        AppointmentBean.Result.CarInfo carInfo = getItem(section, position);
        if (carInfo == null)
        {
            return;
        }
        // The image field may hold several comma-separated URLs; only the first is shown.
        String urls = carInfo.getImage();
        if (TextUtils.isEmpty(urls))
            holder.ivCar.setImageResource(R.drawable.display_unupload);
        else
        {
            // Only a comma after the second character splits: for "x.jpg,y.jpg" the comma is at
            // index 5, so "x.jpg" is loaded.
            if (urls.indexOf(",") > 1)
            {
                urls = urls.split(",")[0];
            }

            // When this check fails no image call is made and the view is left as it was.
            if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing())
                ImageLoader.display(((Activity) mContext), urls, R.drawable.display_load, holder.ivCar);
        }
        // Dealer type 5 shows the state badge; INVISIBLE keeps its space so the row layout does
        // not shift.
        if (carInfo.getDealertype() == 5)
            holder.tvCarState.setVisibility(View.VISIBLE);
        else
            holder.tvCarState.setVisibility(View.INVISIBLE);

        // Without a series name the car name is split at its first space: "Brand X Sport" gives
        // name "Brand" and spec "X Sport". If the car name is null too, both views keep their old
        // text.
        if (TextUtils.isEmpty(carInfo.getSeriesname()))
        {
            if (carInfo.getCarname() != null)
            {
                String carName = carInfo.getCarname().trim();
                String[] str = carName.split(" ");
                holder.tvCarName.setText(str[0]);
                // Takes everything after the first word and trims the leading space.
                holder.tvCarSpec.setText(carName.substring(str[0].length(), carName.length()).trim());
            }
        }
        else
        {
            holder.tvCarName.setText(carInfo.getSeriesname());
            holder.tvCarSpec.setText(carInfo.getSpecname());
        }

        holder.tvDate.setText(carInfo.getPdate());

        // 车价
        try
        {
            // Any failure parsing the price, including a null value, shows "--" instead.
            holder.tvCarPrice.setText(CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getPrice())));
        }
        catch (Exception e)
        {
            holder.tvCarPrice.setText("--");
        }
        // 表显里程

        try
        {
            // Joins the formatted mileage with the year part of the registration date, e.g.
            // mileage "3.5" and a date "YYYY-MM-DD" give the formatted 3.5 followed by 万公里/ and
            // YYYY年; a failure in either field clears the text.
            holder.tvCarMileage.setText(
                    CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getMileage())) + "万公里/"
                            + carInfo.getRegistrationdate().split("-")[0] + "年");
        }
        catch (Exception e)
        {
            holder.tvCarMileage.setText("");
        }

        TextView[] labels =
                {holder.tv1, holder.tv2, holder.tv3, holder.tv4};
        List<String> texts = new ArrayList<String>();

        // All four labels start hidden so a reused row shows no stale tags.
        labels[0].setVisibility(View.GONE);
        labels[1].setVisibility(View.GONE);
        labels[2].setVisibility(View.GONE);
        labels[3].setVisibility(View.GONE);

        // The first tag is always seller type: company or individual.
        if (carInfo.getIscompany() == 1)
        {
            texts.add("商家");
        }
        else
        {
            texts.add("个人");
        }
        // Appends at most two more tags, so texts holds one to three entries.
        addImageResourceIds(texts, carInfo);

        // 最多显示3个标签
        int tag = 3;
        for (int i = 0; i < texts.size(); i++)
        {
            // Caps the shown tags at three; with at most three texts, labels[3] stays hidden.
            if (i == tag)
                break;
            String content = texts.get(i);
            labels[i].setVisibility(View.VISIBLE);
            labels[i].setText(content);
            // These two texts get the orange style; every other tag gets gray text on a white
            // round background.
            if ("家家好车".equals(content) || "家认证".equals(content))
            {
                labels[i].setTextColor(mContext.getResources().getColor(R.color.aColorOriange1));
                labels[i].setBackgroundResource(R.drawable.list_icon_round_orange);
            }
            else
            {
                labels[i].setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
                labels[i].setBackgroundResource(R.drawable.list_icon_round_white);
            }
        }

        // 已看过车款处理
        if (UsedCarConstants.GLANCEDSET != null && UsedCarConstants.GLANCEDSET.contains(carInfo.getCarid()))
        {
            // Cars whose id is in the shared static glanced set are drawn in lighter colours; both
            // branches set all six colours so reuse carries nothing over.
            holder.tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray3));
            holder.tvCarSpec.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
            holder.tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
            holder.tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange2));
            holder.tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange2));
            holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
        }
        else
        {
            holder.tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
            holder.tvCarSpec.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
            holder.tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
            holder.tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange1));
            holder.tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange1));
            holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
        }

    }

    /**
     * 标签处理
     *
     * @param texts
     * @param entity
     */
    private void addImageResourceIds(List<String> texts, AppointmentBean.Result.CarInfo entity)
    {
        // 保障
        if (entity.getIstestreport() == 1)
        {
            // Added only when the test-report flag equals 1.
            texts.add("保障");
        }

        // 延保
        if (entity.getExtrepair() == 1)
        {
            // Added only when the extended-repair flag equals 1.
            texts.add("延保");
        }

    }

    /**
     * 子view类
     */
    final class ViewHolder
    {
        private ImageView ivCar; // 车款封面图
        private TextView tvCarState; // 车款状态
        private TextView tvCarName; // 车款名称
        private TextView tvCarSpec; // 车款规格
        private TextView tvCarMileage; // 表显里程
        private TextView tvCarPrice; // 车款价格
        private TextView tv1; // 标签
        private TextView tv2; // 标签
        private TextView tv3; // 标签
        private TextView tv4; // 标签
        private TextView tvNew;
        private TextView tvUnit; // 车款价格单位
        private TextView tvDate; // 日期
        private TextView tvSellerName; // 车源商家
        private TextView tvContact; // 联系我们
        private RelativeLayout layoutBottom; // 电话底部布局
        private TextView tvPhoneCall; // 电话号码
    }

    /**
     * 设置adapter数据
     */
    public void setList(List<AppointmentBean.Result.CarInfo> list)
    {
        // Both collections are cleared first so sections restart at index 0 before the new list is
        // grouped.
        mDatas.clear();
        mSectionDatas.clear();
        addList(list);
    }

    /**
     * 添加adapter数据
     */
    public void addList(List<AppointmentBean.Result.CarInfo> list)
    {
        // The list itself must not be null; null entries inside it are skipped.
        for (AppointmentBean.Result.CarInfo car : list)
        {
            if (car != null)
            {
                // 取车款时间
                String browseDate = null;
                try
                {
                    // Takes the part before the first space and splits it on dashes into year,
                    // month and day, keeping any leading zeros as given.
                    String[] timesFinal = car.getInserttime().split(" ")[0].split("-");
                    browseDate = "预约时间：" + timesFinal[0] + "年" + timesFinal[1] + "月" + timesFinal[2] + "日";
                }
                catch (Exception ex)
                {
                    // A missing time or fewer than three dash parts falls back to the raw value; a
                    // null time yields a header ending in "null".
                    browseDate = "预约时间：" + car.getInserttime();
                }

                // 判断map集合中是否已经存在了这个日期（即日期已经创建了分组），已经创建了分组的话就将这个车款添加到分组adapter中
                if (mDatas.containsKey(browseDate))
                {
                    // The group list is mutated in place, so the existing key keeps its place in
                    // the map.
                    ArrayList<AppointmentBean.Result.CarInfo> list1 = mDatas.get(browseDate);
                    list1.add(car);
                    mDatas.put(browseDate, list1);
                }
                else
                { // 还没有创建分组的情况下先创建分组，然后将车款添加到分组adapter中

                    ArrayList<AppointmentBean.Result.CarInfo> list1 = new ArrayList<AppointmentBean.Result.CarInfo>();
                    list1.add(car);

                    mDatas.put(browseDate, list1);
                    // Headers are added only for new dates, so repeated addList calls merge cars
                    // into existing sections, and section order follows first appearance, not date
                    // order.
                    mSectionDatas.add(browseDate);

                }
            }
        }

        // Refreshes the list once after the whole batch is grouped.
        notifyDataSetChanged();
    }


    /**
     * 清除adapter数据
     */
    public void clearAll()
    {
        // Same result as setList with an empty list.
        mDatas.clear();
        mSectionDatas.clear();
        notifyDataSetChanged();
    }

}
