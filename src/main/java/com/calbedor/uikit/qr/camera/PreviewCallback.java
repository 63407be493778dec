package com.calbedor.uikit.qr.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/** Hands one preview frame (the bytes, width and height) to the handler that asked for it. */
public final class PreviewCallback implements Camera.PreviewCallback {
    private final CameraManager manager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraManager manager) {
        this.manager = manager;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point resolution = manager.getCameraResolution();
        if (!manager.isUseOneShotPreviewCallback()) {
            camera.setPreviewCallback(null);
        }
        if (previewHandler != null && resolution != null) {
            Message message = previewHandler.obtainMessage(previewMessage, resolution.x, resolution.y, data);
            message.sendToTarget();
            previewHandler = null;
        }
    }
}
