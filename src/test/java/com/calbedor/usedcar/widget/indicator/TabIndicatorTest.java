package com.calbedor.usedcar.widget.indicator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sort tabs over the old car lists: each tab asks for its sort order, the price tab toggles
 * between low-to-high and high-to-low, and the subscription lists' tab set maps 最新 to newest.
 */
@RunWith(RobolectricTestRunner.class)
public class TabIndicatorTest {

    private static TabIndicator tabs(TabIndicator.TabIndicatorType type, List<TabIndicatorClickListener.MethodEnum> out) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabIndicator indicator = new TabIndicator(activity);
        activity.setContentView(indicator);
        indicator.setClickToFragmentListener(out::add);
        indicator.setDataType(type);
        return indicator;
    }

    private static void click(TabIndicator indicator, int index) {
        ((ViewGroup) indicator.getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void homeTabsAskForTheirSortAndPriceToggles() {
        List<TabIndicatorClickListener.MethodEnum> sorts = new ArrayList<>();
        TabIndicator indicator = tabs(TabIndicator.TabIndicatorType.Home, sorts);
        assertEquals(TabIndicator.datas.length, ((ViewGroup) indicator.getChildAt(0)).getChildCount());
        click(indicator, 1);
        click(indicator, 1);
        click(indicator, 3);
        click(indicator, 0);
        assertEquals(Arrays.asList(TabIndicatorClickListener.MethodEnum.PriceLow,
                TabIndicatorClickListener.MethodEnum.PriceHigh,
                TabIndicatorClickListener.MethodEnum.AgeLow,
                TabIndicatorClickListener.MethodEnum.DefaultState), sorts);
        // leaving the price tab resets its order
        assertEquals(0, indicator.getmTabPriceState());
    }

    @Test
    public void subscriptionTabsMapNewestAndDetails() {
        List<TabIndicatorClickListener.MethodEnum> sorts = new ArrayList<>();
        TabIndicator indicator = tabs(TabIndicator.TabIndicatorType.ConernCar, sorts);
        click(indicator, 4);
        click(indicator, 0);
        assertEquals(Arrays.asList(TabIndicatorClickListener.MethodEnum.DetailHight,
                TabIndicatorClickListener.MethodEnum.PublishNew), sorts);
    }
}
