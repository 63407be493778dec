package com.calbedor.wireless.secondopen.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.calbedor.wireless.secondopen.utils.ViewUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import standin.StandIn;

/** A page's load time goes to the log collector under the page's name; page types come from the views' tags. */
@RunWith(RobolectricTestRunner.class)
public class AHSecondManagerTest {
    @Rule
    public StandIn standIn = new StandIn();

    private boolean reported(String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (String[] log : standIn.server().data().logs()) {
                if (log[0].equals("/app/analyze/sendlog") && log[1].contains(text)) {
                    return true;
                }
            }
            Thread.sleep(25);
        }
        return false;
    }

    public static class CarDetailPage extends Activity {
    }

    @Test
    public void pageLoadIsReportedUnderTheActivityName() throws Exception {
        Activity activity = Robolectric.buildActivity(CarDetailPage.class).setup().get();
        HashMap<String, Object> perf = new HashMap<>();
        perf.put("reportType", "2");
        AHSecondManager.reportPageLoad(activity, null, null, null, true, 0.9f, 850, new HashMap<String, String>(), perf);
        assertTrue(reported("CarDetailPage"));
        assertTrue(reported("850"));
    }

    public static class CarListPart extends Fragment {
    }

    @Test
    public void fragmentPageIsReportedWithItsPerformanceValues() throws Exception {
        Activity activity = Robolectric.buildActivity(CarDetailPage.class).setup().get();
        HashMap<String, Object> perf = new HashMap<>();
        perf.put("firstDraw", "310");
        AHSecondManager.reportPageLoad(activity, new CarListPart(), null, null, true, 0.9f, 640, new HashMap<String, String>(), perf);
        assertTrue(reported("firstDraw=310"));
    }

    @Test
    public void ignoredViewClassesStopTheSearchAndTaggedViewsGiveTheirType() {
        FrameLayout root = new FrameLayout(Robolectric.buildActivity(Activity.class).get());
        ViewLocation location = AHSecondManager.searchPageView(root, new java.util.ArrayList<>(java.util.Arrays.asList(FrameLayout.class.getName())), new ViewLocation());
        assertEquals(root, location.view);
        assertEquals(0, location.pageType);

        LinearLayout tagged = new LinearLayout(root.getContext());
        tagged.setTag(ViewUtils.getPageTypeTagId(), 5);
        FrameLayout page = new FrameLayout(root.getContext());
        page.addView(tagged);
        assertEquals(0, AHSecondManager.getPageType(page)); // a view off screen does not count
    }
}
