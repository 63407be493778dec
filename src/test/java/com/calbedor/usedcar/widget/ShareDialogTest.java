package com.calbedor.usedcar.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calbedor.ahkit.bean.ShareData;
import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The share dialog: a platform picked goes to the share SDK for that platform, the dialog staying
 * up; a tap around the panel closes it once the panel has slid out.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (tag.equals(item.tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPickedPlatformIsSharedAndATapAroundCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity, new ShareData(null));
        dialog.show();

        dialog.findViewById(R.id.share_layout_weixin).performClick();
        assertTrue(logged("ShareAction", "share to WEIXIN"));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ll_root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
    }
}
