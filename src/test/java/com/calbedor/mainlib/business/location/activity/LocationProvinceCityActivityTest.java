package com.calbedor.mainlib.business.location.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calbedor.ahcity.SelectCityProvinceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The province and city picker opens with its province/city tabs and closes from its close button. */
@RunWith(RobolectricTestRunner.class)
public class LocationProvinceCityActivityTest {

    @Test
    public void opensThePickerAndClosesFromItsButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationProvinceCityActivity.class)
                .putExtra("source", "home");
        LocationProvinceCityActivity activity = Robolectric.buildActivity(LocationProvinceCityActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SelectCityProvinceFragment picker = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectCityProvinceFragment) {
                picker = (SelectCityProvinceFragment) f;
            }
        }
        assertNotNull(picker);
        View close = picker.getView().findViewById(com.calbedor.ahcity.R.id.ahcity_colse);
        close.performClick();
        assertTrue(activity.isFinishing());
    }
}
