package com.calbedor.usedcar.activitynew.buycar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.calbedor.usedcar.OldScreens.openOldBuyList;
import static com.calbedor.usedcar.OldScreens.findList;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calbedor.ahview.AHWebView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The sale activity's car detail (CARDETAIL1111): the old buy tab's list opens a car the server marks
 * with activitytype 1 on that page, which loads the activity's page of that car.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDetail1111FragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void anActivityCarOpensTheActivityDetail() {
        long carId = 0;
        for (JsonObject car : standIn.server().data().cars()) {
            carId = car.get("activitytype").getAsInt() == 1 ? car.get("carid").getAsLong() : carId;
        }
        CarListViewFragment list = openOldBuyList();
        ListView rows = findList(list.getView());
        int row = 0;
        while (!(rows.getItemAtPosition(row) instanceof CarInfoBean)
                || ((CarInfoBean) rows.getItemAtPosition(row)).getCarId() != carId) {
            row++;
        }
        rows.performItemClick(null, row, 0);
        Intent opened = shadowOf(list.requireActivity()).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.CARDETAIL1111, opened.getSerializableExtra("fragment"));

        FragmentRootActivity detail = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CarDetail1111Fragment page = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            page = f instanceof CarDetail1111Fragment ? (CarDetail1111Fragment) f : page;
        }
        AHWebView web = page.getView().findViewById(R.id.activitynew_web_content);
        assertEquals("http://m.usedcars.example/1111/car/" + carId + ".html",
                shadowOf(web.getWebView()).getLastLoadedUrl());
    }
}
