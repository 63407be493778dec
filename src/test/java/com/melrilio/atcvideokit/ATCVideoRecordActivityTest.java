package com.melrilio.atcvideokit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.melrilio.atclibrary.provider.ContextProvider;
import com.melrilio.atcvideokit.edit.AHVideoPreProcessActivity;
import com.melrilio.atcvideokit.view.RecordButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void backFromTheEditorTheRecordButtonStartsAgain() {
        Robolectric.setupContentProvider(ContextProvider.Holder.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ATCVideoRecordActivity.class).putExtra("record_config_min_duration", 0);
        ActivityController<ATCVideoRecordActivity> c = Robolectric.buildActivity(ATCVideoRecordActivity.class, in).setup();
        ATCVideoRecordActivity a = c.get();
        RecordButton button = a.findViewById(R.id.compose_record_btn);
        button.onStartRecord();
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals(AHVideoPreProcessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        c.pause().stop().restart().resume();
        button.onStartRecord();
        assertEquals(View.GONE, a.findViewById(R.id.music).getVisibility());
        c.pause().stop().destroy();
    }
}
