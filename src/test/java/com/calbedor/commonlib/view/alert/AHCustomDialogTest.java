package com.calbedor.commonlib.view.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AHCustomDialogTest {

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The confirm dialog shows title, message and both buttons; OK closes it and runs its action. */
    @Test
    public void confirmDialogRunsOkAndCloses() {
        final List<String> clicks = new ArrayList<>();
        AHCustomDialog dialog = AHCustomDialog.showOKAndCancelDialog(activity(), "Delete", "Delete this car?",
                "OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.add("ok");
                    }
                }, "Cancel", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.add("cancel");
                    }
                });
        assertTrue(dialog.isShowing());
        assertEquals("Delete", dialog.getTitleView().getText().toString());
        assertEquals("Delete this car?", dialog.getMessageView().getText().toString());
        assertEquals("Cancel", dialog.getLeftBtn().getText().toString());
        assertEquals(View.VISIBLE, dialog.getRightBtn().getVisibility());

        dialog.getRightBtn().performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[ok]", clicks.toString());
    }

    /** Cancel closes by default; with setCancelCloseDialog(false) it runs its action and stays open. */
    @Test
    public void cancelClosesOnlyWhenAllowed() {
        final List<String> clicks = new ArrayList<>();
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("cancel");
            }
        };
        AHCustomDialog dialog = AHCustomDialog.showOKAndCancelDialog(activity(), "", "msg", "OK", null, "Cancel", cancel);
        assertEquals(View.GONE, dialog.getTitleView().getVisibility());
        dialog.getLeftBtn().performClick();
        assertFalse(dialog.isShowing());

        AHCustomDialog kept = AHCustomDialog.showOKAndCancelDialog(activity(), "", "msg", "OK", null, "Cancel", cancel);
        kept.setCancelCloseDialog(false);
        kept.getLeftBtn().performClick();
        assertTrue(kept.isShowing());
        assertEquals(2, clicks.size());
    }

    /** A finishing Activity gets no dialog. */
    @Test
    public void noDialogForFinishingActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.get().finish();
        assertNull(AHCustomDialog.showOKDialog(controller.get(), "t", "m", "OK", null));
    }
}
