package com.calbedor.usedcar.funcmodule.filter;

import static standin.StandIn.await;

import android.content.Intent;
import android.widget.TextView;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.StandIn;

/**
 * The older filter screen (funcmodule.filter.FilterActivity, as the old buy tab's filter opens it):
 * the find button counts the stand-in's cars of the picked price, and clearing all counts every car.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theFindButtonCountsThePickedCarsAndClearingCountsAll() {
        long all = standIn.server().data().cars().size();
        long inRange = standIn.server().data().cars().stream()
                .filter(c -> c.get("price").getAsDouble() >= 10 && c.get("price").getAsDouble() <= 20).count();
        HashMap<String, String> picked = new HashMap<>();
        picked.put("priceregion", "10-20");
        FilterActivity.Builder builder = new FilterActivity.Builder(FilterActivity.Builder.Source.BUYCAR_FILTER)
                .setSelectedItemByMap(picked);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra(FilterActivity.EXTRA_BUILDER, builder);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        TextView find = activity.findViewById(R.id.tv_find);

        await(() -> find.getText().toString().equals("查看" + inRange + "条车源"));

        ((TitleBar) activity.findViewById(R.id.titlebar)).getRight2().performClick();
        await(() -> find.getText().toString().equals("查看" + all + "条车源"));
    }
}
