// Stands in for TouchGallery's GalleryViewPager (ru.truba.touchgallery, not served by any
// registry): a small working replacement, a ViewPager that leaves the touch to the current
// TouchImageView while it is zoomed, and calls its OnDragFirstLastListener when the user pages
// onto the first or the last page (the marker pages around imageCount pictures).
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import ru.truba.touchgallery.TouchView.TouchImageView;

public class GalleryViewPager extends ViewPager {
    /** The page shown, set by the adapter's setPrimaryItem. */
    public TouchImageView mCurrentView;
    /** How many pictures lie between the first and the last (marker) page; 0: no markers. */
    public int imageCount;
    private OnDragFirstLastListener onDragFirstLastListener;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onDragFirstLastListener != null && imageCount > 0
                        && (position == 0 || position >= imageCount + 1)) {
                    onDragFirstLastListener.finish();
                }
            }
        });
    }

    public TouchImageView getCurrentView() {
        return mCurrentView;
    }

    public void setOnDragFirstLastListener(OnDragFirstLastListener listener) {
        onDragFirstLastListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mCurrentView != null && mCurrentView.isZoomed()) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // a pointer index the pager lost during a pinch: not a drag
            return false;
        }
    }

    public interface OnDragFirstLastListener {
        void finish();
    }
}
