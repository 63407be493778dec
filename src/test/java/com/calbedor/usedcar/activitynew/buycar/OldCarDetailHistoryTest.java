package com.calbedor.usedcar.activitynew.buycar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.PageBridge.call;
import static com.calbedor.usedcar.OldScreens.findList;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calbedor.ahview.AHWebView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.data.CarDetailHistory;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The old car detail's browsing history: each car its page hands over (intentCarInfo) is kept; the
 * history button opens the drawer listing them, and a car tapped there is shown in the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OldCarDetailHistoryTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static FragmentRootActivity openDetail(long carId, String name) throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CarInfoBean car = new CarInfoBean();
        car.setCarId(carId);
        CarDetailFragment.startActivityForResult(list, CarListViewFragment.SourceEnum.MAIN, car);
        FragmentRootActivity detail = Robolectric.buildActivity(FragmentRootActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = web(detail);
        call(web, "intentCarInfo", "{\"carid\":" + carId + ",\"carname\":\"" + name + "\"}");
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static WebView web(FragmentRootActivity detail) {
        return ((AHWebView) ((ViewGroup) detail.findViewById(R.id.layout_web)).getChildAt(0)).getWebView();
    }

    @Test
    public void aCarViewedBeforeIsListedAndShownAgain() throws Exception {
        openDetail(100101L, "宝马3系");
        FragmentRootActivity detail = openDetail(100102L, "宝马5系");

        detail.findViewById(R.id.iv_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HistoryFragment history = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                history = c instanceof HistoryFragment ? (HistoryFragment) c : history;
            }
            history = f instanceof HistoryFragment ? (HistoryFragment) f : history;
        }
        ListView rows = findList(history.getView());
        int row = 0;
        while (((CarDetailHistory) rows.getItemAtPosition(row)).getCarId() != 100101L) {
            row++;
        }
        rows.performItemClick(null, row, 0);
        // the collect state answered late may run its script after the call's: ask again
        StandIn.await(() -> shows(detail, "100101"));
        assertTrue(shows(detail, "100101"));
    }

    private static boolean shows(FragmentRootActivity detail, String carId) {
        try {
            return call(web(detail), "getCarDetailBasicInfo", "{}").contains(carId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
