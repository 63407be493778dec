/*
 * Implements CameraHelper.CameraApi directly on the static android.hardware.Camera API, opening
 * cameras by index or by facing. The facing-based methods both go through findCameraIndex, so
 * hasCamera and openCameraByFacing agree on which camera is meant.
 */
package com.calbedor.usedcar.camera.helper;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CameraApiImpl implements CameraHelper.CameraApi {

    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    @Override
    public Camera openDefaultCamera() {
        // Index 0 is opened whatever its facing.
        return Camera.open(0);
    }

    @Override
    public boolean hasCamera(int facing) {
        return findCameraIndex(facing) != -1;
    }

    @Override
    public Camera openCameraByFacing(int facing) {
        return Camera.open(findCameraIndex(facing));
    }

    @Override
    public void readCameraInfo(int id, CameraHelper.CameraOrientation result) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        result.facing = info.facing;
        result.orientation = info.orientation;
    }

    /**
     * 通过Facing查看camera index
     *
     * @param facing CAMERA_FACING_FRONT，CAMERA_FACING_BACK
     * @return 返回index，没有则返回-1
     */
    private int findCameraIndex(int facing) {
        // Scans in index order and returns the first match, so with a back camera at 0 and front
        // cameras at 1 and 2, asking for the front gives 1; one CameraInfo is reused for each
        // index.
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }
}
