// Stand-in for the Ping An face SDK's face detector (obfuscated name kept as the code calls it; device host,
// not served). It runs the camera preview on the given surface and asks for the action of the
// mode (201 mouth, 202 head); the face algorithm is the SDK's, so this stand-in takes the first
// preview frame as the face found and returns it with its data and size. A preview surface that
// goes away before a frame ends in error 10001.
package com.pingan.paeauth.c;

import android.content.Context;
import android.hardware.Camera;

import com.pingan.paeauth.a.c;
import com.pingan.paeauth.entity.PAFaceDetectorFrame;

public class b implements com.pingan.paeauth.widget.a {
    public static final int STATUS_MOUTH = 201;
    public static final int STATUS_HEAD = 202;
    public static final int ERROR_PREVIEW_LOST = 10001;

    private final Context context;
    private final com.pingan.paeauth.widget.b surface;
    private final c engine = new c();
    private a callback;
    private int cameraId;
    private int previewMode;
    private int mode;
    private boolean running;
    private boolean done;

    public b(Context context, com.pingan.paeauth.widget.b surface) {
        this.context = context;
        this.surface = surface;
    }

    /** Camera id: 1 front. */
    public void a(int cameraId) { this.cameraId = cameraId; }

    /** Preview mode: 1 fits the preview in the view. */
    public void c(int previewMode) { this.previewMode = previewMode; }

    /** Detect mode: 1 mouth, 2 head. */
    public void b(int mode) { this.mode = mode; }

    public void a(a callback) { this.callback = callback; }

    /** Starts the preview and asks for the mode's action. */
    public void a() {
        if (running || done) return;
        running = true;
        surface.setCameraEngine(engine);
        surface.setPreviewMode(previewMode);
        surface.setCallback(this);
        surface.a(cameraId);
        if (callback != null) callback.a((mode & 2) != 0 ? STATUS_HEAD : STATUS_MOUTH);
    }

    /** Stops detecting. */
    public void h() {
        running = false;
        surface.a();
    }

    /** Releases the camera. */
    public void d() {
        running = false;
        engine.b();
        engine.a();
    }

    @Override
    public void a(byte[] data, Camera camera) {
        if (!running || done || callback == null) return;
        done = true;
        PAFaceDetectorFrame frame = new PAFaceDetectorFrame();
        frame.setYuvData(data);
        frame.setFrameWidth(engine.g());
        frame.setFrameHeight(engine.h());
        frame.setDetectFrameRotate(engine.e());
        callback.a(frame);
    }

    @Override
    public void f() {
    }

    @Override
    public void g() {
        if (running && !done && callback != null) {
            done = true;
            callback.b(ERROR_PREVIEW_LOST);
        }
    }
}
