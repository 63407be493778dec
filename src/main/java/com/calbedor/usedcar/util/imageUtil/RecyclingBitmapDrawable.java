package com.calbedor.usedcar.util.imageUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that counts the memory caches holding it (ImageCache sets this) and recycles
 * its bitmap once the last cache has let it go, unless a view still shows it.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int mCacheRefCount = 0;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** Called with true when a cache takes this drawable, with false when a cache drops it. */
    public void setIsCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                mCacheRefCount++;
            } else {
                mCacheRefCount--;
            }
        }
        checkState();
    }

    private synchronized void checkState() {
        Bitmap bitmap = getBitmap();
        if (mCacheRefCount <= 0 && getCallback() == null && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
