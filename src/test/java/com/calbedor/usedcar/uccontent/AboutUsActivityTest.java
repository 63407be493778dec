package com.calbedor.usedcar.uccontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.web.BaseWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * About us (the settings row's AboutUsActivity.startActivity): the app's version shows, the legal
 * row opens its page, and only the fifth tap on the hint opens the diagnostics page.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @Test
    public void versionRowsAndTheHiddenDiagnostics() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AboutUsActivity.startActivity(caller, "set_introduce");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("版本 "));

        about.findViewById(R.id.abouts_1).performClick();
        Intent legal = shadowOf(about).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), legal.getComponent().getClassName());
        assertTrue(legal.getStringExtra("url").endsWith("LegalDeclaration.html"));

        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.txt_hint).performClick();
        }
        assertNull(shadowOf(about).getNextStartedActivity());
        about.findViewById(R.id.txt_hint).performClick();
        assertEquals(FragmentRootActivity.LoadFragment.ABOUT_US_SYS,
                shadowOf(about).getNextStartedActivity().getSerializableExtra("fragment"));
    }
}
