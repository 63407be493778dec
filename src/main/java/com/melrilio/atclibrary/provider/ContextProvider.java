package com.melrilio.atclibrary.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Gives the library the application context without an init call: the host creates the
 * {@link Holder} provider (declared in the manifest) before the Application's onCreate, and it
 * keeps the context here.
 */
public class ContextProvider {

    private static volatile Context appContext;

    /** The application context, set when the host created the holder provider. */
    public static Context getContext() {
        return appContext;
    }

    /** Captures the application context at process start; serves no data. */
    public static class Holder extends ContentProvider {

        @Override
        public boolean onCreate() {
            Context c = getContext();
            if (c != null) {
                appContext = c.getApplicationContext();
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
