/*
 * Shows the camera preview on a SurfaceView and forwards preview frames to a listener.
 * setCameraEngine must come before a(int), which keeps the screen on, takes away the background
 * and registers for surface events. When the surface is created, the view registers a callback
 * with the engine and then calls cameraEngine.a(cameraId). When that callback fires, a runnable on
 * the UI thread restores the background, sizes the view to the camera's aspect ratio, passes the
 * holder and this view to the engine, and notifies the listener. onPreviewFrame forwards frames
 * until a() drops the listener. surfaceDestroyed makes two engine calls and then notifies the
 * listener.
 */
package com.pingan.paeauth.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pingan.paeauth.a.c;
import com.pingan.paeauth.d.e;

public class PaDtcSurfaceView extends SurfaceView implements Camera.PreviewCallback,SurfaceHolder.Callback,b{

    /**
     * Must be set with setCameraEngine before a(int), which throws otherwise. The surface
     * callbacks later use it without a check.
     */
    private c cameraEngine;
    /**
     * Saved while the surface is prepared and put back once the engine callback runs. It stays
     * null when the view had no background.
     */
    private Drawable savedBackground;
    /**
     * A value of 1 fits the view within its current size using computePreviewRect. Any other value
     * sizes it with computeLayoutParams.
     */
    private int previewMode;
    private a frameListener;
    private int cameraId;

    public PaDtcSurfaceView(Context context) {
        this(context, null);
    }

    public PaDtcSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void checkCameraEngine() {
        if (cameraEngine == null) {
            throw new RuntimeException("no cameraEngine to preview ,please setCameraEngine before");
        }
    }


    //--------------------------------------cameraSurface begin-----------------------------------

    @Override
    public void setCameraEngine(c cameraEngine) {
        this.cameraEngine = cameraEngine;
    }

    @Override
    public c getCameraEngine() {
        return cameraEngine;
    }

    @Override
    public void setPreviewMode(int previewMode) {
        this.previewMode=previewMode;
    }

    @Override
    public void a(int cameraId) {
        checkCameraEngine();
        this.cameraId=cameraId;
        //防止预览中休眠
        this.setKeepScreenOn(true);
        savedBackground = getBackground();
        // setBackground requires API 16, so on older releases the background is never removed and
        // nothing needs restoring.
        if(Build.VERSION.SDK_INT>=16){
            setBackground(null);
        }
        // surfaceCreated and surfaceDestroyed only run after this registration.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //预览了回复原状态
                if(Build.VERSION.SDK_INT>=16){
                    if(savedBackground!=null){
                        setBackground(savedBackground);
                    }
                }
                // Only mode 1 reuses the existing margin layout. Every other mode replaces the
                // params with fresh FrameLayout.LayoutParams.
                if(previewMode!=1){//强制适配camera分辨率

                    FrameLayout.LayoutParams layoutParams=computeLayoutParams(getContext(),cameraEngine.g(),cameraEngine.h());
                    setLayoutParams(layoutParams);
                }else {//使用给定的SurfaceSize 和计算的CameraPreviewRect  设置 PreviewSurface
                    //设置previewRect size
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    Rect previewRect = null;
                    // At 90 or 270 the values of h() and g() are passed in swapped order, so the
                    // rectangle is computed for the rotated frame.
                    if (cameraEngine.e() == 90 || cameraEngine.e() == 270) {
                        previewRect = computePreviewRect(cameraEngine.h(), cameraEngine.g(), getWidth(), getHeight());
                    } else {
                        previewRect = computePreviewRect(cameraEngine.g(), cameraEngine.h(), getWidth(), getHeight());
                    }
                    // The rectangle is null while the view is unmeasured, with width or height 0,
                    // and the layout is then left unchanged.
                    if (previewRect != null) {
                        // right and bottom carry the preview's width and height, not edge
                        // coordinates, as computePreviewRect fills them.
                        layoutParams.width = previewRect.right;
                        layoutParams.height = previewRect.bottom;
                        layoutParams.leftMargin = previewRect.left;
                        layoutParams.topMargin = previewRect.top;
                        setLayoutParams(layoutParams);
                    }
                }
                cameraEngine.a(surfaceHolder,PaDtcSurfaceView.this);
                if(frameListener!=null){
                    frameListener.f();
                }
            }
        };
        // The posted runnable ignores errorCode, so every value triggers the same resize and
        // hand-off. View.post runs it on the UI thread.
        cameraEngine.a(new com.pingan.paeauth.a.a() {
            @Override
            public void a(int errorCode) {
                PaDtcSurfaceView.this.post(runnable);
            }
        });
        cameraEngine.a(cameraId);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // While no listener is set, frames are dropped.
        if(frameListener!=null){
            frameListener.a(bytes,camera);
        }
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        cameraEngine.b();
        cameraEngine.a();
        if(frameListener!=null){
            frameListener.g();
        }
    }

    /**
     * Fills the full width when the camera frame is wider than it is tall, and otherwise the full
     * height, keeping the camera ratio and centring the other axis. For example, a 1280x720 camera
     * in a 1080x1920 view gives y = 720*1080/1280 = 607 by integer division and top = (1920-607)/2
     * = 656. A 720x1280 camera gives x = 720*1920/1280 = 1080 and left 0. Equal sides take the
     * second branch.
     */
    private Rect computePreviewRect(int cameraWidth, int cameraHeight, int selfWidth, int selfHeight) {
        if (selfWidth == 0 || selfHeight == 0) {
            return null;
        }
        Rect dRect = new Rect();

        //这里定为预览框必须宽度等于屏幕宽度。相机宽高根据比例精确压缩
        if (cameraWidth - cameraHeight > 0) {

            int y = cameraHeight * selfWidth / cameraWidth;

            dRect.left = 0;
            dRect.top = (selfHeight - y) / 2;
            dRect.right = selfWidth;
            dRect.bottom = y;
        } else {

            int x = cameraWidth * selfHeight / cameraHeight;

            dRect.left = (selfWidth - x) / 2;
            dRect.top = 0;
            dRect.right = x;
            dRect.bottom = selfHeight;
        }
        return dRect;
    }

    /**
     * The ratio is camera width over height, and height = ratio * screenWidth is truncated to int.
     * With 640x480 and a 1080x1920 entry from e.a, the ratio is about 1.333 and the result is
     * 1080x1440. When the first entry exceeds the second, the second entry is used as the height
     * and the width is scaled from it instead.
     */
    private FrameLayout.LayoutParams computeLayoutParams(Context context, int cameraWidth, int cameraHeight) {

        float ratio = cameraWidth*1.0f/cameraHeight;
        int screenWidth = e.a(context)[0];
        int screenHeight = e.a(context)[1];
        int height = (int) (ratio * (float) screenWidth);
        int width = screenWidth;
        if (screenWidth > screenHeight) {
            width = (int)(ratio* (float) screenHeight);
            height = screenHeight;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        return layoutParams;
    }

    @Override
    public void a() {
        frameListener = null;
    }

    @Override
    public void setCallback(a frameListener) {
        this.frameListener=frameListener;
    }
}
