/*
 * Draws a record button as a filled outer circle, a centred rounded square, and a ring of arcs
 * around the circle with one arc per recorded clip. Touches go through a GestureDetector: a long
 * press starts a clip and lifting the finger ends it, while single and double taps toggle between
 * starting and pausing. The fields mRecordState and isRecording hold the shared state; startRecord
 * and pauseRecord flip isRecording and notify the listener, and 200 ms animations resize the
 * circle and square to match. The owner feeds cumulative progress through setProgress while a clip
 * runs and then calls clipComplete to add that clip to the total. selectLast, cancleSelect and
 * deleteLast mark or remove the newest clip, and reset or animReset returns the button to its idle
 * look.
 */
package com.melrilio.atcvideokit.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melrilio.atcvideokit.R;

import java.util.ArrayList;

/**
 * Description: 录制拍摄按钮
 */
public class RecordButton extends View {
    private static final String TAG = "RecordButton";
    /**
     * Angle in degrees of the gap drawn after each clip arc in onDraw; setDuration turns it into a
     * fraction of a full turn, 2 / 360 ≈ 0.0056.
     */
    private static int SPACE_ANGLE_DEFAULT = 2;
    /**
     * 长按触发会渐变动画
     * 长按回去退出长按，暂停拍摄，出现渐变动画
     * 单击触发会渐变动画
     * 单击    触发 {开始拍摄，暂停拍摄}, 出现渐变动画
     */
    private GestureDetector mGestureDetector;
    private Paint mOutCirclePaint;
    private Paint mProgressPaint;
    private Paint mProgressSpacePaint;
    /**
     * The default of 5 is replaced in initView by a dimension resource before any drawing happens.
     */
    private int mProgressStrokeWidth = 5;
    private Paint mInnerRoundSquarePaint;
    /**
     * The three radii the outer circle animates between: init when idle or reset, long-press while
     * a held recording runs, and paused after a pause or a tap start.
     */
    private int mOutCircleInitRadius, mOutCircleLongPressRadius,
            mOutCirclePausedRadius;
    /**
     * The square is drawn at this width when idle or paused, and shrinks to
     * mInnerRoundSquareSmallWidth while recording.
     */
    private int mInnerRoundSquareInitWidth;
    /**
     * 拍摄按钮外圆半径
     */
    private int outCircleRadius;
    /**
     * 拍摄按钮圆角矩形宽高
     */
    private int innerRoundSquareWidth;
    /**
     * 拍摄按钮圆角矩形圆角，宽高缩小到某个程度，圆角缩小到一半宽高时为圆角
     */
    private int innerCorner;
    private int mInnerRoundSquareSmallWidth;
    /**
     * Sum of the progress of all committed clips, as a fraction of mDuration from 0 to 1;
     * clipComplete adds to it, deleteLast subtracts from it and reset zeroes it.
     */
    private float mRecordProgress;
    /**
     * Gap size as a fraction of a full turn; setDuration is the only place that sets it.
     */
    private float mSpaceProgress;
    /**
     * True between startRecord and pauseRecord; both methods check it, so repeated calls do
     * nothing.
     */
    private boolean isRecording;
    /**
     * True when mDuration times progress reaches 3000; for example, mDuration 15000 with progress
     * 0.2 gives 3000 (enough), and 0.19 gives 2850 (not enough). It picks the colour of the
     * progress arcs.
     */
    private boolean mIsEnough;
    private RecordState mRecordState = RecordState.RECORD_INIT;
    private RecordState mTargetRecordState;
    /**
     * These are kept in fields so that entering and exiting a long press can cancel each other and
     * two sets never animate the same properties at once.
     */
    private AnimatorSet mAnimaEnterLongPress, mAnimaExitLongPress;

    /**
     * May be null; every call site checks for null first.
     */
    private OnRecordButtonStateChangedListener mOnRecordButtonStateChangedListener;

    /**
     * One entry per clip in recording order; onDraw lays them clockwise from the top in this
     * order.
     */
    private ArrayList<ClipInfo> mClipInfoList = new ArrayList<>();
    /**
     * The clip that setProgress writes to. Until the first addClip this instance is not in the
     * list, so progress written to it is not drawn.
     */
    private ClipInfo mCurClipInfo = new ClipInfo();
    /**
     * The total length one full turn stands for; it scales progress in the 3000 threshold used for
     * mIsEnough.
     */
    private long mDuration;

