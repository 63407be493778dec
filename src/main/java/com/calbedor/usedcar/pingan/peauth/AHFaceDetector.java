/*
 * Starts the face detection screen and passes its results to callers through a static map of
 * callbacks. launch stores the callback under the current time in milliseconds and starts
 * DetectorActivity with MODE_HEAD in its extras. The activity then walks every entry of callbacks,
 * calls onStatus for each status code, and ends with either onFrame or onError before it clears
 * the map. AHPAFaceDetectorFrame is the caller-facing copy of a detection frame, and the activity
 * fills it field by field.
 */
package com.calbedor.usedcar.pingan.peauth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.calbedor.usedcar.pingan.peauth.activity.DetectorActivity;

import java.io.Serializable;
import java.util.HashMap;

public class AHFaceDetector {
    public static final int MODE_MOUTH = 1;
    public static final int MODE_HEAD = 2;
    public static final int MODE_BLINK = 4;

    public static final int ACTION_TYPE_MOUTH = 1;
    public static final int ACTION_TYPE_HEAD = 2;

    /**
     * Keyed by launch time in milliseconds. A delivered frame or an error clears the map.
     */
    public static HashMap<String, DetectCallback> callbacks = new HashMap<>();

    public static final int RESULT_SUCCESS = 302;
    public static final int RESULT_CANCELED = 303;

    public static final int ERROR_UNKNOWN = -999;


    /**
     * The key is the launch time, so two launches within the same millisecond share a key and the
     * second callback replaces the first. The mode is always MODE_HEAD here, whatever the caller
     * wants.
     */
    public static void launch(Activity context, DetectCallback callback) {
        String uniqueKey = String.valueOf(System.currentTimeMillis());
        callbacks.put(uniqueKey, callback);
        Bundle args = new Bundle();
        args.putInt("SelectedDetectMode", AHFaceDetector.MODE_HEAD);
        Intent intent = new Intent(context, DetectorActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Removes and returns the callback under name. Returns null when there is none, as happens
     * after DetectorActivity has cleared the map.
     */
    public static DetectCallback takeCallback(String name) {
        return callbacks.remove(name);
    }

    /**
     * Each registered callback receives every status. After onFrame or onError the map is cleared,
     * so that callback hears nothing more from the session.
     */
    public interface DetectCallback {

        void onStatus(int status);

        void onFrame(AHPAFaceDetectorFrame frame);

        void onError(int error);
    }

    /**
     * Fields are copied from a PAFaceDetectorFrame by plain assignment, so yuvData and points are
     * the same arrays as the source frame's. The two Bitmaps are transient, so Java serialization
     * skips them and a deserialized copy has them null.
     */
    public static class AHPAFaceDetectorFrame implements Serializable {
        public byte[] yuvData;
        public int rect_x;  //人脸框信息
        public int rect_y;
        public int rect_width;
        public int rect_height;
        public float yaw;  //左右摇头的角度值
        public float pitch;  //点头的角度值
        public float rotate;  //平面旋转角度值
        public float brightness; //人脸框部分的亮度值
        public float eyeHwratio; //眼睛高宽比
        public float motionblurness;//运动模糊
        public transient Bitmap livnessBitmap; //嘴巴活检bitmap
        public transient Bitmap livnessHeadBitmap; //头部转动活检bitmap
        public float mouthMotion ; //嘴巴张开幅度值
        public float headMotion ; //头部转动幅度值
        public int frameWidth; //相机预览帧的图像宽度
        public int frameHeight;//相机预览帧的图像高度
        public int detectFrameRotate; //检测帧相对于预览帧的旋转方向
        public String bright;//用于表示光线强度
        public float[] points;//人脸关键点信息
    }
}
