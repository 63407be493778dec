/*
 * Shows the user's car browsing history as a sectioned list, with one header per browse day and
 * one row per history entry. Each row's car details come from the JSON stored with the entry. The
 * constructor and setList copy entries into mHistoryList and call initData, which rebuilds
 * mSectionDatas (the header titles) and mDatas (each title mapped to its entries). The
 * MutableListAdapter callbacks then read both structures by section index and row position.
 * getItemView inflates or reuses a row and calls bindData, which parses the JSON into CarInfo and
 * fills in the image, texts, badges, colours and seller bar; taps on the call and appointment
 * buttons go to the listener set through setBrowseCarsListener.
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
import com.calbedor.ahkit.view.mutablelist.MutableListAdapter;
import com.calbedor.ahkit.view.mutablelist.MutableListChildView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.conn.ConnUnPackParam;
import com.calbedor.usedcar.data.UsedCarConstants;
import com.calbedor.usedcar.datanew.CarDetailHistory;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.util.CommonUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves a single data level; MutableListAdapter asks for sections per level, rows per section,
 * and a view for each header and each row.
 */
public class BrowseCarsListAdapter extends MutableListAdapter {
    /**
     * Returned by getLevelCount; nothing in this class changes it, so only level 0 is requested.
     */
    private int mLevelCount = 1;
    private final Context mContext;
    private ArrayList<String> mSectionDatas;// 根据浏览时间做的分组标题
    /**
     * The adapter's own copy of the history entries, kept in the order received; grouping in
     * initData follows this order.
     */
    private ArrayList<CarDetailHistory> mHistoryList;
    /**
     * Insertion order matches mSectionDatas, so section index i finds its rows through
     * mDatas.get(mSectionDatas.get(i)).
     */
    private LinkedHashMap<String, ArrayList<CarDetailHistory>> mDatas;

    public BrowseCarsListAdapter(Context context, ArrayList<CarDetailHistory> mHistoryList) {
        this.mContext = context;
        // 浏览历史记录
        this.mHistoryList = new ArrayList<CarDetailHistory>();
        // Copies the caller's entries, so later changes to the caller's list do not alter the
        // groups; a null list throws here.
        this.mHistoryList.addAll(mHistoryList);
        // 初始化数据
        this.mDatas = new LinkedHashMap<String, ArrayList<CarDetailHistory>>();
        this.mSectionDatas = new ArrayList<String>();

        // Builds the section titles and groups from mHistoryList. setList rebuilds them.
        initData();
    }

    /**
     * Regroups mHistoryList by browse day. Both structures are cleared first so that a later call
     * through setList does not append to the old groups.
     */
    private void initData() {
        mDatas.clear();
        mSectionDatas.clear();

        for (CarDetailHistory his : mHistoryList) {
            // Formatting uses the device's default time zone, so the day an entry falls on depends
            // on that zone.
            DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
            String browseDate = "浏览时间：" + df.format(his.getDatetime());
            // Entries of one day need not be adjacent: a later entry from an already seen day
            // joins that day's group instead of opening a second header.
            if (mDatas.containsKey(browseDate)) {
                ArrayList<CarDetailHistory> hisBeans = mDatas.get(browseDate);
                hisBeans.add(his);
                mDatas.put(browseDate, hisBeans);

            } else {
                ArrayList<CarDetailHistory> hisBeans = new ArrayList<CarDetailHistory>();
                hisBeans.add(his);
                mDatas.put(browseDate, hisBeans);

                // A title is added only when first seen, so section order is the order in which
                // each day first appears in mHistoryList.
                mSectionDatas.add(browseDate);
            }
        }
    }

    /**
     * Receives the CarInfo of a row when its call or appointment button is tapped.
     */
    public interface BrowseCarsListener {
        public void onContactSeller(CarInfo carInfo);
        public void onAppointment(CarInfo carInfo);
    }

    /**
     * Null until setBrowseCarsListener is called; the click handlers in bindData do nothing while
     * it is null.
     */
    BrowseCarsListener mBrowseCarsListener;

    @Override
    public int getLevelCount() {
        return mLevelCount;
    }

