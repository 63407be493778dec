/*
 * Shows a strip of video thumbnails inside a horizontal scroll view with a draggable
 * ThumbnailIndicator over it, and turns the indicator's position into a playback time that is sent
 * to a VideoProgressSeekListener. Callers set the gallery width and total duration, then pass
 * bitmaps. setThumbnails brings them to FIX_THUMBNAIL_COUNT, and a posted task builds the image
 * views and sizes and bounds the indicator. Taps on the gallery jump the indicator, and drags on
 * it come back through onPositionChanged and onChangeComplete. Both paths add the scroll offset,
 * store the time in mCurrentTimeUs and forward it through the throttled updateSeek.
 */
package com.melrilio.atcvideokit.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrilio.atcvideokit.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollVideoThumbnailsGallery extends FrameLayout implements ThumbnailIndicator.OnPositionChangedListener, View.OnTouchListener {

    public static final int FIX_THUMBNAIL_COUNT = 8;
    /**
     * Minimum gap in milliseconds between two unforced seek callbacks; updateSeek compares it
     * against the time since the last callback.
     */
    private static long UPDATE_INTERVAL = 500;

    private Context context;
    private ThumbnailIndicator mPosterIndicator;
    private LinearLayout mGalleryView;
    private HorizontalScrollView mScrollView;
    private int mThumbnailWidth;
    private long mTotalDurationMs;
    /**
     * Last computed position, a fraction of mTotalDurationMs; updateSeek resends this value even
     * when no new position was computed.
     */
    private long mCurrentTimeUs;
    private VideoProgressSeekListener mVideoProgressSeekListener;
    /**
     * Time of the last delivered seek callback, from System.currentTimeMillis; it starts at 0, so
     * the first unforced call goes through.
     */
    private long lastTime;
    private float offset;
    /**
     * Stays 0 until setGalleryWidth is called; thumbnails built before then get width 0, and
     * progress updates are skipped.
     */
    private float mGalleryLength;
    /**
     * Read only inside the posted layout task, so hideIndicator must be called before that task
     * runs to keep the indicator hidden.
     */
    private boolean ifHideIndicator;

    public ScrollVideoThumbnailsGallery(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ScrollVideoThumbnailsGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ScrollVideoThumbnailsGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_scroll_video_thumbnail_gallery, this);
        mScrollView = findViewById(R.id.horizontal_scroll_view);
        mGalleryView = findViewById(R.id.poster_thumbnails_holder);
        mPosterIndicator = findViewById(R.id.poster_indicator);
        mPosterIndicator.setOnPositionChangedListener(this);
        setOnTouchListener(this);
    }

    // Pads with copies of the last frame or truncates so exactly FIX_THUMBNAIL_COUNT thumbnails are shown
    public void setThumbnails(List<Bitmap> bitmaps) {
        // A null or empty list returns early and leaves the current thumbnails in place.
        if (bitmaps == null || bitmaps.isEmpty()) {
            return;
        }
        List<Bitmap> thumbnails = new ArrayList<>();
        // Example: 3 bitmaps give those 3 followed by 5 bitmaps made from the third; 11 bitmaps
        // keep only the first 8.
        if (bitmaps.size() < FIX_THUMBNAIL_COUNT) {
            thumbnails.addAll(bitmaps);
            Bitmap lastBitmap = bitmaps.get(bitmaps.size() - 1);
            int fillSize = FIX_THUMBNAIL_COUNT - bitmaps.size();
            for (int i = 0; i < fillSize; i++) {
                thumbnails.add(Bitmap.createBitmap(lastBitmap));
            }
        } else if (bitmaps.size() > FIX_THUMBNAIL_COUNT) {
            for (int i = 0; i < FIX_THUMBNAIL_COUNT; i++) {
                thumbnails.add(bitmaps.get(i));
            }
        } else {
            thumbnails.addAll(bitmaps);
        }
        addThumbnailImage(thumbnails);
    }

    private void addThumbnailImage(final List<Bitmap> bitmaps) {
        // Posted to the view's message queue so the work runs after the current call returns; the
        // indicator margin then takes mGalleryView's laid-out left edge.
        post(new Runnable() {
            @Override
            public void run() {
                final int size = bitmaps.size();
                mGalleryView.removeAllViews();
                // Integer division of the gallery length, for example 800 / 8 gives 100 px per
                // thumbnail; the indicator is given the same width so it covers one thumbnail.
                mThumbnailWidth = (int) (mGalleryLength / FIX_THUMBNAIL_COUNT);
                final int height = (int) context.getResources().getDimension(R.dimen.video_video_thumbnail_height);
                for (int i = 0; i < size; i++) {
                    ImageView thumbnailView = new ImageView(getContext());
                    thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
                    thumbnailView.setImageBitmap(bitmaps.get(i));
                    thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(mThumbnailWidth, height));
                    mGalleryView.addView(thumbnailView);
                    mGalleryView.requestLayout();
                }
                if (!ifHideIndicator) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mPosterIndicator.getLayoutParams();
                    lp.width = mThumbnailWidth;
                    lp.height = height;
                    lp.leftMargin = mGalleryView.getLeft();
                    mPosterIndicator.setLayoutParams(lp);
                    // The indicator may move from the strip's left edge to that edge plus the
                    // whole gallery length; changeLayoutParams keeps its right side inside this
                    // range.
                    mPosterIndicator.setXScrollLimit(lp.leftMargin, (int) (lp.leftMargin + mGalleryLength));
                    mPosterIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void updateVideoProgress(float x) {
        if (mGalleryLength == 0) {
            return;
        }
        // Linear map from pixels to time, for example x 200 on an 800 px gallery with duration
        // 10000 gives 2500; a zero length returns early and keeps the previous value.
        mCurrentTimeUs = (long) ((x / mGalleryLength) * mTotalDurationMs);
    }

    public void setVideoProgressSeekListener(VideoProgressSeekListener videoProgressSeekListener) {
        this.mVideoProgressSeekListener = videoProgressSeekListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Delta that shifts the indicator so its right edge moves to the touch x.
                // Example: x 300, left 100, width 90 gives a shift of 110.
                float x = event.getX() - mPosterIndicator.getLeft() - mPosterIndicator.getWidth();
                int position = mPosterIndicator.changeLayoutParams((int) x);
                // The new left margin minus the left limit is the indicator's place on screen, and
                // adding getScrollX converts it to a place along the scrolled thumbnail content.
                updateVideoProgress(position + mScrollView.getScrollX() - mPosterIndicator.getXScrollLeftLimit());
                updateSeek(true);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Moves on the gallery compute no new position; they only resend mCurrentTimeUs,
                // throttled.
                updateSeek(false);
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return true;
    }

    private void updateSeek(boolean isForce) {
        final long now = System.currentTimeMillis();
        // Unforced calls are dropped unless more than UPDATE_INTERVAL ms have passed, for example
        // last 1000 and now 1400 is skipped while now 1501 is sent; a gap of exactly 500 is also
        // skipped.
        if (!isForce && UPDATE_INTERVAL >= (now - lastTime)) {
            return;
        }
        lastTime = now;
        if (mVideoProgressSeekListener != null) {
            mVideoProgressSeekListener.onVideoProgressSeek(mCurrentTimeUs);
        }
    }

    @Override
    public void onPositionChanged(float x) {
        offset = x - context.getResources().getDimension(R.dimen.video_video_thumbnail_width);
        // x is already relative to the left limit, because the indicator subtracts it before
        // calling back, so only the scroll offset is added here.
        updateVideoProgress(x + mScrollView.getScrollX());
        updateSeek(false);
    }

    @Override
    public void onChangeComplete() {
        // Forced so the final position is always delivered when the drag ends, even inside the
        // throttle window.
        updateSeek(true);
    }

    public void hideIndicator(boolean ifHideIndicator) {
        this.ifHideIndicator = ifHideIndicator;
    }

    public void setTotalDurationMs(long totalDurationMs) {
        this.mTotalDurationMs = totalDurationMs;
    }

    public static float getSingleThumbnailWidth(Context context) {
        return context.getResources().getDimension(R.dimen.video_video_thumbnail_width);
    }

    public static float getSingleThumbnailHeight(Context context) {
        return context.getResources().getDimension(R.dimen.video_video_thumbnail_height);
    }


    public float getGalleryWidth() {
        return mGalleryLength;
    }

    public void setGalleryWidth(float mGalleryLength) {
        this.mGalleryLength = mGalleryLength;
    }

    public interface VideoProgressSeekListener {
        void onVideoProgressSeek(long currentTimeUs);
    }

    public ThumbnailIndicator getmPosterIndicator() {
        return mPosterIndicator;
    }

    public void setmPosterIndicator(ThumbnailIndicator mPosterIndicator) {
        this.mPosterIndicator = mPosterIndicator;
    }
}
