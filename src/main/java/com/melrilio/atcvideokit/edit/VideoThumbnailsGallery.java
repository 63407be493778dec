/*
 * A fixed-width form of the thumbnail strip: it spans the screen width minus two margins, holds
 * FIX_THUMBNAIL_COUNT thumbnails and carries a draggable ThumbnailIndicator whose position maps to
 * a playback time. Construction measures the width, inflates the layout and presizes the
 * indicator. setThumbnails brings the bitmaps to eight, and a posted task builds the image views
 * and sets the indicator's size and drag limits. Indicator drags and taps on the gallery both
 * store a time in mCurrentTimeUs and report it through updateSeek, which throttles unforced calls
 * to one per UPDATE_INTERVAL.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrilio.atcvideokit.R;
import com.melrilio.atcvideokit.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoThumbnailsGallery extends FrameLayout implements View.OnTouchListener {
    public static final int FIX_THUMBNAIL_COUNT = 8;
    private static long UPDATE_INTERVAL = 500;

    private float mGalleryLength;
    private ThumbnailIndicator mPosterIndicator;
    private LinearLayout mGalleryView;
    private int mThumbnailWidth;
    private long mTotalDurationMs;
    private long mCurrentTimeUs;
    private VideoProgressSeekListener mVideoProgressSeekListener;
    private long lastTime;

    public VideoThumbnailsGallery(Context context) {
        super(context);
        initView(context);
    }

    public VideoThumbnailsGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoThumbnailsGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Computed from screen metrics before inflation, so the width is known without waiting for
        // layout.
        mGalleryLength = getGalleryWidth(context);
        LayoutInflater.from(context).inflate(R.layout.video_video_thumbnail_gallery, this);
        mGalleryView = findViewById(R.id.poster_thumbnails_holder);
        mPosterIndicator = findViewById(R.id.poster_indicator);
        // Gives the indicator one slot's width right away, so it has a sensible size before any
        // thumbnails arrive.
        updateThumbnailIndicatorWidth();
        mPosterIndicator.setOnPositionChangedListener(new ThumbnailIndicator.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(float x) {
                // x comes from the indicator already measured from its left limit, and no scroll
                // offset applies because this strip does not scroll.
                updateVideoProgress(x);
                updateSeek(false);
            }

            @Override
            public void onChangeComplete() {
                updateSeek(true);
            }
        });
        setOnTouchListener(this);
    }

    // Pads with copies of the last frame or truncates so exactly FIX_THUMBNAIL_COUNT thumbnails are shown
    public void setThumbnails(List<Bitmap> bitmaps) {
        // A null or empty list returns early; any other list is padded or cut to exactly 8.
        if (bitmaps == null || bitmaps.isEmpty()) {
            return;
        }
        List<Bitmap> thumbnails = new ArrayList<>();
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
        post(new Runnable() {
            @Override
            public void run() {
                final int size = bitmaps.size();
                mGalleryView.removeAllViews();
                // Rounded share per thumbnail, for example 1000 / 8 = 125; when the division is
                // not exact, the total can differ from the gallery length by a few pixels.
                mThumbnailWidth = Math.round(mGalleryLength / size);
                final int height = Math.round(getSingleThumbnailHeight(getContext()));
                for (int i = 0; i < size; i++) {
                    ImageView thumbnailView = new ImageView(getContext());
                    thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
                    thumbnailView.setImageBitmap(bitmaps.get(i));
                    thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(mThumbnailWidth, height));
                    mGalleryView.addView(thumbnailView);
                }
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mPosterIndicator.getLayoutParams();
                lp.width = mThumbnailWidth;
                lp.height = height;
                lp.leftMargin = mGalleryView.getLeft();
                mPosterIndicator.setLayoutParams(lp);
                // The right limit equals the left edge plus the gallery length, so the indicator's
                // left edge can travel from 0 to the gallery length minus its width.
                mPosterIndicator.setXScrollLimit(lp.leftMargin, (int) (lp.leftMargin + mGalleryLength));
                mPosterIndicator.setVisibility(View.VISIBLE);
            }
        });
    }

    public void updateVideoProgress(float x) {
        // The indicator's left edge can travel only the gallery length minus one thumbnail, so
        // that span maps to the full duration: 800 - 100 = 700, and x 350 gives half the duration.
        // Before thumbnails are laid out, mThumbnailWidth is 0 and the whole length is used.
        float actualWidth = mGalleryLength - mThumbnailWidth;
        if (actualWidth == 0) {
            return;
        }
        mCurrentTimeUs = (long) ((x / actualWidth) * mTotalDurationMs);
    }

    public void setVideoProgressSeekListener(VideoProgressSeekListener videoProgressSeekListener) {
        this.mVideoProgressSeekListener = videoProgressSeekListener;
    }

    public void resetIndicator(){
        // Puts the indicator back to margin 0 without sending a seek callback, so mCurrentTimeUs
        // keeps its last value.
        mPosterIndicator.resetLayoutParams();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX() - mPosterIndicator.getLeft() - mPosterIndicator.getWidth();
                int p = mPosterIndicator.changeLayoutParams((int) x);
                // The clamped margin minus the left limit gives the same 0-based position that
                // drags report, so taps and drags map to time the same way.
                updateVideoProgress(p - mPosterIndicator.getXScrollLeftLimit());
                updateSeek(true);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // No new position is computed on a move; the stored time is only resent when the
                // throttle allows.
                updateSeek(false);
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return true;
    }

    public void updateSeek(boolean isForce) {
        final long now = System.currentTimeMillis();
        // Forced calls bypass the 500 ms gate and reset lastTime, so the next unforced call must
        // wait a full interval again.
        if (!isForce && UPDATE_INTERVAL >= (now - lastTime)) {
            return;
        }
        lastTime = now;
        if (mVideoProgressSeekListener != null) {
            mVideoProgressSeekListener.onVideoProgressSeek(mCurrentTimeUs);
        }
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

    public static float getGalleryWidth(Context context) {
        // Example: a 1080 px screen with a 40 px margin gives 1080 - 80 = 1000 px.
        return ScreenUtils.getScreenWidth(context) - 2 * context.getResources().getDimension(R.dimen.video_video_thumbnail_gallery_margin);
    }

    private void updateThumbnailIndicatorWidth() {
        // Rounds to whole pixels, for example 1000 / 8 gives 125; addThumbnailImage later
        // overwrites this width with the per-thumbnail width it computes.
        float thumbnailWidth = Math.round(mGalleryLength / FIX_THUMBNAIL_COUNT);
        ViewGroup.LayoutParams lp = mPosterIndicator.getLayoutParams();
        lp.width = (int) thumbnailWidth;
        mPosterIndicator.setLayoutParams(lp);
    }

    public interface VideoProgressSeekListener {
        void onVideoProgressSeek(long currentTimeUs);
    }
}
