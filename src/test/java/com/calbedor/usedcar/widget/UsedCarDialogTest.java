package com.calbedor.usedcar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The old confirm dialog the mid screens open: what it shows and what its buttons do. */
@RunWith(RobolectricTestRunner.class)
public class UsedCarDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showsItsTextsAndConfirmGoesToTheListener() {
        final UsedCarDialog[] confirmed = new UsedCarDialog[1];
        UsedCarDialog dialog = new UsedCarDialog(activity)
                .setTitleText("删除车源")
                .setContentText("确定删除吗?")
                .showContent(true)
                .setConfirmText("删除")
                .setCancelText("取消")
                .setConfirmClickListener(d -> confirmed[0] = d);
        dialog.show();

        assertEquals("删除车源", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_content).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertSame(dialog, confirmed[0]);
        // the listener replaces the default dismiss
        assertTrue(dialog.isShowing());
    }

    @Test
    public void withoutListenersButtonsDismissAndEmptyCancelHides() {
        UsedCarDialog dialog = new UsedCarDialog(activity).setConfirmText("知道了");
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
        // content stays hidden unless asked for
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_content).getVisibility());
        dialog.findViewById(R.id.dialog_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmLabelKeepsItsLayoutColourWhenNoneIsSet() {
        UsedCarDialog dialog = new UsedCarDialog(activity).setTitleText("提示").setConfirmText("确定");
        dialog.show();
        TextView confirm = (TextView) dialog.findViewById(R.id.dialog_confirm);
        assertEquals(0xFF2E74CD, confirm.getCurrentTextColor());
    }

    @Test
    public void confirmLabelTakesTheColourResourceItIsGiven() {
        UsedCarDialog dialog = new UsedCarDialog(activity).setTitleText("提示").setRightBtnTextColor(R.color.aColorBlue);
        dialog.show();
        assertEquals(0xFF1F6FE0, ((TextView) dialog.findViewById(R.id.dialog_confirm)).getCurrentTextColor());
    }
}
