/*
 * Renders the user's own car listings in a ListView, one row per CarInfoBean. getView inflates or
 * recycles a row and caches its child views in a ViewHolder through bindView, then bindData fills
 * the row. For states 1, 3 and 4, bindData asks MySaleCarUtil.getEditCarByCarId for a replacement
 * bean and shows it when one exists, and it also adds a submit button for that bean. Row action
 * buttons come from MySaleCarUtil.getFunctionByState and route clicks to the
 * MySaleCarsListCarsListener, which must be set before rows are bound or their buttons get no
 * click handlers.
 */
package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.service.MySaleCarUtil;
import com.calbedor.usedcar.util.CommonUtil;

import java.util.ArrayList;

public class MySaleCarsListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The list is held by reference, so the caller changes it in place and then calls
     * notifyDataSetChanged to refresh the rows.
     */
    private ArrayList<CarInfoBean> mDatas = null;
    /**
     * Read at bind time, so rows bound while this is null get action buttons without click
     * handlers until they are bound again.
     */
    private MySaleCarsListCarsListener mySaleCarsListCarsListener;

    public MySaleCarsListAdapter(Context context, ArrayList<CarInfoBean> integers) {
        this.mContext = context;
        this.mDatas = integers;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the ListView shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public CarInfoBean getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (mDatas == null || mDatas.size() == 0) {
            return convertView;
        }
        // A recycled view that has no ViewHolder tag is treated like a missing view, and a fresh
        // row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mysalecars_list_item, null);
            holder = new ViewHolder();
            bindView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        bindData(position, holder);
        return convertView;
    }

    private void bindView(ViewHolder holder, View convertView) {

        holder.ivIcon = (ImageView)convertView.findViewById(R.id.my_sell_item_iv_icon);
        holder.tvIconStatus = (TextView)convertView.findViewById(R.id.my_sell_item_iv_icon_state);
        holder.tvName = (TextView)convertView.findViewById(R.id.my_sell_item_tv_name);
        holder.ivMsgTip = (ImageView)convertView.findViewById(R.id.my_sell_item_iv_msg_tip);
        holder.tvMsg = (TextView)convertView.findViewById(R.id.my_sell_item_tv_msg);

        holder.tvPrice = (TextView)convertView.findViewById(R.id.my_sell_item_tv_price);
        holder.tvPriceStatus = (TextView)convertView.findViewById(R.id.my_sell_item_tv_price_status);

        holder.tvStatus = (TextView)convertView.findViewById(R.id.my_sell_item_tv_status);
        holder.llFunction = (LinearLayout)convertView.findViewById(R.id.ll_function);
    }

    /**
     * position is captured by the click handlers, so the delete, edit and continue actions report
     * which row they came from.
     */
    private void bindData(final int position, ViewHolder holder) {

        if (getItem(position) == null) {
            return;
        }

        CarInfoBean carInfo = null;
        CarInfoBean tmpCarInfo = getItem(position);
        // For states 1, 3 and 4, the bean that MySaleCarUtil.getEditCarByCarId returns for the
        // same car id is shown instead of the list item; when that lookup returns null, the
        // original item is used below.
        if (tmpCarInfo.getState() == 1 || tmpCarInfo.getState() == 3 || tmpCarInfo.getState() == 4) {
            tmpCarInfo = MySaleCarUtil.getEditCarByCarId(tmpCarInfo.getCarId());
        }

        if (tmpCarInfo == null) {
            carInfo = getItem(position);
        } else {
            carInfo = tmpCarInfo;
        }

        String urls;
        if (carInfo.getState() < 1) {
            // 1以前取大图
            urls = carInfo.getImgurls();
        } else {
            // 1或1以后取小图
            urls = carInfo.getThumbImageUrls();

            // 如果1以后小图为空，则去大图显示
            if (TextUtils.isEmpty(carInfo.getThumbImageUrls())) {
                urls = carInfo.getImgurls();
            }
        }

        // The placeholder is set first so a recycled row never keeps the previous car's picture
        // when this car has no image URL.
        holder.ivIcon.setImageResource(R.drawable.nocar);
        if (!TextUtils.isEmpty(urls)) {
            // Only the first entry of a comma-separated URL list is loaded, e.g. "a.jpg,b.jpg"
            // becomes "a.jpg"; the split happens only when the first comma sits past index 1.
            if (urls.indexOf(",") > 1) {
                urls = urls.split(",")[0];
            }
            if (!TextUtils.isEmpty(urls)) {
                urls = CommonUtil.httpPathFormatReverse(urls);
            }
            ImageLoader.displayTransformRound(mContext, urls, R.drawable.home_default, holder.ivIcon);
        }

        // Falls back to the car name when the series name is null or empty.
        String strName = carInfo.getSeriesName();
        if (TextUtils.isEmpty(strName)) {
            strName = carInfo.getCarName();
        }
        holder.tvName.setText(strName);

        // The inquiry line is filled only for state 1; the tip icon shows only when the count is
        // above zero, while the text is set even for zero. Other states clear both, so a recycled
        // row drops its old text.
        if (carInfo.getState() == 1) {
            holder.ivMsgTip.setVisibility(carInfo.getCaroffercount() > 0 ? View.VISIBLE : View.GONE);
            holder.tvMsg.setText(carInfo.getCaroffercount() + "条未处理的询价信息");
        } else {
            holder.ivMsgTip.setVisibility(View.GONE);
            holder.tvMsg.setText("");
        }

        // Both values stay 0 when the field is null or not a number; the exception is only
        // printed.
        float assesspriceavg = 0f;
        float price = 0f;
        try {
            if(carInfo.getAssesspriceavg() != null){
                assesspriceavg = Float.valueOf(carInfo.getAssesspriceavg());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if(carInfo.getBookPrice() != null){
                price = Float.valueOf(carInfo.getBookPrice());
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }catch (Exception e1){
            e1.printStackTrace();
        }
        String strPrice = CommonUtil.formatFloat2Point(price);
        // The price carries the suffix "万" (ten thousand), and an empty formatted string is shown
        // as "--".
        holder.tvPrice.setText((TextUtils.isEmpty(strPrice) ? "--" : strPrice) + "万");
        // The status appears only for state 1 with a positive average valuation. The band is ±5%
        // of that average: an average of 10 gives 0.5, so a price of 10.6 reads "slightly high",
        // 9.4 reads "slightly low" and 10.3 reads "normal". In other cases INVISIBLE keeps the
        // view's space in the layout.
        if (assesspriceavg > 0 && carInfo.getState() == 1) {
            holder.tvPriceStatus.setVisibility(View.VISIBLE);
            double floatingRates = assesspriceavg * 0.05;
            if (price > assesspriceavg + floatingRates) {
                holder.tvPriceStatus.setText("略高");
            } else if (price < assesspriceavg - floatingRates) {
                holder.tvPriceStatus.setText("略低");
            } else {
                holder.tvPriceStatus.setText("正常");
            }
        } else {
            holder.tvPriceStatus.setVisibility(View.INVISIBLE);
        }

        // The label comes from MySaleCarUtil.getStateMap, and any state missing from that map is
        // labelled "未填完".
        if (MySaleCarUtil.getStateMap().containsKey(carInfo.getState())) {
            holder.tvStatus.setText(MySaleCarUtil.getStateMap().get(carInfo.getState()));
        } else {
            holder.tvStatus.setText("未填完");
        }

        // Badge colour is green for state 1, yellow for 3, red for 4 and gray for any other state.
        switch (carInfo.getState()) {
            case 1:
                holder.tvStatus.setBackgroundResource(R.drawable.mysalecars_list_item_state_green);
                break;
            case 3:
                holder.tvStatus.setBackgroundResource(R.drawable.mysalecars_list_item_state_yellow);
                break;
            case 4:
                holder.tvStatus.setBackgroundResource(R.drawable.mysalecars_list_item_state_red);
                break;
            default:
                holder.tvStatus.setBackgroundResource(R.drawable.mysalecars_list_item_state_gray);
                break;
        }

        // Clearing first stops buttons from a recycled row piling up. The icon status label is
        // hidden here and shown again below only when a submit button is added.
        holder.llFunction.removeAllViews();
        holder.tvIconStatus.setVisibility(View.GONE);
        // A null function list ends binding here, so no submit button is added either, even for
        // states 1, 3 and 4.
        if (MySaleCarUtil.getFunctionByState(carInfo.getState()) == null) {
            return;
        }
        // Each label becomes an equal-weight button. The click handler maps the label text to a
        // listener method, and any label other than the six checked does nothing when clicked.
        for (final String strFunction : MySaleCarUtil.getFunctionByState(carInfo.getState())) {
            final CarInfoBean bean = carInfo;
            TextView textView = (TextView)View.inflate(mContext, R.layout.mysalecars_list_item_function, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            textView.setLayoutParams(layoutParams);
            textView.setText(strFunction);
            if (null != mySaleCarsListCarsListener) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("删除".equals(strFunction)) {
                            mySaleCarsListCarsListener.mySaleCarsDelete(bean, position);
                        } else if ("修改".equals(strFunction)) {
                            mySaleCarsListCarsListener.mySaleCarsEdit(bean, position);
                        } else if ("重新发布".equals(strFunction)) {
                            mySaleCarsListCarsListener.mySaleCarsReRelease(bean);
                        } else if ("设为已售".equals(strFunction)) {
                            mySaleCarsListCarsListener.mySaleCarsSetSold(bean);
                        } else if ("继续填写".equals(strFunction)) {
                            mySaleCarsListCarsListener.mySaleCarsContinueRelease(bean, position);
                        } else if ("查看原因".equals(strFunction)) {
                            mySaleCarsListCarsListener.mySaleCarsShowCause(bean);
                        }
                    }
                });
            }
            holder.llFunction.addView(textView);
        }

        // When getEditCarByCarId returns a bean, a "提交" button is added after the function
        // buttons. It submits that bean, not the list item.
        if (carInfo.getState() == 1
                || carInfo.getState() == 3
                || carInfo.getState() == 4) {
            final CarInfoBean carInfoBean = MySaleCarUtil.getEditCarByCarId(carInfo.getCarId());
            if (carInfoBean != null) {
                holder.tvIconStatus.setVisibility(View.VISIBLE);
                TextView textView = (TextView)View.inflate(mContext, R.layout.mysalecars_list_item_function, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                textView.setLayoutParams(layoutParams);
                textView.setText("提交");
                if (null != mySaleCarsListCarsListener) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mySaleCarsListCarsListener.mySaleCarsSubmit(carInfoBean);
                        }
                    });
                }
                holder.llFunction.addView(textView);
            }
        }
    }

    /**
     * Callbacks for the row buttons. The bean passed is the one displayed, which for states 1, 3
     * and 4 may be the bean from getEditCarByCarId rather than the list item.
     */
    public interface MySaleCarsListCarsListener {

        void mySaleCarsDelete(CarInfoBean carInfo, int position);

        void mySaleCarsEdit(CarInfoBean carInfo, int position);

        void mySaleCarsReRelease(CarInfoBean carInfo);

        void mySaleCarsSetSold(CarInfoBean carInfo);

        void mySaleCarsContinueRelease(CarInfoBean carInfo, int position);

        void mySaleCarsShowCause(CarInfoBean carInfo);

        void mySaleCarsSubmit(CarInfoBean carInfo);

    }

    public void setMySaleCarsListCarsListener(MySaleCarsListCarsListener listener) {
        mySaleCarsListCarsListener = listener;
    }

    /**
     * Holds the child views of one row and is stored as the row's tag, so findViewById runs once
     * per inflated row.
     */
    final class ViewHolder {

        private ImageView ivIcon;
        private TextView tvIconStatus;
        private TextView tvName;
        private ImageView ivMsgTip;
        private TextView tvMsg;
        private TextView tvPrice;
        private TextView tvPriceStatus;
        private TextView tvStatus;
        private LinearLayout llFunction;
    }
}
