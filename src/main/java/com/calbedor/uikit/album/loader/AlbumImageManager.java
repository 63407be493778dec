/*
 * Runs one androidx loader per album bucket for an activity and hands each finished cursor, with
 * its bucket id, to a callback. onCreate must run first, because it sets the loader manager, the
 * callback and the bucket map that load and cancelLoad use. Loader ids come from bucket id hash
 * codes and are kept in that map, which onLoadFinished searches in reverse to find the bucket.
 * onDestroy tears down every loader it started and reports a reset.
 */
package com.calbedor.uikit.album.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AlbumImageManager implements LoaderManager.LoaderCallbacks<Cursor> {
    private AlbumImageCallbacks mCallbacks;

    private WeakReference<Context> mContext;

    private LoaderManager mLoaderManager;

    /**
     * Maps bucket id to loader id; load adds entries and nothing removes them.
     */
    private Map<String, Integer> bucketLoaders;

    public AlbumImageManager() {
        super();
    }

    /**
     * stopLoading stops the loader from delivering updates until it is started again; the loader
     * stays registered with the manager.
     */
    private void cancelLoader(int id) {
        Loader<Cursor> loader = mLoaderManager.getLoader(id);
        if (loader != null) {
            loader.stopLoading();
        }
    }

    public void cancelLoad(String bucketId) {
        Integer id = bucketLoaders.get(bucketId);
        if (id != null) {
            cancelLoader(id);
        }
    }

    /**
     * With reload true, restartLoader replaces any existing loader for the bucket. With reload
     * false, initLoader reuses an existing loader and its last result. The args bundle is only
     * read when a new loader is created.
     */
    public void load(String bucketId, boolean withCapture, boolean reload) {
        Bundle args = new Bundle();
        args.putString("bucketId", bucketId);
        args.putBoolean("withCapture", withCapture);
        Integer id = bucketLoaders.get(bucketId);
        if (id == null) {
            // The id is the string's hash code, so the same bucket maps to the same loader id on
            // every call.
            id = bucketId.hashCode();
            bucketLoaders.put(bucketId, id);
        }
        if (reload) {
            mLoaderManager.restartLoader(id, args, this);
        } else {
            mLoaderManager.initLoader(id, args, this);
        }
    }

    public void onCreate(@NonNull FragmentActivity context, @NonNull AlbumImageCallbacks callback) {
        mContext = new WeakReference<>(context);
        mLoaderManager = LoaderManager.getInstance(context);
        mCallbacks = callback;
        bucketLoaders = new HashMap<>();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns null once the activity has been collected, so no loader is created.
        Context context = mContext.get();
        if (context == null) {
            return null;
        }
        return new AlbumImageLoader(context, args.getString("bucketId"), args.getBoolean("withCapture"));
    }

    public void onDestroy() {
        if (mLoaderManager != null) {
            for (Integer id : bucketLoaders.values()) {
                mLoaderManager.destroyLoader(id);
                cancelLoader(id);
            }
        }
        if (mCallbacks != null) {
            // A reset is reported once here, then the callback is cleared, so later reset and
            // finish events reach nothing.
            mCallbacks.onAlbumImageReset();
            mCallbacks = null;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        if (mCallbacks != null) {
            mCallbacks.onAlbumImageReset();
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        int id = loader.getId();
        for (String bucketId : bucketLoaders.keySet()) {
            // Unboxes the stored Integer to compare it with the loader id; the first bucket that
            // matches receives the cursor.
            if (bucketLoaders.get(bucketId) == id) {
                if (mCallbacks != null) {
                    mCallbacks.onAlbumImageLoad(bucketId, data);
                }
                break;
            }
        }
    }

    public interface AlbumImageCallbacks {
        void onAlbumImageLoad(String bucketId, Cursor cursor);

        void onAlbumImageReset();
    }
}
