/*
 * Connects an androidx LoaderManager to an AlbumDirCallbacks listener and passes on the Cursor
 * produced by AlbumsDirLoader. onCreate must run before load, because load uses the LoaderManager
 * set there. The activity is held weakly, and once it is gone, finished loads and resets are
 * dropped.
 */
package com.calbedor.uikit.album.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;

public class AlbumsDirManager implements LoaderManager.LoaderCallbacks<Cursor> {

    private LoaderManager mLoaderManager;
    private AlbumDirCallbacks mCallbacks;
    /**
     * Each loader callback checks this for null before acting.
     */
    private WeakReference<Context> mContext;
    private static final int LOADER_ID = 153;

    public void load(boolean forceReload) {
        // Restarting replaces any loader under LOADER_ID with a new one, while initLoader reuses
        // an existing loader and its last result.
        if(forceReload) {
            mLoaderManager.restartLoader(LOADER_ID, null, this);
        } else {
            mLoaderManager.initLoader(LOADER_ID, null, this);
        }
    }

    public void onCreate(@NonNull FragmentActivity activity, @NonNull AlbumDirCallbacks callbacks) {
        mContext = new WeakReference<Context>(activity);
        mLoaderManager = LoaderManager.getInstance(activity);
        mCallbacks = callbacks;
    }

    @Override
    @NonNull
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Context c = mContext.get();
        if (c == null) {
            return null;
        }
        return new AlbumsDirLoader(c);
    }

    public void onDestroy() {
        if(mLoaderManager != null) {
            Loader<Cursor> loader = mLoaderManager.getLoader(LOADER_ID);
            if(loader != null) {
                loader.stopLoading();
            }
        }
        // The listener hears a reset first and is then cleared, so later callbacks deliver
        // nothing.
        if(mCallbacks != null) {
            mCallbacks.onAlbumDirReset();
            mCallbacks = null;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        Context c = mContext.get();
        if (c == null) {
            return;
        }
        if(mCallbacks != null) {
            mCallbacks.onAlbumDirReset();
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        Context c = mContext.get();
        if (c == null) {
            return;
        }
        if(mCallbacks != null) {
            mCallbacks.onAlbumDirLoad(data);
        }
    }

    public interface AlbumDirCallbacks {

        void onAlbumDirLoad(Cursor cursor);

        void onAlbumDirReset();
    }
}
