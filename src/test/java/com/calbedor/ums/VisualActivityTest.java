package com.calbedor.ums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.calbedor.ums.utils.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The visual-tracking switch: the sign from the link is kept, and a sign-in the collector does not answer leaves tracking off. */
@RunWith(RobolectricTestRunner.class)
public class VisualActivityTest {

    @Test
    public void unansweredSignInLeavesTrackingOff() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("usedcar://visual?sign=4821"));
        VisualActivity activity = Robolectric.buildActivity(VisualActivity.class, intent).setup().get();
        TextView sign = activity.findViewById(R.id.sign_text);
        TextView switchText = activity.findViewById(R.id.switch_text);
        assertEquals("4821", sign.getText().toString());
        assertEquals("已关闭", switchText.getText().toString());

        SwitchButton button = activity.findViewById(R.id.my_switch_button);
        button.performClick();
        TextView info = activity.findViewById(R.id.info_text);
        StandIn.await(() -> info.getVisibility() == View.VISIBLE);
        assertEquals("网络请求失败,请重试", info.getText().toString());
        assertFalse(button.isChecked());
        assertFalse(VisualState.canSee);
        assertEquals("4821", VisualState.sign);
    }
}
