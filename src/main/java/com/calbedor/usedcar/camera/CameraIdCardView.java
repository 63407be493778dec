/*
 * Builds the ID-card capture screen from an inflated layout, records the screen size and forwards
 * button clicks to a CameraActionListener supplied by the host. The constructor only inflates the
 * layout, so initViews must run before getSurfaceView, getFocusIndexView, setLamp or
 * setLampLayoutVisible are used, since those fields stay null until then. Clicks pass through
 * onClick, which debounces the shutter to one capture per second. setLamp keeps the flash icon and
 * the highlighted lamp label in step with the chosen mode.
 */
package com.calbedor.usedcar.camera;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.usedcar.R;

public class CameraIdCardView implements View.OnClickListener {
    /**
     * Callbacks the host implements; this class only reports which control was pressed and does no
     * camera work itself.
     */
    public static interface CameraActionListener {
        void onTakePicture();
        void onFlashClick();
        void onAutoLampClick();
        void onOpenLampClick();
        void onCloseLampClick();
        void onBackClick();
    }

    /**
     * Lamp modes accepted by setLamp, each mapped to one flash icon and one highlighted label.
     */
    public static enum CameraLamp {
        AUTO,
        OPEN,
        CLOSE
    };

    private View rootView;
    /**
     * Display size in pixels, read once in the constructor and not refreshed afterwards.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    private Context context;
    /**
     * Time in milliseconds of the last capture passed to the listener; starting at 0 lets the
     * first press through.
     */
    private long lastCaptureTime = 0L;

    private ImageView flashButton;
    private View focusIndexView;
    private SurfaceView surfaceView;
    private CameraActionListener actionListener;

    private View lampLayout;
    private TextView lampAutoText;
    private TextView lampOpenText;
    private TextView lampCloseText;

    public CameraIdCardView(Context context, CameraActionListener actionListener) {
        this.context = context;
        this.actionListener = actionListener;

        // Inflated with no parent, so rootView is not attached anywhere until the host adds it.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.camera_idcard_activity, null);

        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public View getRootView() {
        return rootView;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public View getFocusIndexView() {
        return focusIndexView;
    }

    /**
     * Call once after construction; it resolves the child views, hides the flash controls and
     * registers this object as their click listener.
     */
    public void initViews() {
        flashButton = (ImageView)this.findView(R.id.flashBtn);
        focusIndexView = this.findView(R.id.focus_index);
        surfaceView = (SurfaceView)this.findView(R.id.surfaceView);
        lampLayout = this.findView(R.id.camera_ll_lamp);
        lampAutoText = (TextView)this.findView(R.id.camera_tv_lamp_auto);
        lampOpenText = (TextView)this.findView(R.id.camera_tv_lamp_open);
        lampCloseText = (TextView)this.findView(R.id.camera_tv_lamp_close);

        // 隐藏闪光灯
        this.findView(R.id.flashBtn).setVisibility(View.INVISIBLE);

        // 隐藏切换闪光灯
        lampLayout.setVisibility(View.INVISIBLE);

        //初始化点击事件
        this.setClickListenersById(R.id.takepicture, R.id.flashBtn, R.id.back,
                R.id.camera_tv_lamp_auto, R.id.camera_tv_lamp_open, R.id.camera_tv_lamp_close);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.takepicture) {
            if (null != actionListener) {
                long date = System.currentTimeMillis();
                // The timestamp moves only when a capture fires, so ignored presses don't extend
                // the wait: last fire at 4200 ms, a press at 5000 ms (gap 800) is dropped, a press
                // at 5300 ms (gap 1100) fires.
                if (date - lastCaptureTime > 1000) {
                    actionListener.onTakePicture();
                    lastCaptureTime = date;
                }
            }
        } else if (id == R.id.flashBtn) {
            // Toggles the lamp chooser between VISIBLE and GONE; the listener is notified on every
            // press either way.
            if (lampLayout.getVisibility() == View.GONE) {
                this.setLampLayoutVisible(true);
            } else {
                this.setLampLayoutVisible(false);
            }

            if (null != actionListener) {
                actionListener.onFlashClick();
            }
        } else if (id == R.id.camera_tv_lamp_auto) {
            if (null != actionListener) {
                actionListener.onAutoLampClick();
            }
        } else if (id == R.id.camera_tv_lamp_open) {
            if (null != actionListener) {
                actionListener.onOpenLampClick();
            }
        } else if (id == R.id.camera_tv_lamp_close) {
            if (null != actionListener) {
                actionListener.onCloseLampClick();
            }
        } else if (id == R.id.back) {
            if (null != actionListener) {
                actionListener.onBackClick();
            }
        }
    }

    public void setLamp(CameraLamp lamp) {
        if (null == lamp) {
            return;
        }

        // All three labels are reset to the same colour first, so only the label picked below
        // keeps the highlight.
        lampAutoText.setTextColor(Color.parseColor("#ffffffff"));
        lampOpenText.setTextColor(Color.parseColor("#ffffffff"));
        lampCloseText.setTextColor(Color.parseColor("#ffffffff"));

        switch (lamp) {
            case AUTO:
                flashButton.setImageResource(R.mipmap.camera_idcard_lamp_auto);
                lampAutoText.setTextColor(Color.parseColor("#ffff00"));
                break;
            case OPEN:
                flashButton.setImageResource(R.mipmap.camera_idcard_lamp_light);
                lampOpenText.setTextColor(Color.parseColor("#ffff00"));
                break;
            case CLOSE:
                flashButton.setImageResource(R.mipmap.camera_idcard_lamp_close);
                lampCloseText.setTextColor(Color.parseColor("#ffff00"));
                break;
            default:
                break;
        }
    }

    public void setLampLayoutVisible(boolean visible) {
        lampLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Unchecked cast: a view of the wrong type throws ClassCastException where the result is
     * assigned, and an id absent from the layout yields null.
     */
    protected <T extends View> T findView(int id) {
        return (T) getRootView().findViewById(id);
    }

    public void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Each id is unboxed for findView; an id missing from the layout makes the setOnClickListener
     * call throw NullPointerException.
     */
    public void setClickListenersById(Integer... ids) {
        for (Integer id : ids) {
            findView(id).setOnClickListener(this);
        }
    }
}
