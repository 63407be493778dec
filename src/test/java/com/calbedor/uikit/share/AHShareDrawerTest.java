package com.calbedor.uikit.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The share panel: the tapped share target reaches the listener with its position. */
@RunWith(RobolectricTestRunner.class)
public class AHShareDrawerTest {

    private ShareItemBean picked;
    private int pickedAt = -1;

    private static ShareItemBean target(int type, String text) {
        ShareItemBean item = new ShareItemBean();
        item.setType(type);
        item.setText(text);
        return item;
    }

    @Test
    public void tappedTargetReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        AHShareDrawer drawer = new AHShareDrawer(activity);
        drawer.setShareParentView(parent);
        List<ShareItemBean> targets = new ArrayList<>();
        targets.add(target(1, "微信好友"));
        targets.add(target(2, "朋友圈"));
        drawer.setShareItem(targets, null, (item, position) -> {
            picked = item;
            pickedAt = position;
        });
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView row = parent.getRootView().findViewById(R.id.ahshare_recyclerview);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 480, 200);
        assertEquals(2, row.getAdapter().getItemCount());
        row.getChildAt(1).findViewById(R.id.item_layout).performClick();

        assertSame(targets.get(1), picked);
        assertEquals(1, pickedAt);
    }

    @Test
    public void closingEmptiesTheTopView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        AHShareDrawer drawer = new AHShareDrawer(activity);
        drawer.setShareParentView(parent);
        List<ShareItemBean> targets = new ArrayList<>();
        targets.add(target(1, "微信好友"));
        drawer.setShareItem(targets, null, (item, position) -> { });
        drawer.getShareTopView().addView(new TextView(activity));
        drawer.openDrawer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        drawer.closeDrawer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, drawer.getShareTopView().getChildCount());
    }
}
