package com.calbedor.mainlib.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.calbedor.commonlib.view.alert.AHCustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The two-button prompt (as a web page's phone link asks to call): the tapped side is heard and the prompt closes. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void leftButtonIsHeardAndClosesThePrompt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<DialogUtils.CLICK_LISTENER> taps = new ArrayList<>();
        AHCustomDialog dialog = DialogUtils.showDialog(activity, "4008001234", "呼叫", "取消", taps::add);
        assertEquals("呼叫", dialog.getLeftBtn().getText().toString());
        assertEquals("取消", dialog.getRightBtn().getText().toString());
        dialog.getLeftBtn().performClick();
        assertEquals(List.of(DialogUtils.CLICK_LISTENER.LEFT), taps);
        assertFalse(dialog.isShowing());
    }
}
