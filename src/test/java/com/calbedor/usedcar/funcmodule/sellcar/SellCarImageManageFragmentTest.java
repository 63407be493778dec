package com.calbedor.usedcar.funcmodule.sellcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Selling a car, one photo: the page shows the photo's title and deleting hands its mark back; a
 * page opened without the photo's config closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SellCarImageManageFragmentTest {

    private FragmentActivity open(String config) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        if (config != null) {
            intent.putExtra(SellCarImageManageFragment.Config, config);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SellCarImageManageFragment.newInstance(config)).commitNow();
        return activity;
    }

    @Test
    public void showsThePhotoAndDeletingHandsItsMarkBack() {
        FragmentActivity activity = open("{\"mark\":\"front\",\"title\":\"车头\",\"imagelocalurl\":\"/sdcard/a.jpg\"}");
        assertEquals("车头", ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
        activity.findViewById(R.id.iv_del).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("front", shadowOf(activity).getResultIntent().getStringExtra(SellCarImageManageFragment.EXTRA_MARK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheConfigThePageCloses() {
        assertTrue(open(null).isFinishing());
    }
}
