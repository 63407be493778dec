package com.calbedor.usedcar.funcmodule.sellcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Selling a car, the description page: it shows the seller's text and its length, templates take
 * turns, clear empties it, and save hands the text back (result 7); an empty text is not handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class SellCarDescribeFragmentTest {

    private FragmentActivity open(String comment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        intent.putExtra(SellCarDescribeFragment.USERCOMMENT, comment);
        intent.putExtra(SellCarDescribeFragment.TEMPLATE, new String[]{"车况良好", "一手车"});
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SellCarDescribeFragment()).commitNow();
        return activity;
    }

    @Test
    public void showsEditsAndHandsBackTheDescription() {
        FragmentActivity activity = open("无事故");
        EditText edit = activity.findViewById(R.id.sell_car_describe_edit);
        TextView count = activity.findViewById(R.id.fragment_sell_car_describe_number);
        assertEquals("无事故", edit.getText().toString());
        assertEquals("3/1000字", count.getText().toString());

        activity.findViewById(R.id.sell_car_describe_template).performClick();
        assertEquals("车况良好", edit.getText().toString());
        activity.findViewById(R.id.sell_car_describe_template).performClick();
        assertEquals("一手车", edit.getText().toString());

        activity.findViewById(R.id.fragment_sell_car_describe_save).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(7, shadow.getResultCode());
        assertEquals("一手车", shadow.getResultIntent().getStringExtra(SellCarDescribeFragment.USERCOMMENT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClearedDescriptionIsNotHandedBack() {
        FragmentActivity activity = open("无事故");
        activity.findViewById(R.id.sell_car_describe_clean).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.sell_car_describe_edit)).getText().toString());
        activity.findViewById(R.id.fragment_sell_car_describe_save).performClick();
        assertEquals(0, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
