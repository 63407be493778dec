package com.calbedor.usedcar.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.photo.camera.CameraActivity;
import com.calbedor.usedcar.photo.event.PhotoSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera for a car's photos (CameraActivity on the host's camera): the sample grid and the
 * sample shown over the crop area, and leaving with no photo taken. (The picture itself is cropped
 * with BitmapRegionDecoder, whose region size the Robolectric host doesn't report, so saving a
 * picture is not run here.)
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    public static class Collector {
        final List<PhotoSelectEvent> events = new ArrayList<>();

        @Subscribe
        public void on(PhotoSelectEvent event) {
            events.add(event);
        }
    }

    private final Collector collector = new Collector();

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(collector);
        ShadowCamera.clearCameraInfo();
    }

    private CameraActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        intent.putExtra(CameraActivity.EXTRA_BUILDER, new CameraActivity.Builder().setPhotoCount(9));
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    @Test
    public void aSamplePickedFromTheGridIsShownUntilCancelled() {
        CameraActivity activity = open();
        TextView toggle = activity.findViewById(com.calbedor.usedcar.R.id.camera_tv_sample);
        View grid = activity.findViewById(com.calbedor.usedcar.R.id.camera_photograph_sample);
        assertEquals(View.GONE, grid.getVisibility());

        toggle.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        RecyclerView samples = activity.findViewById(com.calbedor.usedcar.R.id.camera_photograph_sample_recycler);
        samples.measure(0, 0);
        samples.layout(0, 0, 1080, 1920);
        samples.getChildAt(4).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("取消示例", toggle.getText().toString());
        TextView hint = activity.findViewById(com.calbedor.usedcar.R.id.camera_tv_c);
        assertEquals("大灯位于相机中间", hint.getText().toString());

        toggle.performClick();
        assertEquals("拍照示例", toggle.getText().toString());
        assertEquals("", hint.getText().toString());
    }

    @Test
    public void nextWithoutPhotosLeavesWithAnEmptySelection() {
        CameraActivity activity = open();
        activity.findViewById(com.calbedor.usedcar.R.id.next).performClick();
        assertEquals(1, collector.events.size());
        assertTrue(collector.events.get(0).getPhotos() == null || collector.events.get(0).getPhotos().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelableDialogClosesOnATouchOutside() {
        CameraActivity activity = open();
        activity.showCancelableDialog("提示", "照片未保存", "确定", null, "取消", null, true);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        long now = SystemClock.uptimeMillis();
        dialog.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -100, -100, 0));
        dialog.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, -100, -100, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
    }
}
