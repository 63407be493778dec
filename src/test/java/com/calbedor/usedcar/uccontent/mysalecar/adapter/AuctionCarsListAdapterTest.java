package com.calbedor.usedcar.uccontent.mysalecar.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.databinding.AuctionCarsListItemBinding;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.mysalecar.AuctionCarView;
import com.calbedor.usedcar.uccontent.mysalecar.bean.AuctionCarListBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * My cars on auction (the auction tab of my cars for sale): a car's row shows its name, details
 * and latest log entry, the timeline opens and closes, and publishing to a channel is refused
 * until one is chosen, then handed to the tab's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionCarsListAdapterTest {
    private static final String CARS = "{\"rowcount\":1,\"list\":[{\"carid\":\"7\",\"carname\":\"朗逸 2016款\","
            + "\"cname\":\"北京\",\"mileage\":\"3.2\",\"registrationtime\":\"2016-05\",\"marketprice\":\"8.5\","
            + "\"channelname\":\"拍卖\",\"log\":[{\"title\":\"已上拍\",\"subtitle\":\"等待出价\",\"opttime\":\"2026-01-02 10:00:00\"},"
            + "{\"title\":\"已检测\",\"subtitle\":\"报告已出\",\"opttime\":\"2026-01-01 10:00:00\"},"
            + "{\"title\":\"已提交\",\"subtitle\":\"\",\"opttime\":\"2025-12-31 10:00:00\"}],"
            + "\"sellChannelBean\":{\"platform\":1,\"replace\":1,\"selldealer\":0}}]}";

    @Test
    public void aCarRowShowsItsLogAndPublishesOnlyToAChosenChannel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<AuctionCarListBean.AuctionCarBean> published = new ArrayList<>();
        AuctionCarsListAdapter adapter = new AuctionCarsListAdapter(activity, null);
        adapter.setSelectListener(new AuctionCarView.AuctionCarViewListener() {
            public void onRefresh() { }
            public void onReload() { }
            public void onNoDataClick() { }
            public void onCarClick(CarInfoBean carInfoBean) { }
            public void onAuctionCarClick(AuctionCarListBean.AuctionCarBean car) {
                published.add(car);
            }
        });
        AuctionCarListBean cars = new Gson().fromJson(CARS, AuctionCarListBean.class);
        adapter.setCarList(cars.list);

        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        AuctionCarsListItemBinding row = ((AuctionCarsListAdapter.CarViewHolder2) holder).getBinding();

        assertEquals("朗逸 2016款", row.tvCarName.getText().toString());
        assertEquals("北京 / 3.2万公里 / 2016-05", row.tvCarInfo.getText().toString());
        assertEquals("8.5万", row.tvMarketPrice.getText().toString());
        assertEquals("已上拍", row.tvLogTitle.getText().toString());

        // three entries: the first is the summary, the other two open under it
        assertEquals(View.VISIBLE, row.tvExpand.getVisibility());
        row.tvExpand.performClick();
        assertEquals(2, row.llTimeline.getChildCount());
        assertTrue(cars.list.get(0).expansionStatus);
        row.tvExpand.performClick();
        assertFalse(cars.list.get(0).expansionStatus);

        // two channels: nothing chosen refuses, choosing one publishes this car
        assertEquals(2, row.llChannels.getChildCount());
        row.tvPublish.performClick();
        assertTrue(published.isEmpty());
        row.llChannels.getChildAt(1).performClick();
        row.tvPublish.performClick();
        assertEquals(1, published.size());
        assertSame(cars.list.get(0), published.get(0));
    }

    @Test
    public void aCarWithAnEmptyValueChartStillShowsItsRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuctionCarsListAdapter adapter = new AuctionCarsListAdapter(activity, null);
        AuctionCarListBean cars = new Gson().fromJson("{\"list\":[{\"carid\":\"7\",\"carname\":\"朗逸 2016款\",\"isstatistics\":1,"
                + "\"devaluatedPriceBean\":{\"gapnewprice\":1.5,\"gapfutureprice\":0.8,\"array\":[]}}]}", AuctionCarListBean.class);
        adapter.setCarList(cars.list);

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        AuctionCarsListItemBinding row = ((AuctionCarsListAdapter.CarViewHolder2) holder).getBinding();
        assertEquals("1.5万", row.tvGapNewPrice.getText().toString());
    }
}
