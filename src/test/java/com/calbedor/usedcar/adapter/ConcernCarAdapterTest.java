package com.calbedor.usedcar.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The old subscriptions list: a subscribed price range with no upper bound (65535) reads 不限价格
 * from zero, and "N万以上" from any other lower bound.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcernCarAdapterTest {

    @Test
    public void anOpenPriceRangeReadsAsNoLimitOrAsFromItsLowerBound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HashMap<String, String>> subscriptions = new ArrayList<>();
        for (String range : new String[]{"0-65535", "10-65535", "5-10"}) {
            HashMap<String, String> subscription = new HashMap<>();
            subscription.put("priceregion", range);
            subscriptions.add(subscription);
        }
        ConcernCarAdapter adapter = new ConcernCarAdapter(activity, subscriptions);

        List<String> prices = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            prices.add(((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        }
        assertEquals(List.of("不限价格", "10万以上", "5-10万"), prices);
    }
}
