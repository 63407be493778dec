package com.calbedor.advertsdk.business.view.creative.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left of a countdown ad as HH:MM:SS, ticking each second, and tells its listener
 * the time left (0 when it ends).
 */
public class CountDownLayout extends LinearLayout {

    public interface OnCountDownListener {
        void onCountDownUpdate(long remainTime);
    }

    private final TextView mTimeView;
    private CountDownTimer mTimer;
    private OnCountDownListener mListener;

    public CountDownLayout(Context context) {
        this(context, null);
    }

    public CountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mTimeView = new TextView(context);
        addView(mTimeView);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        mListener = listener;
    }

    public TextView getTimeView() {
        return mTimeView;
    }

    static String format(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** Starts counting down from millis (a running countdown is replaced). */
    public void startCountDownTime(long millis) {
        cancelCountDownTime();
        mTimeView.setText(format(millis));
        if (millis <= 0) {
            if (mListener != null) {
                mListener.onCountDownUpdate(0);
            }
            return;
        }
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeView.setText(format(millisUntilFinished));
                if (mListener != null) {
                    mListener.onCountDownUpdate(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                mTimeView.setText(format(0));
                if (mListener != null) {
                    mListener.onCountDownUpdate(0);
                }
            }
        }.start();
    }

    public void cancelCountDownTime() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDownTime();
    }
}
