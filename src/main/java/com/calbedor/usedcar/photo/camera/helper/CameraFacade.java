/*
 * Gives camera code one entry point over two CameraApi implementations, chosen once in the
 * constructor from the SDK level: ModernCameraApi from API 9 up, LegacyCameraApi below. Each
 * public method forwards to that implementation. getDisplayOrientation combines the screen
 * rotation with the camera info it reads back to get the preview rotation.
 */
package com.calbedor.usedcar.photo.camera.helper;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

/**
 * 相机操作 门脸类 本类根据Android版本选择调用具体操作类 隐藏各个版本差异性
 *
 */
public class CameraFacade {
    /**
     * Fixed at construction; every call forwards to it.
     */
    private final CameraApi api;
    public CameraFacade(final Context context) {
        if (Build.VERSION.SDK_INT >= 9) {
            api = new ModernCameraApi();
        } else {
            api = new LegacyCameraApi(context);
        }

    }

    public int getCameraCount() {
        return api.getCameraCount();
    }

    public Camera openCamera(final int index) {
        return api.openCamera(index);
    }

    /**
     * 打开默认的摄像头设备
     */
    public Camera openDefaultCamera() {
        return api.openDefaultCamera();
    }

    /**
     * 打开前置摄像头
     */
    public Camera openFrontCamera() {
        return api.openCameraByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * 打开后置摄像头
     */
    public Camera openBackCamera() {
        return api.openCameraByFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * 检查是否存在前置摄像头
     */
    public boolean hasFrontCamera() {
        return api.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * 检查是否存在后置摄像头
     */
    public boolean hasBackCamera() {
        return api.hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * 读取相机信息
     */
    public void readCameraInfo(final int cameraId, final CameraInfoHolder cameraInfo) {
        api.readCameraInfo(cameraId, cameraInfo);
    }

    /**
     * 将摄像头设备显示方向旋转至目前方向
     *   分为两种情况，前置和后置
     *   前置 计算值翻转
     */
    public void setCameraDisplayOrientation(final Activity activity, final int cameraId, final Camera camera) {
        camera.setDisplayOrientation(getDisplayOrientation(activity, cameraId));
    }

    /**
     * Turns the screen rotation into degrees, leaving 0 for an unknown value. For the front camera
     * it returns 360 minus (orientation + degrees) mod 360; for the back camera it returns
     * orientation minus degrees, both taken modulo 360. Example: a back camera at 90 with
     * ROTATION_90 gives 0, and a front camera at 270 with ROTATION_0 gives 90.
     */
    public int getDisplayOrientation(final Activity activity, final int cameraId) {
        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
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
        final CameraInfoHolder cameraInfo = new CameraInfoHolder();
        readCameraInfo(cameraId, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        } else {
            return (cameraInfo.orientation - degrees + 360) % 360;
        }
    }

    /**
     * 相机Api声明
     */
    public interface CameraApi {
        int getCameraCount();

        Camera openCamera(int index);

        Camera openDefaultCamera();

        Camera openCameraByFacing(int facing);

        boolean hasCamera(int facing);

        /**
         * Fills the caller's holder instead of returning a new object.
         */
        void readCameraInfo(int cameraId, CameraInfoHolder cameraInfo);
    }

    /**
     * 相机信息Holder
     *
     */
    public static class CameraInfoHolder {
        /**
         * Sensor rotation in degrees, as reported by the implementation.
         */
        public int orientation;
        /**
         * Holds a Camera.CameraInfo facing constant.
         */
        public int facing;
    }
}
