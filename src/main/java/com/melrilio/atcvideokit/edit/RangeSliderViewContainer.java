/*
 * A two-thumb range selector laid over a video timeline, with lengths in milliseconds. Each
 * thumb's drag delta in pixels becomes a millisecond change, scaled by thumbsWidth against
 * mTotalDurationMs. The change is clamped to the timeline and to the min and max lengths, then
 * applied to the start thumb's left margin, the widths of the middle, top and bottom views, and a
 * seconds label. Callers should set the total duration before the start time and duration, then
 * lay out with changeStartViewLayoutParams and setMiddleWidth. The listener gets the final start
 * and end each time a drag completes.
 */
package com.melrilio.atcvideokit.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrilio.atcvideokit.R;

public class RangeSliderViewContainer extends LinearLayout {
    private final String TAG = "RangeSliderView";
    private View mRootView;
    private ViewTouchProcess mStartViewTouchProcess;
    private ViewTouchProcess mEndViewTouchProcess;
    private View mStartView;
    private View mEndView;
    private View mMiddleView;
    private View mTopView;
    private View mBottomView;

    /**
     * Last width in pixels computed by the setMiddleWidth variants for the middle, top and bottom
     * views.
     */
    private int mDistance;
    /**
     * Limits on the selected length in milliseconds; the drag handlers compare them in
     * milliseconds, while setTimes compares them in whole seconds.
     */
    private int mMaxTime;
    private int mMinTime;
    private TextView times;

    //用于计算slider的位置和长度
    private long mStartTimeMs;
    /**
     * Drags and setDuration keep mDurationMs equal to mEndTimeMs minus mStartTimeMs; setEndTimeMs
     * alone does not.
     */
    private long mEndTimeMs;
    private long mDurationMs;
    private long mTotalDurationMs;

    private Context mContext;

    /**
     * Upper bound for mEndTimeMs while dragging the end thumb; the start thumb is bounded by zero
     * instead.
     */
    private long mMaxDuration;
    private OnDurationChangeListener mOnDurationChangeListener;

    /**
     * Snapshots of the selection: the start and end ones are refreshed after each accepted drag
     * and by setDuration, and oriDuration is taken in setTotalDurationMs.
     */
    private int originalMiddleWidth;
    private long oriStartTimeMs;
    private long oriEndTimeMs;
    private long oriDuration;
    private float rate = 1.0f;

    public void setMaxTime(int maxTime) {
        mMaxTime = maxTime;
    }

    public void setMinTime(int minTime) {
        mMinTime = minTime;
    }

    public interface OnDurationChangeListener {
        void onDurationChange(long startTime, long endTime);
    }

    public void setDurationChangeListener(OnDurationChangeListener onDurationChangeListener) {
        mOnDurationChangeListener = onDurationChangeListener;
    }

    public RangeSliderViewContainer(Context context) {
        super(context);
        initView(context);
    }

    public RangeSliderViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RangeSliderViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Pixel width that stands for the whole of mTotalDurationMs in both conversion methods.
     */
    private int thumbsWidth = 2000;

    /**
     * The inflated layout must contain every id looked up here, because later methods read these
     * views without null checks.
     */
    private void initView(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.video_layout_range_slider, this);
        mStartView = mRootView.findViewById(R.id.iv_start_view);
        mEndView = mRootView.findViewById(R.id.iv_end_view);
        mMiddleView = mRootView.findViewById(R.id.middle_view);
        mTopView = mRootView.findViewById(R.id.top_view);
        mBottomView = mRootView.findViewById(R.id.bottom_view);

        times = mRootView.findViewById(R.id.times);

