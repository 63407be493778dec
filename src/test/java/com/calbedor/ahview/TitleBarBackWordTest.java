package com.calbedor.ahview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.calbedor.R;
import com.calbedor.usedcar.Taps;
import com.calbedor.usedcar.uccontent.MainScreen;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.uccontent.SettingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The title bar's default back, on the settings page the user centre opens, is the 返回 word image, not a bare shape. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarBackWordTest {
    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void closeMainScreen() {
        MainScreen.closeAll();
    }

    @Test
    public void theDefaultBackIsTheWordImage() {
        MainTabActivity main = MainScreen.start();
        MainScreen.tap(main, 4);
        Taps.tapText(main, "设置");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TitleBar bar = settings.findViewById(R.id.titlebar);

        Drawable back = bar.getTvBack().getCompoundDrawables()[0];
        assertTrue("a word image, not a shape: " + back, back instanceof BitmapDrawable);
        assertEquals(R.drawable.navbar_return, shadowOf(back).getCreatedFromResId());
    }
}
