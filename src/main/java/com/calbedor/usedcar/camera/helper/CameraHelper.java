/*
 * Wraps a CameraApi to open cameras by index or facing and to read a camera's facing and sensor
 * orientation. computeDisplayOrientation combines that info with the activity's current display
 * rotation to get the angle the preview must be turned by. setDisplayOrientation applies that
 * angle to an already opened camera, which must be the one cameraId names.
 */
package com.calbedor.usedcar.camera.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

/**
 * 相机访问帮助类
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CameraHelper {
    /**
     * Fixed to CameraApiImpl in the constructor; every public camera method delegates to it.
     */
    private final CameraApi cameraApi;

    /**
     * Output holder that readCameraInfo fills with the camera's facing constant and its sensor
     * orientation in degrees.
     */
    public static class CameraOrientation {
        public int facing;
        public int orientation;
    }

    public interface CameraApi {
        int getCameraCount();

        Camera openCamera(int id);

        Camera openDefaultCamera();

        boolean hasCamera(int facing);

        Camera openCameraByFacing(int facing);

        void readCameraInfo(int id, CameraOrientation result);
    }

    public CameraHelper(Context context) {
        this.cameraApi = new CameraApiImpl();
    }

    public int getCameraCount() {
        return cameraApi.getCameraCount();
    }

    public Camera openCamera(int id) {
        return cameraApi.openCamera(id);
    }

    public Camera openDefaultCamera() {
        return cameraApi.openDefaultCamera();
    }

    /**
     * Opens the first front-facing camera found when scanning indexes in order.
     */
    public Camera openFrontCamera() {
        return cameraApi.openCameraByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public Camera openBackCamera() {
        return cameraApi.openCameraByFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public boolean hasFrontCamera() {
        return cameraApi.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return cameraApi.hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void readCameraInfo(int id, CameraOrientation result) {
        cameraApi.readCameraInfo(id, result);
    }

    /**
     * The angle is recomputed from the current screen rotation on each call, so this must be
     * called again after the display rotates.
     */
    public void setDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        int orientation = computeDisplayOrientation(activity, cameraId);
        camera.setDisplayOrientation(orientation);
    }

    public int computeDisplayOrientation(Activity activity, int cameraId) {
        int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // A rotation value outside the four Surface constants leaves degrees at 0.
        int degrees = 0;
        switch (displayRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        CameraOrientation result = new CameraOrientation();
        readCameraInfo(cameraId, result);
        // Front cameras add the screen rotation and mirror the sum, back cameras subtract it,
        // always giving 0..359. For example, a back sensor at 90 on a screen at ROTATION_90 gives
        // (90 - 90 + 360) % 360 = 0, and a front sensor at 270 on a screen at ROTATION_0 gives
        // (360 - (270 + 0) % 360) % 360 = 90.
        return result.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ?
                (360 - (result.orientation + degrees) % 360) % 360 :
                (result.orientation - degrees + 360) % 360;
    }
}
