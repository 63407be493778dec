package com.calbedor.usedcar.activity.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.conn.ConnExchanger;
import com.calbedor.usedcar.conn.ConnPackParam;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The old car detail opened as the publish screen's preview opens it (state 7 with the car): the
 * car read from the server's detail shows its series and spec, the reference price comes from the
 * server, and the page view is sent after it; the thumbnail strip pages its pictures by three.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDetailActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void previewShowsTheCarAndItsReferencePrice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject car = standIn.server().data().cars().get(0);
        CarInfo carInfo = (CarInfo) new ConnExchanger(context)
                .carInfoDetail(ConnPackParam.getCarInfo(context, car.get("carid").getAsString())).get("model");
        assertNotNull(carInfo);

        Intent intent = new Intent(context, CarDetailActivity.class).putExtra("state", 7).putExtra("model", carInfo);
        CarDetailActivity activity = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get();
        StandInServer.Request[] sent = {null};
        StandIn.await(() -> {
            for (StandInServer.Request r : standIn.server().received()) {
                if (r.path.endsWith("/car/setcarpv.ashx")) {
                    sent[0] = r;
                }
            }
            return sent[0] != null;
        });
        StandInServer.Request view = sent[0];

        String name = ((TextView) activity.findViewById(R.id.detail_tv_name)).getText().toString();
        assertTrue(name, name.startsWith(carInfo.getSeriesName() + "\n" + carInfo.getProductName() + "\n"));
        String price = ((TextView) activity.findViewById(R.id.detail_tv_price1)).getText().toString();
        assertTrue(price, price.matches("\\d+\\.\\d\\d-\\d+\\.\\d\\d"));
        assertEquals(car.get("seriesid").getAsString(), view.get("seriesid"));
    }

    @Test
    public void anEmptyEntryInTheThumbnailsAddsNoPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject car = standIn.server().data().cars().stream()
                .filter(c -> c.getAsJsonArray("photos").size() == 3).findFirst().get();
        CarInfo carInfo = (CarInfo) new ConnExchanger(context)
                .carInfoDetail(ConnPackParam.getCarInfo(context, car.get("carid").getAsString())).get("model");
        // three pictures, one page; the list names them with an empty entry between the first two
        carInfo.setThumbImageUrls(carInfo.getThumbImageUrls().replaceFirst(",", ",,"));

        Intent intent = new Intent(context, CarDetailActivity.class).putExtra("state", 7).putExtra("model", carInfo);
        CarDetailActivity activity = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        StandIn.await(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
    }
}
