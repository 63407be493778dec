/*
 * Adapter for a horizontal strip of recommended cars. Each cell shows the car image, the name, a
 * mileage and year line, the price, and the city, falling back to the province when there is no
 * city. Tapping a cell opens the car detail page and sends a click statistics event. Margins
 * depend on position, so the strip starts 16dp in and ends with a 32dp tail. The public static
 * helpers format the mileage and year text and the price text, and can be used outside the
 * adapter.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.RecommendCarInfoBean;
import com.calbedor.usedcar.ucrn.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedHashMap;
import java.util.List;

public class OffsiteRecomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecommendCarInfoBean> items;
    private Context context;

    /**
     * The context is used for inflating cells, converting dp to pixels, routing to the detail page
     * and sending statistics.
     */
    public OffsiteRecomAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sends no change notification; OffsiteRecomHolder calls it right after installing a new
     * adapter.
     */
    public void setItems(List<RecommendCarInfoBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the cell RecyclerView layout
        // params, which are MarginLayoutParams, so the margin cast in onBindViewHolder works.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_ydtj_car, parent, false);
        return new CarItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // getItem returns null both for a null entry and for a position past the end, and the
        // holder is then left with whatever it showed before.
        if (getItem(position) == null) {
            return;
        }

        final RecommendCarInfoBean item = getItem(position);
        CarItemHolder carHolder = (CarItemHolder) holder;

        //图片
        AbsCarViewHolder.loadDraweeImage(context, carHolder.carImage, item);
        //title
        carHolder.brandText.setText(TextUtils.isEmpty(item.carname) ? "" : item.carname);
        //细节信息
        setMileageAndYear(carHolder.subtitleText, item);
        //价格
        setPriceText(carHolder.priceText, item);
        //城市，没有时用省份
        String cityStr = item.cname;
        // Example: an empty cname and a pname of "P" shows "P". When both are empty, the city view
        // is hidden.
        if (!TextUtils.isEmpty(item.cname)) {
            cityStr = item.cname;
        } else if (!TextUtils.isEmpty(item.pname)) {
            cityStr = item.pname;
        }
        // Visibility is set in both branches because holders are recycled and may still carry an
        // earlier state.
        if (TextUtils.isEmpty(cityStr)) {
            carHolder.cityText.setVisibility(View.GONE);
        } else {
            carHolder.cityText.setVisibility(View.VISIBLE);
            carHolder.cityText.setText(cityStr);
        }

        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到详情页
                CarDetailRouter.openCarDetail(context, item);
                //埋点
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // The item is captured per bind, so the event carries this cell's car, dealer and
                // city ids converted to strings.
                map.put("platform", "40");
                map.put("infoid", String.valueOf(item.getCarid()));
                map.put("dealerid", String.valueOf(item.dealerid));
                map.put("cityid", String.valueOf(item.cid));
                UCStatisticsUtil.onEventClick(context, "usc_2sc_mc_mclby_mclby_crydtjmk_click", map);
            }
        });

        //间距
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Margins are reassigned on every bind because holders move between positions. For 3
        // items: 0 gets 16/0, 1 gets 12/0, 2 gets 12/32. A single item matches the first branch,
        // so it gets 16/0 and no 32dp tail.
        if (position == 0) {
            //第一张
            layoutParams.leftMargin = ScreenUtils2.dpToPxRounded(context, 16);
            layoutParams.rightMargin = ScreenUtils2.dpToPxRounded(context, 0);
        } else if (position == getItemCount() - 1) {
            //最后一张
            layoutParams.leftMargin = ScreenUtils2.dpToPxRounded(context, 12);
            layoutParams.rightMargin = ScreenUtils2.dpToPxRounded(context, 32);
        } else {
            //中间
            layoutParams.leftMargin = ScreenUtils2.dpToPxRounded(context, 12);
            layoutParams.rightMargin = ScreenUtils2.dpToPxRounded(context, 0);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 cells.
        return (items != null && !items.isEmpty()) ? items.size() : 0;
    }

    public RecommendCarInfoBean getItem(int position) {
        if (items == null || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Looks up the cell's views once so that binds do not repeat findViewById.
     */
    private class CarItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView carImage;
        TextView brandText;
        TextView subtitleText;
        TextView priceText;
        TextView cityText;

        public CarItemHolder(@NonNull View itemView) {
            super(itemView);
            carImage = itemView.findViewById(R.id.iv_car);
            brandText = itemView.findViewById(R.id.txt_brand);
            subtitleText = itemView.findViewById(R.id.txt_subtitle);
            priceText = itemView.findViewById(R.id.txt_price);
            cityText = itemView.findViewById(R.id.tv_city);
        }
    }

    /**
     * Builds "<mileage>万公里 / <year>年", or "未上牌" in place of the year. The date comes from
     * registrationdate, falling back to firstregtime, and "1900" or "~~" count as no date. With an
     * empty mileage the text still begins with "万公里". Any exception, for example from a null
     * carInfo, leaves the text empty, and the view is then cleared.
     */
    public static void setMileageAndYear(final TextView txtView, RecommendCarInfoBean carInfo) {
        String text = "";
        try {
            StringBuilder txt = new StringBuilder();
            if (!TextUtils.isEmpty(carInfo.mileage)) {
                txt.append(AbsCarViewHolder.trimTrailingZeros(carInfo.mileage));
            }
            txt.append("万公里");
            txt.append(" / ");
            String date = carInfo.registrationdate;
            if (TextUtils.isEmpty(date)) {
                date = carInfo.firstregtime;
            }
            if (!TextUtils.isEmpty(date) && !"1900".equals(date) && !"~~".equals(date)) {
                // Only the part before the first "-" is kept. "2018-06-01" gives "2018", and a
                // date without a dash is used whole.
                String[] array = date.split("-");
                txt.append(array[0]);
                txt.append("年");
            } else {
                txt.append("未上牌");
            }
            text = txt.toString();
        } catch (Exception e) {
        }

        txtView.setText(text);
    }

    public static void setPriceText(final TextView priceText, RecommendCarInfoBean carInfo) {
        // Price formatting is delegated to AbsCarViewHolder, using the TextView's own context.
        priceText.setText(AbsCarViewHolder.formatPrice(priceText.getContext(), carInfo));
    }
}
