package com.calbedor.rnkitnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.calbedor.rnkitnative.R;
import com.calbedor.rnkitnative.JsSide.JsCallback;
import com.calbedor.rnkitnative.module.AHRNDialogModule;
import com.calbedor.rnkitnative.view.alert.CommonDialog;
import com.calbedor.rnkitnative.view.alert.LoadingDialog;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** JS asking for native dialogs: the answer comes back through the callback of the tapped button. */
@RunWith(RobolectricTestRunner.class)
public class AHRNDialogModuleTest {
    private AHRNDialogModule module;

    @Before
    public void setUp() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        module = new AHRNDialogModule(context);
    }

    @Test
    public void okAndCancelAnswerThroughTheirCallbacks() {
        JsCallback ok = new JsCallback();
        JsCallback cancel = new JsCallback();
        JsSide.call(module, "showOKAndCancelDialog", "提示", "确定删除?", "删除", "取消", ok, cancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.message);
        assertEquals("确定删除?", message.getText().toString());

        dialog.findViewById(R.id.rightBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ok.calls.size());
        assertTrue(cancel.calls.isEmpty());
    }

    @Test
    public void progressDialogShowsAndHides() {
        JsSide.call(module, "showProgressDialog", "加载中");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());

        JsSide.call(module, "hideProgressDialog");
        assertTrue(!dialog.isShowing());
    }
}
