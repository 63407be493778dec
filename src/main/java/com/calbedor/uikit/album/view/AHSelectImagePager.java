/*
 * A ViewPager that shows full-size local images, one page per entry of the list given to setList.
 * setList builds a fresh adapter whose pages inflate an item layout and load each image from its
 * file path with the current resize options. Those options must be set before setList to affect
 * the pages it creates. Every touch also goes to a gesture detector, which forwards single taps to
 * the registered listener while ViewPager keeps handling paging. Exceptions during touch handling
 * are caught rather than propagated.
 */
package com.calbedor.uikit.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.AHScaleImageView;
import com.calbedor.uikit.R;
import com.calbedor.uikit.album.bean.Image;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 用来显示大图
 */
public class AHSelectImagePager extends ViewPager {
    private List<Image> list;
    private GestureDetector gestureDetector;
    private onSingleTapListener singleTapListener;

    /**
     * Null until setResizeOptions or setDisplayImageOptions runs. It is read each time a page is
     * instantiated.
     */
    private AHResizeOptions resizeOptions = null;

    public AHSelectImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public AHSelectImagePager(Context context) {
        super(context);
        init(context);
    }

    private PagerAdapter initAdapter() {
        return new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes each notifyDataSetChanged destroy and rebuild
                // every page. Changes to the list contents are therefore always shown, at the cost
                // of reloading images.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A null entry still yields a page, just without an image loaded.
                Image image = list.get(position);
                View view = View.inflate(getContext(), R.layout.ahalbum_bigimage_item, null);
                // The page's view id equals its position, so the page for position n has id n.
                view.setId(position);
                AHScaleImageView imageView = view.findViewById(R.id.bigimageview);
                imageView.setVisibility(View.VISIBLE);
                imageView.setLoading(false);
                imageView.setProgress(0);
                imageView.setPorterDuffMode(true);
                if (image != null) {
                    // Prefixes the path with the file scheme, so image.path must be an absolute
                    // file-system path.
                    imageView.setImageUrl_V2("file://" + image.path, resizeOptions);
                }
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

        };

    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees the event first. Any exception it throws is discarded, and the event
        // still reaches ViewPager's normal dispatch.
        try {
            gestureDetector.onTouchEvent(ev);
        } catch (Exception e) {
        }
        return super.dispatchTouchEvent(ev);
    }

    public List<Image> getList() {
        return list;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            gestureDetector.onTouchEvent(ev);
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when interception throws. After logging, returning false leaves the gesture
        // with the child.
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only the scale type of options is used: NONE selects AHResizeOptions built with the flag
     * true, and any other type requests 1080 by 1920. Both choices use RGB_565. Null options leave
     * the current resize options unchanged.
     */
    @Deprecated
    public void setDisplayImageOptions(DisplayImageOptions options) {
        if (options != null) {
            if (options.getImageScaleType() == ImageScaleType.NONE) {
                resizeOptions = new AHResizeOptions(true, Bitmap.Config.RGB_565);
            } else {
                resizeOptions = new AHResizeOptions(1080, 1920, Bitmap.Config.RGB_565);
            }
        }

    }

    /**
     * 用以接收大图数据
     * 
     * @param list
     */
    public void setList(List<Image> list) {
        // A non-null list always gets a new adapter, which puts the pager back on its first page.
        // A null list keeps the old adapter and only notifies it, so getCount becomes zero and
        // every page is removed.
        this.list = list;

        if (list != null) {
            PagerAdapter adapter = initAdapter();
            this.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setOnSingleTapListener(onSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    public interface onSingleTapListener {
        void onSingleTap();
    }

    public void setResizeOptions(AHResizeOptions mResizeOptions) {
        this.resizeOptions = mResizeOptions;
    }

}