    /**
     * Level 0 has one section per browse day, levels 1 and 2 report one section each, and any
     * other level reports none.
     */
    @Override
    public int getSectionCount(int level) {
        int sectionCount = 0;
        switch (level) {
            case 0:
                sectionCount = mSectionDatas.size();
                break;
            case 1:
            case 2:
                sectionCount = 1;
                break;
        }
        return sectionCount;
    }

    /**
     * Ignores level and reads the group for the section's title; a section index outside
     * mSectionDatas throws IndexOutOfBoundsException.
     */
    @Override
    public int getCount(int level, int section) {
        return mDatas.get(mSectionDatas.get(section)).size();
    }

    /**
     * 获取具体项数据
     */
    @Override
    public Object getItem(int level, int section, int position) {
        // Stays null unless level is 0 and both section and position are in range, so callers must
        // handle null.
        Object object = null;
        switch (level) {
            case 0:
                if (mSectionDatas != null && mSectionDatas.size() > section && mDatas != null &&
                        mDatas.get(mSectionDatas.get(section)) != null &&
                        mDatas.get(mSectionDatas.get(section)).size() > position) {
                    object = mDatas.get(mSectionDatas.get(section)).get(position);
                }
                break;
            case 1:
                break;
            case 2:
                break;
        }

        return object;
    }

    @Override
    public long getItemId(int level, int section, int position) {
        return 0;
    }

    @Override
    public View getItemView(int level, int section, int position, View convertView,ViewGroup parent) {
        // With no groups, the supplied convertView is returned as it is, which may be null.
        if (mDatas == null || mDatas.size() == 0) {
            return convertView;
        }

        ViewHolder holder;
        View mView = null;
        // A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
        // inflated, its child views are looked up once in bindView, and the holder is stored as
        // the tag.
        if (convertView != null && convertView.getTag() != null) {
            mView = convertView;
            holder = (ViewHolder) mView.getTag();
        } else {
            mView = LayoutInflater.from(mContext).inflate(R.layout.browse_cars_list_item, null);
            holder = new ViewHolder();
            bindView(holder, mView);
            mView.setTag(holder);
        }

        // Runs for reused and new rows alike, so bindData has to set every field it shows, or a
        // recycled row keeps the previous car's values.
        bindData(level, section, position, holder);
        return mView;
    }

    @Override
    public View getSectionView(int level, int section, View convertView, ViewGroup parent) {
        View mSectionView;
        switch (level) {
            case 0:
                // A new header view is inflated on every call; convertView is not reused.
                mSectionView = View.inflate(mContext, R.layout.browsecars_row_section_view, null);
                TextView tv = (TextView) mSectionView.findViewById(R.id.browsecars_row_title);
                tv.setText(mSectionDatas.get(section));
                break;
            default:
                // Levels other than 0 get an empty plain View as their header.
                mSectionView = new View(mContext);
                break;
        }

        return mSectionView;
    }

    /**
     * Looks up each child view of a row layout once; it is called only for newly inflated rows.
     */
    private void bindView(ViewHolder holder, View convertView) {

        holder.ivCar = (ImageView) convertView.findViewById(R.id.iv_car);
        holder.tvCarState = (TextView) convertView.findViewById(R.id.txt_car_state);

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
        holder.vMiddleLine = (View) convertView.findViewById(R.id.v_middle_line);

        holder.tvSellerName = (TextView) convertView.findViewById(R.id.tv_seller_name);
        holder.tvContact = (TextView) convertView.findViewById(R.id.tv_contact);
        holder.layoutBottom = (RelativeLayout) convertView.findViewById(R.id.layout_bottom);
        holder.tvPhoneCall = (TextView) convertView.findViewById(R.id.tv_phonecall);
        holder.tvAppointment = (TextView) convertView.findViewById(R.id.tv_appointment);
        holder.vUnderline = (View) convertView.findViewById(R.id.v_underline);
        holder.bottomLine = convertView.findViewById(R.id.view_line);
    }

