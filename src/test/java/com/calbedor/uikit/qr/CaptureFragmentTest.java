package com.calbedor.uikit.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.uikit.R;
import com.calbedor.uikit.qr.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

/** The QR scanner: the back camera's preview runs and a code held in front of it is read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureFragmentTest {

    /** A camera frame (NV21) of the given size showing the QR code of text on white. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        int side = Math.min(width, height);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && m.get(x - left, y - top);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void aCodeInFrontOfTheCameraIsRead() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CaptureFragment fragment = new CaptureFragment();
        final List<String> read = new ArrayList<>();
        final List<Bitmap> frames = new ArrayList<>();
        fragment.setAnalyzeCallback(new AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap barcode, String result) {
                frames.add(barcode);
                read.add(result);
            }

            @Override
            public void onAnalyzeFailed() {
                read.add(null);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // the preview surface comes up: the camera opens and previews
        SurfaceView preview = fragment.getView().findViewById(R.id.preview_view);
        fragment.surfaceCreated(preview.getHolder());
        Camera camera = CameraManager.get().getCamera();
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());
        assertNotNull(CameraManager.get().getFramingRect());

        // the camera shows a QR code
        String text = "https://m.example.com/car/7?from=scan";
        Point size = CameraManager.get().getCameraResolution();
        shadowOf(camera).invokePreviewCallback(frameShowing(text, size.x, size.y));
        StandIn.await(() -> !read.isEmpty());
        assertEquals(Arrays.asList(text), read);
        assertNotNull(frames.get(0));

        // leaving the screen closes the camera
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void argumentsWithoutALayoutShowTheDefaultScanner() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CaptureFragment fragment = new CaptureFragment();
        fragment.setArguments(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView().findViewById(R.id.preview_view));
    }
}
