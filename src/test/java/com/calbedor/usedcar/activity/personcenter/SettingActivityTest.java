package com.calbedor.usedcar.activity.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The user centre's settings screen (opened from MyFragment) shows its title on the ahkit title
 * bar, and its push row opens the push settings page, whose layout holds the ahview title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsOpenAndThePushRowOpensPushSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        com.calbedor.ahkit.view.TitleBar bar = settings.findViewById(R.id.titlebar);
        assertEquals(settings.getString(R.string.title_setting), bar.getTvTitle().getText().toString());

        settings.findViewById(R.id.set_rela_push).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FragmentRootActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity push = (FragmentActivity) Robolectric.buildActivity(FragmentRootActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        com.calbedor.ahview.TitleBar pushBar = push.findViewById(R.id.titlebar);
        assertNotNull(pushBar);
        assertEquals("推送设置", ((TextView) pushBar.getTvTitle()).getText().toString());
    }
}
