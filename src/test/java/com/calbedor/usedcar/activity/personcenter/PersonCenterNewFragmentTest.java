package com.calbedor.usedcar.activity.personcenter;

import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.TestLogin;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.util.PersonCenterUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The old user centre page of a signed-in merchant. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterNewFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** With no data to sync, the refresh the page starts on showing stops its spinner once the user and the subscriptions are back. */
    @Test
    public void aMerchantsRefreshStopsTheSpinner() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        User user = TestLogin.login(activity, standIn, "13800000001");
        PersonCenterUtil.getLoginPreferences(activity).edit().putInt("type", 1).putLong("userId", user.getUserId())
                .putString("userkey", user.getUserKey()).putBoolean("isNeedData", false).commit();
        PersonCenterNewFragment page = PersonCenterNewFragment.newInstance(null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.personcenter_new_swipeRefreshLayout);
        swipe.setRefreshing(true); // the spinner of a pull, shown while the refresh is under way
        StandIn.await(() -> standIn.last("getconcerncount") != null && standIn.last("getuserinfo_new") != null
                && !swipe.isRefreshing());
        assertTrue(!swipe.isRefreshing());
    }

    /** With this device's cars and subscriptions to sync, the refresh reloads the counts once both syncs are back and stops the spinner. */
    @Test
    public void aMerchantsRefreshWithDataToSyncStopsTheSpinner() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        User user = TestLogin.login(activity, standIn, "13800000001");
        PersonCenterUtil.getLoginPreferences(activity).edit().putInt("type", 1).putLong("userId", user.getUserId())
                .putString("userkey", user.getUserKey()).putBoolean("isNeedData", true)
                .putBoolean("synCarFail", false).putBoolean("synConcernFail", false).commit();
        PersonCenterNewFragment page = PersonCenterNewFragment.newInstance(null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.personcenter_new_swipeRefreshLayout);
        swipe.setRefreshing(true);
        StandIn.await(() -> standIn.last("synconcern") != null && !swipe.isRefreshing());
        assertTrue(!swipe.isRefreshing());
    }

    /** A signed-out user's refresh stops the spinner though the server refuses the user's details. */
    @Test
    public void aSignedOutRefreshStopsTheSpinner() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonCenterUtil.getLoginPreferences(activity).edit().putInt("type", 0).remove("userId").remove("userkey").commit();
        PersonCenterNewFragment page = PersonCenterNewFragment.newInstance(null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.personcenter_new_swipeRefreshLayout);
        swipe.setRefreshing(true);
        StandIn.await(() -> standIn.last("getuserinfo_new") != null && !swipe.isRefreshing());
        assertTrue(!swipe.isRefreshing());
    }
}
