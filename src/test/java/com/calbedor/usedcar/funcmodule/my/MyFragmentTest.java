package com.calbedor.usedcar.funcmodule.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The old main screen's user-centre tab (funcmodule MyFragment): each menu row opens its screen in
 * the old FragmentRootActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void eachRowOpensItsScreen() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.maintab_tab_item_ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object[][] rows = {
                {R.id.tv_my_menu_mycollect, FragmentRootActivity.LoadFragment.COLLECT},
                {R.id.tv_my_menu_browsingrecords, FragmentRootActivity.LoadFragment.BROWSE_CARS},
                {R.id.rl_my_message_center, FragmentRootActivity.LoadFragment.MESSAGE_CENTER},
                {R.id.rl_my_activity_prefecture, FragmentRootActivity.LoadFragment.ACTIVITY_PREFECTURE},
        };
        for (Object[] row : rows) {
            activity.mMenuMyFragment.getView().findViewById((Integer) row[0]).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(FragmentRootActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(row[1], opened.getSerializableExtra("fragment"));
        }
    }

    @Test
    public void inviteFriendsOpensTheServedInvitation() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.maintab_tab_item_ll_my).performClick();
        android.view.View my = activity.mMenuMyFragment.getView();
        // the marker refresh learns the current invitation's id (the gift mark shows)
        StandIn.await(() -> my.findViewById(R.id.tv_my_invite_friends_gift).getVisibility() == android.view.View.VISIBLE);
        my.findViewById(R.id.rl_my_invite_friends).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.INVITEFRIENDS, opened.getSerializableExtra("fragment"));
        assertEquals(standIn.server().data().list("operations").size(), opened.getIntExtra("EXTRA_INVITEFRIENDSID", 0));
    }
}