    private void bindData(int level, int section, int position, ViewHolder holder) {

        // getItem returns null for out-of-range positions, and then nothing is bound.
        Object item = getItem(level, section, position);
        if (item != null && item instanceof CarDetailHistory) {


            CarDetailHistory history = (CarDetailHistory) item;

            String carInfoJsonStr = history.getCarItemJson();


            CarInfo carInfo = null;
            // An entry with empty JSON skips all content binding; the else branch below only hides
            // the bottom bar.
            if (!TextUtils.isEmpty(carInfoJsonStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(carInfoJsonStr);
                    // A JSON syntax error is logged and leaves carInfo null, which ends binding at
                    // the check below.
                    carInfo = ConnUnPackParam.getCarInfo(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (carInfo == null) {
                    return;
                }

                String urls = carInfo.getThumbImageUrls();
                if (TextUtils.isEmpty(urls)) {
                    holder.ivCar.setImageResource(R.drawable.display_unupload);
                } else {
                    // Only the first thumbnail is shown. Example: "a.jpg,b.jpg" has its comma at
                    // index 5, so urls becomes "a.jpg"; a comma at index 0 or 1 leaves the string
                    // whole.
                    if (urls.indexOf(",") > 1) {
                        urls = urls.split(",")[0];
                    }
                    // Loading is skipped for a non-Activity context or for an Activity that is
                    // finishing.
                    if (mContext != null && mContext instanceof Activity
                            && !((Activity) mContext).isFinishing()) {
                        ImageLoader.display((Activity) mContext, urls, R.drawable.display_load, holder.ivCar);
                    }
                }

                holder.tvCarName.setText(carInfo.getSeriesName());
                // Fallback for an empty series name: the first space-separated word of the trimmed
                // car name. Example: " Brand Model 2.0T " gives "Brand"; any exception here leaves
                // the empty series name in place.
                if (TextUtils.isEmpty(carInfo.getSeriesName())) {
                    try {
                        String carName = carInfo.getCarName().trim();
                        String[] str = carName.split(" ");
                        holder.tvCarName.setText(str[0]);
                    } catch (Exception e) {
                    }
                }
                holder.tvCarSpec.setText(carInfo.getProductName());
                // Cleared first so that a recycled row does not keep the previous car's date.
                holder.tvDate.setText("");
                if (!TextUtils.isEmpty(carInfo.getCarPubTimeDes())) {
                    // Parsing is lenient and reads only the leading part of the text. Example:
                    // "6-5 10:30" parses and is shown as "06-05".
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");//设置日期格式
                    Date pubDate = null;
                    try {
                        pubDate = dateFormat.parse(carInfo.getCarPubTimeDes());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // An unparseable publish time leaves tvDate blank. A parsed one is written
                    // back in the same MM-dd form.
                    if (pubDate != null) {
                        String pubTime = dateFormat.format(pubDate);
                        holder.tvDate.setText(pubTime);
                    }
                }
                try {
                    // Any failure while converting or formatting the price, such as a missing or
                    // non-numeric value, shows "--" instead.
                    holder.tvCarPrice.setText(CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getBookPrice())));
                } catch (Exception e) {
                    holder.tvCarPrice.setText("--");
                }
                try {
                    // Joins the formatted mileage and its unit with the year part of the first
                    // registration date. Example: "2015-06" contributes 2015 before the year
                    // suffix; any exception blanks the text.
                    holder.tvCarMileage.setText(CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getDriveMileage())) + "万公里/" + carInfo.getFirstRegtime().split("-")[0] + "年");
                } catch (Exception e) {
                    holder.tvCarMileage.setText("");
                }

                // Four badge slots. Each is hidden first, and only the slots filled below are
                // shown again.
                TextView[] ivs = {holder.tv1, holder.tv2, holder.tv3, holder.tv4};
                // How many slots may be filled; the loop below stops at this count even if texts
                // holds more.
                int defultCount = 3;
                List<String> texts = new ArrayList<String>();

                /** 数据源处理 */
                for (TextView textView : ivs) {
                    textView.setVisibility(View.GONE);
                }
                // Source type 50 shows the seller kind plus a platform label, capped at two slots.
                if (carInfo.getFromtype() == 50) {
                    defultCount = 2;
                    if (carInfo.getDealerid() == 0) {
                        texts.add("个人");
                    } else {
                        texts.add("商家");
                    }
                    texts.add("家家好车");
                } else if (carInfo.getFromtype() == 55) {

                    // Source type 55 shows service badges with the certification label placed
                    // third. Example: deposit, credit 1 and extended repair give [保障, 认证, 延保];
                    // inserting at index 2 gives [保障, 认证, 家认证, 延保], and only the first three are
                    // shown.
                    defultCount = 3;
                    addImageResourceIds(texts, carInfo);
                    if (texts.size() >= 2) {
                        texts.add(2, "家认证");
                    } else {
                        texts.add("家认证");
                    }

                } else {
                    // Any other source shows the seller kind followed by every service badge that
                    // applies, and only the first three entries are displayed.
                    if (carInfo.getDealerid() == 0) {
                        texts.add("个人");
                    } else {
                        texts.add("商家");
                    }
                    addImageResourceIds(texts, carInfo);
                }

                /** 设置 */
                for (int i = 0; i < texts.size() && i != defultCount; i++) {
                    String content = texts.get(i);
                    ivs[i].setVisibility(View.VISIBLE);
                    ivs[i].setText(content);
                    // The two platform labels get orange text and background; every other badge
                    // uses grey on white.
                    if ("家家好车".equals(content) || "家认证".equals(content)) {
                        ivs[i].setTextColor(mContext.getResources().getColor(R.color.aColorOriange1));
                        ivs[i].setBackgroundResource(R.drawable.list_icon_round_orange);
                    } else {
                        ivs[i].setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
                        ivs[i].setBackgroundResource(R.drawable.list_icon_round_white);
                    }
                }

                if (carInfo.isNew()) {
                    holder.tvNew.setVisibility(View.VISIBLE);
                } else {
                    holder.tvNew.setVisibility(View.GONE);
                }


                // 新车标记
                if (carInfo.isNew()) {
                    holder.tvNew.setVisibility(View.VISIBLE);
                } else {
                    holder.tvNew.setVisibility(View.GONE);
                }

                if (carInfo.getDealerType() == 5) {
                    holder.tvCarState.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCarState.setVisibility(View.INVISIBLE);
                }

                // A sold car hides the seller bar and shows the state marker. An unsold car shows
                // the bar and hides the marker while keeping its space, because INVISIBLE is used
                // rather than GONE.
                if ("已售".equals(history.getSalesStatus())){

                    holder.layoutBottom.setVisibility(View.GONE);
                    holder.tvCarState.setVisibility(View.VISIBLE);
                }else{


                    holder.layoutBottom.setVisibility(View.VISIBLE);
                    holder.tvCarState.setVisibility(View.INVISIBLE);

                    String sellerName = null;
                    // A positive dealer id marks a dealer listing. Otherwise the sales person's
                    // name is used, and sellerName stays null when there is no sales person.
                    if (carInfo.getDealerid() > 0) {
                        sellerName = carInfo.getDealername() + "(商家)";
                    } else {
                        if (carInfo.getSalesPerson()!=null) {
                            sellerName = carInfo.getSalesPerson().getSalesName() + "(个人)";
                        }
                    }
                    holder.tvSellerName.setText(sellerName);

                    String phone = null;
                    // Phone priority: a virtual number that is not blank after trimming, then the
                    // 400 number, then the sales phone. With none of them, tvContact is
                    // cleared.
                    if (carInfo.getSalesPerson() != null &&
                            !TextUtils.isEmpty(carInfo.getSalesPerson().getVirtualnumber()) &&
                            !TextUtils.isEmpty(carInfo.getSalesPerson().getVirtualnumber().trim())) {
                        phone = carInfo.getSalesPerson().getVirtualnumber();
                    } else if (!TextUtils.isEmpty(carInfo.getPhone400())) {
                        phone = carInfo.getPhone400();
                    } else {
                        if (carInfo.getSalesPerson()!=null){
                            phone = carInfo.getSalesPerson().getSalesPhone();
                        }
                    }

                    if (!TextUtils.isEmpty(phone)) {
                        // Shown as the number followed by the city name in parentheses.
                        holder.tvContact.setText(phone + "(" + carInfo.getCityName() + ")");
                    } else {
                        holder.tvContact.setText("");
                    }

                    // Dealer id 0 shows only the call button and no divider; dealer listings show
                    // the call button, the appointment button and the divider between them.
                    if (carInfo.getDealerid() == 0) {
                        holder.tvPhoneCall.setVisibility(View.VISIBLE);
                        holder.tvAppointment.setVisibility(View.GONE);
                        holder.bottomLine.setVisibility(View.GONE);;
                    }else{
                        holder.tvPhoneCall.setVisibility(View.VISIBLE);
                        holder.tvAppointment.setVisibility(View.VISIBLE);
                        holder.bottomLine.setVisibility(View.VISIBLE);
                    }


                    // The CarInfo is kept in the button's tag and read back on click, so a
                    // recycled button reports the car currently bound to it; the handler checks
                    // the tag's type before casting.
                    holder.tvPhoneCall.setTag(carInfo);
                    holder.tvPhoneCall.setOnClickListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  if (mBrowseCarsListener != null && v.getTag() != null && v.getTag() instanceof CarInfo) {
                                                                      mBrowseCarsListener.onContactSeller((CarInfo)v.getTag());
                                                                  }
                                                              }
                                                          }
                    );

