package com.calbedor.usedcar.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * An A/B check takes the tested branch only when the online config puts the device in group B
 * of the key; group A or no group keeps the default branch.
 */
@RunWith(RobolectricTestRunner.class)
public class ABTestUtilTest {

    @Test
    public void groupBHitsOthersMiss() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("sp_online_config", 0).edit()
                .putString("key_bargain_detainment", "B").putString("showLoginCount", "A").commit();
        assertEquals("hit", check(context, "key_bargain_detainment"));
        assertEquals("miss", check(context, "showLoginCount"));
        assertEquals("miss", check(context, "no_such_test"));
    }

    private static String check(Context context, String key) {
        final List<String> heard = new ArrayList<>();
        ABTestUtil.check(context, key, new ABTestUtil.Callback() {
            @Override
            public void onMiss() {
                heard.add("miss");
            }

            @Override
            public void onHit() {
                heard.add("hit");
            }
        });
        assertEquals(1, heard.size());
        return heard.get(0);
    }
}
