/*
 * Runs a full-screen photo-taking screen. It opens a camera through CameraFacade, shows its
 * preview on CameraView's SurfaceView, and handles flash, camera switching, pinch zoom and
 * tap-to-focus. Each shutter press ends in PhotoSaveTask, which crops the JPEG in the background
 * and appends the saved path to CameraView's photo list. On submit the paths go back both as the
 * activity result and as a PhotoSelectEvent on EventBus, optionally after an offer to open
 * PhotoProcessActivity. The fields camera, parameters, previewSize and pictureSize are shared by
 * every camera method. The camera is only opened once surfaceCreated fires, after onCreate has
 * built the views.
 */
package com.calbedor.usedcar.photo.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.calbedor.usedcar.photo.camera.helper.CameraFacade;
import com.calbedor.usedcar.photo.camera.helper.CameraTipDialog;
import com.calbedor.usedcar.photo.camera.helper.DialogHelper;
import com.calbedor.usedcar.photo.event.PhotoSelectEvent;
import com.calbedor.ahkit.bean.event.SellcarEditPhotoWarnEvent;
import com.calbedor.ahkit.bean.event.SellcarPhoteEditWarnEvent;
import com.calbedor.usedcar.photo.tag.PhotoProcessActivity;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 摄像头功能界面
 */
public class CameraActivity extends Activity implements CameraView.CameraListener, SurfaceHolder.Callback, Camera.PictureCallback, CameraActionListener {
    private static final String TAG = "CameraActivity";

    /**
     * 单拍
     */
    static final int MODE_SINGLE = 1;

    /**
     * 多拍
     */
    static final int MODE_MULTIPLE = 2;


    /**
     * Opens cameras by id and reports how many there are and which facings exist.
     */
    private CameraFacade cameraProvider;
    private CameraView cameraView;
    private DialogHelper dialogHelper;
    /**
     * Shows the sample tip dialog and also supplies the sizeComparator that chooseSize sorts with,
     * so it must exist before the first configureCamera.
     */
    private CameraTipDialog sampleController;
    /**
     * Options read from the EXTRA_BUILDER intent extra, or defaults when absent; never null after
     * onCreate.
     */
    private Builder builder;
    private View decorView;

    //相机相关
    private Camera.Parameters parameters = null;
    /**
     * The open camera, or null when closed or when opening failed; the camera methods check it
     * before use.
     */
    private Camera camera = null;
    /**
     * Index passed to openCamera, cycled by onChangeCamera and handed to PhotoUtils.cropPhoto so
     * the crop can allow for the facing used.
     */
    private int currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Handler handler = new Handler();

    public static final String EXTRA_BUILDER = "Extra_Builder";

