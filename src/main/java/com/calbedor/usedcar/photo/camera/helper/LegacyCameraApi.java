/*
 * Answers CameraApi for a device treated as having at most one back camera. The count and
 * hasCamera come from the FEATURE_CAMERA system feature. Every open call uses the no-argument
 * Camera.open, so the index is ignored, and a front-facing request returns null. readCameraInfo
 * reports a back camera at 90 degrees for any id.
 */
package com.calbedor.usedcar.photo.camera.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class LegacyCameraApi implements CameraFacade.CameraApi {
    /**
     * Used only for the package manager lookup.
     */
    private final Context context;

    public LegacyCameraApi(final Context context) {
        this.context = context;
    }

    @Override
    public int getCameraCount() {
        return hasCameraFeature() ? 1 : 0;
    }

    @Override
    public Camera openCamera(final int index) {
        return Camera.open();
    }

    @Override
    public Camera openDefaultCamera() {
        return Camera.open();
    }

    @Override
    public boolean hasCamera(final int facing) {
        return facing == Camera.CameraInfo.CAMERA_FACING_BACK && hasCameraFeature();
    }

    @Override
    public Camera openCameraByFacing(final int facing) {
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return Camera.open();
        }
        return null;
    }

    @Override
    public void readCameraInfo(final int cameraId, final CameraFacade.CameraInfoHolder cameraInfo) {
        cameraInfo.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        cameraInfo.orientation = 90;
    }

    private boolean hasCameraFeature() {
        final PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
