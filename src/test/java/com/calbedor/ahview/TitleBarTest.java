package com.calbedor.ahview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The title bar: back and right buttons reach their listeners; the right text shows when set. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void buttonsReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar bar = new TitleBar(activity);
        final List<String> clicks = new ArrayList<>();
        bar.setTitleText("选择品牌");
        bar.setBackOnClickListener(v -> clicks.add("back"));
        bar.setRight1Text("重置", v -> clicks.add("right1"));
        bar.setRight2Text("帮助", v -> clicks.add("right2"));

        assertEquals("选择品牌", bar.getTvTitle().getText().toString());
        assertEquals(View.VISIBLE, bar.getRight1().getVisibility());
        bar.getTvBack().performClick();
        bar.getRight1().performClick();
        bar.getRight2().performClick();
        assertEquals("[back, right1, right2]", clicks.toString());

        bar.setRight1Visibility(View.GONE);
        assertEquals(View.GONE, bar.getRight1().getVisibility());
    }
}