    /**
     * Watches the window's visible frame and stores its bottom edge as the preview height used by
     * setFocusArea and chooseSize; a change triggers autoFocus, whose success reconfigures the
     * camera.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if(decorView != null && cameraView != null) {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // Taken as the height because the window is full-screen, so the frame's bottom
                // edge is the visible height.
                int dispayHeight = rect.bottom;
                if(cameraView.previewHeight != dispayHeight) {
                    cameraView.previewHeight = dispayHeight;
                    autoFocus();
                }
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //去除状态栏 全屏展示
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cameraView = new CameraView(this, this);
        setContentView(cameraView.getRootView());
        decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
        dialogHelper = new DialogHelper(this);
        cameraProvider = new CameraFacade(this);
        if (getIntent().getSerializableExtra(EXTRA_BUILDER) != null) {
            // Without the extra, the Builder defaults apply: one photo, samples shown, no edit
            // step.
            builder = (Builder) getIntent().getSerializableExtra(EXTRA_BUILDER);
        }
        if (builder == null) {
            builder = new Builder();
        }
        // The tip strings stay null until this runs, and it must follow deserialisation so
        // photoCount is final.
        builder.buildTips();
        cameraView.initViews();
        // Only registers the surface callbacks; the camera itself is opened later in
        // surfaceCreated.
        initPreview();
        // Created after initPreview, which works because surface callbacks arrive after onCreate
        // returns, and chooseSize reads its comparator then.
        sampleController = new CameraTipDialog(this);
        if (builder.isShowPhotographSample) {
            sampleController.showTipDialog(new CameraBAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    cameraView.showExample(index);
                }
            });
        }
        cameraView.setSampleVisible(builder.isShowPhotographSample);
    }

    @Override
    public void onTakePicture() {
        // With the default photoCount of 1, a second shutter press after one saved photo only
        // shows the limit tip.
        if ((cameraView.getPhotos() != null && builder != null && cameraView.getPhotos().size() >= builder.photoCount)) {
            showToast(builder.photoCountTip, Toast.LENGTH_LONG);
            return;
        }
        // 没有相机或拍照失败时重新打开相机
        boolean needReCamera = true;
        // takePicture delivers the JPEG later to onPictureTaken; a thrown call leaves needReCamera
        // true, so the camera is reopened.
        if (camera != null) {
            try {
                camera.takePicture(null, null, this);
                needReCamera = false;
            } catch (Exception e) {
                e.printStackTrace();
                showToast("拍照失败，请重试！", Toast.LENGTH_LONG);
            }
        }
        if (needReCamera) {
            releaseCamera();
            openCamera(currentCameraId);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The data is JPEG because configureCamera sets that picture format; saving runs off the
        // main thread.
        new PhotoSaveTask(this, data).execute();
        //相机重新预览
        camera.startPreview();
    }

    /**
     * Does not change the flash; it only sets the lamp icon to the camera's current mode. Modes
     * other than off, on and auto leave the icon unchanged.
     */
    @Override
    public void onFlashToggle() {
        if (camera != null && camera.getParameters() != null && camera.getParameters().getSupportedFlashModes() != null) {
            String modeUsed = camera.getParameters().getFlashMode();
            if (Camera.Parameters.FLASH_MODE_OFF.equals(modeUsed)) {
                cameraView.setLamp(CameraView.CameraLamp.CLOSE);
            } else if (Camera.Parameters.FLASH_MODE_ON.equals(modeUsed)) {
                cameraView.setLamp(CameraView.CameraLamp.OPEN);
            } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(modeUsed)) {
                cameraView.setLamp(CameraView.CameraLamp.AUTO);
            }
        }
    }

    @Override
    public void onLampAutoSelected() {
        if (camera != null && camera.getParameters() != null && camera.getParameters().getSupportedFlashModes() != null) {
            // Writes into the shared parameters field, last filled by configureCamera or focusAt,
            // then applies it and closes the lamp chooser.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            camera.setParameters(parameters);
            cameraView.setLamp(CameraView.CameraLamp.AUTO);
            cameraView.setLampVisible(false);
        }
    }

    @Override
    public void onLampOpenSelected() {
        if (camera != null && camera.getParameters() != null && camera.getParameters().getSupportedFlashModes() != null) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            camera.setParameters(parameters);
            cameraView.setLamp(CameraView.CameraLamp.OPEN);
            cameraView.setLampVisible(false);
        }
    }

    @Override
    public void onLampCloseSelected() {
        if (camera != null && camera.getParameters() != null && camera.getParameters().getSupportedFlashModes() != null) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            cameraView.setLamp(CameraView.CameraLamp.CLOSE);
            cameraView.setLampVisible(false);
        }
    }

    @Override
    public void onChangeCamera() {
        // Cycles through the ids; with two cameras, 0 becomes 1 and 1 becomes 0.
        currentCameraId = (currentCameraId + 1) % cameraProvider.getCameraCount();
        // The old camera must be released before another is opened; this also clears the cached
        // sizes so the new camera picks its own.
        releaseCamera();
        Log.d(TAG, "cameraSwitch-->mCurrentCameraId" + currentCameraId);
        openCamera(currentCameraId);
    }

    @Override
    public void onPhotosSubmitted(final ArrayList<String> photos) {
        // An empty or null list skips both branches, posts an empty PhotoSelectEvent and finishes
        // without setting a result.
        if (photos != null && photos.size() >= 1) {
            //走拍照编辑流程，最后跳转拍照编辑页面
            if (builder != null && builder.isEditActivity) {
                EventBus.getDefault().post(new SellcarPhoteEditWarnEvent("拍照"));
                // One event object is shared by both buttons; each sets isEdit before posting it.
                final SellcarEditPhotoWarnEvent editEvent = new SellcarEditPhotoWarnEvent();
                showDialog(null, builder.isEditActivityTip, "去编辑", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editEvent.isEdit = true;
                        EventBus.getDefault().post(editEvent);
                        Intent intent = new Intent(CameraActivity.this, PhotoProcessActivity.class);
                        // The edit page receives the paths under key_data, and this screen
                        // finishes without setting a result.
                        intent.putStringArrayListExtra("key_data", photos);
                        startActivity(intent);
                        finish();
                    }
                }, "不用了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editEvent.isEdit = false;
                        EventBus.getDefault().post(editEvent);
                        dialog.dismiss();
                        returnPhotos(photos);
                    }
                });
            } else {
                returnPhotos(photos);
            }
            return;
        }
        PhotoSelectEvent event = new PhotoSelectEvent();
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * Returns the paths twice, as the result intent extra "path" and inside a PhotoSelectEvent, so
     * callers can use either route.
     */
    private void returnPhotos(ArrayList<String> photos){
        Intent intent = new Intent();
        intent.putStringArrayListExtra("path", photos);
        setResult(RESULT_OK, intent);
        PhotoSelectEvent event = new PhotoSelectEvent();
        event.setPhotos(photos);
        EventBus.getDefault().post(event);
        CameraActivity.this.finish();
    }

    @Override
    public void onBack() {
        PhotoSelectEvent event = new PhotoSelectEvent();
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * 初始化预览
     */
    private void initPreview() {
        // The switch button only appears when both a front and a back camera exist; any exception
        // from the facade counts as not both.
        boolean isEnable = false;
        try {
            isEnable = cameraProvider.hasFrontCamera() && cameraProvider.hasBackCamera();
        } catch (Exception e) {
        }
        cameraView.setChangeVisible(isEnable);
        SurfaceHolder holder = cameraView.getSurfaceView().getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);
        holder.addCallback(this);
        cameraView.getSurfaceView().setFocusable(true);
        cameraView.getSurfaceView().setBackgroundColor(40);
        // The touch listener returns false, so the click listener still fires afterwards and reads
        // the downX and downY stored here.
        cameraView.getSurfaceView().setOnTouchListener(touchListener);
        cameraView.getSurfaceView().setOnClickListener(focusClickListener);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Each size change of the surface starts another delayed focus pass.
        autoFocus();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Opens only when no camera is held yet. A failed open leaves camera null, and the
        // exception this causes is caught and printed.
        if (camera == null) {
            try {
                //打开摄像头
                camera = getCameraInstance(currentCameraId);
                //通过surfaceView显示取景画面
                camera.setPreviewDisplay(surfaceHolder);
                configureCamera();
                camera.startPreview();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Stops and releases the camera but keeps the cached sizes, so reopening the same camera
        // reuses them; releaseCamera clears them.
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Position of the last ACTION_DOWN, used by focusClickListener as the tap point.
     */
    private float downX, downY;


    /**
     * Finger spacing that the current pinch is measured against.
     */
    private float startDistance;
    /**
     * MODE_SINGLE or MODE_MULTIPLE; only MODE_MULTIPLE lets ACTION_MOVE zoom.
     */
    private int touchMode;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int eventAction = event.getAction();
            // Masking strips the pointer-index bits, so secondary finger down and up events match
            // their cases.
            switch (eventAction & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: //手指压下屏幕
                    downX = event.getX();
                    downY = event.getY();
                    touchMode = MODE_SINGLE;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: //副点按下
                    startDistance = getFingerSpacing(event);
                    //如果连续两点距离大于10，则判定为多点模式
                    if (getFingerSpacing(event) > 10f) {
                        touchMode = MODE_MULTIPLE;
                    }
                    break;
                case MotionEvent.ACTION_UP: //手指离开屏幕
                case MotionEvent.ACTION_POINTER_UP: //副点抬起
                    // Lifting any finger ends the pinch, so later moves are ignored until a new
                    // POINTER_DOWN.
                    touchMode = MODE_SINGLE;
                    break;
                case MotionEvent.ACTION_MOVE: //滑动拖动时
                    if (touchMode == MODE_SINGLE) {
                        break;
                    }
                    if (!(touchMode == MODE_MULTIPLE)) {
                        break;
                    }
                    // startDistance is set on ACTION_POINTER_DOWN and again after each applied zoom
                    // step, so a held spread is not added again on every move event.
                    float endDistance = getFingerSpacing(event);
                    if (endDistance > 10f) {
                        // Spreading from 200 to 420 pixels gives 1.1, so zoom goes up one step and
                        // the baseline becomes 420. Spreading to 300 gives 0.5, which truncates to
                        // 0, so nothing happens and the spread keeps adding up. Pinching from 200
                        // to 180 gives -0.1, times 10 gives -1, one step out; the multiplier is
                        // there because shrinking can never give a ratio below -1.
                        float scale = (endDistance - startDistance) / startDistance;
                        if (scale < 0f) {
                            scale = scale * 10f;
                        }
                        zoomCamera((int) scale);
                        if ((int) scale != 0) {
                            startDistance = endDistance;
                        }
                    }
                    break;
            }
            // Returning false leaves the events to the view, which is what lets the click fire.
            return false;
        }
    };

    private View.OnClickListener focusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // focusAt throws when no camera is open; catching it still lets the focus indicator
            // show.
            try {
                focusAt((int) downX, (int) downY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cameraView.getFocusIndex().getLayoutParams());
            // Offsets the indicator 60 pixels up and left of the tap point.
            layoutParams.setMargins((int) downX - 60, (int) downY - 60, 0, 0);
            cameraView.getFocusIndex().setLayoutParams(layoutParams);
            cameraView.getFocusIndex().setVisibility(View.VISIBLE);

            // Shrinks the indicator from three times to normal size about its centre over 800 ms,
            // then hides it after the same delay.
            ScaleAnimation scaleAnimation = new ScaleAnimation(3f, 1f, 3f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(800);
            cameraView.getFocusIndex().startAnimation(scaleAnimation);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cameraView.getFocusIndex().setVisibility(View.INVISIBLE);
                }
            }, 800);
        }
    };


    /**
     * 取两指间的距离
     *
     * @param event
     * @return
     */
    private float getFingerSpacing(MotionEvent event) {
        // Distance between pointers 0 and 1; dx 30 and dy 40 give 50. At least two pointers must
        // be down, which holds on the two paths that call it.
        if (event == null) {
            return 0f;
        }

        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Running zoom step, clamped to the range 0 to getMaxZoom; it is kept across camera switches.
     */
    int zoomLevel = 0;

    private void zoomCamera(int scale) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            Log.d(TAG, "addZoomIn--->Is support Zoom " + parameters.isZoomSupported());
            if (!parameters.isZoomSupported()) {
                return;
            }
            // Clamping example: level 28, max 30, scale 5 gives 33, stored as 30.
            zoomLevel += scale;
            if (zoomLevel < 0) {
                zoomLevel = 0;
            } else if (zoomLevel > parameters.getMaxZoom()) {
                zoomLevel = parameters.getMaxZoom();
            }
            // Without smooth zoom the level is applied at once through the parameters; otherwise
            // the camera animates to it.
            if (!parameters.isSmoothZoomSupported()) {
                parameters.setZoom(zoomLevel);
                camera.setParameters(parameters);
                return;
            } else {
                camera.startSmoothZoom(zoomLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void focusAt(int x, int y) {
        // Cancels any focus in progress, then reloads the shared parameters so the area is added
        // to the camera's current settings before autoFocus runs.
        camera.cancelAutoFocus();
        parameters = camera.getParameters();
        if (Build.VERSION.SDK_INT >= 14) {
            setFocusArea(x, y);
        }
        camera.setParameters(parameters);
        autoFocus();
    }

    @TargetApi(14)
    private void setFocusArea(int x, int y) {
        // Maps a screen tap to camera area coordinates, which run from -1000 to 1000 on each axis.
        int left, top, right, bottom;
        // Metering and focus areas are each only set when the device reports at least one. The
        // focus mode below is set either way.
        if (parameters.getMaxNumMeteringAreas() > 0 || parameters.getMaxNumFocusAreas() > 0) {
            // The axes are swapped because the preview is shown rotated 90 degrees. With a 1080 by
            // 1920 view, a tap at 540, 960 maps to 0, 0 and gives the area -100, -100, 100, 100; x
            // of 0 maps to a rectY of 1000.
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            //xy变换了
            int rectY = -x * 2000 / cameraView.previewWidth + 1000;
            int rectX = y * 2000 / cameraView.previewHeight - 1000;

            // Near an edge the box is pinned to the limit on that side only. For rectX of -950,
            // left is -1000 and right is -850.
            left = rectX < -900 ? -1000 : rectX - 100;
            top = rectY < -900 ? -1000 : rectY - 100;
            right = rectX > 900 ? 1000 : rectX + 100;
            bottom = rectY > 900 ? 1000 : rectY + 100;
            Rect area = new Rect(left, top, right, bottom);
            areas.add(new Camera.Area(area, 800));
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(areas);
            }
        }
        // Set even when no area was added, so every tap leaves the camera in continuous-picture
        // mode.
        parameters.setFocusMode("continuous-picture");
    }

    private void autoFocus() {
        // Waits 100 ms on a new thread before focusing, giving a just-started preview time to run.
        // A successful focus reconfigures the camera, which restarts the preview and cancels
        // autofocus.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (camera == null)
                    return;
                try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success)
                            configureCamera();//实现相机的参数初始化
                    }
                });
                } catch (RuntimeException e) {
                    // No preview running, or the camera was released meanwhile.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void configureCamera() {
        // Requires an open camera. Sizes are chosen only on the first call after an open, because
        // they stay cached until releaseCamera.
        parameters = camera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);//设置拍照后存储的图片格式
        if (previewSize == null) {
            previewSize = chooseSize(parameters.getSupportedPreviewSizes(), true);
        }
        if (pictureSize == null) {
            pictureSize = chooseSize(parameters.getSupportedPictureSizes(), false);
        }

        System.out.println("hcpCamera->[view]width:" + cameraView.previewWidth + "\theight:" + cameraView.previewHeight);
        //设置preview宽高
        if (previewSize != null) {
            System.out.println("hcpCamera->[previewSize]width:" + previewSize.width + "\theight:" + previewSize.height);
            //如果高度不够，宽度拉伸
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            ViewGroup.LayoutParams layoutParams = cameraView.getSurfaceView().getLayoutParams();
            layoutParams.width = cameraView.previewWidth;
            // Camera preview sizes are landscape, so the surface height is the view width times
            // the preview's long side over its short side. A 1080-wide view with a 1920x1080
            // preview gives a height of 1920.
            layoutParams.height = cameraView.previewWidth * previewSize.width / previewSize.height;
        }
        //设置图片宽高
        if (pictureSize != null) {
            System.out.println("hcpCamera->[adapterSize]width:" + pictureSize.width + "\theight:" + pictureSize.height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        //设置对焦模式
        if (Build.VERSION.SDK_INT >= 14) {
            parameters.setFocusMode("continuous-picture");
        } else {
            parameters.setFocusMode("auto");
        }
        //设置相机方向
        setCameraOrientation(parameters, camera);
        // A rejected parameter set is only printed, and the preview still starts with the camera's
        // previous settings.
        try {
            camera.setParameters(parameters);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Starts the preview and then cancels autofocus, so any focus still pending ends.
        camera.startPreview();
        camera.cancelAutoFocus();
    }


    /**
     * Prints every size as WxH; to standard output, prefixed by which list it is, working on a
     * copy of the list.
     */
    private void logSizes(List<Camera.Size> sizes, boolean preview) {
        List<Camera.Size> list = new ArrayList<>(sizes);
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(preview ? "previewSizes" : "pictureSizes");
        strBuffer.append(":");
        for (Camera.Size size : list) {
            strBuffer.append(size.width);
            strBuffer.append("x");
            strBuffer.append(size.height);
            strBuffer.append(";");
        }

        System.out.println("hcpCamera->" + strBuffer.toString());
    }


    /**
     * Chosen sizes for the open camera; null means configureCamera picks again on its next run.
     */
    private Camera.Size previewSize = null;
    private Camera.Size pictureSize = null;


    /**
     * Sorts the list in place with the tip dialog's comparator, then looks for the view's exact
     * size. For a 1080 by 1920 view it seeks 1920x1080, with target ratio 1.778. Returns null when
     * the list is null or nothing qualifies.
     */
    private Camera.Size chooseSize(List<Camera.Size> list, boolean isPreview) {
        if (list == null) {
            return null;
        }
        Camera.Size retSize = null;
        Collections.sort(list, sampleController.sizeComparator);
        logSizes(list, isPreview);
        // The view's longer side is compared with the camera's width because camera sizes are
        // landscape.
        int desW = cameraView.previewWidth > cameraView.previewHeight ? cameraView.previewWidth : cameraView.previewHeight;
        int desH = cameraView.previewWidth < cameraView.previewHeight ? cameraView.previewWidth : cameraView.previewHeight;
        float okRatio = (float) desW / (float) desH;
        float diffRatio = Float.MAX_VALUE;


        for (Camera.Size size : list) {
            if (size.width == desW && size.height == desH) {
                retSize = size;
                break;
            }
        }

        // For the preview, when there is no exact match, picks the size at least desW wide whose
        // ratio is closest to the view's; on a tie the earlier one in sorted order wins.
        if (retSize == null && isPreview) {
            for (Camera.Size size : list) {
                if (size.width >= desW && size != null) {
                    float curRatio = (float) size.width / (float) size.height;
                    if (Math.abs(okRatio - curRatio) < diffRatio) {
                        diffRatio = Math.abs(okRatio - curRatio);
                        retSize = size;
                    }
                }
            }
        }
        // A picture must be at least as wide as the chosen preview, so the photo is not smaller
        // than what was shown.
        if (!isPreview && previewSize != null) {
            desW = previewSize.width;
        }
        if (!isPreview) {
            // For pictures this scan runs from the end of the sorted list even after an exact
            // match. Any qualifying size with the closest ratio that is reached first replaces
            // that match.
            for (int i = list.size() - 1; i >= 0; i--) {
                Camera.Size size = list.get(i);
                if (size.width >= desW && size != null) {
                    float curRatio = (float) size.width / (float) size.height;
                    if (Math.abs(okRatio - curRatio) < diffRatio) {
                        diffRatio = Math.abs(okRatio - curRatio);
                        retSize = size;
                    }
                }
            }
        }
        return retSize;
    }


    private void setCameraOrientation(Camera.Parameters parameters, Camera camera) {
        // Turns the camera 90 degrees for portrait use: on API 8 and up by rotating the preview
        // display, and below that by setting the JPEG rotation instead.
        if (Build.VERSION.SDK_INT >= 8)
            rotateDisplay(camera, 90);
        else {
            parameters.setRotation(90);
        }
    }

    private void rotateDisplay(Camera camera, int degrees) {
        // Looks up setDisplayOrientation by reflection; any failure is only logged and the preview
        // stays unrotated.
        try {
            Class cls = camera.getClass();
            Method method = cls.getMethod("setDisplayOrientation", new Class[]{int.class});
            if (method != null) {
                method.invoke(camera, new Object[]{degrees});
            }
        } catch (Exception e) {
            Log.e(TAG, "setDisplayOrientation-->图像出错");
        }
    }

    private void releaseCamera() {
        // Unlike surfaceDestroyed, this clears the cached sizes, so the next camera opened chooses
        // sizes of its own.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        pictureSize = null;
        previewSize = null;
    }

    private void openCamera(int cameraId) {
        // Reuses the existing surface holder, so it is only called from user actions made while
        // the surface exists.
        camera = getCameraInstance(cameraId);
        if (camera != null) {
            try {
                camera.setPreviewDisplay(cameraView.getSurfaceView().getHolder());
                configureCamera();
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast("系统故障，请重试！", Toast.LENGTH_LONG);
        }
    }

    private Camera getCameraInstance(int cameraId) {
        Camera result;
        try {
            // Any exception from the facade becomes null, which the callers check or catch.
            result = cameraProvider.openCamera(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public void showDialog(String title, String msg, String yesBtnText, DialogInterface
            .OnClickListener yesListener,
                           String noBtnText, DialogInterface.OnClickListener
                                   noListener) {
        // Each CameraActionListener dialog, toast and progress method passes straight through to
        // DialogHelper.
        dialogHelper.showAlertDialog(title, msg, yesBtnText, yesListener, noBtnText,
                noListener);
    }

    @Override
    public void showCancelableDialog(String title, String msg, String yesBtnText, DialogInterface
            .OnClickListener yesListener,
                                     String noBtnText, DialogInterface.OnClickListener
                                             noListener, Boolean isCancelable) {
        dialogHelper.showAlertDialog(title, msg, yesBtnText, yesListener, noBtnText,
                noListener, isCancelable);
    }

    @Override
    public void showToast(String message, int seconds) {
        dialogHelper.showToast(message, seconds);
    }


    @Override
    public void showProgress(String msg) {
        dialogHelper.showProgressDialog(msg);
    }

    @Override
    public void showCancelableProgress(String msg, boolean cancelable, DialogInterface
            .OnCancelListener l) {
        dialogHelper.showProgressDialog(msg, cancelable, l);
    }

    @Override
    public void dismissProgress() {
        dialogHelper.hideDialog();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, posting an empty PhotoSelectEvent and finishing without a result,
        // the same as onBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PhotoSelectEvent event1 = new PhotoSelectEvent();
            EventBus.getDefault().post(event1);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Passed to this activity as the EXTRA_BUILDER serializable extra. The setters chain, and
     * buildTips fills the derived tip text once photoCount is set.
     */
    public static class Builder implements Serializable {
        //需要拍照数量
        private int photoCount = 1;
        /**
         * Null until buildTips runs; shown when the photo limit is reached.
         */
        private String photoCountTip = null;
        private boolean isShowPhotographSample = true;
        private boolean isEditActivity = false;
        private String isEditActivityTip = null;

        public Builder setPhotoCount(int count) {
            this.photoCount = count;
            return this;
        }

        public Builder setShowPhotographSample(boolean photographSample) {
            isShowPhotographSample = photographSample;
            return this;
        }

        public Builder setEditActivity(boolean isEdit) {
            this.isEditActivity = isEdit;
            return this;
        }

        // The photos already chosen and whether their points are shown and editable, as the
        // photo pickers take them (BaseActivity.takePhoto sets all three).
        private ArrayList<String> selectedPhotos;
        private boolean isShowPoint;
        private boolean isPointEditable;

        public Builder setSelectedPhotos(ArrayList<String> photos) {
            this.selectedPhotos = photos;
            return this;
        }

        public Builder setShowPoint(boolean showPoint) {
            this.isShowPoint = showPoint;
            return this;
        }

        public Builder setPointEditable(boolean pointEditable) {
            this.isPointEditable = pointEditable;
            return this;
        }

        public void buildTips() {
            // With photoCount 9 the tip reads 最多只能选择9张照片.
            photoCountTip = "最多只能选择" + photoCount + "张照片";
            isEditActivityTip = "是否编辑照片，可遮挡照片隐私以及添加标签描述";
        }
    }

    /**
     * An inner task that reads the activity's current camera id and views. It shows progress
     * before running, crops in the background, and then adds the returned path or shows a failure
     * toast.
     */
    private class PhotoSaveTask extends AsyncTask<Void, Void, String> {
        private Context context;


        private byte[] photoData;

        protected void onPreExecute() {
            showProgress("处理中");
        }

        PhotoSaveTask(Context context, byte[] data) {
            this.context = context;
            this.photoData = data;
        }

        protected String doInBackground(Void... params) {
            return savePhoto(params);
        }

        protected String savePhoto(Void... params) {
            // Reads currentCameraId when the task runs rather than when the picture was taken; the
            // returned path is null or empty on failure.
            String photo = PhotoUtils.cropPhoto(context, photoData, currentCameraId, cameraView.getCropHeightScale());
            return photo;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            // An empty or null path is treated as a failed save, and the progress dialog is closed
            // either way.
            if (!TextUtils.isEmpty(result)) {
                cameraView.addPhoto(result);
            } else {
                showToast("拍照失败，请稍后重试！", Toast.LENGTH_LONG);
            }
        }
    }
}