                    holder.tvAppointment.setTag(carInfo);
                    holder.tvAppointment.setOnClickListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  if (mBrowseCarsListener != null && v.getTag() != null && v.getTag() instanceof CarInfo) {
                                                                      mBrowseCarsListener.onAppointment((CarInfo)v.getTag());
                                                                  }
                                                              }
                                                          }
                    );
                }

            } else {
                // Reached when the stored JSON is empty; only the bottom bar is hidden.
                holder.layoutBottom.setVisibility(View.GONE);
            }
            // Cars whose id is in UsedCarConstants.GLANCEDSET get the muted colour set, and all
            // others, including rows with no parsed car, get the regular set. Both branches set
            // all six colours, so recycled rows are always repainted.
            if (UsedCarConstants.GLANCEDSET != null && carInfo != null
                    && UsedCarConstants.GLANCEDSET.contains(carInfo.getCarId())) {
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

    /**
     * Appends service badge labels in a fixed order: deposit, credit id 1, extended repair 1,
     * warranty 1. Each flag adds at most one label, so the list grows by zero to four entries.
     */
    private void addImageResourceIds(List<String> mlists, CarInfo info) {

        if (info.isDeposit()) {
            mlists.add("保障");
        }

        if (info.getCreditid() == 1) {
            mlists.add("认证");

        }

        if (info.getExtendedrepair() == 1) {
            mlists.add("延保");

        }

        if (info.getHaswarranty() == 1) {
            mlists.add("质保");

        }
    }

    /**
     * 车辆浏览明细
     */
    final class ViewHolder {
        private ImageView ivCar;
        private TextView tvCarName;
        private TextView tvCarSpec;

        private TextView tvNew;
        private TextView tvCarState;
        private TextView tvCarMileage;
        private TextView tvCarPrice;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tvUnit;
        private TextView tvDate;

        private View vMiddleLine;

        private TextView tvContact;
        private RelativeLayout layoutBottom;
        private TextView tvSellerName;
        private TextView tvPhoneCall;
        private TextView tvAppointment;
        private View vUnderline;
        private View bottomLine;
    }

    /**
     * Paints each child view with the app background after the base class has handled it.
     */
    @Override
    public void onShowChildView(int level, MutableListChildView childView) {
        super.onShowChildView(level, childView);
        childView.setBackgroundColor(mContext.getResources().getColor(R.color.aBackground));
    }

    /**
     * 设置数据对象
     */
    public void setList(List<CarDetailHistory> list) {
        // Replaces the entries and regroups them; this method makes no refresh call, so the list
        // view is updated only when the caller triggers it.
        mHistoryList.clear();
        mHistoryList.addAll(list);
        initData();

    }

    /**
     * 获取列表数据
     */
    public List<CarDetailHistory> getListData() {

        // Returns the adapter's own list rather than a copy; changes made through it are not
        // regrouped until initData runs again through setList.
        return mHistoryList;
    }

    /**
     * Replaces any previous listener; passing null turns off the button callbacks.
     */
    public void setBrowseCarsListener(BrowseCarsListener mBrowseCarsListener) {
        this.mBrowseCarsListener = mBrowseCarsListener;
    }
}
