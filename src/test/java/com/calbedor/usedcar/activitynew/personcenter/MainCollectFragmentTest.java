package com.calbedor.usedcar.activitynew.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calbedor.ahkit.view.TextViewTabLinearLayout;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The old collections page, opened as the old user centre opens it: its two tabs, the car tab selected. */
@RunWith(RobolectricTestRunner.class)
public class MainCollectFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void opensOnTheCarTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.COLLECT);
        Activity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();

        TextViewTabLinearLayout tabs = activity.findViewById(R.id.title_tab);
        TextView car = tabs.getTextViews().get(R.string.collect_car);
        TextView shop = tabs.getTextViews().get(R.string.collect_shop);
        assertEquals(activity.getString(R.string.collect_car), car.getText().toString());
        assertTrue(car.isSelected());
        assertFalse(shop.isSelected());
    }
}
