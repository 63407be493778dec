package com.calbedor.usedcar.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.usedcar.config.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Map screens close at once while the privacy policy is still to be agreed, and stay once it is. */
@RunWith(RobolectricTestRunner.class)
public class UCBaseMapActivityTest {

    @Test
    public void closesUntilPrivacyAgreed() {
        AppPreferences.setShowPrivacyPolicyDialog(true);
        assertTrue(Robolectric.buildActivity(UCBaseMapActivity.class).setup().get().isFinishing());

        AppPreferences.setShowPrivacyPolicyDialog(false);
        assertFalse(Robolectric.buildActivity(UCBaseMapActivity.class).setup().get().isFinishing());
    }
}
