package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.plugin.merge.bean.SXMBean;
import com.calbedor.plugin.merge.bean.SimpleCarBean;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.TestDriveCarBean;
import com.calbedor.usedcar.uccarlist.bean.TestDriveListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.ArrayList;

/** The car list's card rows: the test-drive card and the one-stop (SXM) card. */
@RunWith(RobolectricTestRunner.class)
public class ListCardHoldersTest {

    private Activity activity;
    private ViewGroup parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    private static TestDriveCarBean testDriveCar(int infoid, String name) {
        TestDriveCarBean car = new TestDriveCarBean();
        car.infoid = infoid;
        car.cid = 110100;
        car.carname = name;
        car.mileage = "3万公里";
        car.firstregyear = "2019年";
        car.price = "12.5万";
        return car;
    }

    @Test
    public void theTestDriveCardListsItsCarsARowOpensTheCarAndMoreTellsTheList() throws Exception {
        TestDriveListBean bean = new TestDriveListBean();
        bean.list = new ArrayList<>();
        bean.list.add(testDriveCar(100100, "大众 朗逸"));
        bean.list.add(testDriveCar(100111, "丰田 卡罗拉"));
        final int[] moreClicks = {0};
        RecyclerView.ViewHolder holder = CarTestDriveViewHolder.create(activity, parent);
        CarTestDriveViewHolder.bind(holder, bean, () -> moreClicks[0]++);

        ViewGroup rows = holder.itemView.findViewById(R.id.rl_center_context);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        assertEquals(2, rows.getChildCount());
        View second = rows.getChildAt(1);
        assertEquals("丰田 卡罗拉", ((TextView) second.findViewById(R.id.txt_brand)).getText().toString());
        assertEquals("3万公里 / 2019年", ((TextView) second.findViewById(R.id.txt_subtitle)).getText().toString());

        second.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertTrue(URLDecoder.decode(detail.getDataString(), "UTF-8").contains("infoid=100111"));

        holder.itemView.findViewById(R.id.item_pre_more).performClick();
        assertEquals(1, moreClicks[0]);
    }

    @Test
    public void aCardWithoutCarsIsHidden() {
        RecyclerView.ViewHolder testDrive = CarTestDriveViewHolder.create(activity, parent);
        CarTestDriveViewHolder.bind(testDrive, new TestDriveListBean(), () -> { });
        assertEquals(View.GONE, testDrive.itemView.getVisibility());

        RecyclerView.ViewHolder sxm = SXMViewHolder.create(activity, parent);
        SXMBean empty = new SXMBean();
        empty.list = new ArrayList<>();
        SXMViewHolder.bind(sxm, empty);
        assertEquals(View.GONE, sxm.itemView.getVisibility());
    }

    @Test
    public void theOneStopCardShowsItsCarsAndACardOpensTheCarsLink() {
        SXMBean bean = new SXMBean();
        bean.list = new ArrayList<>();
        SimpleCarBean car = new SimpleCarBean();
        car.carname = "本田 雅阁";
        car.price = "15.8万";
        car.url = "usedcar://scheme.example/cardetail?infoid=100122";
        bean.list.add(car);
        RecyclerView.ViewHolder holder = SXMViewHolder.create(activity, parent);
        SXMViewHolder.bind(holder, bean);

        ViewGroup cards = holder.itemView.findViewById(R.id.item_layout);
        assertEquals(1, cards.getChildCount());
        assertEquals("本田 雅阁", ((TextView) cards.getChildAt(0).findViewById(R.id.item_car_name)).getText().toString());

        cards.getChildAt(0).performClick();
        assertEquals(car.url, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
