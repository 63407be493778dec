package com.calbedor.usedcar.funcmodule.filtermodule;

import static standin.StandIn.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * The filter drawer (AFilterActivity, as the old car lists open it with their builder): the find
 * button counts the cars the server finds for the picked options, and "重置" drops the picks and
 * counts every car again.
 */
@RunWith(RobolectricTestRunner.class)
public class AFilterActivityTest {
    @Rule
    public StandIn standIn = new StandIn();


    @Test
    public void theFindButtonCountsThePickedCarsAndResetDropsThePicks() {
        long all = standIn.server().data().cars().size();
        long inRange = standIn.server().data().cars().stream()
                .filter(c -> c.get("price").getAsDouble() >= 10 && c.get("price").getAsDouble() <= 20).count();
        HashMap<String, String> picked = new HashMap<>();
        picked.put("priceregion", "10-20");
        AFilterActivity.Builder builder = new AFilterActivity.Builder(AFilterActivity.Builder.Source.BUYCAR_FILTER)
                .setSelectMap(picked, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AFilterActivity.class)
                .putExtra(AFilterActivity.EXTRA_BUILDER, builder);
        AFilterActivity activity = Robolectric.buildActivity(AFilterActivity.class, intent).setup().get();
        TextView find = activity.findViewById(R.id.tv_find);
        TitleBar titleBar = activity.findViewById(R.id.titlebar);

        await(() -> find.getText().toString().equals("查看" + inRange + "条车源 >"));
        assertTrue(titleBar.getRight2().isEnabled());

        titleBar.getRight2().performClick();
        await(() -> find.getText().toString().equals("查看" + all + "条车源 >"));
        assertEquals(false, titleBar.getRight2().isEnabled());
    }
}
