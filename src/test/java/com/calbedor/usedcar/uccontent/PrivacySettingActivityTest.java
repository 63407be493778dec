package com.calbedor.usedcar.uccontent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CompoundButton;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclibrary.support.PushSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The privacy settings screen (Kotlin, kotlinx.android.synthetic views): the personalised-content
 * switch is written only when the confirmation dialog is confirmed; cancel puts the switch back.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    private PrivacySettingActivity start() {
        ActivityController<PrivacySettingActivity> c = Robolectric.buildActivity(PrivacySettingActivity.class).setup();
        return c.get();
    }

    private Dialog toggle(PrivacySettingActivity activity) {
        CompoundButton sw = activity.findViewById(R.id.privacy_setting_switch);
        sw.performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmTurnsPersonalisedContentOff() {
        PrivacySettingActivity activity = start();
        assertTrue(((CompoundButton) activity.findViewById(R.id.privacy_setting_switch)).isChecked());
        Dialog dialog = toggle(activity);
        dialog.findViewById(R.id.rightBtn_2).performClick();
        assertFalse(PushSettings.isPushEnabled(activity));
        assertFalse(((CompoundButton) activity.findViewById(R.id.privacy_setting_switch)).isChecked());
    }

    @Test
    public void cancelPutsTheSwitchBack() {
        PrivacySettingActivity activity = start();
        Dialog dialog = toggle(activity);
        dialog.findViewById(R.id.leftBtn_2).performClick();
        assertTrue(PushSettings.isPushEnabled(activity));
        assertTrue(((CompoundButton) activity.findViewById(R.id.privacy_setting_switch)).isChecked());
    }
}
