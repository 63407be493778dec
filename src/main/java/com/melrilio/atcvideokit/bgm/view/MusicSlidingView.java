package com.melrilio.atcvideokit.bgm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Slider over a music track: the position is a percentage (0..100) of the range the cut window
 * can start in. Reports presses, moves and releases, and shows a tip text over the thumb.
 */
public class MusicSlidingView extends SeekBar {

    public interface OnMusicRangeChangeListener {
        void onKeyUp(int pos);

        void onKeyDown();

        void onSeekChange(int pos);
    }

    private OnMusicRangeChangeListener mListener;
    private String mSeekTipText;
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MusicSlidingView(Context context) {
        this(context, null);
    }

    public MusicSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        mTipPaint.setColor(Color.WHITE);
        mTipPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onSeekChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onKeyDown();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onKeyUp(seekBar.getProgress());
                }
            }
        });
    }

    public void setOnMusicRangeChangeListener(OnMusicRangeChangeListener listener) {
        mListener = listener;
    }

    public void setSeekTipText(String text) {
        mSeekTipText = text;
        invalidate();
    }

    public String getSeekTipText() {
        return mSeekTipText;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSeekTipText != null && getThumb() != null) {
            float x = getPaddingLeft() + getThumb().getBounds().left;
            canvas.drawText(mSeekTipText, x, mTipPaint.getTextSize(), mTipPaint);
        }
    }
}
