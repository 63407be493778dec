package com.calbedor.uikit.qr.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.calbedor.uikit.qr.util.CameraUtil;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The back camera for the QR scanner: opens it on the preview surface with the preview size
 * closest to the screen, turns the picture to the display's rotation, runs the preview, hands
 * single frames and focus passes to a handler, and gives the viewfinder's frame on screen.
 * The frame's size and top margin (FRAME_WIDTH, FRAME_HEIGHT, FRAME_MARGINTOP, in pixels) are set
 * by the viewfinder view; a top margin of -1 centres the frame.
 */
public final class CameraManager {

    public static int FRAME_WIDTH = -1;
    public static int FRAME_HEIGHT = -1;
    public static int FRAME_MARGINTOP = -1;

    private static CameraManager cameraManager;

    private final Context context;
    private int displayRotation;
    private final boolean useOneShotPreviewCallback = true;
    private final PreviewCallback previewCallback;
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private Camera camera;
    private Point cameraResolution;
    private Point screenResolution;
    private Rect framingRect;
    public boolean previewing;

    public static void init(Context context, int rotation) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
        cameraManager.displayRotation = rotation;
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
        this.previewCallback = new PreviewCallback(this);
        updateScreenResolution();
    }

    /** Opens the back camera on the surface; IOException when there is none or the surface can't take it. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            setParameters();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            if (!useOneShotPreviewCallback) {
                camera.setPreviewCallback(null);
            }
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what (arg1 width, arg2 height, obj the bytes). */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            if (useOneShotPreviewCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    /** The end of the next focus pass goes to handler as message what. */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, what);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // a camera without focus: frames are still read
                autoFocusCallback.setHandler(null, 0);
            }
        }
    }

    /** Takes the display's rotation again (after the screen turned). */
    public void updateCameraParameters() {
        displayRotation = CameraUtil.getRotation();
        updateScreenResolution();
        if (camera != null) {
            camera.setDisplayOrientation(displayOrientation());
        }
    }

    public void updateScreenResolution() {
        int width = CameraUtil.getScreenWidth();
        int height = CameraUtil.getScreenHeight();
        if (width <= 0 || height <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
            height = context.getResources().getDisplayMetrics().heightPixels;
        }
        screenResolution = new Point(width, height);
        framingRect = null;
    }

    /** The viewfinder's frame on screen: FRAME_WIDTH x FRAME_HEIGHT, centred across, FRAME_MARGINTOP from the top (centred when -1). */
    public Rect getFramingRect() {
        if (screenResolution == null) {
            return null;
        }
        if (framingRect == null) {
            int width = FRAME_WIDTH > 0 ? Math.min(FRAME_WIDTH, screenResolution.x) : screenResolution.x * 3 / 4;
            int height = FRAME_HEIGHT > 0 ? Math.min(FRAME_HEIGHT, screenResolution.y) : width;
            int left = (screenResolution.x - width) / 2;
            int top = FRAME_MARGINTOP >= 0 ? FRAME_MARGINTOP : (screenResolution.y - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /** The whole preview frame as luminance (a QR code reads in any turn, so the frame is not turned). */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public boolean isUseOneShotPreviewCallback() {
        return useOneShotPreviewCallback;
    }

    public PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }

    private void setParameters() {
        Camera.Parameters parameters = camera.getParameters();
        Point best = bestPreviewSize(parameters.getSupportedPreviewSizes());
        if (best != null) {
            parameters.setPreviewSize(best.x, best.y);
            cameraResolution = best;
        } else {
            Camera.Size size = parameters.getPreviewSize();
            cameraResolution = size == null ? null : new Point(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(displayOrientation());
    }

    /** The supported preview size whose long side / short side is closest to the screen's. */
    private Point bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float screenRatio = (float) Math.max(screenResolution.x, screenResolution.y)
                / Math.max(1, Math.min(screenResolution.x, screenResolution.y));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = (float) Math.max(size.width, size.height) / Math.max(1, Math.min(size.width, size.height));
            float diff = Math.abs(ratio - screenRatio);
            if (best == null || diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }

    /** The back camera's picture is landscape: turned by 90 degrees less the display's rotation. */
    private int displayOrientation() {
        int degrees;
        switch (displayRotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        return (90 - degrees + 360) % 360;
    }
}
