package com.calbedor.usedcar.ucrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.calbedor.rnkitnative.manager.EventDispatcher2;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucrn.component.UCRNScrollViewManager;
import com.calbedor.usedcar.ucrn.view.UCRNScrollViewWrap;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home page's scroll view (UCRNScrollView): created with its top bar, it takes the props JS
 * sets, and a city change sent to the "home" bundle shows the most specific place named.
 */
@RunWith(RobolectricTestRunner.class)
public class UCRNScrollViewManagerTest {

    @Test
    public void propsApplyAndACityChangeShowsInTheTopBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemedReactContext context = new ThemedReactContext(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), activity);
        UCRNScrollViewManager manager = new UCRNScrollViewManager();
        UCRNScrollViewWrap wrap = manager.createView(context);

        JavaOnlyMap props = new JavaOnlyMap();
        props.putBoolean("showsVerticalScrollIndicator", false);
        manager.updateProperties(wrap, props);
        assertFalse(wrap.getScrollView().isVerticalScrollBarEnabled());

        Bundle city = new Bundle();
        city.putLong("id", 440300);
        city.putString("name", "深圳");
        Bundle province = new Bundle();
        province.putLong("id", 440000);
        province.putString("name", "广东");
        Bundle change = new Bundle();
        change.putBundle("citys", city);
        change.putBundle("provinces", province);
        EventDispatcher2.getInstance().dispatchEvent("EventCityChange", "home", change);
        shadowOf(Looper.getMainLooper()).idle();
        TextView cityName = wrap.findViewById(R.id.home_txt_top_city);
        assertEquals("深圳", cityName.getText().toString());

        city.putLong("id", 0);
        EventDispatcher2.getInstance().dispatchEvent("EventCityChange", "home", change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广东", cityName.getText().toString());
    }
}
