package com.calbedor.usedcar.funcmodule.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The activity zone the user centre's row opens: the ad service's activity ads, a tap opens one's page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityZoneTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void listsTheActivitiesAndOpensATappedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ACTIVITY_PREFECTURE);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview_activity_prefecture);
        StandIn.await(() -> list.getAdapter().getCount() == 2);
        // the zone request names no ad area
        assertNull(standIn.server().received().stream().filter(r -> r.path.equals("/activity/ad40.ashx"))
                .reduce((a, b) -> b).get().get("areaid"));

        assertEquals("春季二手车节：准新车专场", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_activity_prefecture_title)).getText().toString());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.WEB, opened.getSerializableExtra("fragment"));
        assertEquals("https://m.usedcar.example/topic/secondkill/index.html", opened.getStringExtra("url"));
    }
}
