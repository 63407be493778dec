package com.calbedor.usedcar.ucarticle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** An article's comment rows: a long comment opened with "展开评论" stays open in whichever row shows it. */
@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewTest {

    private static CommentListModel.CommentListBean.Comment comment(String content) {
        JsonObject json = new JsonObject();
        json.addProperty("RMemberName", "买车的小王");
        json.addProperty("RContent", content);
        json.addProperty("RReplyDate", "2026-12-10 10:12:00");
        return new Gson().fromJson(json, CommentListModel.CommentListBean.Comment.class);
    }

    @Test
    public void anExpandedCommentStaysExpandedInAnotherRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String text = "第一行\n第二行\n第三行\n第四行\n第五行\n第六行";
        CommentAdapter adapter = new CommentAdapter(activity);
        adapter.replaceComments(Arrays.asList(comment(text), comment(text)));
        FrameLayout parent = new FrameLayout(activity);

        View row = adapter.getChildView(0, 0, null, parent);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.findViewById(R.id.expand_collapse).performClick();

        // the first comment comes back in the row that showed the second one
        View other = adapter.getChildView(0, 1, null, parent);
        adapter.getChildView(0, 0, other, parent);

        assertEquals("收起评论", ((TextView) other.findViewById(R.id.expand_collapse)).getText().toString());
    }
}
