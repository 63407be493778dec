package com.melrilio.atcvideokit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Bar over the camera preview showing the recorded parts (in ms of the maximum duration), a mark
 * at the minimum duration, and the last part highlighted while it waits to be deleted.
 */
public class RecordProgressView extends View {
    private static final int GAP_PX = 2;

    private final ArrayList<Integer> mClipDurations = new ArrayList<>();
    private int mRecordedDuration;
    private int mCurrentClipDuration;
    private boolean mLastSelected;
    private int mMaxDuration = 15000;
    private int mMinDuration = 3000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecordProgressView(Context context) {
        super(context);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        mMinDuration = minDuration;
        invalidate();
    }

    /** Total recorded ms over all parts, including the part being recorded. */
    public void setProgress(int totalMs) {
        mCurrentClipDuration = Math.max(0, totalMs - mRecordedDuration);
        invalidate();
    }

    /** The part being recorded is finished. */
    public void clipComplete() {
        mClipDurations.add(mCurrentClipDuration);
        mRecordedDuration += mCurrentClipDuration;
        mCurrentClipDuration = 0;
        invalidate();
    }

    public void selectLast() {
        if (!mClipDurations.isEmpty()) {
            mLastSelected = true;
            invalidate();
        }
    }

    public void cancleSelect() {
        mLastSelected = false;
        invalidate();
    }

    public void deleteLast() {
        if (!mClipDurations.isEmpty()) {
            mRecordedDuration -= mClipDurations.remove(mClipDurations.size() - 1);
        }
        mLastSelected = false;
        invalidate();
    }

    public boolean isLastPart() {
        return mClipDurations.size() == 1;
    }

    public boolean isEmptyVideoList() {
        return mClipDurations.isEmpty();
    }

    public int getClipCount() {
        return mClipDurations.size();
    }

    public int getRecordedDuration() {
        return mRecordedDuration;
    }

    public void reset() {
        mClipDurations.clear();
        mRecordedDuration = 0;
        mCurrentClipDuration = 0;
        mLastSelected = false;
        invalidate();
    }

    public void release() {
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMaxDuration <= 0) {
            return;
        }
        float perMs = getWidth() * 1f / mMaxDuration;
        float x = 0;
        for (int i = 0; i < mClipDurations.size(); i++) {
            boolean pending = mLastSelected && i == mClipDurations.size() - 1;
            mPaint.setColor(pending ? Color.RED : Color.rgb(255, 200, 0));
            float w = mClipDurations.get(i) * perMs;
            canvas.drawRect(x, 0, x + w - GAP_PX, getHeight(), mPaint);
            x += w;
        }
        mPaint.setColor(Color.rgb(255, 200, 0));
        canvas.drawRect(x, 0, x + mCurrentClipDuration * perMs, getHeight(), mPaint);
        mPaint.setColor(Color.WHITE);
        float minX = mMinDuration * perMs;
        canvas.drawRect(minX, 0, minX + GAP_PX, getHeight(), mPaint);
    }
}
