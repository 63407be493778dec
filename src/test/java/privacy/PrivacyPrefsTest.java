package privacy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy choice: not agreed on first start; agreeing and declining are both kept. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPrefsTest {

    @Test
    public void agreeThenDecline() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(PrivacyPrefs.isPrivacyAgreed(context));
        PrivacyPrefs.setPrivacyAgreed(context, true);
        assertTrue(PrivacyPrefs.isPrivacyAgreed(context));
        PrivacyPrefs.setPrivacyAgreed(context, false);
        assertFalse(PrivacyPrefs.isPrivacyAgreed(context));
    }
}
