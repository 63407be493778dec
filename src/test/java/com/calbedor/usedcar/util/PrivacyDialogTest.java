package com.calbedor.usedcar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.usedcar.config.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The first-run privacy dialog: agreeing hides it for good, declining twice hands over to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    private final List<String> answers = new ArrayList<>();
    private final View.OnClickListener agree = v -> answers.add("agree");
    private final View.OnClickListener decline = v -> answers.add("decline");
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppPreferences.setShowPrivacyPolicyDialog(true);
    }

    @Test
    public void agreeingRunsTheCallerAndIsRemembered() {
        AppDialogUtils.showPrivacyDialog(activity, agree, decline);
        AHCustomDialog dialog = (AHCustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getRightBtn().performClick();

        assertEquals("[agree]", answers.toString());
        assertFalse(dialog.isShowing());
        assertFalse(AppPreferences.isShowPrivacyPolicyDialog());
    }

    @Test
    public void decliningAsksAgainThenLeavesItToTheCaller() {
        AppDialogUtils.showPrivacyDialog(activity, agree, decline);
        AHCustomDialog privacy = (AHCustomDialog) ShadowDialog.getLatestDialog();
        privacy.getLeftBtn().performClick();

        AHCustomDialog exit = (AHCustomDialog) ShadowDialog.getLatestDialog();
        assertNotSame(privacy, exit);
        assertTrue(exit.isShowing());
        exit.getLeftBtn().performClick();

        assertEquals("[decline]", answers.toString());
        assertTrue(AppPreferences.isShowPrivacyPolicyDialog());
    }
}
