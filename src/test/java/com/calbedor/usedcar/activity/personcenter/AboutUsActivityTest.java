package com.calbedor.usedcar.activity.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The old "about us" page (from the old settings): it shows the app's version, and the fifth tap
 * on its hint opens the network diagnostics page (ABOUT_US_SYS), which opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void theFifthHintTapOpensTheDiagnostics() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(true, ((TextView) activity.findViewById(R.id.tv_version)).getText().toString().startsWith("V"));

        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.txt_hint).performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.txt_hint).performClick();
        Intent diagnostics = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.ABOUT_US_SYS, diagnostics.getSerializableExtra("fragment"));

        FragmentRootActivity page = Robolectric.buildActivity(FragmentRootActivity.class, diagnostics).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.findViewById(R.id.btn_testhttp));
    }

    @Test
    public void theSpeedTestRunsAgainOnASecondPress() {
        Intent diagnostics = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.ABOUT_US_SYS);
        FragmentRootActivity page = Robolectric.buildActivity(FragmentRootActivity.class, diagnostics).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.btn_testhttp).performClick();
        // a Thread can be started once: the second press must start fresh ones
        page.findViewById(R.id.btn_testhttp).performClick();
    }
}
