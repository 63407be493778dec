package com.calbedor.usedcar.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The valuation: the result screen opened with the form's fields but no result asks the
 * valuation (evaluate.ashx) for the spec the old picker offers (its cars.db spec ids) and shows
 * the price range the answer gives: for a car of the data set's age and mileage, a range holding
 * that car's price.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluteDetailValuationTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theSpecsPriceRangeShows() {
        JsonObject car = standIn.server().data().cars().get(0);
        String year = car.get("firstregtime").getAsString().substring(0, 4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluteDetailActivity.class)
                .putExtra("pid", car.get("pid").getAsLong()).putExtra("cid", car.get("cid").getAsLong())
                .putExtra("specid", car.get("specid").getAsLong()).putExtra("place", "北京")
                .putExtra("run", car.get("mileage").getAsString()).putExtra("time", year + "年")
                .putExtra("brandname", "大众").putExtra("seriesname", "朗逸").putExtra("specname", "1.5L")
                .putExtra("source", EvaluteDetailActivity.TYPE_BUY);
        EvaluteDetailActivity activity = Robolectric.buildActivity(EvaluteDetailActivity.class, intent).setup().get();
        TextView price = (TextView) activity.findViewById(R.id.tv_evalute_price);

        StandIn.await(() -> price.getText().toString().contains("-"));
        String[] range = price.getText().toString().split("-");
        double listed = car.get("price").getAsDouble();
        assertTrue(price.getText() + " holds " + listed,
                Double.parseDouble(range[0]) <= listed && listed <= Double.parseDouble(range[1]));
        boolean asked = false;
        for (standin.server.StandInServer.Request r : standIn.server().received()) {
            asked |= r.path.endsWith("/cars/evaluate.ashx") && car.get("specid").getAsString().equals(r.get("specid"))
                    && year.equals(r.get("firstregtime"));
        }
        assertEquals(true, asked);
    }
}
