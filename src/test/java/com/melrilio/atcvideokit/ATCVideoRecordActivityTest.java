package com.melrilio.atcvideokit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The recorder opens on its record page; the photos tab switches to the choose page and back. */
@RunWith(RobolectricTestRunner.class)
public class ATCVideoRecordActivityTest {
    @Test
    public void opensOnRecordAndSwitchesToChooseAndBack() {
        ActivityController<ATCVideoRecordActivity> c = Robolectric.buildActivity(ATCVideoRecordActivity.class).setup();
        ATCVideoRecordActivity a = c.get();
        assertTrue(a.ifShowRecord());
        assertTrue(a.findViewById(R.id.camera).isSelected());

        a.photo(null);
        assertFalse(a.ifShowRecord());
        assertTrue(a.findViewById(R.id.photos).isSelected());

        a.record(null);
        assertTrue(a.ifShowRecord());
        c.pause().stop().destroy();
    }

    @Test
    public void afterRecreationTheTabsStillSwitch() {
        ActivityController<ATCVideoRecordActivity> c = Robolectric.buildActivity(ATCVideoRecordActivity.class).setup();
        c.recreate();
        ATCVideoRecordActivity a = c.get();
        a.photo(null);
        assertFalse(a.ifShowRecord());
        a.record(null);
        assertTrue(a.ifShowRecord());
        c.pause().stop().destroy();
    }
}
