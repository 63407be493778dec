/*
 * Holds one detection result: the raw frame bytes, the face box, angle, brightness, blur,
 * eye-ratio and motion values, the two liveness bitmaps, the preview frame size and rotation, a
 * light-level string and a points array. Each field has a plain getter and setter that store and
 * return values as they are, with no copying or checks. DetectorActivity calls every getter once
 * to build an AHFaceDetector.AHPAFaceDetectorFrame. Until a setter runs, numeric fields read 0 and
 * the arrays, bitmaps and bright read null.
 */
package com.pingan.paeauth.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * The class is Serializable but its two Bitmaps are transient, so a serialized frame carries every
 * value except the liveness bitmaps, which come back null.
 */
public class PAFaceDetectorFrame implements Serializable {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    /**
     * setYuvData stores the caller's array and getYuvData returns that same array. A change made
     * through either side is therefore visible to every holder of the frame.
     */
    private byte[] yuvData;
    /**
     * The four box fields are exposed as getRectX, getRectY, getRectWidth and getRectHeight,
     * without the underscore.
     */
    private int rect_x;  //人脸框信息
    private int rect_y;
    private int rect_width;
    private int rect_height;
    private float yaw;  //左右摇头的角度值
    private float pitch;  //点头的角度值
    private float rotate;  //平面旋转角度值
    private float brightness; //人脸框部分的亮度值
    private float eyeHwratio; //眼睛高宽比
    private float motionblurness;//运动模糊
    /**
     * Both bitmaps are transient, so they survive only while the frame is passed in memory.
     */
    private transient Bitmap livnessBitmap; //嘴巴活检bitmap
    private transient Bitmap livnessHeadBitmap; //头部转动活检bitmap
    private float mouthMotion ; //嘴巴张开幅度值
    private float headMotion ; //头部转动幅度值
    private int frameWidth; //相机预览帧的图像宽度
    private int frameHeight;//相机预览帧的图像高度
    /**
     * detectFrameRotate is an int, unlike the float rotate, so each is copied to a field of
     * matching type.
     */
    private int detectFrameRotate; //检测帧相对于预览帧的旋转方向
    /**
     * bright is a String kept apart from the float brightness; both are read and copied
     * independently.
     */
    private String bright;//用于表示光线强度
    /**
     * Stored and returned by reference, like yuvData. No length is checked here, so readers must
     * not assume a count of values.
     */
    private float[] points;//人脸关键点信息

    public Bitmap getLivnessBitmap() {
        return livnessBitmap;
    }

    public void setLivnessBitmap(Bitmap livnessBitmap) {
        this.livnessBitmap = livnessBitmap;
    }

    public Bitmap getLivnessHeadBitmap() {
        return livnessHeadBitmap;
    }

    public void setLivnessHeadBitmap(Bitmap livnessHeadBitmap) {
        this.livnessHeadBitmap = livnessHeadBitmap;
    }

    public float getHeadMotion() {
        return headMotion;
    }

    public void setHeadMotion(float headMotion) {
        this.headMotion = headMotion;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getMouthMotion() {
        return mouthMotion;
    }

    public void setMouthMotion(float mouthMotion) {
        this.mouthMotion = mouthMotion;
    }

    public byte[] getYuvData() {
        return yuvData;
    }

    public void setYuvData(byte[] yuvData) {
        this.yuvData = yuvData;
    }

    public int getRectX() {
        return rect_x;
    }

    public void setRectX(int rect_x) {
        this.rect_x = rect_x;
    }

    public int getRectY() {
        return rect_y;
    }

    public void setRectY(int rect_y) {
        this.rect_y = rect_y;
    }

    public int getRectWidth() {
        return rect_width;
    }

    public void setRectWidth(int rect_width) {
        this.rect_width = rect_width;
    }

    public int getRectHeight() {
        return rect_height;
    }

    public void setRectHeight(int rect_height) {
        this.rect_height = rect_height;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getEyeHwratio() {
        return eyeHwratio;
    }

    public void setEyeHwratio(float eyeHwratio) {
        this.eyeHwratio = eyeHwratio;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public String getBright() {
        return bright;
    }

    public void setBright(String bright) {
        this.bright = bright;
    }

    public float[] getPoints() {
        return points;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    public float getMotionblurness() {
        return motionblurness;
    }

    public void setMotionblurness(float motionblurness) {
        this.motionblurness = motionblurness;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public int getDetectFrameRotate() {
        return detectFrameRotate;
    }

    public void setDetectFrameRotate(int detectFrameRotate) {
        this.detectFrameRotate = detectFrameRotate;
    }
}
