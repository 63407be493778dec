/*
 * Implements CameraApi on the android.hardware.Camera calls available from API 9, addressing
 * cameras by id from 0 up to getNumberOfCameras minus one. Lookups by facing scan ids in order and
 * take the first match. readCameraInfo copies facing and orientation into the caller's holder.
 */
package com.calbedor.usedcar.photo.camera.helper;

import android.annotation.TargetApi;
import android.hardware.Camera;

@TargetApi(9)
public class ModernCameraApi implements CameraFacade.CameraApi {
    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public Camera openCamera(final int index) {
        return Camera.open(index);
    }

    @Override
    public Camera openDefaultCamera() {
        // Id 0 is the first camera the system lists.
        return Camera.open(0);
    }

    @Override
    public boolean hasCamera(final int facing) {
        // True when any camera id has this facing.
        return findCameraIdByFacing(facing) != -1;
    }

    @Override
    public Camera openCameraByFacing(final int facing) {
        // Opens the first id whose facing matches.
        final int cameraId = findCameraIdByFacing(facing);
        return Camera.open(cameraId);
    }

    @Override
    public void readCameraInfo(final int cameraId, final CameraFacade.CameraInfoHolder cameraInfo) {
        final Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }

    /**
     * Returns the lowest id with the wanted facing, or -1 when none matches; one CameraInfo is
     * refilled for each id checked.
     */
    private int findCameraIdByFacing(final int facing) {
        final int cameraCount = Camera.getNumberOfCameras();
        final Camera.CameraInfo info = new Camera.CameraInfo();
        for (int cameraId = 0; cameraId < cameraCount; cameraId++) {
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == facing) {
                return cameraId;
            }
        }
        return -1;
    }
}
