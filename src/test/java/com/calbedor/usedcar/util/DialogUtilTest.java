package com.calbedor.usedcar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Confirmation dialogs: the chosen button runs its action; without a negative text there is one button. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    @Test
    public void buttonsRunTheirActions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        AlertDialog dialog = DialogUtil.showDialog(activity, "clear history?", "yes", "no",
                () -> clicks.add("yes"), () -> clicks.add("no"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[no]", clicks.toString());

        AlertDialog single = DialogUtil.showDialog(activity, "please agree first", "OK", "");
        assertTrue(single.getButton(DialogInterface.BUTTON_NEGATIVE) == null
                || single.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != android.view.View.VISIBLE);
    }
}
