package com.calbedor.usedcar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioButton;

import com.calbedor.usedcar.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The car manager's delete-reason dialog (after a car on sale is deleted): submit without a
 * reason asks for one and sends nothing; with one it sends the car and the reason, closes and
 * tells the car manager.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteCarDialogTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void sendsTheChosenReasonThenTellsTheCarManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeleteCarDialog dialog = new DeleteCarDialog(activity, 100100L);
        final boolean[] finished = {false};
        dialog.show();
        dialog.setCallback(() -> finished[0] = true);
        int before = standIn.server().received().size();

        dialog.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(before, standIn.server().received().size());

        ((RadioButton) dialog.findViewById(R.id.rbtn_2)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();
        StandIn.await(() -> finished[0]);
        assertTrue(finished[0]);
        assertFalse(dialog.isShowing());
        StandInServer.Request sent = standIn.last("submitdeletecarreason.ashx");
        assertTrue(sent.path.toLowerCase().endsWith("submitdeletecarreason.ashx"));
        assertEquals("100100", sent.params.get("carid"));
        assertEquals("2", sent.params.get("type"));
    }
}
