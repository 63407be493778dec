/*
 * A full-screen capture screen for one side of an ID card. The camera opens when the preview
 * surface is created and is set up by initCamera. The shared cameraParams object is changed by the
 * flash buttons, tap-to-focus and autofocus. A pinch gesture steps the zoom level, and a tap
 * focuses and meters around the last touch-down point. A shot's JPEG bytes go to RecognizeTask,
 * which crops and saves them off the UI thread. The front side is then sent as base64 for
 * recognition. Either side ends in onBackClick, which posts cardEvent on EventBus, returns it as
 * the activity result and finishes.
 */
package com.calbedor.usedcar.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.camera.helper.CameraHelper;
import com.calbedor.usedcar.camera.helper.MessageHelper;
import com.calbedor.usedcar.camera.bean.IDCardInfoBean;
import com.calbedor.usedcar.camera.event.CameraIdCardEvent;
import com.calbedor.usedcar.util.BitmapUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 拍照界面
 */

public class CameraIdCardActivity extends Activity implements Camera.PictureCallback, SurfaceHolder.Callback, CameraIdCardView.CameraActionListener {


    /**
     * Intent extra key under which onBackClick returns the serialized cardEvent to the caller.
     */
    public static final String EXTRA_CARD_INFO = "extra_card_info";
    public static final String CARD_IS_FRONT_KEY = "card_is_front";
    private static final String TAG = "CameraIdCardActivity";
    /**
     * SIDE_FRONT and CARD_FRONT share the value 1. recognize compares against CARD_FRONT, so only
     * an intent side of 1 (also the default) triggers server recognition.
     */
    static final int SIDE_FRONT = 1;
    static final int SIDE_BACK = 2;
    public static final int CARD_FRONT = 1;
    /**
     * Cached parameters, reloaded by initCamera and focusAt. The flash handlers edit and push this
     * cached object, so they reapply whatever those methods last loaded.
     */
    private Camera.Parameters cameraParams = null;
    private Camera camera = null;
    /**
     * 摄像头索引
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Created on the UI thread with the activity, so its delayed posts, such as hiding the focus
     * indicator, run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Loaded from dimension resources in onCreate and handed to the crop step, which trims the
     * captured image by them.
     */
    private int marginLeftRight = 0;
    private int marginTopBottom = 0;
    private MessageHelper progressDialog;
    /**
     * 相机根布局的控件
     */
    private CameraIdCardView cardView;
    /**
     * Collects the saved image path and the recognition result across one capture; it is the
     * payload of both the EventBus post and the activity result.
     */
    private CameraIdCardEvent cardEvent = new CameraIdCardEvent();
    private int cardSide = SIDE_FRONT;
    private CameraHelper cameraHolder;

    /**
     * 获取根view的监听事件
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Runs on every layout pass. It only acts when the visible frame's bottom differs from
        // cardView.screenHeight. That height feeds the touch-to-camera mapping in setFocusArea, so
        // a change is followed by a fresh autofocus.
        @Override
        public void onGlobalLayout() {
            if (decorView != null && cardView != null) {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                if (cardView.screenHeight != r.bottom) {
                    cardView.screenHeight = r.bottom;
                    scheduleAutoFocus();
                }
            }
        }
    };
    private View decorView;

    /**
     * requestWindowFeature must come before setContentView, or Android throws. setupPreview runs
     * last because it needs cardView's surface view.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window myWindow = this.getWindow();
        myWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        marginLeftRight = getResources().getDimensionPixelSize(R.dimen.camera_idcard_l_r);
        marginTopBottom = getResources().getDimensionPixelSize(R.dimen.camera_idcard_t_b);
        // Clears the path so an activity result without a successful capture carries a null path.
        cardEvent.setPath(null);

        cardView = new CameraIdCardView(this, this);
        setContentView(cardView.getRootView());

        // 监听根view的布局变化
        decorView = getWindow().getDecorView();
        // Kept in a field so the same listener instance can be told apart; it tracks window height
        // changes for focus mapping.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        progressDialog = new MessageHelper(this);
        cameraHolder = new CameraHelper(this);
        cardView.initViews();
        setupPreview();
    }

    /**
     * If there is no camera, or takePicture throws, the camera is released and reopened through
     * CameraHelper with cameraId. The toast appears only in the exception case.
     */
    @Override
    public void onTakePicture() {
        boolean fail = true;
        if (this.camera != null) {
            try {
                this.camera.takePicture(null, null, this);
                fail = false;
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.showToast("拍照失败，请重试！", 1);
            }
        }
        if (fail) {
            releaseCamera();
            openCamera(cameraId);
        }

    }

