package com.calbedor.usedcar.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.calbedor.mainlib.common.view.AHErrorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The car detail's loading overlay: only the no-data state shows its error layout (and hides the
 * loading and prompt views); loading again hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDetailLoadingViewTest {

    private static AHErrorLayout errorLayout(CarDetailLoadingView v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof AHErrorLayout) {
                return (AHErrorLayout) v.getChildAt(i);
            }
        }
        throw new AssertionError("no error layout");
    }

    @Test
    public void noDataShowsTheErrorLayoutAndLoadingHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarDetailLoadingView view = new CarDetailLoadingView(activity);
        AHErrorLayout error = errorLayout(view);
        assertEquals(View.GONE, error.getVisibility());

        view.showNoData();
        assertEquals(View.VISIBLE, error.getVisibility());
        view.showFailure("网络错误");
        assertEquals(View.GONE, error.getVisibility());
        view.showNoData();
        view.showLoading();
        assertEquals(View.GONE, error.getVisibility());
    }
}
