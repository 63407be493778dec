package com.melrilio.atcvideokit.record.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Beauty settings panel: sliders for smoothing and whitening (0..9) that update BeautyParams and
 * tell the listener, which applies them to the recorder.
 */
public class BeautySettingPannel extends LinearLayout {

    public static class BeautyParams {
        public int mBeautyStyle;
        public int mBeautyLevel;
        public int mWhiteLevel;
        public int mRuddyLevel;
        public int mFaceSlimLevel;
        public int mBigEyeLevel;
        public int mFaceVLevel;
        public int mFaceShortLevel;
        public int mChinSlimLevel;
        public int mNoseScaleLevel;
        public Bitmap mFilterBmp;
        public String mGreenFile;
        public String mMotionTmplPath;
    }

    public interface OnBeautyParamsChangeListener {
        void onBeautyParamsChange(BeautyParams params);
    }

    private final BeautyParams mParams = new BeautyParams();
    private OnBeautyParamsChangeListener mListener;

    public BeautySettingPannel(Context context) {
        this(context, null);
    }

    public BeautySettingPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(slider(true));
        addView(slider(false));
    }

    private SeekBar slider(final boolean beauty) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(9);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (beauty) {
                    mParams.mBeautyLevel = progress;
                } else {
                    mParams.mWhiteLevel = progress;
                }
                if (mListener != null) {
                    mListener.onBeautyParamsChange(mParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    public void setOnBeautyParamsChangeListener(OnBeautyParamsChangeListener listener) {
        mListener = listener;
    }

    public BeautyParams getParams() {
        return mParams;
    }
}
