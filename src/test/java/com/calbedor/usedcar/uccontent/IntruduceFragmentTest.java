package com.calbedor.usedcar.uccontent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.support.v4.view.ViewPager;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.Taps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The intro pages (FragmentRootActivity's Intruduce page, with its settings action
 * "set_introduce"): the pages can be swiped to the last one, whose start button leaves the intro.
 */
@RunWith(RobolectricTestRunner.class)
public class IntruduceFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theLastPageStartButtonLeavesTheIntro() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .setAction("set_introduce")
                .putExtra("fragment", FragmentRootActivity.LoadFragment.Intruduce);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        int pages = pager.getAdapter().getCount();
        assertTrue("the intro has no pages", pages > 0);

        pager.setCurrentItem(pages - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Taps.tapText(activity, "立即体验");
        assertTrue(activity.isFinishing());
    }
}
