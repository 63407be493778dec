package com.calbedor.usedcar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.widget.subscribedialog.SubscribeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The subscribe dialog of the buy-car list: it shows the filter conditions to subscribe to, and a
 * tap on subscribe (or close) runs the fly-away animation and then tells that button's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeDialogTest {

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void showsTheConditionsAndConfirmSubscribesAfterTheAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SubscribeDialog[] confirmed = new SubscribeDialog[1];
        final boolean[] cancelled = {false};
        SubscribeDialog dialog = new SubscribeDialog(activity)
                .setContent(new ArrayList<>(Arrays.asList("北京", "宝马3系", "10-15万")))
                .setConfirmClickListener(d -> confirmed[0] = d)
                .setCancelClickListener(d -> cancelled[0] = true);
        dialog.show();

        List<String> shown = new ArrayList<>();
        texts(dialog.findViewById(R.id.subscribe_dialog_fv_subscribes), shown);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("北京", "宝马3系", "10-15万")));

        dialog.findViewById(R.id.subscribe_dialog_tv_confirm).performClick();
        assertNull(confirmed[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertSame(dialog, confirmed[0]);
        assertFalse(cancelled[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSecondTapOnConfirmDuringTheAnimationSubscribesOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] confirmed = {0};
        SubscribeDialog dialog = new SubscribeDialog(activity)
                .setContent(new ArrayList<>(Arrays.asList("北京")))
                .setConfirmClickListener(d -> confirmed[0]++);
        dialog.show();

        dialog.findViewById(R.id.subscribe_dialog_tv_confirm).performClick();
        dialog.findViewById(R.id.subscribe_dialog_tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, confirmed[0]);
    }
}
