package com.calbedor.usedcar.funcmodule.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.funcmodule.home.HomeFragment;
import com.calbedor.usedcar.funcmodule.my.MyFragment;
import com.calbedor.usedcar.funcmodule.tool.ToolFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

/**
 * The old main screen's tab bar (MenuView): it opens on the home tab; tapping tools and then my
 * shows that tab's fragment and hides the one before.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMainTabTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theTabBarSwitchesTheShownTab() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = activity.mMenuHomeFragement;
        assertFalse(home.isHidden());

        activity.findViewById(R.id.maintab_tab_item_ll_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ToolFragment tools = activity.mMenuToolsFragement;
        assertFalse(tools.isHidden());
        assertTrue(home.isHidden());
        assertTrue(activity.findViewById(R.id.maintab_tab_item_tv_tools).isSelected());

        activity.findViewById(R.id.maintab_tab_item_ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyFragment my = activity.mMenuMyFragment;
        assertFalse(my.isHidden());
        assertTrue(tools.isHidden());
        assertTrue(activity.findViewById(R.id.maintab_tab_item_tv_my).isSelected());
    }

    @Test
    public void aCarDetailLinkWithoutACarIdLeavesTheMainScreenOpen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("usedcar://scheme.app.example/cardetail?param=%7B%7D"));
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenDoesNotOpenItsLinkAgain() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("usedcar://scheme.app.example/cardetail?param=%7B%7D&carid=101"));
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, carDetailsOpened(controller.get()));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, carDetailsOpened(controller.get()));
    }

    private static int carDetailsOpened(MainTabActivity activity) {
        int opened = 0;
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            opened += i.getLongExtra("carid", 0) == 101 ? 1 : 0;
        }
        return opened;
    }
}