    /**
     * 拍照完成回调
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Cropping and saving run in the background task. The preview is restarted here because
        // taking a picture stops it.
        new RecognizeTask(data).execute();
        camera.startPreview();
    }

    /**
     * Changes nothing on the camera: it only syncs the lamp icon to the current flash mode. Modes
     * other than off, on or auto leave the icon as it was, and devices reporting no flash modes
     * are ignored.
     */
    @Override
    public void onFlashClick() {
        if (camera != null && camera.getParameters() != null && camera.getParameters().getSupportedFlashModes() != null) {
            String flashMode = camera.getParameters().getFlashMode();
            if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                cardView.setLamp(CameraIdCardView.CameraLamp.CLOSE);
            } else if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
                cardView.setLamp(CameraIdCardView.CameraLamp.OPEN);
            } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
                cardView.setLamp(CameraIdCardView.CameraLamp.AUTO);
            }
        }
    }

    /**
     * Each lamp choice sets the mode on the cached cameraParams, pushes it to the camera, updates
     * the icon and hides the lamp picker, all only when the device lists flash modes.
     */
    @Override
    public void onAutoLampClick() {
        if (camera != null && camera.getParameters() != null && camera.getParameters().getSupportedFlashModes() != null) {
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            camera.setParameters(cameraParams);
            cardView.setLamp(CameraIdCardView.CameraLamp.AUTO);
            cardView.setLampLayoutVisible(false);
        }
    }

    @Override
    public void onOpenLampClick() {
        if (camera != null && camera.getParameters() != null && camera.getParameters().getSupportedFlashModes() != null) {
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            camera.setParameters(cameraParams);
            cardView.setLamp(CameraIdCardView.CameraLamp.OPEN);
            cardView.setLampLayoutVisible(false);
        }

    }

    @Override
    public void onCloseLampClick() {
        if (camera != null && camera.getParameters() != null && camera.getParameters().getSupportedFlashModes() != null) {
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParams);
            cardView.setLamp(CameraIdCardView.CameraLamp.CLOSE);
            cardView.setLampLayoutVisible(false);
        }

    }

    /**
     * Also reached from the back key. Every exit therefore returns RESULT_OK with cardEvent, even
     * if nothing was captured; in that case the path is null and no card info is set.
     */
    @Override
    public void onBackClick() {
        // The event is posted before the result is set, so EventBus subscribers and the caller's
        // activity result both receive the same object.
        org.greenrobot.eventbus.EventBus.getDefault().post(cardEvent);
        if (cardEvent != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CARD_INFO, cardEvent);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Registers this activity as the surface callback, so the camera is opened in surfaceCreated
     * rather than here.
     */
    private void setupPreview() {
        cardSide = getIntent().getIntExtra(CARD_IS_FRONT_KEY, SIDE_FRONT);
        SurfaceHolder holder = cardView.getSurfaceView().getHolder();
        // The push-buffer type was required for camera preview on old Android versions and is
        // ignored on newer ones.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);
        holder.addCallback(this);
        cardView.getSurfaceView().setFocusable(true);
        cardView.getSurfaceView().setBackgroundColor(40);
        cardView.getSurfaceView().setOnTouchListener(touchListener);
        cardView.getSurfaceView().setOnClickListener(clickListener);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        scheduleAutoFocus();
    }

    /**
     * Opens the default back camera only if none is held. Any failure is just printed, leaving no
     * preview; a later shutter press then goes through the reopen path in onTakePicture.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            try {
                camera = Camera.open();
                camera.setPreviewDisplay(holder);
                initCamera();
                camera.startPreview();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releasing and nulling the camera lets surfaceCreated open it again when the surface returns,
     * for example after the activity comes back to the front.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 1 means single-finger tracking and 2 means pinch zoom; startDistance is the finger spread
     * that zoom steps are measured from.
     */
    private int touchMode;
    private float startDistance;
    /**
     * The last touch-down point, read later by clickListener to choose where to focus and where to
     * draw the indicator.
     */
    private float downX;
    private float downY;
    private android.view.View.OnTouchListener touchListener = new android.view.View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    touchMode = 1;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    //两个手指只能对从0开始计数的手指进行getX()
                    startDistance = getFingerSpacing(event);
                    // Pinch mode starts only when the spread exceeds 10 px, which keeps
                    // startDistance far from zero before it is divided by.
                    if (getFingerSpacing(event) > 10f) {
                        touchMode = 2;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 2) {
                        //多指
                        float nowDistance = getFingerSpacing(event);
                        if (nowDistance > 10f) {
                            // The scale is measured against the spread when the second finger
                            // landed or the last zoom step was applied. The int cast truncates, so
                            // zooming in needs the spread to double (200 to 400 gives 1).
                            // Shrinking is multiplied by 10: 200 to 150 gives -2.5, which becomes
                            // -2.
                            float tScale = (nowDistance - startDistance) / startDistance;//计算缩放比倍数
                            if (tScale < 0) {//倍数值为负，此时为缩小
                                tScale = tScale * 10;
                            }
                            adjustZoom((int) tScale);//进行缩放
                            // The baseline moves only after a whole step is applied, so small
                            // movements add up until they reach one zoom level.
                            if ((int) tScale != 0) {
                                startDistance = nowDistance;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchMode = 1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 1;
                    break;
            }
            // Returning false lets the view go on to treat the gesture as a click, which is what
            // triggers focusAt.
            return false;
        }
    };
    //当前缩放级别
    int zoomLevel = 0;

    /**
     * Distance between pointers 0 and 1; for example, fingers at (0,0) and (30,40) give 50. It is
     * called only in pinch handling, where two pointers are down.
     */
    private float getFingerSpacing(MotionEvent event) {
        if (event == null) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 算倍数值在0~n之间为放大
     * 算倍数值在0~-n之间为缩小
     */
    private void adjustZoom(int noOfZoomLevels) {
        // A null camera or a parameter error lands in the catch and is only printed.
        try {
            Camera.Parameters params = camera.getParameters();
            Log.d(TAG, "addZoomIn--->Is support Zoom " + params.isZoomSupported());
            if (!params.isZoomSupported()) {
                return;
            }
            // The level is clamped to the range 0 to getMaxZoom. For example, level 3 with max 10
            // and a step of -5 gives -2, which becomes 0.
            zoomLevel += noOfZoomLevels;
            if (zoomLevel < 0) {
                zoomLevel = 0;
            } else if (zoomLevel > params.getMaxZoom()) {
                zoomLevel = params.getMaxZoom();
            }
            // Without smooth-zoom support the level is set directly; with it, startSmoothZoom
            // animates the change to the same target.
            if (!params.isSmoothZoomSupported()) {
                params.setZoom(zoomLevel);
                camera.setParameters(params);
                return;
            } else {
                camera.startSmoothZoom(zoomLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击对焦
     */
    private void focusAt(int x, int y) {
        // Cancels any running focus first, then reloads the parameters so the new areas sit on top
        // of the camera's current settings.
        camera.cancelAutoFocus();
        cameraParams = camera.getParameters();
        // Focus and metering areas exist only from API 14, so older devices just refocus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setFocusArea(x, y);
        }
        camera.setParameters(cameraParams);
        scheduleAutoFocus();
    }

    /**
     * Exceptions from focusAt, such as a missing camera, are caught so the indicator is still
     * drawn at the touch point.
     */
    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                focusAt((int) downX, (int) downY);
            } catch (Exception e) {
                e.printStackTrace();
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cardView.getFocusIndexView().getLayoutParams());
            lp.setMargins((int) downX - 60, (int) downY - 60, 0, 0);
            cardView.getFocusIndexView().setLayoutParams(lp);
            cardView.getFocusIndexView().setVisibility(View.VISIBLE);
            // The indicator shrinks from 3x to normal size around its centre over 800 ms and is
            // hidden after the same delay.
            ScaleAnimation sa = new ScaleAnimation(3f, 1f, 3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(800);
            cardView.getFocusIndexView().startAnimation(sa);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardView.getFocusIndexView().setVisibility(View.INVISIBLE);
                }
            }, 800);
        }
    };

    /**
     * 设置聚焦区域
     */
    @TargetApi(14)
    private void setFocusArea(int x, int y) {
        // Metering and focus areas are each set only when the device supports at least one.
        if (cameraParams.getMaxNumMeteringAreas() > 0 || cameraParams.getMaxNumFocusAreas() > 0) {
            // The one area is used for both metering and focus, each applied only if the device
            // supports that kind.
            List<Camera.Area> areas = new ArrayList<>();

            // Maps the touch into the camera's -1000 to 1000 space, with the horizontal range
            // taken from touch y and the vertical range from reversed touch x. Example on a
            // 1080x1920 view, touch (540,480): left = -540*2000/1080+1000 = 0 and top =
            // 480*2000/1920-1000 = -500. That gives the rect (-600,-100,-400,100).
            int left = -x * 2000 / cardView.screenWidth + 1000;
            int top = y * 2000 / cardView.screenHeight - 1000;

            // 以触点为中心取边长200的区域，并限制在[-1000, 1000]内
            int rectLeft = top < -900 ? -1000 : top - 100;
            int rectTop = left < -900 ? -1000 : left - 100;
            int rectRight = top > 900 ? 1000 : top + 100;
            int rectBottom = left > 900 ? 1000 : left + 100;
            Rect rect = new Rect(rectLeft, rectTop, rectRight, rectBottom);
            // The weight 800 lies within Camera.Area's allowed range of 1 to 1000.
            areas.add(new Camera.Area(rect, 800));
            if (cameraParams.getMaxNumMeteringAreas() > 0) {
                cameraParams.setMeteringAreas(areas);
            }
            if (cameraParams.getMaxNumFocusAreas() > 0) {
                cameraParams.setFocusAreas(areas);
            }
        }
        // Continuous-picture focus is set even when the device supports no areas.
        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    /**
     * Either branch ends in onBackClick, so a single capture always closes the screen once the
     * file is saved. On the front side, a failed request or an empty response returns an empty
     * IDCardInfoBean.
     */
    private void recognize(String filename) {
        if (cardSide == CARD_FRONT) { //前面
            Bitmap bitmap = IdCardRecognizer.loadBitmap(filename);
            String base64 = BitmapUtils.encodeBitmapBase64(bitmap, 100);
            progressDialog.showLoading("识别中，请稍后...");
            IdCardRecognizer.recognizeIdCard(this, base64, new BaseRequest.ResponseCallback<IDCardInfoBean>() {
                @Override
                public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                    progressDialog.dismissDialog();
                    cardEvent.setIdCardInfoBean(new IDCardInfoBean());
                    onBackClick();
                }

                @Override
                public void onSuccess(HttpRequest httpRequest, ResponseBean<IDCardInfoBean> idCardInfoBeanResponseBean) {
                    progressDialog.dismissDialog();
                    // A non-null response passes its result on as is, which may itself be null.
                    if (idCardInfoBeanResponseBean != null) {
                        cardEvent.setIdCardInfoBean(idCardInfoBeanResponseBean.result);
                    } else {
                        cardEvent.setIdCardInfoBean(new IDCardInfoBean());
                    }
                    onBackClick();
                }
            });
        } else { //后面
            // The back side skips recognition and returns only the saved path with an empty info
            // bean.
            cardEvent.setIdCardInfoBean(new IDCardInfoBean());
            onBackClick();
        }
    }

    /**
     * 创建延时自动聚焦的线程
     */
    private void scheduleAutoFocus() {
        // Each call starts a new thread that waits 100 ms, letting surface or layout changes
        // settle before autofocus. The camera field is read from that thread.
        new Thread() {
            @Override
            public void run() {
                // 延时0.1秒后自动聚焦
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (camera == null) {
                    return;
                }
                try {
                camera.autoFocus(new Camera.AutoFocusCallback() {

                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // A successful focus reruns initCamera, which reapplies the parameters,
                        // restarts the preview and cancels autofocus.
                        if (success)
                            initCamera();
                    }
                });
                } catch (RuntimeException e) {
                    // No preview running, or the camera was released meanwhile.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 初始化相机 Parameters
     */
    private void initCamera() {
        // Needs a non-null camera; every caller checks for one or opens it first. The settings
        // built here become the shared cameraParams.
        cameraParams = camera.getParameters();

        // 设置照片格式
        cameraParams.setPictureFormat(ImageFormat.JPEG);

        // Must run before setParameters below, since it writes the chosen picture size into
        // cameraParams.
        configurePictureSize(cameraParams);
        // 设置持续聚焦模式，一般为大场景自动聚焦，但是只在4.0以上系统才可用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else {
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        // If the reflective call or setParameters throws, the error is only logged and the preview
        // still starts, using the camera's previous parameters.
        try {
            // 设置预览方向
            Method setDisplayOrientation = camera.getClass().getMethod("setDisplayOrientation", int.class);
            if (setDisplayOrientation != null) {
                setDisplayOrientation.invoke(camera, 0);
            }
            camera.setParameters(cameraParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "initCamera-->" + e.getMessage());
        }

        // Cancelling autofocus right after the preview starts leaves the continuous focus mode in
        // control.
        camera.startPreview();
        camera.cancelAutoFocus();
    }

    /**
     * 配置拍照尺寸
     */
    private void configurePictureSize(Camera.Parameters cameraParams) {
        if (cameraParams == null) {
            return;
        }
        // This local previewSize hides the field of the same name; it holds the camera's current
        // preview size.
        Camera.Size previewSize = cameraParams.getPreviewSize();
        if (previewSize == null) {
            return;
        }
        List<Camera.Size> pictureSizes = cameraParams.getSupportedPictureSizes();
        if (pictureSizes == null || pictureSizes.isEmpty()) {
            return;
        }
        logSizes(pictureSizes, false);
        // 判断是否有与预览相等的尺寸
        Camera.Size adapterSize = null;
        // 按面积降序排序
        Collections.sort(pictureSizes, sizeComparator);
        // After sorting from largest to smallest area, an exact match with the preview size wins
        // first.
        for (Camera.Size size : pictureSizes) {
            if (size.width == previewSize.width && size.height == previewSize.height) {
                adapterSize = size;
                break;
            }
        }
        // Example: a 1280x720 preview (ratio 1.778) with sizes 4000x3000, 1920x1080 and 1280x960
        // and no exact match. Scanning from the smallest area, 1280x960 gives a gap of 0.444,
        // 1920x1080 gives 0 and wins, and 4000x3000 gives 0.444 and is not strictly lower.
        float previewRatio = previewSize.width / (float) previewSize.height;
        if (adapterSize == null) {
            // 取宽度不小于预览宽度且宽高比最接近预览的尺寸
            float minRatio = Float.MAX_VALUE;
            final int len = pictureSizes.size();
            // Scans in reverse, from the smallest area to the largest. Because the comparison is
            // strict, a tie in ratio keeps the smaller size.
            for (int i = len - 1; i >= 0; --i) {
                final Camera.Size size = pictureSizes.get(i);
                if (size != null && size.width >= previewSize.width) {
                    float curRatio = Math.abs(previewRatio - (size.width / (float) size.height));
                    if (curRatio < minRatio) {
                        minRatio = curRatio;
                        adapterSize = size;
                    }
                }
            }
        }
        // 没有合适尺寸时沿用预览尺寸
        if (adapterSize != null) {
            previewSize = adapterSize;
        }
        System.out.println("hcpCamera->[adapterSize]width:" + previewSize.width + "\theight:" + previewSize.height);
        // Writes to the field rather than the parameter. initCamera passes that same object, so
        // both refer to it.
        this.cameraParams.setPictureSize(previewSize.width, previewSize.height);
    }

    /**
     * Prints one line in the form "pictureSizes:WxH;WxH;" for diagnosis.
     */
    private void logSizes(List<Camera.Size> sizes, boolean preview) {
        List<Camera.Size> cameraSizes = new ArrayList<>(sizes);
        StringBuffer buffer = new StringBuffer();
        buffer.append(preview ? "previewSizes" : "pictureSizes");
        buffer.append(":");
        for (Camera.Size size : cameraSizes) {
            buffer.append(size.width);
            buffer.append("x");
            buffer.append(size.height);
            buffer.append(";");
        }
        System.out.println("hcpCamera->" + buffer.toString());
    }

    /**
     * Orders sizes by area, largest first, and returns 0 for equal areas. For example, 1920x1080
     * (2073600) sorts before 1280x960 (1228800).
     */
    public Comparator sizeComparator = new Comparator() {
        public int compare(Object arg0, Object arg1) {
            return compareSizes((Camera.Size) arg0, (Camera.Size) arg1);
        }

        public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
            int left = lhs.height * lhs.width;
            int right = rhs.height * rhs.width;
            if (right < left) {
                return -1;
            }
            if (right > left) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * 在activity中释放 camera
     */
    private void releaseCamera() {
        // Clearing the preview callback before release stops further frames from reaching a
        // released camera.
        if (this.camera != null) {
            camera.setPreviewCallback(null);
            this.camera.release();
            this.camera = null;
        }
        previewSize = null;
        pictureSize = null;
    }

    private Camera.Size previewSize = null;
    private Camera.Size pictureSize = null;

    /**
     * 打开相机
     */
    private void openCamera(int cameraId) {
        // Called only from the failure path in onTakePicture. It reattaches the existing surface
        // holder, because surfaceCreated will not fire again for a surface that is still alive.
        this.camera = obtainCamera(cameraId);
        if (camera != null) {
            try {
                camera.setPreviewDisplay(this.cardView.getSurfaceView().getHolder());
                initCamera();
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressDialog.showToast("系统故障，请重试！", 1);
        }
    }

    /**
     * Turns any exception from CameraHelper into a null return, which openCamera reports with a
     * toast.
     */
    private Camera obtainCamera(int cameraId) {
        Camera camera = null;
        try {
            camera = cameraHolder.openCamera(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * Consuming the back key makes onBackClick do the only finish(), so the caller still receives
     * the result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 进行异步任务去切割图片
     */
    private class RecognizeTask extends AsyncTask<Void, Void, String> {

        /**
         * The JPEG bytes from onPictureTaken; the format is set to JPEG in initCamera.
         */
        private byte[] imageData;

        /**
         * Runs off the UI thread. It crops using cameraId and the margins, and returns the saved
         * file path, or empty on failure.
         */
        @Override
        protected String doInBackground(Void... params) {
            return recognizeImage(params);
        }

        RecognizeTask(byte[] imageData) {
            this.imageData = imageData;
        }

        protected String recognizeImage(Void... params) {
            return IdCardRecognizer.cropAndSaveRegion(imageData, cameraId, marginLeftRight, marginTopBottom);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.showLoading("处理中");
        }

        /**
         * Runs on the UI thread after the background work, so the dialogs and the network call it
         * starts are made from the main thread.
         */
        @Override
        protected void onPostExecute(String filename) {
            onRecognized(filename);
        }

        protected void onRecognized(String filename) {
            super.onPostExecute(filename);
            progressDialog.dismissDialog();
            // An empty path leaves the activity open so the user can shoot again; a saved path is
            // stored before recognition so it is returned either way.
            if (!TextUtils.isEmpty(filename)) {
                cardEvent.setPath(filename);
                recognize(filename);
            } else {
                progressDialog.showToast("拍照失败，请稍后重试！", 1);
            }
        }

    }


}
