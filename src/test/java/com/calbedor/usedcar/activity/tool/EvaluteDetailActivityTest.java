package com.calbedor.usedcar.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.Evaluate;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The valuation result (opened by the valuation form with its answer): the price range shows,
 * and below it the dealers of the city with cars on sale in that range, most such cars first.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluteDetailActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theRangesDealersOfTheCityAreRecommended() throws Exception {
        Evaluate evaluate = new Evaluate();
        evaluate.setPriceregion("5.00-30.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluteDetailActivity.class)
                .putExtra("evaluate", evaluate).putExtra("pid", 110000L).putExtra("cid", 110100L)
                .putExtra("place", "北京").putExtra("run", "3.5").putExtra("time", "2016年")
                .putExtra("brandname", "大众").putExtra("seriesname", "朗逸").putExtra("specname", "1.5L")
                .putExtra("source", EvaluteDetailActivity.TYPE_BUY);
        EvaluteDetailActivity activity = Robolectric.buildActivity(EvaluteDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> expected = new ArrayList<>();
        for (JsonObject d : standIn.server().data().list("dealers")) {
            for (JsonObject car : standIn.server().data().cars()) {
                double price = car.get("price").getAsDouble();
                if (car.get("dealerid").equals(d.get("dealerid")) && car.get("cid").getAsLong() == 110100
                        && price >= 5 && price <= 30 && !expected.contains(d.get("dealername").getAsString())) {
                    expected.add(d.get("dealername").getAsString());
                }
            }
        }
        LinearLayout dealers = (LinearLayout) activity.findViewById(R.id.merchant_frame);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < dealers.getChildCount(); i++) {
            shown.add(((TextView) dealers.getChildAt(i).findViewById(R.id.tv_campany)).getText().toString());
        }
        assertEquals(expected.size(), shown.size());
        assertEquals(true, shown.containsAll(expected) && !shown.isEmpty());
    }

    @Test
    public void dealersAreRecommendedForAValuationAskedOnOpening() throws Exception {
        JsonObject car = standIn.server().data().cars().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluteDetailActivity.class)
                .putExtra("pid", car.get("pid").getAsLong()).putExtra("cid", car.get("cid").getAsLong())
                .putExtra("specid", car.get("specid").getAsLong()).putExtra("place", "北京")
                .putExtra("run", car.get("mileage").getAsString())
                .putExtra("time", car.get("firstregtime").getAsString().substring(0, 4) + "年")
                .putExtra("brandname", "大众").putExtra("seriesname", "朗逸").putExtra("specname", "1.5L")
                .putExtra("source", EvaluteDetailActivity.TYPE_BUY);
        EvaluteDetailActivity activity = Robolectric.buildActivity(EvaluteDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(((TextView) activity.findViewById(R.id.tv_evalute_price)).getText().toString().contains("-"));
        assertTrue(((LinearLayout) activity.findViewById(R.id.merchant_frame)).getChildCount() > 0);
    }
}
