package com.calbedor.usedcar.uccarlist.thousandfaces;

import static org.junit.Assert.assertEquals;
import static standin.StandIn.await;

import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.uccarlist.CarListViewNew;
import com.calbedor.usedcar.uccarlist.adapter.CarListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The recommended cars' paging rule: a pull up appends the next page, numbered on from the first,
 * with "no more cars" on the last page; a pull down starts again from page 1.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendCarsPagingTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static CarListViewNew listIn(View view) {
        if (view instanceof CarListViewNew) {
            return (CarListViewNew) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CarListViewNew found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownStartsAgain() {
        RecommendCarsActivity screen = Robolectric.buildActivity(RecommendCarsActivity.class).setup().get();
        CarListViewNew list = listIn(screen.getWindow().getDecorView());
        CarListAdapter adapter = list.getAdapter();
        await(() -> adapter.getGroupCount() > 0);
        int firstPage = adapter.getChildCount(0);
        int cars = standIn.server().data().cars().size();

        list.onUpPull();
        await(() -> adapter.getChildCount(0) > firstPage);
        // every car once, plus the subscribe row; the numbering goes on from page 1
        assertEquals(cars + 1, adapter.getChildCount(0));
        assertEquals(cars, adapter.getCarInfo(0, cars).curPosition);
        assertEquals("没有更多车源了", list.getLoadMoreView().getTextView().getText().toString());

        list.onDownPull();
        await(() -> adapter.getChildCount(0) == firstPage);
        assertEquals(1, adapter.getCarInfo(0, 0).curPosition);
    }
}
