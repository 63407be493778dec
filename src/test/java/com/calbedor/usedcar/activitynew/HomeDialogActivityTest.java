package com.calbedor.usedcar.activitynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.HomeActivityBean;
import com.calbedor.usedcar.bean.HomeBannerBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.widget.floatwindow.MyWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The home's activity pop-up, opened by the floating window (MyWindowManager): a tap on its
 * picture opens the banner's web page in ZONE_WEB, or a usedcar:// link as a deep link, and
 * closes the pop-up; the close area only closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogActivityTest {

    private HomeDialogActivity show(Activity host, String url) {
        HomeBannerBean banner = new HomeBannerBean();
        banner.url = url;
        banner.imageUrl = "http://img.usedcar.example/a.png";
        HomeActivityBean bean = new HomeActivityBean();
        bean.setResult(Collections.singletonList(banner));
        MyWindowManager.showHomeDialogActivity(host, bean, false);
        Intent shown = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(HomeDialogActivity.class, shown).setup().get();
    }

    @Test
    public void thePictureOpensTheBannerAndTheCloseAreaCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomeDialogActivity dialog = show(host, "http://m.usedcar.example/activity/1.html");
        assertTrue(MyWindowManager.isHomeDialogActivityShowing());
        dialog.findViewById(R.id.imageview_icon).performClick();
        Intent web = shadowOf(dialog).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.ZONE_WEB, web.getSerializableExtra("fragment"));
        assertEquals("http://m.usedcar.example/activity/1.html", ((ZoneEntity) web.getSerializableExtra("model")).getUrl());
        assertTrue(dialog.isFinishing());
        assertFalse(MyWindowManager.isHomeDialogActivityShowing());

        dialog = show(host, "usedcar://scheme/search");
        dialog.findViewById(R.id.imageview_icon).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(dialog).getNextStartedActivity().getAction());

        dialog = show(host, "usedcar://scheme/search");
        dialog.findViewById(R.id.framelayout_close).performClick();
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
        assertTrue(dialog.isFinishing());
    }
}
