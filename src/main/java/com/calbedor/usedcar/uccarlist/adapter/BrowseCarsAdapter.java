/*
 * Shows the browsing history as a single-level sectioned list in which each section is one
 * calendar day. The constructor and setCars copy the given entries and call groupByDate.
 * groupByDate builds dates, the ordered list of section titles, and carsByDate, the entries for
 * each title, and every count, item and view lookup goes through those two structures. Item rows
 * are inflated once, cached in an ItemViewHolder, and filled by bindItem from the JSON snapshot of
 * the car stored in each history entry. Cars listed in BrowseHistory.glancedCarIds are drawn with
 * different gray text colors.
 */
package com.calbedor.usedcar.uccarlist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahview.mutablelist.MutableListAdapter;
import com.calbedor.ahview.mutablelist.MutableListChildView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.uccardetail.bean.CarDetailHistory;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class BrowseCarsAdapter extends MutableListAdapter {

    /**
     * getLevelCount returns this value of 1, so the list reports only level 0.
     */
    private int levelCount = 1;

    private final Context context;

    /**
     * Holds a private copy of the caller's entries, so later changes to the caller's list do not
     * affect the rows until setCars is called.
     */
    private ArrayList<CarDetailHistory> cars;
    private LinkedHashMap<String, ArrayList<CarDetailHistory>> carsByDate;
    private ArrayList<String> dates;

    public BrowseCarsAdapter(Context context, ArrayList<CarDetailHistory> cars) {
        this.context = context;
        this.cars = new ArrayList<CarDetailHistory>();
        this.cars.addAll(cars);
        carsByDate = new LinkedHashMap<String, ArrayList<CarDetailHistory>>();
        dates = new ArrayList<String>();
        groupByDate();
    }

    /**
     * Sections follow the order in which each day first appears in cars, and entries keep their
     * order within a day. For entries from day A, day B, day A, the result is two sections: A with
     * two entries and B with one. The title string is the map key, so two entries share a section
     * only when their formatted dates match.
     */
    private void groupByDate(){
        carsByDate.clear();
        dates.clear();
        for(CarDetailHistory car : cars){
            // A new formatter is created for each entry. SimpleDateFormat uses the default locale
            // and time zone to decide the day.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            String date = "浏览时间：" + dateFormat.format(car.getDatetime());
            if(carsByDate.containsKey(date)){
                ArrayList<CarDetailHistory> listTemp = carsByDate.get(date);
                listTemp.add(car);
                carsByDate.put(date, listTemp);
            } else {
                ArrayList<CarDetailHistory> listTemp = new ArrayList<CarDetailHistory>();
                listTemp.add(car);
                carsByDate.put(date, listTemp);
                dates.add(date);
            }
        }
    }

    @Override
    public int getLevelCount() {
        return levelCount;
    }

    @Override
    public int getSectionCount(int level) {
        if(level == 0){
            return dates.size();
        }else if(level == 1 || level == 2){
            return 1;
        }
        return 0;

    }

    /**
     * The level argument is ignored. Unlike getItem, there is no range check here, so section must
     * be a valid index into dates.
     */
    @Override
    public int getCount(int level, int section) {
        return carsByDate.get(dates.get(section)).size();
    }

    @Override
    public Object getItem(int level, int section, int position) {
        // Returns an entry only for level 0 with an in-range section and position. Any other
        // request yields null, which bindItem treats as nothing to bind.
        if (level == 0 && dates != null && dates.size() > section
                && carsByDate != null && carsByDate.get(dates.get(section)) != null
                && carsByDate.get(dates.get(section)).size() > position) {
            return carsByDate.get(dates.get(section)).get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int level, int section, int position) {
        return 0;
    }

    @Override
    public View getItemView(int level, int section, int position, View convertView, ViewGroup parent) {
        // With no sections, the passed convertView is returned as is, which may be null.
        if(carsByDate == null || carsByDate.size() == 0){
            return convertView;
        }
        ItemViewHolder holder;

        // A row without a tag was not built here, so a fresh one is inflated instead of reusing
        // it.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.browse_cars_list_item, null);
            View line = convertView.findViewById(R.id.buycar_list_item_root_layout);
            line.setBackgroundResource(R.drawable.public_white_selector);

            holder = new ItemViewHolder();
            bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        bindItem(level, section, position, holder);

        return convertView;
    }

    @Override
    public View getSectionView(int level, int section, View convertView, ViewGroup parent) {
        View view;
        if (level == 0) {
            // Level 0 headers are inflated anew on every call, ignoring convertView. Any other
            // level gets an empty placeholder view.
            View sectionView = View.inflate(context, R.layout.browsecars_row_section_view, null);
            TextView tvTitle = (TextView) sectionView.findViewById(R.id.browsecars_row_title);
            if (dates != null && dates.size() > section) {
                tvTitle.setText(dates.get(section));
            }
            view = sectionView;
        } else {
            view = new View(context);
        }

        return view;
    }

    final class ItemViewHolder {
        private ImageView carImage;
        private TextView stateText;
        private TextView brandText;
        private TextView mileYearText;
        private TextView priceText;
        private ImageView newImage;
        private TextView mileDateText;
        private FrameLayout flagLayout;
        private ImageView videoImage;
    }


    private void bindViews(ItemViewHolder holder, View convertView) {
        holder.carImage = (ImageView) convertView.findViewById(R.id.iv_car);
        holder.stateText = (TextView) convertView.findViewById(R.id.txt_car_state);
        holder.brandText = (TextView) convertView.findViewById(R.id.txt_brand);
        holder.mileYearText = (TextView) convertView.findViewById(R.id.txt_mile_year);
        holder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
        holder.newImage = (ImageView) convertView.findViewById(R.id.txt_isnew);
        holder.mileDateText = (TextView) convertView.findViewById(R.id.txt_mile_date);
        holder.flagLayout = (FrameLayout) convertView.findViewById(R.id.item_fl_flag);
        holder.videoImage = (ImageView) convertView.findViewById(R.id.img_car_video);
    }

    private void bindItem(int level, int section, int position, ItemViewHolder holder) {
        Object cb = getItem(level, section, position);
        CarInfoBean carItem = null;
        // Only entries with non-empty item JSON are drawn. The car fields come from that JSON
        // snapshot, so the row shows the car as it was when it was recorded.
        if (cb != null && cb instanceof CarDetailHistory) {
            CarDetailHistory history = (CarDetailHistory)cb;
            String carJson = history.getCarItemJson();
            if (!TextUtils.isEmpty(carJson)) {
                Gson gson = new Gson();
                carItem = gson.fromJson(carJson, CarInfoBean.class);
                if(carItem == null) {
                    return;
                }
                AbsCarViewHolder.loadImage(context, holder.carImage, carItem);
                AbsCarViewHolder.bindCarTitle(holder.brandText, carItem);
                // pdate is parsed and reformatted as month-day. The default parser is lenient, so
                // "3-5" becomes "03-05".
                if (!TextUtils.isEmpty(carItem.pdate)) {
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("MM-dd");
                    Date date = null;
                    try {
                        date = dateFormatter.parse(carItem.pdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null) {
                        holder.mileDateText.setText(dateFormatter.format(date));
                    }
                }
                AbsCarViewHolder.setPriceText(holder.priceText, carItem);
                AbsCarViewHolder.setDetailText(holder.mileYearText, carItem);


                holder.flagLayout.setVisibility(View.VISIBLE);
                AbsCarViewHolder.addTags(holder.flagLayout, carItem);

                if (carItem.isnew == 1) {
                    holder.newImage.setVisibility(View.VISIBLE);
                } else {
                    holder.newImage.setVisibility(View.GONE);
                }

                // Dealer type 5 makes the state text visible at this point, and that visibility
                // decides the video icon: the icon appears only when the state text is not visible
                // and a video url exists. The state text's final visibility is then set from the
                // sales status.
                if (carItem.dealertype == 5) {
                    holder.stateText.setVisibility(View.VISIBLE);
                } else {
                    holder.stateText.setVisibility(View.INVISIBLE);
                }

                if (holder.stateText.getVisibility() != View.VISIBLE
                        && !TextUtils.isEmpty(carItem.videourl)) {
                    holder.videoImage.setVisibility(View.VISIBLE);
                } else {
                    holder.videoImage.setVisibility(View.GONE);
                }

                if ("已售".equals(history.getSalesStatus())) {
                    holder.stateText.setVisibility(View.VISIBLE);
                } else {
                    holder.stateText.setVisibility(View.INVISIBLE);
                }
            }

            // Runs for every CarDetailHistory entry. carItem is null when the JSON was empty, and
            // in that case the default gray shades are applied.
            if (BrowseHistory.glancedCarIds != null && carItem != null && BrowseHistory.glancedCarIds.contains(carItem.getCarid())) {
                holder.brandText.setTextColor(context.getResources().getColor(R.color.aColorGray2));
                holder.mileYearText.setTextColor(context.getResources().getColor(R.color.aColorGray3));
                holder.mileDateText.setTextColor(context.getResources().getColor(R.color.aColorGray3));
            } else {
                holder.brandText.setTextColor(context.getResources().getColor(R.color.aColorGray1));
                holder.mileYearText.setTextColor(context.getResources().getColor(R.color.aColorGray2));
                holder.mileDateText.setTextColor(context.getResources().getColor(R.color.aColorGray2));
            }
        }
    }


    /**
     * Each child view gets the app background color after the base adapter has set it up.
     */
    @Override
    public void onShowChildView(int position, MutableListChildView view) {
        super.onShowChildView(position, view);
        view.setBackgroundColor(context.getResources().getColor(R.color.aBackground));
    }

    /**
     * Replaces the flat list and rebuilds carsByDate and dates, which the views read.
     */
    public void setCars(List<CarDetailHistory> cars){
        this.cars.clear();
        this.cars.addAll(cars);
        groupByDate();
    }

    /**
     * Returns the internal flat list, not a copy. Sections are rebuilt only by setCars.
     */
    public List<CarDetailHistory> getCars(){
        return cars;
    }
}
