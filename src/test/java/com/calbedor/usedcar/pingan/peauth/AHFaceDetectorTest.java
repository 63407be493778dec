package com.calbedor.usedcar.pingan.peauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.pingan.peauth.activity.DetectorActivity;
import com.pingan.paeauth.widget.PaDtcSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The face check: launched, it asks for the head action and returns the face frame or the error. */
@RunWith(RobolectricTestRunner.class)
public class AHFaceDetectorTest {
    private final List<String> events = new ArrayList<>();
    private AHFaceDetector.AHPAFaceDetectorFrame frame;

    private final AHFaceDetector.DetectCallback callback = new AHFaceDetector.DetectCallback() {
        @Override
        public void onStatus(int status) {
            events.add("status " + status);
        }

        @Override
        public void onFrame(AHFaceDetector.AHPAFaceDetectorFrame f) {
            frame = f;
            events.add("frame");
        }

        @Override
        public void onError(int error) {
            events.add("error " + error);
        }
    };

    @After
    public void tearDown() {
        AHFaceDetector.callbacks.clear();
    }

    private ActivityController<DetectorActivity> launch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AHFaceDetector.launch(host, callback);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DetectorActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DetectorActivity.class, started).setup();
    }

    @Test
    public void faceFrameReturnsToTheCallerAndClosesTheScreen() {
        ActivityController<DetectorActivity> controller = launch();
        DetectorActivity screen = controller.get();
        assertEquals("请缓慢摇头", ((TextView) screen.findViewById(R.id.tv_warn)).getText().toString());

        PaDtcSurfaceView preview = (PaDtcSurfaceView) ((ViewGroup) screen.findViewById(R.id.framelayout)).getChildAt(0);
        byte[] yuv = new byte[]{1, 2, 3};
        preview.onPreviewFrame(yuv, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[status 202, frame]", events.toString());
        assertSame(yuv, frame.yuvData);
        assertTrue(screen.isFinishing());
        assertTrue(AHFaceDetector.callbacks.isEmpty());
    }

    @Test
    public void leavingAndComingBackEndsWithTheAbortError() {
        ActivityController<DetectorActivity> controller = launch();
        controller.pause().resume();

        assertEquals("[status 202, error 10002]", events.toString());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void toolbarBackEndsWithTheAbortError() {
        DetectorActivity screen = launch().get();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }

        assertEquals("[status 202, error 10002]", events.toString());
        assertTrue(screen.isFinishing());
        assertTrue(AHFaceDetector.callbacks.isEmpty());
    }
}
