/*
 * Builds a list-page card that stacks one row per test-drive car inside a container and rebuilds
 * every row on each bind. create inflates the card, and the constructor wires the "more" button.
 * bind checks the holder type and hands the data to bindData, which creates a row for each
 * non-null car. Each row fills in the image, name, a combined subtitle and the price. Its
 * test-drive button opens the car's link, a tap on the row opens the car details, and a show event
 * is reported the first time that car's row is built.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.TestDriveCarBean;
import com.calbedor.usedcar.uccarlist.bean.TestDriveListBean;
import com.calbedor.usedcar.util.AnalyticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class CarTestDriveViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout        listContainer;
    private Context             context;
    private TextView            moreButton;
    /**
     * This is set in bindData and read only when the more button is clicked, so a click uses the
     * listener from the latest successful bind.
     */
    private TestDriveListener listener;

    public CarTestDriveViewHolder(@NonNull View itemView) {
        super(itemView);

        this.context = itemView.getContext();
        initViews();
    }

    public static CarTestDriveViewHolder bind(RecyclerView.ViewHolder holder, TestDriveListBean info, TestDriveListener listener) {
        // A null holder or a holder of another type yields null, and nothing is bound.
        if (holder == null || !(holder instanceof CarTestDriveViewHolder)) {
            return null;
        }

        CarTestDriveViewHolder viewHolder = (CarTestDriveViewHolder) holder;
        viewHolder.bindData(info, listener);
        return viewHolder;
    }

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.carlist_item_car_test_drive, parent, false);
        return new CarTestDriveViewHolder(view);
    }

    private void initViews() {
        listContainer = itemView.findViewById(R.id.rl_center_context);
        moreButton = itemView.findViewById(R.id.item_pre_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
    }

    public void bindData(TestDriveListBean bean, TestDriveListener listener) {
        // Missing or empty data hides the whole item instead of showing an empty card. The
        // listener is not updated on this path.
        if (itemView == null || bean == null || bean.list == null || bean.list.size() == 0 || listContainer == null || context == null) {
            if (itemView != null) {
                itemView.setVisibility(View.GONE);
            }
            return;
        }

        this.listener = listener;

        itemView.setVisibility(View.VISIBLE);

        ArrayList<TestDriveCarBean> list = bean.list;
        // Old rows are removed first, because a recycled holder would otherwise keep the rows of
        // its previous list.
        listContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TestDriveCarBean item = list.get(i);
            if (item != null) {
                listContainer.addView(createItemView(item));
            }
        }
    }

    private View createItemView(final TestDriveCarBean car) {
        // Rows are inflated without a parent, so the root layout attributes in the row XML are not
        // applied and the container supplies default params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.carlist_item_car_test_drive_item, null);
        SimpleDraweeView carImage = itemView.findViewById(R.id.iv_car);
        TextView carName = itemView.findViewById(R.id.txt_brand);
        TextView carInfo = itemView.findViewById(R.id.txt_subtitle);
        TextView carPrice = itemView.findViewById(R.id.txt_price);
        TextView btnTestDrive = itemView.findViewById(R.id.item_car_test_drive);

        UCImageUtils.initImageCorners(carImage, car.imageurl, R.drawable.display_placeholder);
        carName.setText(car.carname);

        // Subtitle parts are joined with " / ". For example, mileage "30000 km", year "2019" and
        // an empty dealer level give "30000 km / 2019".
        StringBuilder carInfoString = new StringBuilder();

        if (!TextUtils.isEmpty(car.mileage)) {
            carInfoString.append(car.mileage);
        }

        if (!TextUtils.isEmpty(car.firstregyear)) {
            carInfoString.append(" / ");
            carInfoString.append(car.firstregyear);
        }

        if (!TextUtils.isEmpty(car.dealer_level)) {
            carInfoString.append(" / ");
            carInfoString.append(car.dealer_level);
        }

        carInfo.setText(carInfoString.toString());
        carPrice.setText(car.price);

        btnTestDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL makes the button do nothing.
                if (!TextUtils.isEmpty(car.url)) {
                    RouterUtil.openSchemeActivity(context, car.url);
                }
            }

        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarInfoBean data = new CarInfoBean();
                // Only the car id is set on the bean passed to the detail screen, and it is taken
                // from infoid. The click event then logs platform 40 with the car's infoid and
                // city id as strings.
                data.carid = car.infoid;
                CarDetailRouter.openCarDetail(context, data);
                HashMap<String, String> clickMap = new HashMap<>();
                clickMap.put("platform", "40");
                clickMap.put("infoid", car.infoid + "");
                clickMap.put("cityid", car.cid + "");
                AnalyticsUtil.onEvent(context, "usc_2sc_mc_mclby_sjc_click", CarTestDriveViewHolder.class.getSimpleName(), clickMap);
            }
        });

        // The flag lives on the car bean, so binding the same data again, for example after
        // recycling, does not report the show event twice. The event fires when the row is built,
        // not when it scrolls into view.
        if (!car.isRecordShow) {
            car.isRecordShow = true;
            HashMap<String, String> clickMap = new HashMap<>();
            clickMap.put("platform", "40");
            clickMap.put("infoid", car.infoid + "");
            clickMap.put("cityid", car.cid + "");
            AnalyticsUtil.onEvent(context, "usc_2sc_mc_mclby_sjc_show", CarTestDriveViewHolder.class.getSimpleName(), clickMap);
        }

        return itemView;
    }
}
