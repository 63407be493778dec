package com.calbedor.usedcar.collect;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.uccarlist.collect.CollectApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

/**
 * Saved cars (the user centre's 收藏 page): the cars saved on the stand-in server are listed, and
 * a long press on one, confirmed, deletes it there and from the list; the dealers tab shows the
 * saved dealers' list.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectFragmentTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** The stand-in is shared by the tests of this JVM: start from no collected cars. */
    @org.junit.Before
    public void noCollectedCars() {
        StandIn.uncollectAll();
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void savedCarsAreListedAndALongPressDeletesOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UsedCarApplication.initOtherSDK(); // as the launcher does once the privacy policy is accepted
        final int[] saved = {0};
        for (long carId : new long[]{100101L, 100102L}) {
            CollectApi.addCollect(app, carId, 0, new BaseRequest.ResponseCallback<ResponseBean>() {
                @Override public void onSuccess(HttpRequest r, ResponseBean<ResponseBean> b) { saved[0]++; }
                @Override public void onFailure(HttpRequest r, HttpRequest.HttpError e) { }
            });
        }
        StandIn.await(() -> saved[0] == 2);

        Intent intent = new Intent(app, FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.COLLECT);
        Activity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        final RecyclerView[] list = new RecyclerView[1];
        // the header row, then one row per saved car
        StandIn.await(() -> (list[0] = findList(activity.getWindow().getDecorView())) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 3);

        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list[0].findViewHolderForAdapterPosition(1);
        assertNotNull(row);
        row.itemView.performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> list[0].getAdapter().getItemCount() == 2);
    }

    @Test
    public void theDealersTabShowsTheSavedDealersList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.COLLECT);
        Activity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        java.util.ArrayList<View> tabs = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(tabs, activity.getString(com.calbedor.usedcar.R.string.collect_shop), View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View list = activity.findViewById(com.calbedor.usedcar.R.id.collect_lv_list);
        assertTrue(list instanceof com.calbedor.usedcar.ucview.BasePullToRefreshView);
        assertTrue(list.isShown());
    }
}
