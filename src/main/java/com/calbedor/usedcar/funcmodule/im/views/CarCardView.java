/*
 * Car summary card that shows a rounded image, name, mileage and price from a CarInfoBean. Taps on
 * its call button are forwarded to a CarCardListener.
 */
package com.calbedor.usedcar.funcmodule.im.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.utils.ImageLoadUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

public class CarCardView extends LinearLayout {

    public interface CarCardListener {
        void onCallPhone();
    }

    private Context context;
    private CarCardListener listener;

    private ImageView imageView;
    private TextView carNameView;
    private TextView mileageView;
    private TextView priceView;
    private TextView callPhoneView;

    public CarCardView(Context context) {
        super(context);
        initViews(context);
    }

    public CarCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CarCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context ct) {
        context = ct;
        // Attached to this view, so the findViewById calls below search this view's own children.
        LayoutInflater.from(ct).inflate(R.layout.cfc_view_car_card, this, true);

        imageView = (ImageView) findViewById(R.id.iv_car_image);
        carNameView = (TextView) findViewById(R.id.tv_car_title);
        mileageView = (TextView) findViewById(R.id.tv_car_info);
        priceView = (TextView) findViewById(R.id.tv_car_price);
        callPhoneView = (TextView) findViewById(R.id.tv_call_phone);

        callPhoneView.setOnClickListener(new OnClickListener() { //点击打电话按钮
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (listener != null) {
                    listener.onCallPhone();
                }
            }
        });

        callPhoneView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 3000);
    }

    public void setCarCardViewListener(CarCardListener l) {
        listener = l;
    }

    public void setData(CarInfoBean car) {
        // Null data leaves the card and its visibility untouched. Any data makes it visible, so a
        // card can stay hidden in the layout until it is filled.
        if (car == null) {
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // The 6dp corner radius is converted to pixels for the current screen density.
        ImageLoadUtils.loadRoundImage(context, car.image, ScreenUtils.dpToPxInt(context, 6.0F), R.drawable.display_placeholder, imageView);
        carNameView.setText(car.carname);
        priceView.setText(car.price);
        // The mileage gets a fixed unit suffix; for example a value shown as 3.5 becomes "3.5万公里".
        mileageView.setText(car.mileage + "万公里");
    }

}
