/*
 * Runs one location request at a time and fans the result out to every callback waiting for it.
 * Callers queue callbacks with addCallback or requestLocation, which start a request through the
 * listener set by setListener unless one is already running. The fix is copied into this
 * singleton's own inherited fields, and each queued callback is then popped and called.
 */
package com.calbedor.ahlocationhelper;

import android.util.Log;

import java.util.Stack;

/**
 * 定位类，定位1次
 * 提供缓存，可以取出历史经纬度
 *
 */
public class LocationHelper extends LocationBean {
    private static volatile LocationHelper instance;
    private final String tag = "LocationHelper";
    /**
     * Popped last-in first-out, so the most recently added callback hears the fix first.
     */
    private Stack<LocationCallback> mCallBacks;
    private LocationListener mListener;
    private boolean isRuning = false;

    public interface LocationCallback {
        void onReceiveLocation(LocationBean locationBean);
    }

    public interface LocationListener {
        void requestLocation(LocationCallback callback);
        boolean start();
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    private synchronized void pushCallback(LocationCallback callback) {
        if(callback == null)
            return;
        if (mCallBacks == null) {
            mCallBacks = new Stack<>();
        }
        mCallBacks.add(callback);
    }

    public synchronized void startLocation() {
        if(mListener == null)
            return;
        if (isRuning) {
            //正在定位
            return;
        }
        Log.d(tag, "run start...");
        // isRuning takes the result of start(), so if start returns false, a later addCallback
        // requests again while this request is still pending.
        isRuning = mListener.start();
        mListener.requestLocation(new LocationCallback() {
            @Override
            public void onReceiveLocation(LocationBean locationBean) {
                copyFrom(locationBean);
                Log.d(tag, "run location Json:" + toJson());
                Log.d(tag, "run onReceiveLocation ...mCallBacks size:" + (mCallBacks != null ? mCallBacks.size() : "null"));
                // Each pop happens under the lock, but the callback runs outside it, so a callback
                // added meanwhile is served in this same loop; isRuning is cleared only once the
                // stack is empty.
                while (true) {
                    LocationCallback next;
                    synchronized (LocationHelper.this) {
                        if (mCallBacks == null || mCallBacks.empty()) {
                            isRuning = false;
                            break;
                        }
                        next = mCallBacks.pop();
                    }
                    next.onReceiveLocation(locationBean);
                }
                Log.d(tag, "run onReceiveLocation ...mCallBacks size:" + (mCallBacks != null ? mCallBacks.size() : "null"));
                Log.d(tag, "run end");
            }
        });
    }

    public void addCallback(LocationCallback callback) {
        // Without a listener, the callback is dropped rather than queued.
        if(mListener == null || callback == null)
            return;
        pushCallback(callback);
        Log.d(tag, "addCallBack mCallBacks size:" + (mCallBacks != null ? mCallBacks.size() : "null"));
        startLocation();
    }

    public void setListener(LocationListener listener) {
        this.mListener = listener;
    }

    /** Asks for a fix; the callback hears it once (same as addCallback). */
    public void requestLocation(LocationCallback callback) {
        addCallback(callback);
    }
}
