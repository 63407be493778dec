// Stand-in for the Ping An face SDK's camera engine (obfuscated name kept as the code calls it; device host,
// not served): opens the device camera on request and streams its preview to the given callback.
package com.pingan.paeauth.a;

import android.hardware.Camera;
import android.view.SurfaceHolder;

public class c {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    private Camera camera;
    private a openCallback;
    private int cameraId;

    /** Sets the callback told when the camera has been opened (0) or failed to open (-1). */
    public void a(a callback) { openCallback = callback; }

    /** Opens the camera with this id and tells the open callback. */
    public void a(int cameraId) {
        this.cameraId = cameraId;
        int code = 0;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
            code = -1;
        }
        if (openCallback != null) openCallback.a(code);
    }

    /** Starts the preview on the surface, with frames to the callback. */
    public void a(SurfaceHolder holder, Camera.PreviewCallback callback) {
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
        } catch (java.io.IOException ignored) {
            // the preview still streams frames to the callback without a display
        }
        camera.setPreviewCallback(callback);
        camera.startPreview();
    }

    /** Stops the preview. */
    public void b() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /** Releases the camera. */
    public void a() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** Display rotation of the preview in degrees. */
    public int e() { return cameraId == 1 ? 270 : 90; }

    /** Preview width. */
    public int g() { return WIDTH; }

    /** Preview height. */
    public int h() { return HEIGHT; }
}
