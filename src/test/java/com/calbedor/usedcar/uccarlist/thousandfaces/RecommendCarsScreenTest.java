package com.calbedor.usedcar.uccarlist.thousandfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.CarListViewNew;
import com.calbedor.usedcar.uccarlist.adapter.CarListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** "You may like" cars: the newest first from the stand-in server, with the subscribe row among them. */
@RunWith(RobolectricTestRunner.class)
public class RecommendCarsScreenTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static CarListViewNew listIn(View view) {
        if (view instanceof CarListViewNew) {
            return (CarListViewNew) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CarListViewNew found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theNewestCarsShowWithTheSubscribeRowAfterTheFifteenthWhichOpensTheFilter() {
        RecommendCarsActivity screen = Robolectric.buildActivity(RecommendCarsActivity.class).setup().get();
        CarListAdapter adapter = listIn(screen.getWindow().getDecorView()).getAdapter();
        StandIn.await(() -> adapter.getGroupCount() > 0);

        // a page of 24 of the data set's cars, newest first, and the subscribe row at index 15
        assertEquals(25, adapter.getChildCount(0));
        assertEquals(100110L, adapter.getCarInfo(0, 0).getCarid());
        assertEquals(1, adapter.getCarInfo(0, 15).getViewType());
        assertEquals(16, adapter.getCarInfo(0, 16).curPosition);

        View subscribe = adapter.getChildView(0, 15, null, new FrameLayout(screen));
        subscribe.findViewById(R.id.btn_subscibe).performClick();
        Intent filter = shadowOf(screen).getNextStartedActivity();
        assertTrue(filter.getComponent().getClassName().contains("Filter"));
    }
}
