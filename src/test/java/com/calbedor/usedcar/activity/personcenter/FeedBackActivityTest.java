package com.calbedor.usedcar.activity.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import android.widget.EditText;
import android.widget.ListView;

import com.calbedor.usedcar.R;
import com.umeng.fb.model.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The old user centre's feedback chat: a message typed and sent joins the conversation and shows
 * as the user's own row; an empty box sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void aSentMessageShowsInTheConversation() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.umeng_fb_reply_list);
        int before = list.getAdapter().getCount();

        activity.findViewById(R.id.umeng_fb_send).performClick();
        assertEquals(before, list.getAdapter().getCount());

        EditText box = activity.findViewById(R.id.umeng_fb_reply_content);
        box.setText("车源信息不准确");
        activity.findViewById(R.id.umeng_fb_send).performClick();

        assertEquals(before + 1, list.getAdapter().getCount());
        Reply sent = (Reply) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("车源信息不准确", sent.content);
        assertEquals(Reply.TYPE_USER_REPLY, sent.type);
        assertTrue(box.getText().toString().isEmpty());
    }

    @Test
    public void theContactDialogOpensAgainAfterThePageReturns() {
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity activity = controller.get();
        activity.findViewById(R.id.umeng_fb_conversation_btn_contact).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        controller.pause().resume();
        activity.findViewById(R.id.umeng_fb_conversation_btn_contact).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.umeng_fb_dialog_contact));
    }
}
