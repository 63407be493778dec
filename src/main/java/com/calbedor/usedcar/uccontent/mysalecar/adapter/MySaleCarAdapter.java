/*
 * Binds the seller's cars to list rows. getView inflates a row or reuses one, keeps the row's
 * views in a ViewHolder stored as the row tag, and then calls fillItem to fill it. For cars in
 * state 1, 3 or 4, fillItem uses the copy returned by CarManagerUtils.getLocalCar when there is
 * one. It builds one button for each string from CarManagerUtils.getActionsForState and sends
 * clicks to the ItemActionListener given to setListener. The list passed to the constructor is
 * kept by reference, not copied.
 */
package com.calbedor.usedcar.uccontent.mysalecar.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.ahkit.utils.PriceUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerUtils;

import java.util.ArrayList;

/**
 * 我的在售车源adapter
 */
public class MySaleCarAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept as given; when it is null, getCount returns 0 and getCarInfo returns null.
     */
    private ArrayList<CarInfoBean> carList = null;
    /**
     * Null until setListener is called; rows filled while it is null get buttons with no click
     * handler.
     */
    private ItemActionListener listener;

    /**
     * Callbacks for the row buttons; the methods that take a position receive the adapter position
     * the row was filled for.
     */
    public interface ItemActionListener {

        void onEdit(CarInfoBean info, int position);

        void onDelete(CarInfoBean info, int position);

        void onSubmit(CarInfoBean info);

        void onSold(CarInfoBean info);

        void onViewReason(CarInfoBean info);

        void onContinueFill(CarInfoBean info, int position);

        void onRepublish(CarInfoBean info);

        void onPlatformShow(CarInfoBean info);

    }

    public MySaleCarAdapter(Context context, ArrayList<CarInfoBean> carList) {
        this.context = context;
        this.carList = carList;
    }

    /**
     * Looks up each child view once per inflated row, so recycled rows can skip findViewById.
     */
    private void bindViews(ViewHolder holder, View layoutView) {
        holder.icon = (ImageView) layoutView.findViewById(R.id.my_sell_item_iv_icon);
        holder.stateIcon = (TextView) layoutView.findViewById(R.id.my_sell_item_iv_icon_state);
        holder.nameText = (TextView) layoutView.findViewById(R.id.my_sell_item_tv_name);
        holder.msgTipIcon = (ImageView) layoutView.findViewById(R.id.my_sell_item_iv_msg_tip);
        holder.msgText = (TextView) layoutView.findViewById(R.id.my_sell_item_tv_msg);
        holder.priceText = (TextView) layoutView.findViewById(R.id.my_sell_item_tv_price);
        holder.priceStatusText = (TextView) layoutView.findViewById(R.id.my_sell_item_tv_price_status);
        holder.expireText = (TextView) layoutView.findViewById(R.id.my_sell_item_tv_expirestr);
        holder.statusText = (TextView) layoutView.findViewById(R.id.my_sell_item_tv_status);
        holder.functionLayout = (LinearLayout) layoutView.findViewById(R.id.ll_function);
    }

    /**
     * Takes the first non-empty value of imgurls210x140, image and imgurls. A list such as
     * "a.jpg,b.jpg" is cut to "a.jpg", but a comma at index 0 or 1 leaves the string whole. With
     * no URL the display_unupload drawable is shown. Otherwise ImageLoader loads the URL with a
     * placeholder, except when the context is a finishing Activity, in which case the view is left
     * as it was.
     */
    public static void loadCarImage(final Context context, ImageView icon, CarInfoBean car) {
        if (car == null || icon == null || context == null) {
            return;
        }
        String url = car.imgurls210x140;
        if (TextUtils.isEmpty(url)) {
            url = car.image;
        }
        if (TextUtils.isEmpty(url)) {
            url = car.imgurls;
        }
        if (!TextUtils.isEmpty(url) && url.indexOf(",") > 1) {
            url = url.split(",")[0];

        }
        if (TextUtils.isEmpty(url)) {
            icon.setImageResource(R.drawable.display_unupload);
            return;
        }
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                ImageLoader.displayImage(context, url, R.drawable.display_placeholder, icon);
            }
        } else {
            ImageLoader.displayImage(context, url, R.drawable.display_placeholder, icon);
        }
    }

    /**
     * Fills one row from the car at position; when getCarInfo returns null it returns early and
     * the recycled row keeps its previous content.
     */
    private void fillItem(final int position, final ViewHolder holder) {
        if (getCarInfo(position) == null) {
            return;
        }
        CarInfoBean carInfoDetail = getCarInfo(position);
        // For states 1, 3 and 4, a locally stored copy with the same carid replaces the list item
        // when one exists; otherwise the list item is used.
        if (carInfoDetail.state == 1 || carInfoDetail.state == 3 || carInfoDetail.state == 4) {
            carInfoDetail = CarManagerUtils.getLocalCar(carInfoDetail.getCarid());
        }
        final CarInfoBean car = carInfoDetail == null ? getCarInfo(position) : carInfoDetail;
        loadCarImage(context, holder.icon, car);
        String carName = car.seriesname;
        if (TextUtils.isEmpty(carName)) {
            carName = car.carname;
        }
        holder.nameText.setText(carName);
        if (car.state == 1) {
            // The tip icon shows only when caroffercount is above 0, but the count text is set
            // even when it is 0.
            holder.msgTipIcon.setVisibility(car.caroffercount > 0 ? View.VISIBLE : View.GONE);
            holder.msgText.setText(car.caroffercount + "条未处理的询价信息");
        } else {
            holder.msgTipIcon.setVisibility(View.GONE);
            holder.msgText.setText("");
        }
        float assessavg = 0.0f, price = 0.0f;
        // Both parses sit in one try, so a bad assesspriceavg also leaves price at 0; a null
        // string counts as 0.
        try {
            assessavg = car.assesspriceavg != null ? Float.valueOf(car.assesspriceavg) : 0;
            price = car.price != null ? Float.valueOf(car.price) : 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String priceStr = PriceUtils.formatPrice(price);
        // Falls back to "--" when formatPrice returns an empty string; the 万 unit is appended in
        // every case.
        holder.priceText.setText((TextUtils.isEmpty(priceStr) ? "--" : priceStr) + "万");
        if (assessavg > 0 && car.state == 1) {
            holder.priceStatusText.setVisibility(View.VISIBLE);
            // The band is 5% either side of the average. With assessavg 10, a price of 10.6 reads
            // 略高, 9.4 reads 略低 and 10.3 reads 正常. The label shows only for state 1; INVISIBLE
            // keeps its space in the layout otherwise.
            if (price > assessavg + assessavg * 0.05)//1.05
            {
                holder.priceStatusText.setText("略高");
            } else if (price < assessavg - assessavg * 0.05) {
                holder.priceStatusText.setText("略低");
            } else {
                holder.priceStatusText.setText("正常");
            }
        } else {
            holder.priceStatusText.setVisibility(View.INVISIBLE);
        }

        // 重置按钮
        holder.functionLayout.removeAllViews();
        // 过期时间
        if (!TextUtils.isEmpty(car.expirestr)) {
            holder.expireText.setVisibility(View.VISIBLE);
            holder.expireText.setText(car.expirestr);
        } else {
            holder.expireText.setVisibility(View.GONE);
        }
        // 状态
        if (CarManagerUtils.getStatusTexts().containsKey(car.state)) {
            // A state missing from getStatusTexts shows 未填完.
            holder.statusText.setText(CarManagerUtils.getStatusTexts().get(car.state));
        } else {
            holder.statusText.setText("未填完");
        }
        // Background by state: 1 is green, 3 is yellow, 4 is red, and 6 or any other state is
        // gray.
        switch (car.state) {
            case 1:
                holder.statusText.setBackgroundResource(R.drawable.mysalecars_list_item_state_green);
                break;
            case 3:
                holder.statusText.setBackgroundResource(R.drawable.mysalecars_list_item_state_yellow);
                break;
            case 4:
                holder.statusText.setBackgroundResource(R.drawable.mysalecars_list_item_state_red);
                break;
            case 6:
            default:
                holder.statusText.setBackgroundResource(R.drawable.mysalecars_list_item_state_gray5);
                break;
        }
        // 操作按钮
        if (CarManagerUtils.getActionsForState(car.state) != null) {
            // Adds one equal-weight button per action string, so the buttons share the row width.
            // The removeAllViews call above clears a recycled row's old buttons, which would
            // otherwise pile up. Clicks are matched on the exact label text, so an action string
            // not listed in onClick gives a button that does nothing.
            for (final String action : CarManagerUtils.getActionsForState(car.state)) {
                TextView tv = (TextView) View.inflate(context, R.layout.released_cars_list_item_function, null);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                tv.setText(action);
                if (listener != null) {
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("删除".equals(action)) {
                                listener.onDelete(car, position);
                            } else if ("修改".equals(action)) {
                                listener.onEdit(car, position);
                            } else if ("重新发布".equals(action)) {
                                listener.onRepublish(car);
                            } else if ("设为已售".equals(action)) {
                                listener.onSold(car);
                            } else if ("继续填写".equals(action)) {
                                listener.onContinueFill(car, position);
                            } else if ("查看原因".equals(action)) {
                                listener.onViewReason(car);
                            } else if ("平台展示".equals(action)) {
                                listener.onPlatformShow(car);
                            }
                        }
                    });
                }
                holder.functionLayout.addView(tv);
            }
            // The state icon and the extra 提交 button appear only when a local copy exists for a
            // car in state 1, 3 or 4. This check reads car's state, which is the local copy's own
            // state when that copy was used above. The whole block, including hiding the icon,
            // runs only when getActionsForState returns non-null.
            holder.stateIcon.setVisibility(View.GONE);
            if (car.state == 1 || car.state == 3 || car.state == 4) {
                final CarInfoBean carInfoBean = CarManagerUtils.getLocalCar(car.getCarid());
                if (carInfoBean != null) {
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    TextView tv = (TextView) View.inflate(context, R.layout.released_cars_list_item_function, null);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    tv.setText("提交");
                    if (listener != null) {
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Submits the local copy, not the list item.
                                listener.onSubmit(carInfoBean);
                            }
                        });
                    }
                    holder.functionLayout.addView(tv);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return carList == null ? 0 : carList.size();
    }

    @Override
    public Object getItem(int position) {
        return getCarInfo(position);
    }

    public CarInfoBean getCarInfo(int position) {
        // Returns null only when the list itself is null; an out-of-range position still reaches
        // ArrayList.get, which throws IndexOutOfBoundsException.
        return carList != null ? carList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so a car's id changes when items before it are added or
        // removed.
        return position;
    }

    /**
     * Holds a row's child views; each inflated row carries one instance in its tag.
     */
    final class ViewHolder {

        private ImageView icon;
        private TextView nameText;
        private TextView stateIcon;
        private ImageView msgTipIcon;
        private TextView msgText;
        private TextView priceText;
        private TextView priceStatusText;
        private TextView expireText;
        private TextView statusText;
        private LinearLayout functionLayout;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // With no data, the given convertView is returned unchanged.
        if (carList == null || carList.size() == 0) {
            return convertView;
        }

        ViewHolder holder;
        // A row with no tag is inflated fresh; inflating with a null parent means the root layout
        // params from the layout file are not applied.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.released_cars_list_item, null);
            holder = new ViewHolder();
            bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        fillItem(position, holder);

        return convertView;
    }

    /**
     * Applies only to rows filled after this call, because each button captures the listener when
     * it is built.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

}
