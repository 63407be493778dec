/*
 * Builds and fills one list row from a CarPreemptiveBean. create inflates the row through data
 * binding. The static bind writes the car image, the car name, a shortened dealer name, a styled
 * down-payment and guide-price line, and comma-separated tag chips. bind also stores the bean and
 * position on the holder, and the click listener from setClickListener reads them at click time,
 * so a click reports whatever was bound last.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.ahview.util.DensityUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemCarPreemptiveBinding;
import com.calbedor.usedcar.funcmodule.carlistview.bean.CarPreemptiveBean;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;

public class CarPreemptiveViewHolder extends RecyclerView.ViewHolder {

    /**
     * Last bound bean and position. Until bind runs they keep their defaults, so an early click
     * reports a null bean and position 0.
     */
    private CarPreemptiveBean bean;
    private ItemCarPreemptiveBinding binding;
    private Context context;
    private PreemptiveClickListener listener;
    private int position;

    public CarPreemptiveViewHolder(Context context, final ItemCarPreemptiveBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
    }

    public void setClickListener(PreemptiveClickListener listener) {
        this.listener = listener;

        if (binding == null)
            return;

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens rather than captured, so
                // replacing it later changes which callback runs.
                if (CarPreemptiveViewHolder.this.listener == null)
                    return;

                CarPreemptiveViewHolder.this.listener.onPreemptiveClick(bean, position);
            }
        });
    }

    public static CarPreemptiveViewHolder create(Context context, ViewGroup parent) {
        ItemCarPreemptiveBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.item_car_preemptive,
                parent,
                false);

        CarPreemptiveViewHolder holder = new CarPreemptiveViewHolder(context, binding);

        return holder;
    }

    public static void bind(@NonNull CarPreemptiveViewHolder holder, @NonNull CarPreemptiveBean bean, int position) {
        // When any needed piece is missing, nothing is written and the row keeps showing its
        // previous content.
        if (bean == null || holder == null || holder.binding == null || holder.context == null)
            return;

        holder.bean = bean;
        holder.position = position;

        //加载车图
        if (TextUtils.isEmpty(bean.img)) {
            // With no image URL, a fixed not-uploaded drawable is shown; otherwise the URL goes to
            // the loader together with a placeholder drawable.
            holder.binding.ivIcon.setImageResource(R.drawable.display_unupload);
        } else {
            ImageLoader.loadImage(holder.context, bean.img, R.drawable.display_placeholder, holder.binding.ivIcon);
        }

        //车型名
        holder.binding.brandText.setText(bean.carname);

        //经销商简称
        String csname = bean.cname;
        if (TextUtils.isEmpty(csname)) {
            holder.binding.subtitleText.setText("商家");
        } else {
            // Names longer than four characters keep their first three plus an ellipsis, so a
            // five-character name becomes three characters and "..."; a four-character name stays
            // whole.
            if (csname.length() > 4) {
                csname = csname.substring(0, 3) + "...";
            }
            holder.binding.subtitleText.setText(csname + " / 商家");
        }

        //价格
        SpannableStringBuilder priceText = new SpannableStringBuilder();

        //首付
        String firstpayment = bean.firstpayment;
        if (!TextUtils.isEmpty(firstpayment)) {
            // The label is two characters plus a space, so the span starting at index 2 covers the
            // space, the trimmed amount and the unit, while the size-12 span covers the whole
            // piece. The two trailing spaces added below fall outside every span and separate this
            // piece from the guide price.
            String firstPayMent = "首付 " + AbsCarViewHolder.trimTrailingZeros(firstpayment) + "万";
            int start = 0;
            int end = firstPayMent.length();
            SpannableString firstpaymentSpan = new SpannableString(firstPayMent + "  ");
            firstpaymentSpan.setSpan(AbsCarViewHolder.getOrangeSpan(holder.context), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            firstpaymentSpan.setSpan(AbsCarViewHolder.getSize12Span(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            firstpaymentSpan.setSpan(AbsCarViewHolder.getSize15Span(), 2, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.append(firstpaymentSpan);
        }

        //指导价
        String dynamicprice = bean.dynamicprice;
        if (!TextUtils.isEmpty(dynamicprice)) {
            // Unlike the down payment, the guide price has no space after its label and no
            // trailing padding, and takes the gray and size-12 spans over its full length.
            String dynamicpriceStr = "指导价" + AbsCarViewHolder.trimTrailingZeros(dynamicprice) + "万";
            int start = 0;
            int end = dynamicpriceStr.length();
            SpannableString dynamicpriceSpan = new SpannableString(dynamicpriceStr);
            dynamicpriceSpan.setSpan(AbsCarViewHolder.getGraySpan(holder.context), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dynamicpriceSpan.setSpan(AbsCarViewHolder.getSize12Span(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.append(dynamicpriceSpan);
        }

        // If both values are empty, the builder stays empty and the price text is cleared.
        holder.binding.priceText.setText(priceText);

        //标签
        holder.binding.llLabel.removeAllViews();
        if (!TextUtils.isEmpty(bean.tags)) {
            String[] splitTag = bean.tags.split(",");
            if (splitTag != null) {
                for (int k = 0; k < splitTag.length; k++) {
                    // The chip is inflated with a null root, so it only gets layout params from
                    // addView below. That is why the margin is set after adding, and only when the
                    // params are LinearLayout ones.
                    TextView textView = (TextView) LayoutInflater.from(holder.context).inflate(R.layout.item_car_label, null);
                    textView.setText(splitTag[k]);
                    textView.setBackgroundResource(R.drawable.list_icon_round_green);
                    textView.setTextColor(ContextCompat.getColor(holder.context, R.color.aColorGold));
                    holder.binding.llLabel.addView(textView);
                    // Every chip after the first gets a 3dp left gap; the first chip sits flush.
                    if (k != 0) {
                        ViewGroup.LayoutParams params = textView.getLayoutParams();
                        if (params instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) params).leftMargin = DensityUtil.dp2px(holder.context, 3);
                        }
                    }
                }
            }
        }
    }

    public interface PreemptiveClickListener {

        void onPreemptiveClick(CarPreemptiveBean bean, int position);
    }
}
