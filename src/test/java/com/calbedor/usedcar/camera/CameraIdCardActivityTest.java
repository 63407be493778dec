package com.calbedor.usedcar.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.calbedor.usedcar.camera.event.CameraIdCardEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The ID card camera: back before a photo is taken returns OK with a card event that carries no path. */
@RunWith(RobolectricTestRunner.class)
public class CameraIdCardActivityTest {
    @Test
    public void backWithoutPhotoReturnsEventWithoutPath() {
        CameraIdCardActivity a = Robolectric.buildActivity(CameraIdCardActivity.class).setup().get();
        a.onBackClick();
        ShadowActivity s = Shadows.shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        Intent data = s.getResultIntent();
        CameraIdCardEvent ev = (CameraIdCardEvent) data.getSerializableExtra(CameraIdCardActivity.EXTRA_CARD_INFO);
        assertNull(ev.getPath());
    }

    /** The cropped photo of a card is saved in the app's own private folder, under the name the result carries. */
    @Test
    public void theCroppedPhotoIsKeptInTheAppsOwnFolder() {
        CameraIdCardActivity a = Robolectric.buildActivity(CameraIdCardActivity.class).setup().get();
        String path = IdCardRecognizer.saveBitmapToFile(Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888));
        assertTrue(path, path.startsWith(a.getFilesDir().getAbsolutePath()));
        assertTrue(new File(path).isFile());
    }
}
