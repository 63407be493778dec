package com.calbedor.usedcar.uccontent.mysalecar;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccontent.carmanager.MyCars;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** My cars for sale: a car the signed-in user published shows on the released tab. */
@RunWith(RobolectricTestRunner.class)
public class MySaleCarFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aPublishedCarShowsUnderReleasedCars() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        MyCars.publish(app, standIn, "13800000001", "大众 测试车", "8.5");
        ListView list = MyCars.released(app);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView name = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.my_sell_item_tv_name);
        assertEquals("大众 测试车", name.getText().toString());
    }
}
