package com.calbedor.usedcar.uccontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.web.BaseWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Account management (from settings): the write-off row opens the account web page of the
 * write-off, which starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingAccountManagementActivityTest {

    @Test
    public void theWriteOffRowOpensTheWriteOffPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SettingAccountManagementActivity.Companion.startActivity(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SettingAccountManagementActivity activity = Robolectric.buildActivity(SettingAccountManagementActivity.class, intent).setup().get();

        activity.findViewById(R.id.rl_remove).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://account.example/setting/writeoff", web.getStringExtra("url"));
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(BaseWebActivity.class, web).setup().get().isFinishing());
    }
}
