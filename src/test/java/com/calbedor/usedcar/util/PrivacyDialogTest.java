package com.calbedor.usedcar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.launch.LaunchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandIn;

/** The first-run privacy dialog of the launch page: agreeing opens the page and is remembered, declining twice closes it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    @Rule
    public StandIn standIn = new StandIn();
    private LaunchActivity activity;

    @Before
    public void setUp() {
        AppPreferences.setShowPrivacyPolicyDialog(true);
        // agreeing starts the image library, whose loader reads the native library folder a device gives
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = new File("target").getAbsolutePath();
        }
        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    @Test
    public void agreeingOpensTheLaunchPageAndIsRemembered() {
        AHCustomDialog dialog = (AHCustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

        dialog.getRightBtn().performClick();

        assertFalse(dialog.isShowing());
        assertFalse(AppPreferences.isShowPrivacyPolicyDialog());
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void decliningAsksAgainThenClosesTheLaunchPage() {
        AHCustomDialog privacy = (AHCustomDialog) ShadowDialog.getLatestDialog();
        privacy.getLeftBtn().performClick();

        AHCustomDialog exit = (AHCustomDialog) ShadowDialog.getLatestDialog();
        assertNotSame(privacy, exit);
        assertTrue(exit.isShowing());
        assertFalse(activity.isFinishing());
        exit.getLeftBtn().performClick();

        assertTrue(activity.isFinishing());
        assertTrue(AppPreferences.isShowPrivacyPolicyDialog());
    }
}