        mStartViewTouchProcess = new ViewTouchProcess(mStartView);
        mEndViewTouchProcess = new ViewTouchProcess(mEndView);
        setTouchProcessListener();
    }

    public void setMiddleRangeColor(int val) {
        mMiddleView.setBackgroundColor(val);
    }

    private void setTouchProcessListener() {
        mStartViewTouchProcess.setOnPositionChangedListener(new ViewTouchProcess.OnPositionChangedListener() {
            @Override
            public void onPostionChanged(float position) {
                // Converts the pixel delta to milliseconds; a positive value moves the start later
                // and shortens the range.
                long changedDuration = distance2Duration(position);

                //判断是否超过了右边界
                if (changedDuration > 0 && mDurationMs - changedDuration < 0) {
                    changedDuration = mDurationMs;
                    //判断是否超过左边界
                } else if (changedDuration < 0 && mStartTimeMs + changedDuration < 0) {
                    changedDuration = -mStartTimeMs;
                }
                // Nothing to apply, so no relayout and no label update.
                if (changedDuration == 0) {
                    return;
                }

                // A change that would break mMaxTime or mMinTime is rejected whole, not clamped,
                // and the label shows the limit. Example: min 3000, max 15000, duration 4000,
                // delta 2000 gives 2000, below min, so the label shows 3 and nothing moves.
                if (mDurationMs >= mMinTime) {
                    if (mDurationMs - changedDuration > mMaxTime) {
                        setTimes(mMaxTime / 1000);
                        return;
                    } else if (mDurationMs - changedDuration < mMinTime) {
                        setTimes(mMinTime / 1000);
                        return;
                    } else {
                        mDurationMs -= changedDuration;
                    }
                } else {
                    // Once the range is already shorter than mMinTime, only leftward moves that
                    // lengthen it are accepted.
                    if (changedDuration > 0) {
                        return;
                    }else {
                        mDurationMs -= changedDuration;
                    }
                }
                mStartTimeMs += changedDuration;
                oriStartTimeMs = mStartTimeMs;
                startViewCurrentPercent = (float) mStartTimeMs / mTotalDurationMs;
                ViewGroup.MarginLayoutParams startViewlayoutParams = (ViewGroup.MarginLayoutParams) mStartView.getLayoutParams();
                // Reads the margin before recomputing it, so the margin delta can be taken off the
                // widths.
                int originalLeftMargin = startViewlayoutParams.leftMargin;
                changeStartViewLayoutParams();
                int changedLeftMargin = startViewlayoutParams.leftMargin - originalLeftMargin;
                // The middle, top and bottom views shrink by the same pixels the start thumb moved
                // right, which keeps their right edge in place.
                int middleWidth = ((MarginLayoutParams)mMiddleView.getLayoutParams()).width;
                ((MarginLayoutParams)mMiddleView.getLayoutParams()).width = middleWidth - changedLeftMargin;

                ViewGroup.LayoutParams topLayoutParams = mTopView.getLayoutParams();
                ViewGroup.LayoutParams bottomLayoutParams = mBottomView.getLayoutParams();

                topLayoutParams.width = topLayoutParams.width - changedLeftMargin;
                bottomLayoutParams.width = bottomLayoutParams.width - changedLeftMargin;
                mTopView.setLayoutParams(topLayoutParams);
                mBottomView.setLayoutParams(bottomLayoutParams);

                setTimes((int) ((mEndTimeMs - mStartTimeMs) / 1000));
            }

            @Override
            public void onChangeComplete() {
                // Runs once per finished gesture, not on every move, with the clamped start and
                // end.
                if (mOnDurationChangeListener != null) {
                    mOnDurationChangeListener.onDurationChange(mStartTimeMs, mEndTimeMs);
                }

            }
        });

        mEndViewTouchProcess.setOnPositionChangedListener(new ViewTouchProcess.OnPositionChangedListener() {
            @Override
            public void onPostionChanged(float position) {
                long changedDuration = distance2Duration(position);
                // The end can't go before the start, so the range can collapse to zero, and can't
                // go beyond mMaxDuration.
                if (changedDuration < 0 && mEndTimeMs + changedDuration - mStartTimeMs < 0) {
                    changedDuration = mStartTimeMs - mEndTimeMs;
                } else if (changedDuration > 0 && mEndTimeMs + changedDuration > mMaxDuration) {
                    changedDuration = mMaxDuration - mEndTimeMs;
                }
                if (changedDuration == 0) {
                    return;
                }

                // Same accept-or-reject rules as the start thumb, with the sign reversed, since
                // moving the end right lengthens the range.
                if (mDurationMs >= mMinTime) {
                    if (mDurationMs + changedDuration > mMaxTime) {
                        setTimes(mMaxTime / 1000);
                        return;
                    } else if (mDurationMs + changedDuration < mMinTime) {
                        setTimes(mMinTime / 1000);
                        return;
                    } else {
                        mDurationMs += changedDuration;
                    }

                } else {
                    if (changedDuration < 0) {
                        return;
                    } else {
                        mDurationMs += changedDuration;
                    }
                }
                ViewGroup.LayoutParams middleViewLayoutParams = mMiddleView.getLayoutParams();
                ViewGroup.LayoutParams topLayoutParams = mTopView.getLayoutParams();
                ViewGroup.LayoutParams bottomLayoutParams = mBottomView.getLayoutParams();
                // The width is recomputed from the whole duration, not from the delta, then capped
                // at 52 below thumbsWidth. With thumbsWidth 2000 the cap is 1948.
                int temp = duration2Distance(mDurationMs);
                if (temp >= thumbsWidth - 52)
                    temp = thumbsWidth - 52;
                middleViewLayoutParams.width = temp;
                mEndTimeMs += changedDuration;
                oriEndTimeMs = mEndTimeMs;
                endViewCurrentPercent = (float) mEndTimeMs / mTotalDurationMs;
                mMiddleView.setLayoutParams(middleViewLayoutParams);
                topLayoutParams.width = temp;
                bottomLayoutParams.width = temp;
                mTopView.setLayoutParams(topLayoutParams);
                mBottomView.setLayoutParams(bottomLayoutParams);
                setTimes((int) ((mEndTimeMs - mStartTimeMs) / 1000));
            }

            @Override
            public void onChangeComplete() {
                if (mOnDurationChangeListener != null) {
                    mOnDurationChangeListener.onDurationChange(mStartTimeMs, mEndTimeMs);
                }
            }
        });
    }

    private float startViewCurrentPercent;
    private float endViewCurrentPercent;

    /**
     * Places the start thumb at the pixel offset of mStartTimeMs and caches it in leftMargin for
     * setMiddleWidthInSpeed. Example: start 5000 of 20000 at width 2000 gives margin 500.
     */
    public void changeStartViewLayoutParams() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mStartView.getLayoutParams();
        layoutParams.leftMargin = calculateStartViewPosition(this);
        mStartView.setLayoutParams(layoutParams);
        leftMargin = layoutParams.leftMargin;
    }

    /**
     * Only hides the thumbs; the times and widths stay as they are.
     */
    public void setEditComplete() {
        mStartView.setVisibility(INVISIBLE);
        mEndView.setVisibility(INVISIBLE);
    }

    public void showEdit() {
        mStartView.setVisibility(VISIBLE);
        mEndView.setVisibility(VISIBLE);
    }

    /**
     * inflate with a root attaches the layout and returns that root, so this is the container
     * itself.
     */
    public ViewGroup getContainer() {
        return (ViewGroup) mRootView;
    }

    public View getStartView() {
        return mStartView;
    }

    public View getEndView() {
        return mEndView;
    }

    //开始时间
    public long getStartTimeUs() {
        // Returns the start in milliseconds, the same value the other time methods use.
        return mStartTimeMs;
    }

    /**
     * Needs mTotalDurationMs set first; with it still zero, the float division gives NaN or
     * Infinity rather than throwing. Doesn't move the thumb view.
     */
    public void setStartTimeMs(long startTimeMs) {
        mStartTimeMs = startTimeMs;
        startViewCurrentPercent = (float) mStartTimeMs / mTotalDurationMs;
    }

    //结束时间
    public long getmEndTimeMs() {
        return mEndTimeMs;
    }

    public void setEndTimeMs(long endTimeMs) {
        // Leaves mDurationMs, the end percentage and oriEndTimeMs unchanged.
        mEndTimeMs = endTimeMs;
    }

    //持续时间 单位毫秒
    public long getDuration() {
        return mDurationMs;
    }

    public void setDuration(long duration) {
        // Derives the end from the current start, so setStartTimeMs must come first.
        mDurationMs = duration;
        mEndTimeMs = mStartTimeMs + duration;
        endViewCurrentPercent = (float) mEndTimeMs / mTotalDurationMs;
        oriEndTimeMs = mEndTimeMs;
    }

    public void setThumbsWidth(int thumbsWidth) {
        // Changes the pixel scale for later conversions only; views already laid out keep their
        // sizes.
        this.thumbsWidth = thumbsWidth;
    }

    //视频总时长 单位毫秒
    public void setTotalDurationMs(long totalDurationMs) {
        mTotalDurationMs = totalDurationMs;
        // Captures whatever mDurationMs holds now, so setDuration must run earlier for oriDuration
        // to reflect it.
        oriDuration = mDurationMs;
    }

    public long getTotalDurationMs() {
        return mTotalDurationMs;
    }

    //最大截取时长
    public void setMaxDuration(long maxDuration) {
        // Only caps end-thumb drags.
        mMaxDuration = maxDuration;
    }

    public long getMaxDuration() {
        return mMaxDuration;
    }

    private long distance2Duration(float distance) {
        // Proportional conversion. Example: a 100 px delta at width 2000 over 20000 ms gives 0.05
        // × 20000 = 1000 ms. Truncation toward zero drops fractions.
        float rate = distance / thumbsWidth;
        return (long) (rate * mTotalDurationMs);
    }

    //根据时间计算距离
    public int duration2Distance(long duration) {
        // Inverse of distance2Duration, truncated to whole pixels. Example: 7000 ms of 20000 at
        // width 2000 gives 700.
        float rete = duration * 1.f / mTotalDurationMs;
        return (int) (rete * thumbsWidth);
    }

    //计算startview的位置
    private int calculateStartViewPosition(RangeSliderViewContainer rangeSliderViewContainer) {
        // The start time maps directly to the start thumb's left margin.
        return duration2Distance(rangeSliderViewContainer.getStartTimeUs());
    }

    public void setMiddleWidth() {
        // Sizes the three views from mDurationMs with the same 52-pixel cap as end drags. Use it
        // after setting the duration and total.
        mDistance = duration2Distance(mDurationMs);
        if (mDistance >= thumbsWidth - 52) {
            mDistance = thumbsWidth - 52;
        }
        originalMiddleWidth = mDistance;
        int rightTemp = mDistance;
        ViewGroup.LayoutParams tempParams = mMiddleView.getLayoutParams();
        tempParams.width = mDistance;
        mMiddleView.setLayoutParams(tempParams);
        ViewGroup.LayoutParams tempLayout1 = mTopView.getLayoutParams();
        ViewGroup.LayoutParams tempLayout2 = mBottomView.getLayoutParams();
        tempLayout1.width = rightTemp;
        tempLayout2.width = rightTemp;
        mTopView.setLayoutParams(tempLayout1);
        mBottomView.setLayoutParams(tempLayout2);
    }

    /**
     * Returns the width from the layout params, which may not yet match the drawn width.
     */
    public int getMiddleWidth() {
        return mMiddleView.getLayoutParams().width;
    }

    public long getOriStartTimeMs() {
        return oriStartTimeMs;
    }

    public long getOriEndTimeMs() {
        return oriEndTimeMs;
    }

    public long getOriDuration() {
        return oriDuration;
    }

    public void setOriDuration(long oriDuration) {
        this.oriDuration = oriDuration;
    }

    private int leftMargin;

    public void setMiddleWidthInSpeed() {
        // Same proportion as duration2Distance, then also limited to the space right of the cached
        // leftMargin. Example: width 2000, margin 500, duration 18000 of 20000 gives 1800, cut to
        // 1500.
        mDistance = (int) (thumbsWidth * ((float)mDurationMs/mTotalDurationMs));
        if (mDistance > thumbsWidth - leftMargin) {
            mDistance = thumbsWidth - leftMargin;
        }
        if (mDistance >= thumbsWidth - 52) {
            mDistance = thumbsWidth - 52;
        }

        ViewGroup.LayoutParams tempParams = mMiddleView.getLayoutParams();

        tempParams.width = mDistance;
        mMiddleView.setLayoutParams(tempParams);

        ViewGroup.LayoutParams tempLayout1 = mTopView.getLayoutParams();
        ViewGroup.LayoutParams tempLayout2 = mBottomView.getLayoutParams();

        tempLayout1.width = mDistance;
        tempLayout2.width = mDistance;

        mTopView.setLayoutParams(tempLayout1);
        mBottomView.setLayoutParams(tempLayout2);
    }

    public void setMiddleWidthInSpeed(int width) {
        // Applies a width the caller has already computed, with only the 52-below-thumbsWidth cap.
        int w = width;
        if (w >= thumbsWidth - 52) {
            w = thumbsWidth - 52;
        }
        ViewGroup.LayoutParams tempParams = mMiddleView.getLayoutParams();
        tempParams.width = w;
        mMiddleView.setLayoutParams(tempParams);

        ViewGroup.LayoutParams tempLayout1 = mTopView.getLayoutParams();
        ViewGroup.LayoutParams tempLayout2 = mBottomView.getLayoutParams();
        tempLayout1.width = w;
        tempLayout2.width = w;
        mTopView.setLayoutParams(tempLayout1);
        mBottomView.setLayoutParams(tempLayout2);
    }

    private int rightThumbWidth = 52;

    /**
     * Fractions of the total duration, set by the drags, setStartTimeMs and setDuration.
     */
    public float getCurrentStartPercent() {
        return startViewCurrentPercent;
    }

    public float getCurrentEndPercent() {
        return endViewCurrentPercent;
    }

    public void setTimes(int time) {
        // Works in whole seconds by integer division. Example: max 15500 ms caps the label at 15.
        if (time > mMaxTime / 1000) {
            time = mMaxTime / 1000;
        }
        times.setText(String.valueOf(time));
        // Red marks a length at the lower limit or the upper limit; anything between is white.
        if (time <= mMinTime / 1000 || time == mMaxTime / 1000) {
            times.setTextColor(Color.RED);
        } else {
            times.setTextColor(Color.WHITE);
        }
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