    /**
     * 按钮的状态
     */
    private enum RecordState {
        /**
         * 初始化状态
         */
        RECORD_INIT,

        /**
         * 长按拍摄状态
         */
        RECORD_LONG_PRESS,

        /**
         * 单击拍摄
         */
        RECORD_TAP_START,

        /**
         * 拍摄完成状态，无论是那种拍摄都会进入该状态
         */
        RECORD_PAUSED
    }

    /**
     * Per-clip data: how much of the turn the clip covers and which colour it is drawn in.
     */
    private class ClipInfo {
        /**
         * 填充分段，起始分段或者拍摄完成的分段
         */
        final static int CLIP_TYPE_PROGRESS = 1;
        /**
         * 用户删除时，待删除的分段
         */
        final static int CLIP_TYPE_PENDING = 2;
        /**
         * 拍摄过程中未拍摄的分段
         */
        final static int CLIP_TYPE_SPACE = 3;

        /**
         * 当前片段占录制时间总长度的进度
         */
        public float progress;
        /**
         * 录制类型
         *
         * @see #CLIP_TYPE_PROGRESS
         * @see #CLIP_TYPE_SPACE
         * @see #CLIP_TYPE_PENDING
         */
        public int clipType;
    }


    /**
     * Every constructor calls initView, so the view gets the same setup whether it is built in
     * code or inflated.
     */
    public RecordButton(Context context) {
        super(context);
        initView();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Loads sizes and colours from resources, connects touch handling, builds the paints and sets
     * the idle geometry.
     */
    private void initView() {

        mProgressStrokeWidth = getResources().getDimensionPixelOffset(R.dimen.video_littleav_recording_btn_circle_progress_width);
        mOutCircleInitRadius = getResources().getDimensionPixelOffset(R.dimen.video_littleav_recording_btn_out_circle_init_radius);
        mOutCircleLongPressRadius = getResources().getDimensionPixelOffset(R.dimen.video_littleav_recording_btn_out_circle_long_press_radius);
        mOutCirclePausedRadius = getResources().getDimensionPixelOffset(R.dimen.video_littleav_recording_btn_out_circle_paused_radius);

        mInnerRoundSquareInitWidth = getResources().getDimensionPixelOffset(R.dimen.video_littleav_recording_btn_inner_square_init_width);
        mInnerRoundSquareSmallWidth = getResources().getDimensionPixelOffset(R.dimen.video_littleav_recording_btn_inner_square_small_width);


        setLongClickable(true);
        mGestureDetector = new GestureDetector(getContext(), new RecordGestureDetector());
        // Each event goes to the gesture detector first. When the detector does not consume an
        // ACTION_UP, it is passed to onLongPressUp, which acts only in RECORD_LONG_PRESS; tap and
        // double-tap releases are consumed by RecordGestureDetector and never get here.
        OnTouchListener onTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final boolean handled = mGestureDetector.onTouchEvent(event);
                if (handled) return handled;
                boolean isUp = event.getAction() == MotionEvent.ACTION_UP;
                if (isUp) {
                    onLongPressUp(event);
                }
                return false;
            }
        };
        setOnTouchListener(onTouchListener);

        mInnerRoundSquarePaint = new Paint();
        mInnerRoundSquarePaint.setAntiAlias(true);
        mInnerRoundSquarePaint.setColor(getResources().getColor(R.color.video_littleav_recording_inner_round_square_color));
        mInnerRoundSquarePaint.setStyle(Paint.Style.FILL);

