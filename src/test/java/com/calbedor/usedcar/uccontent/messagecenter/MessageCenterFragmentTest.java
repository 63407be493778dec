package com.calbedor.usedcar.uccontent.messagecenter;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.ahview.TitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * The message centre (FragmentRootActivity MESSAGE_CENTER): the server's notices show one a row,
 * unread with their dot; "all read" marks them read on the server and the list shows them read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void noticesShowAndAllReadClearsTheirDots() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.MESSAGE_CENTER);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        MessageCenterFragment fragment = (MessageCenterFragment) activity.getSupportFragmentManager().getFragments().get(0);
        MessageCenterView view = ReflectionHelpers.getField(fragment, "contentView");
        MessageCenterAdapter adapter = ReflectionHelpers.getField(view, "adapter");
        int expected = Math.min(24, standIn.server().data().cars().size());
        waitFor(() -> adapter.getChildCount(0) == expected);

        View row = adapter.getChildView(0, 0, null, new FrameLayout(activity));
        assertEquals("降价", ((TextView) row.findViewById(R.id.tv_mc_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_mc_tip).getVisibility());

        ((TitleBar) activity.findViewById(com.calbedor.R.id.titlebar)).getRight1().performClick();
        waitFor(() -> adapter.getChildCount(0) == expected && adapter.getRecord(0, 0).getIsread() == 1);
        row = adapter.getChildView(0, 0, null, new FrameLayout(activity));
        assertEquals(View.GONE, row.findViewById(R.id.iv_mc_tip).getVisibility());
    }
}
