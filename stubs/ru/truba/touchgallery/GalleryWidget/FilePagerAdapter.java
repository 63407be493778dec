// Stands in for TouchGallery's FilePagerAdapter (ru.truba.touchgallery, not served by any
// registry): a small working replacement, pages of TouchImageViews showing image files by path;
// the shown page becomes the pager's current view, and updateUrl puts a new file in its place.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.truba.touchgallery.TouchView.TouchImageView;

public class FilePagerAdapter extends BasePagerAdapter {
    /** Longest side a page decodes its file to, so large photos fit in memory. */
    private static final int MAX_SIDE = 2048;
    private View.OnClickListener mClickListener;

    public FilePagerAdapter(Context context, List<String> filePaths) {
        super(context, filePaths);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    /** The current page shows the file at this path from now on (the path list is updated). */
    public void updateUrl(String filePath) {
        if (mCurrentPosition >= 0 && mCurrentPosition < mResources.size()) {
            mResources.set(mCurrentPosition, filePath);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are rebuilt on a change, so an updated file shows
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof TouchImageView) {
            GalleryViewPager pager = (GalleryViewPager) container;
            pager.mCurrentView = (TouchImageView) object;
            pager.mCurrentView.setOnClickListener(mClickListener);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView view = new TouchImageView(mContext);
        String path = mResources.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }
}