        mOutCirclePaint = new Paint();
        mOutCirclePaint.setAntiAlias(true);
        mOutCirclePaint.setColor(getResources().getColor(R.color.video_littleav_recording_out_circle_color));
        mOutCirclePaint.setStyle(Paint.Style.FILL);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(getResources().getColor(R.color.video_littleav_recording_out_circle_progress_color));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mProgressStrokeWidth);

        mProgressSpacePaint = new Paint();
        mProgressSpacePaint.setAntiAlias(true);
        // Gap arcs use a transparent colour, so the circle fill shows through between clips.
        mProgressSpacePaint.setColor(getResources().getColor(R.color.video_transparent));
        mProgressSpacePaint.setStyle(Paint.Style.STROKE);
        mProgressSpacePaint.setStrokeWidth(mProgressStrokeWidth);

        outCircleRadius = mOutCircleInitRadius;
        innerRoundSquareWidth = mInnerRoundSquareInitWidth;
        // A corner of half the width makes the square draw as a circle in the idle state.
        innerCorner = innerRoundSquareWidth / 2;
        setWillNotDraw(false);
    }

    /**
     * Replaces mCurClipInfo with a new progress clip appended to the list; later setProgress calls
     * write to the new clip, and the previous clip keeps its last progress.
     */
    private void addClip() {
        mCurClipInfo = new ClipInfo();
        mCurClipInfo.clipType = ClipInfo.CLIP_TYPE_PROGRESS;
        mClipInfoList.add(mCurClipInfo);
    }

    public int getOutCircleRadius() {
        return outCircleRadius;
    }

    /**
     * ObjectAnimator.ofInt(this, "outCircleRadius", ...) finds this setter by name through
     * reflection, so renaming it breaks the radius animations.
     */
    public void setOutCircleRadius(final int outCircleRadius) {
        this.outCircleRadius = outCircleRadius;
    }

    public int getInnerRoundSquareWidth() {
        return innerRoundSquareWidth;
    }

    /**
     * Also needed by name for the "innerRoundSquareWidth" animators. Unlike reset, it does not
     * update innerCorner; the animators' update listeners do that.
     */
    public void setInnerRoundSquareWidth(int innerRoundSquareWidth) {
        this.innerRoundSquareWidth = innerRoundSquareWidth;
    }

    public boolean isEnough() {
        return mIsEnough;
    }

    /**
     * The gap fraction does not depend on the duration; it is always 2/360.
     */
    public void setDuration(long duration) {
        mDuration = duration;
        mSpaceProgress = 1.0f * SPACE_ANGLE_DEFAULT / 360;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outCircleRadius,
                mOutCirclePaint);
        // The offsets use integer division before the float conversion, so an odd difference loses
        // half a pixel.
        float squareLeft = (getWidth() - innerRoundSquareWidth) / 2;
        float squareTop = (getHeight() - innerRoundSquareWidth) / 2;
        RectF squareRectF = new RectF(squareLeft, squareTop,
                squareLeft + innerRoundSquareWidth, squareTop + innerRoundSquareWidth);
        // A corner of 0 falls back to half the width, which draws the square as a circle.
        if (innerCorner == 0) {
            innerCorner = innerRoundSquareWidth / 2;
        }
        canvas.drawRoundRect(squareRectF, innerCorner, innerCorner, mInnerRoundSquarePaint);

        // The arc box is inset by half the stroke width so the stroke stays inside the circle
        // edge; for example, width 200, radius 80 and stroke 6 give arcLeft = 100 - 80 + 3 = 23.
        float arcLeft = getWidth() / 2 - outCircleRadius + mProgressStrokeWidth / 2;
        float arcTop = getHeight() / 2 - outCircleRadius + mProgressStrokeWidth / 2;
        float arcRight = getWidth() / 2 + outCircleRadius - mProgressStrokeWidth / 2;
        float arcButtom = getHeight() / 2 + outCircleRadius - mProgressStrokeWidth / 2;
        // Start at -90 degrees, which is 12 o'clock, and add each clip's sweep so the arcs run
        // clockwise one after another.
        float start = -90, sweep;
        RectF arcRectF = new RectF(arcLeft, arcTop, arcRight, arcButtom);
        if (mClipInfoList.size() > 0) {
            for (int i = 0; i < mClipInfoList.size(); i++) {
                ClipInfo info = mClipInfoList.get(i);
                if (info.clipType == ClipInfo.CLIP_TYPE_PROGRESS) {
                    // The colour is set again for each clip because pending clips change the
                    // shared paint's colour.
                    mProgressPaint.setColor(getResources().getColor(mIsEnough ? R.color.video_littleav_recording_out_circle_progress_color
                            : R.color.video_littleav_recording_out_circle_not_enough_color));
                    if (isDrawLastSpace()) {
                        // With gaps on, a clip of progress 0.1 draws 36 - 2 = 34 degrees of arc
                        // and then a 2-degree gap, so the total stays 36. A clip of 0.004 gives
                        // 1.44 - 2 < 0, which is clamped to 0, so only the 2-degree gap is drawn.
                        float progress = info.progress * 360 - SPACE_ANGLE_DEFAULT < 0 ? 0 : info.progress * 360 - SPACE_ANGLE_DEFAULT;
                        float space = SPACE_ANGLE_DEFAULT;
                        canvas.drawArc(arcRectF, start, progress, false, mProgressPaint);
                        start += progress;
                        canvas.drawArc(arcRectF, start, space, false, mProgressSpacePaint);
                        start += space;
                    } else {
                        // Reached only when one clip fills the whole turn, so it draws as a closed
                        // ring with no gap.
                        sweep = info.progress * 360;
                        canvas.drawArc(arcRectF, start, sweep, false, mProgressPaint);
                        start += sweep;

                    }
                } else if (info.clipType == ClipInfo.CLIP_TYPE_PENDING) {
                    // A clip marked by selectLast uses the same geometry in the pending colour.
                    mProgressPaint.setColor(getResources().getColor(R.color.video_littleav_recording_out_circle_pending_color));
                    if (isDrawLastSpace()) {
                        float progress = info.progress * 360 - SPACE_ANGLE_DEFAULT < 0 ? 0 : info.progress * 360 - SPACE_ANGLE_DEFAULT;
                        float space = SPACE_ANGLE_DEFAULT;
                        canvas.drawArc(arcRectF, start, progress, false, mProgressPaint);
                        start += progress;
                        canvas.drawArc(arcRectF, start, space, false, mProgressSpacePaint);
                        start += space;
                    } else {
                        sweep = info.progress * 360;
                        canvas.drawArc(arcRectF, start, sweep, false, mProgressPaint);
                        start += sweep;
                    }
                }
            }
        }

    }


    private void changeRecordState(RecordState state) {
        mRecordState = state;
    }

    /**
     * At full progress this only reports onRecordStart and returns, without starting a clip or
     * animating. Otherwise it cancels any running exit set, starts and reports a clip, and
     * animates the circle to the long-press radius while the square shrinks.
     */
    private void animEnterLongPress() {
        if (mRecordProgress == 1) {
            if (mOnRecordButtonStateChangedListener != null) {
                mOnRecordButtonStateChangedListener.onRecordStart();
            }
            return;
        }
        if (mAnimaExitLongPress != null) {
            mAnimaExitLongPress.cancel();
            mAnimaExitLongPress = null;
        }
        startRecord(true);
        changeRecordState(RecordState.RECORD_LONG_PRESS);
        mAnimaEnterLongPress = new AnimatorSet();
        //动画原始状态
        int fromRadius = outCircleRadius;
        //动画结束状态
        int toRadius = mOutCircleLongPressRadius;
        // The update listener below also writes the field and invalidates, so each frame is
        // redrawn.
        ObjectAnimator radiusAnimator = ObjectAnimator.ofInt(this, "outCircleRadius", fromRadius, toRadius);
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outCircleRadius = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });

        //圆角矩形动画原始宽高
        final int fromWidth = innerRoundSquareWidth;
        //圆角矩形动画结束宽高
        final int toWidth = mInnerRoundSquareSmallWidth;
        final int diff = fromWidth - toWidth;
        ObjectAnimator roundSquareAnimator = ObjectAnimator.ofInt(this, "innerRoundSquareWidth", fromWidth, toWidth);
        roundSquareAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerRoundSquareWidth = (Integer) animation.getAnimatedValue();
                // k falls from 1 to 0 as the width goes from fromWidth to the small width, and the
                // corner is max(k, 0.5) times half the width. With 60 shrinking to 30 (diff 30):
                // width 60 gives a corner of 30 (a circle), width 45 gives 0.5 × 22.5 = 11, and
                // width 30 gives 7.
                float k = ((innerRoundSquareWidth - mInnerRoundSquareSmallWidth) * 1.0f) / diff;
                //圆角随宽高按比例变化，比例最小为0.5
                float ratio = k < 0.5f ? 0.5f : k;
                int temp = (int) (ratio * innerRoundSquareWidth / 2);
                // A result of 0, including the NaN case when diff is 0, keeps the previous corner;
                // otherwise onDraw would reset the corner to half the width.
                if (temp != 0) {
                    innerCorner = temp;
                }
                invalidate();
            }
        });

        mAnimaEnterLongPress.setDuration(200);
        mAnimaEnterLongPress.playTogether(radiusAnimator, roundSquareAnimator);
        mAnimaEnterLongPress.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                invalidate();
            }
        });

        mAnimaEnterLongPress.start();
    }

    /**
     * Acts only while in RECORD_LONG_PRESS. It cancels the enter set, pauses (reporting only when
     * isPause is true), then moves the circle to the paused radius and grows the square back to
     * its idle width.
     */
    private void animExitLongPress(final boolean isPause) {
        if (mRecordState != RecordState.RECORD_LONG_PRESS) {
            return;
        }
        if (mAnimaEnterLongPress != null) {
            mAnimaEnterLongPress.cancel();
            mAnimaEnterLongPress = null;
        }
        pauseRecord(isPause);
        mAnimaExitLongPress = new AnimatorSet();
        //动画原始状态
        int fromRadius = outCircleRadius;
        //动画结束状态
        int toRadius = mOutCirclePausedRadius;
        ObjectAnimator outCircleAnimator = ObjectAnimator.ofInt(this, "outCircleRadius", fromRadius, toRadius);
        outCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outCircleRadius = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });

        //圆角矩形动画结束宽高
        final int fromWidth = mInnerRoundSquareInitWidth;
        //圆角矩形动画原始宽高
        final int toWidth = innerRoundSquareWidth;
        final int diff = fromWidth - toWidth;
        ObjectAnimator roundSquareAnimator = ObjectAnimator.ofInt(this, "innerRoundSquareWidth", toWidth, fromWidth);
        roundSquareAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerRoundSquareWidth = (Integer) animation.getAnimatedValue();
                // diff is the idle width minus the starting width, so k rises from 0 to 1 as the
                // square grows, and the corner ends at half the idle width, a circle again. For
                // example, with idle 60 and start 30, width 45 gives k = 0.5 and a corner of 11.
                float k = 1 - ((mInnerRoundSquareInitWidth - innerRoundSquareWidth) * 1.0f) / diff;
                //圆角随宽高按比例变化，比例最小为0.5
                float ratio = k < 0.5f ? 0.5f : k;
                int temp = (int) (ratio * innerRoundSquareWidth / 2);
                if (temp != 0) {
                    innerCorner = temp;
                }
                invalidate();
            }
        });

        mAnimaExitLongPress.setDuration(200);
        mAnimaExitLongPress.playTogether(outCircleAnimator, roundSquareAnimator);
        mAnimaExitLongPress.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                invalidate();
            }
        });
        mAnimaExitLongPress.start();
    }

    /**
     * Does nothing if already paused. The circle stays at the paused radius; only the square grows
     * back to its idle width.
     */
    private void animSingleTapPauseRecord(final boolean isPause) {
        if (mRecordState == RecordState.RECORD_PAUSED) {
            return;
        }
        pauseRecord(isPause);
        //圆角矩形动画结束宽高
        final int fromWidth = mInnerRoundSquareInitWidth;
        //圆角矩形动画原始宽高
        final int toWidth = innerRoundSquareWidth;
        final int diff = fromWidth - toWidth;
        ValueAnimator roundSquareAnimator = ObjectAnimator.ofInt(this, "innerRoundSquareWidth", toWidth, fromWidth);
        roundSquareAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerRoundSquareWidth = (Integer) animation.getAnimatedValue();
                float k = 1 - ((mInnerRoundSquareInitWidth - innerRoundSquareWidth) * 1.0f) / diff;
                //圆角随宽高按比例变化，比例最小为0.5
                float ratio = k < 0.5f ? 0.5f : k;
                final int temp = (int) (ratio * innerRoundSquareWidth / 2);
                if (temp != 0) {
                    innerCorner = temp;
                }
                invalidate();
            }
        });
        roundSquareAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                invalidate();
            }
        });
        roundSquareAnimator.setDuration(200);
        roundSquareAnimator.start();
    }

    /**
     * At full progress this only reports onRecordStart. The circle is animated only on the first
     * start from RECORD_INIT, because later starts find it already at the paused radius. The
     * boolean is passed to startRecord as its notify flag.
     */
    private void animSingleTapStartRecord(final boolean isPause) {
        if (mRecordProgress == 1) {
            if (mOnRecordButtonStateChangedListener != null) {
                mOnRecordButtonStateChangedListener.onRecordStart();
            }
            return;
        }
        ValueAnimator outCircleAnimator = null;
        if (mRecordState == RecordState.RECORD_INIT) {
            //动画原始状态
            int fromRadius = outCircleRadius;
            //动画结束状态
            int toRadius = mOutCirclePausedRadius;
            outCircleAnimator = ObjectAnimator.ofInt(this, "outCircleRadius", fromRadius, toRadius);
            outCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    outCircleRadius = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // startRecord runs before the state changes, so the state moves to RECORD_TAP_START only
        // after the clip is added.
        startRecord(isPause);
        changeRecordState(RecordState.RECORD_TAP_START);
        AnimatorSet animatorSet = new AnimatorSet();

        final int fromWidth = innerRoundSquareWidth;
        final int toSmallWidth = mInnerRoundSquareSmallWidth;
        final int diff = fromWidth - toSmallWidth;
        ValueAnimator roundSquareAnimator = ObjectAnimator.ofInt(this, "innerRoundSquareWidth", fromWidth, toSmallWidth);
        roundSquareAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerRoundSquareWidth = (Integer) animation.getAnimatedValue();
                float k = ((innerRoundSquareWidth - mInnerRoundSquareSmallWidth) * 1.0f) / diff;
                //圆角随宽高按比例变化，比例最小为0.5
                final float ratio = k < 0.5f ? 0.5f : k;
                final int temp = (int) (ratio * innerRoundSquareWidth / 2);
                if (temp != 0) {
                    innerCorner = temp;
                }
                invalidate();
            }
        });

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                invalidate();
            }
        });
        // The set's duration applies to every animation it plays.
        animatorSet.setDuration(200);
        if (outCircleAnimator != null) {
            animatorSet.playTogether(roundSquareAnimator, outCircleAnimator);
        } else {
            animatorSet.play(roundSquareAnimator);
        }
        animatorSet.start();
    }

    /**
     * Animates only the circle back to its idle radius; reset then restores everything else at
     * once when the animation ends.
     */
    public void animReset() {
        ValueAnimator outCircleAnimator = ObjectAnimator.ofInt(this, "outCircleRadius", outCircleRadius, mOutCircleInitRadius);
        outCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outCircleRadius = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });

        outCircleAnimator.setDuration(200);
        outCircleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                reset();
            }
        });
        outCircleAnimator.start();
    }

    /**
     * Pause requested by the owner: it passes false, so the listener is not notified. It picks the
     * long-press exit or the tap pause based on the current state.
     */
    public void onPauseRecord() {
        if (!isRecording) return;
        if (mRecordState == RecordState.RECORD_LONG_PRESS) {
            animExitLongPress(false);
        } else {
            animSingleTapPauseRecord(false);
        }
    }

    /**
     * Start requested by the owner; it passes true, so onRecordStart is reported.
     */
    public void onStartRecord() {
        if (isRecording) return;
        if (mRecordState != RecordState.RECORD_TAP_START) {
            animSingleTapStartRecord(true);
        }
    }

    /**
     * 开始录制，与{@link #pauseRecord(boolean)}配套使用
     *
     * @param isNotify 是否需要通过回调通知result
     */
    private void startRecord(boolean isNotify) {
        // Adds the new clip first, then marks every clip, the new one included, as progress; this
        // clears any pending mark left by selectLast.
        if (isRecording) return;
        isRecording = true;
        addClip();
        //开始新片段时，所有片段恢复为正常进度
        if (mClipInfoList != null && mClipInfoList.size() > 0) {
            for (ClipInfo info : mClipInfoList) {
                info.clipType = ClipInfo.CLIP_TYPE_PROGRESS;
            }
        }
        if (isNotify && mOnRecordButtonStateChangedListener != null) {
            mOnRecordButtonStateChangedListener.onRecordStart();
        }
    }

    /**
     * 暂停录制，与{@link #startRecord(boolean)}配套使用
     *
     * @param isNotify 是否需要通过回调通知result
     */
    private void pauseRecord(boolean isNotify) {
        // Both kinds of recording end in RECORD_PAUSED. The total is not changed here; the owner
        // commits the clip with clipComplete.
        if (!isRecording) return;
        isRecording = false;

        changeRecordState(RecordState.RECORD_PAUSED);
        if (isNotify && mOnRecordButtonStateChangedListener != null) {
            mOnRecordButtonStateChangedListener.onRecordPaused();
        }
    }

    public void setOnRecordButtonStateChangedListener(final OnRecordButtonStateChangedListener onRecordButtonStateChangedListener) {
        mOnRecordButtonStateChangedListener = onRecordButtonStateChangedListener;
    }

    /**
     * Marks the newest clip for deletion so onDraw shows it in the pending colour; cancleSelect
     * undoes this.
     */
    public void selectLast() {
        if (mClipInfoList.size() >= 1) {
            mClipInfoList.get(mClipInfoList.size() - 1).clipType = ClipInfo.CLIP_TYPE_PENDING;
            invalidate();
        }
    }

    public void cancleSelect() {
        if (mClipInfoList.size() >= 1) {
            mClipInfoList.get(mClipInfoList.size() - 1).clipType = ClipInfo.CLIP_TYPE_PROGRESS;
            invalidate();
        }
    }

    /**
     * Removes the newest clip and subtracts its share from the total. mIsEnough is recalculated
     * and the view redrawn even when the list is empty.
     */
    public void deleteLast() {
        if (mClipInfoList.size() >= 1) {
            ClipInfo info = mClipInfoList.remove(mClipInfoList.size() - 1);
            mRecordProgress -= info.progress;
        }
        mIsEnough = mRecordProgress * mDuration >= 3000.0F;
        invalidate();

    }

    /**
     * Commits the current clip: with a total of 0.1 and setProgress(0.3), the clip holds 0.2 and
     * the total becomes 0.3. Calling it twice for the same clip counts the clip twice.
     */
    public void clipComplete() {
        mRecordProgress += mCurClipInfo.progress;
        invalidate();
    }

    public boolean isLastPart() {
        return mClipInfoList.size() == 1;
    }

    public boolean isEmptyVideoList() {
        return mClipInfoList.isEmpty();
    }

    /**
     * False only when exactly one clip exists and the total equals exactly 1 (a float comparison),
     * which gives the full-ring case in onDraw.
     */
    private boolean isDrawLastSpace() {
        return mRecordProgress != 1 || getProgressClipCount() != 1;
    }

    public int getProgressClipCount() {
        return mClipInfoList.size();
    }

    public void reset() {
        mClipInfoList.clear();
        mRecordProgress = 0;
        outCircleRadius = mOutCircleInitRadius;
        innerRoundSquareWidth = mInnerRoundSquareInitWidth;
        innerCorner = innerRoundSquareWidth / 2;
        isRecording = false;
        mIsEnough = false;
        changeRecordState(RecordState.RECORD_INIT);
        invalidate();
    }

    /**
     * progress is the overall fraction including earlier clips, not the clip's own share. With a
     * total of 0.4, setProgress(0.55) gives the clip 0.15, and 1.2 is clamped to 1, giving 0.6.
     * mIsEnough uses the value before clamping.
     */
    public void setProgress(final float progress) {
        mIsEnough = mDuration * progress >= 3000.0F;
        float temp = progress > 1 ? 1 : progress;
        mCurClipInfo.clipType = ClipInfo.CLIP_TYPE_PROGRESS;
        mCurClipInfo.progress = temp - mRecordProgress;
        invalidate();
    }

    /**
     * 长按抬起触发，退出长按状态，进入#RECORD_PAUSED
     */
    private boolean onLongPressUp(MotionEvent e) {

        if (mRecordState == RecordState.RECORD_PAUSED) {
            return true;
        }
        //进度已满时不通知暂停
        boolean isPause = mRecordProgress >= 1;
        animExitLongPress(!isPause);
        return true;
    }


    /**
     * onRecordStart also fires when the button is tapped or long-pressed at full progress, without
     * a clip being started.
     */
    public interface OnRecordButtonStateChangedListener {
        /**
         * 暂停拍摄时通知页面结果
         */
        void onRecordPaused();

        /**
         * 开始拍摄时通知页面结果
         */
        void onRecordStart();
    }


    class RecordGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true lets the detector consume a tap's ACTION_UP, so onTouch does not pass it
         * to onLongPressUp.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            return true;
        }

        @Override
        public void onLongPress(final MotionEvent ev) {
            super.onLongPress(ev);
            // A long press is ignored while a tap-started recording is running.
            if (isRecording) return;
            animEnterLongPress();
        }

        /**
         * Fires only once the double-tap timeout has passed, so a lone tap toggles between
         * starting and pausing.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isRecording) {
                animSingleTapPauseRecord(true);
            } else {
                animSingleTapStartRecord(true);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap does not trigger onSingleTapConfirmed for its first tap, so this gives
            // one toggle in total instead of two.
            onSingleTapConfirmed(e);
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Consuming the second tap's ACTION_UP keeps it from reaching onLongPressUp through
            // onTouch.
            if (MotionEvent.ACTION_UP == e.getAction()) {
                return true;
            }
            return super.onDoubleTapEvent(e);
        }
    }

}
