package com.calbedor.advertsdk.common.web.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad download notification's dialog: install a finished download, cancel a running one, and close with it. */
@RunWith(RobolectricTestRunner.class)
public class AdvertDialogActivityTest {

    private static AdvertDialogActivity open(DLDTaskDesc desc) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertDialogActivity.class)
                .putExtra(AdvertDialogActivity.EXTRA_TASK, desc);
        return Robolectric.buildActivity(AdvertDialogActivity.class, intent).setup().get();
    }

    @Test
    public void offersInstallOrCancelByStatusAndClosesWithTheDialog() {
        DLDTaskDesc finished = new DLDTaskDesc();
        finished.title = "二手车App";
        finished.status = DLDTaskDesc.STATUS_FINISHED;
        AlertDialog dialog = open(finished).getDialog();
        assertEquals("安装", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        DLDTaskDesc running = new DLDTaskDesc();
        running.title = "二手车App";
        running.status = DLDTaskDesc.STATUS_DOWNLOADING;
        AdvertDialogActivity activity = open(running);
        assertEquals("取消下载", activity.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        activity.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
