package com.calbedor.usedcar.uccarlist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calbedor.usedcar.funcmodule.carlistview.BuyCarAdapter;
import com.calbedor.usedcar.funcmodule.carlistview.bean.OneStopBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The buy-manager panel over the car list: a tap opens the one-stop link the list carries, if any. */
@RunWith(RobolectricTestRunner.class)
public class TopBuyManagerAutoViewTest {


    @After
    public void noOneStop() {
        BuyCarAdapter.oneStopBean = null;
    }

    @Test
    public void aTapOpensTheOneStopLinkAndWithoutOneOpensNothing() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        TopBuyManagerAutoView panel = new TopBuyManagerAutoView(list);

        panel.performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        OneStopBean oneStop = new OneStopBean();
        oneStop.wclinkurl = "usedcar://scheme.example/buymanager?cid=110100";
        BuyCarAdapter.oneStopBean = oneStop;
        panel.performClick();
        assertEquals(oneStop.wclinkurl, shadowOf(list).getNextStartedActivity().getDataString());
    }
}
