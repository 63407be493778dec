package com.calbedor.usedcar.activity.salecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.BaiduPoi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The oldest sell-car screen's place (on the joined place class): without a located position the
 * list holds only the "not shown" entry; choosing it hands back an empty place, which the newer
 * screens read under their own name, with result code 6.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSaleCarLocationFragmentTest {

    @Test
    public void choosingNotShownHandsBackAnEmptyPlace() {
        BaiduPoi location = new BaiduPoi();
        location.setCityid("110100");
        location.setLat(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        intent.putExtra("location", location);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SaleCarLocationFragment()).commitNow();

        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        assertEquals(6, shadowOf(activity).getResultCode());
        com.calbedor.usedcar.uclocationhelper.BaiduPoi chosen = (com.calbedor.usedcar.uclocationhelper.BaiduPoi)
                shadowOf(activity).getResultIntent().getSerializableExtra("location");
        assertEquals("", chosen.getName());
        assertEquals("", chosen.getAddress());
        assertTrue(activity.isFinishing());
    }
}
