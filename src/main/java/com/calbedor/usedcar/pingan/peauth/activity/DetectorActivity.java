/*
 * Runs one face detection session on screen and relays its outcome to the callbacks in
 * AHFaceDetector.callbacks. onCreate reads the mode, binds the views, adds a PaDtcSurfaceView
 * preview, builds detector around that preview with the mode, and then passes this activity to it.
 * Status codes update the hint text and animation and are forwarded to every callback. A frame is
 * copied into an AHPAFaceDetectorFrame and delivered to every callback. An error code, back
 * navigation or a return after pausing reports onError instead. Either outcome clears the shared
 * map and finishes the activity.
 */
package com.calbedor.usedcar.pingan.peauth.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.pingan.peauth.AHFaceDetector;
import com.calbedor.usedcar.pingan.peauth.util.DetectMessageUtil;
import com.pingan.paeauth.c.a;
import com.pingan.paeauth.c.b;
import com.pingan.paeauth.entity.PAFaceDetectorFrame;
import com.pingan.paeauth.widget.PaDtcSurfaceView;

import java.util.Map;

public class DetectorActivity extends AppCompatActivity implements a {

    private FrameLayout previewContainer;
    private PaDtcSurfaceView previewView;
    private b detector;

    private ImageView actionImage;
    private TextView warnText;
    private TextView timeText;

    private int detectMode;

    private Bitmap bitmap;

