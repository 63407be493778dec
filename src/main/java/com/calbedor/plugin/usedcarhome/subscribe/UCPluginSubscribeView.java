package com.calbedor.plugin.usedcarhome.subscribe;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.view.UCBlockTitleView;
import com.calbedor.plugin.usedcarhome.bean.CarInfoBean;
import com.calbedor.usedcar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The subscribe tab's list: "my subscriptions" with the cars they match, a link to manage them
 * and one to all subscriptions. Hidden while there are no cars.
 */
public class UCPluginSubscribeView extends LinearLayout {

    public interface OnSubscribeViewCallback {
        void goSubscriberManager();

        void goAllSubscriber();
    }

    private OnSubscribeViewCallback mCallback;
    private LinearLayout mList;

    public UCPluginSubscribeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.plugin_subs_list, this, true);
        UCBlockTitleView title = view.findViewById(R.id.plugin_subs_list_title);
        title.setTitle("我的订阅");
        title.setOnMoreClickListener("管理", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.goSubscriberManager();
                }
            }
        });
        mList = view.findViewById(R.id.plugin_subs_list_cars);
        view.findViewById(R.id.plugin_subs_list_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.goAllSubscriber();
                }
            }
        });
        setVisibility(GONE);
    }

    public void setCallback(OnSubscribeViewCallback callback) {
        mCallback = callback;
    }

    public void setData(List<CarInfoBean> list) {
        mList.removeAllViews();
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        for (CarInfoBean car : list) {
            if (car == null) {
                continue;
            }
            View item = LayoutInflater.from(getContext()).inflate(R.layout.plugin_subs_car_item, mList, false);
            SimpleDraweeView image = item.findViewById(R.id.plugin_subs_car_img);
            UCImageUtils.initImage(image, car.imageurl);
            ((TextView) item.findViewById(R.id.plugin_subs_car_name)).setText(car.carname);
            StringBuilder info = new StringBuilder();
            if (!TextUtils.isEmpty(car.firstregyear)) {
                info.append(car.firstregyear).append("年 / ");
            }
            info.append(car.mileage).append("万公里");
            if (!TextUtils.isEmpty(car.cname)) {
                info.append(" / ").append(car.cname);
            }
            ((TextView) item.findViewById(R.id.plugin_subs_car_info)).setText(info);
            ((TextView) item.findViewById(R.id.plugin_subs_car_price)).setText(car.price + "万");
            mList.addView(item);
        }
        setVisibility(VISIBLE);
    }
}
