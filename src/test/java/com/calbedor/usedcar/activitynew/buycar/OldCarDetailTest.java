package com.calbedor.usedcar.activitynew.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;
import static com.calbedor.usedcar.OldScreens.openOldBuyList;
import static standin.PageBridge.call;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calbedor.ahview.AHWebView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The old car detail (CARDETAIL in the old FragmentRootActivity), opened for the first car of the
 * old buy tab's list as the list's tap opens it (CarDetailFragment.startActivityForResult): its page reads that car (getCarDetailBasicInfo), and the page's collect button
 * (carDetailCollect) adds the car to the favourites on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OldCarDetailTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theTappedCarIsReadAndCollected() throws Exception {
        CarListViewFragment list = openOldBuyList();
        MainTabActivity main = (MainTabActivity) list.requireActivity();
        long carId = list.getLocalCarListData().get(0).getCarId();
        CarDetailFragment.startActivityForResult(main, CarListViewFragment.SourceEnum.MAIN, list.getLocalCarListData().get(0), null, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.CARDETAIL, opened.getSerializableExtra("fragment"));

        FragmentRootActivity detail = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((AHWebView) ((ViewGroup) detail.findViewById(R.id.layout_web)).getChildAt(0)).getWebView();
        assertTrue(call(web, "getCarDetailBasicInfo", "{}").contains(String.valueOf(carId)));

        call(web, "carDetailCollect", "{}");
        await(() -> standIn.server().received().stream().anyMatch((StandInServer.Request r) ->
                r.path.endsWith("/personcollectadd.ashx") && String.valueOf(carId).equals(r.get("carid"))));
    }
}