    /**
     * Set once finishWithError has run, so a later error or back press cannot report to callbacks
     * a second time.
     */
    boolean finished = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peauth_activity_detector);
        // The order matters: startDetection needs detectMode and previewContainer, and the two
        // calls before it set them.
        readIntent();
        bindViews();
        startDetection();
    }

    private void readIntent() {
        // When the extra is absent the mode falls back to MODE_MOUTH. AHFaceDetector.launch always
        // supplies MODE_HEAD.
        detectMode = getIntent().getIntExtra("SelectedDetectMode", AHFaceDetector.MODE_MOUTH);
    }

    private void bindViews() {
        previewContainer = (FrameLayout) findViewById(R.id.framelayout);
        actionImage = (ImageView) findViewById(R.id.iv_action);
        warnText = (TextView) findViewById(R.id.tv_warn);
        timeText = (TextView) findViewById(R.id.tv_time);
        setupToolbar();
    }

    private void startDetection() {
        startDetector();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.peauth_ic_back);
    }

    private void startDetector() {
        // The preview view must exist before detector is built, because the b constructor receives
        // it.
        createPreview();
        detector = new b(this, previewView);
        detector.a(1);
        detector.c(1);
        detector.b(detectMode);
        //设置回调
        detector.a(this);
    }

    private void createPreview() {
        previewView = new PaDtcSurfaceView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        previewView.setLayoutParams(layoutParams);
        previewContainer.addView(previewView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // paused is set only in onPause. The first resume after onCreate therefore runs
        // detector.a(). Any resume after the screen was left ends the session with error 10002 and
        // does not restart detection.
        if (paused) {
            finishWithError(10002, "检测中止");
        } else {
            detector.a();
        }
    }

    /**
     * Status code 202 switches the hint image to the head animation and 201 to the mouth
     * animation; each drawable is cast to AnimationDrawable and started. Any other code keeps the
     * current image. The code's message is always shown, and the code goes to every non-null
     * callback with a non-empty key.
     */
    @Override
    public void a(int status) {
        String message = DetectMessageUtil.getMessage(status);
        if (status == 202) {
            actionImage.setImageResource(R.drawable.peauth_anim_head);
            ((AnimationDrawable) actionImage.getDrawable()).start();
        } else if (status == 201) {
            actionImage.setImageResource(R.drawable.peauth_anim_mouth);
            ((AnimationDrawable) actionImage.getDrawable()).start();
        }
        warnText.setText(message);
        if (AHFaceDetector.callbacks != null) {
            for (Map.Entry<String, AHFaceDetector.DetectCallback> entry : AHFaceDetector.callbacks.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    entry.getValue().onStatus(status);
                }
            }
        }
    }


    @Override
    public void a(PAFaceDetectorFrame frame) {
        // Frame delivery ends the session, so this runs at most once while callbacks remain
        // registered.
        deliverFrame(frame);
    }

    @Override
    public void b(int errorCode) {
        // Shows the message for the error code, then reports the code to the callbacks and closes
        // the screen.
        String message = DetectMessageUtil.getMessage(errorCode);
        warnText.setText(message);
        finishWithError(errorCode, message);
    }


    /**
     * Every valid callback receives the same AHPAFaceDetectorFrame instance. Its arrays and
     * bitmaps are the same objects that the detector frame returned, so a callback that alters
     * them alters what the other callbacks see.
     */
    private void deliverFrame(PAFaceDetectorFrame detectFrame) {
        if (AHFaceDetector.callbacks != null) {
            AHFaceDetector.AHPAFaceDetectorFrame ahPAFaceDetectorFrame = new AHFaceDetector.AHPAFaceDetectorFrame();
            ahPAFaceDetectorFrame.yuvData = detectFrame.getYuvData();
            ahPAFaceDetectorFrame.rect_x = detectFrame.getRectX();
            ahPAFaceDetectorFrame.rect_y = detectFrame.getRectY();
            ahPAFaceDetectorFrame.rect_width = detectFrame.getRectWidth();
            ahPAFaceDetectorFrame.rect_height = detectFrame.getRectHeight();
            ahPAFaceDetectorFrame.yaw = detectFrame.getYaw();
            ahPAFaceDetectorFrame.pitch = detectFrame.getPitch();
            ahPAFaceDetectorFrame.motionblurness = detectFrame.getMotionblurness();
            ahPAFaceDetectorFrame.eyeHwratio = detectFrame.getEyeHwratio();
            ahPAFaceDetectorFrame.brightness = detectFrame.getBrightness();
            ahPAFaceDetectorFrame.rotate = detectFrame.getRotate();
            ahPAFaceDetectorFrame.mouthMotion = detectFrame.getMouthMotion();
            ahPAFaceDetectorFrame.headMotion = detectFrame.getHeadMotion();
            ahPAFaceDetectorFrame.livnessBitmap = detectFrame.getLivnessBitmap();
            ahPAFaceDetectorFrame.livnessHeadBitmap = detectFrame.getLivnessHeadBitmap();
            ahPAFaceDetectorFrame.frameWidth = detectFrame.getFrameWidth();
            ahPAFaceDetectorFrame.frameHeight = detectFrame.getFrameHeight();
            ahPAFaceDetectorFrame.detectFrameRotate = detectFrame.getDetectFrameRotate();
            ahPAFaceDetectorFrame.bright = detectFrame.getBright();
            ahPAFaceDetectorFrame.points = detectFrame.getPoints();

            for (Map.Entry<String, AHFaceDetector.DetectCallback> entry : AHFaceDetector.callbacks.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    entry.getValue().onFrame(ahPAFaceDetectorFrame);
                }
            }
            // Clearing removes every callback, including those from other launches, so
            // takeCallback returns null afterwards.
            AHFaceDetector.callbacks.clear();
            finish();
        }
    }

    /**
     * Sends onError with the code to every valid callback, clears the map and finishes. The
     * finished flag makes only the first call take effect.
     */
    private void finishWithError(int errorCode, String errorMessage) {
        if (!finished) {
            if (AHFaceDetector.callbacks != null) {
                for (Map.Entry<String, AHFaceDetector.DetectCallback> entry : AHFaceDetector.callbacks.entrySet()) {
                    if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                        entry.getValue().onError(errorCode);
                    }
                }
                AHFaceDetector.callbacks.clear();
            }
            finish();
            finished = true;
        }
    }

    private void resetState() {
    }

    private boolean paused = false;

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded so that onResume treats the next return to this screen as an abort.
        paused = true;
        detector.h();
        resetState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detector.d();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back navigation ends detection with the abort error. Returning true consumes every menu
        // item.
        if (item.getItemId() == android.R.id.home) {
            finishWithError(10002, "检测中止");
        }
        return true;
    }
}
