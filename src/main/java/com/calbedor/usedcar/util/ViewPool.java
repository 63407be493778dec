/*
 * Keeps a single shared pool of Android views in two lists, idle and in use, guarded by one
 * reentrant read-write lock. acquire hands out an idle view of the exact requested class, or makes
 * one by reflection, and moves it to the in-use list. release takes a view out of the in-use list,
 * detaches it from its parent, clears its content and parks it as idle. A size limit counts both
 * lists together. The private helpers take the lock again, which works because the lock is
 * reentrant for the thread that already holds the write lock.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.UsedCarApplication;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ViewPool {

    private static final int DEFAULT_POOL_SIZE = 3;

    /**
     * Counts idle and in-use views together; setMaxSize changes it without trimming either list.
     */
    private int maxSize = DEFAULT_POOL_SIZE;

    private ArrayList<View> idleViews;

    private ArrayList<View> inUseViews;

    private ReentrantReadWriteLock lock;

    private static ViewPool instance;

    private ViewPool() {
        idleViews = new ArrayList<>();
        inUseViews = new ArrayList<>();
        lock = new ReentrantReadWriteLock();
    }

    /**
     * Lazily creates the one shared pool; the method-level synchronization already serializes
     * every call.
     */
    public static synchronized ViewPool getInstance() {
        if (instance == null) {
            synchronized (ViewPool.class) {
                if (instance == null) {
                    instance = new ViewPool();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an idle view of the exact class, or creates a new one. Either way it is then tracked
     * as in use. Returns null if the class cannot be created. The write lock is held throughout
     * because ReentrantReadWriteLock cannot upgrade a read lock to a write lock.
     */
    public View acquire(Class className) {
        lock.writeLock().lock();
        // findIdleView takes the read lock while this thread holds the write lock, which
        // ReentrantReadWriteLock permits.
        View view = findIdleView(className);
        if (view != null) {
            // For a freshly created view this removal finds nothing, and the view only goes into
            // the in-use list.
            idleViews.remove(view);
            addToInUse(view);
        }
        lock.writeLock().unlock();
        return view;
    }

    public boolean release(View view) {
        lock.writeLock().lock();
        if (inUseViews.contains(view)) {
            inUseViews.remove(view);
        }

        boolean added = false;
        // For example, with maxSize 3, 2 idle views and 2 in use, removing this view leaves 3 in
        // total, so the oldest idle view at index 0 is dropped to make room.
        if (idleViews.size() + inUseViews.size() < maxSize) {
            // Below the limit the view is added directly; addToIdle returns false for a null view
            // or one that is already idle.
            added = addToIdle(view);
        } else if (idleViews.size() > 0 && view != null && !idleViews.contains(view)) {
            idleViews.remove(0);
            added = addToIdle(view);
        }
        lock.writeLock().unlock();
        return added;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    private View findIdleView(Class className) {
        try {
            lock.readLock().lock();
            if (className == null)
                throw new NullPointerException("class is null");
            View view = null;
            // The loop does not stop at a match, so the last idle view of the exact class wins;
            // subclasses never match.
            for (int i = 0; i < idleViews.size(); i++) {
                View fetchedView = idleViews.get(i);
                if (fetchedView == null || !fetchedView.getClass().equals(className))
                    continue;
                view = fetchedView;
            }
            // When no idle view fits, a new one is created; its result may be null for classes
            // that createView does not build.
            if (view == null) {
                view = createView(className);
            }
            return view;
        } finally {
            lock.readLock().unlock();
        }
    }

    private boolean addToIdle(View view) {
        lock.writeLock().lock();
        // Already-idle and null views are rejected so that the idle list never holds duplicates.
        if (view == null || idleViews.contains(view)) {
            lock.writeLock().unlock();
            return false;
        }

        // Detaching first means a reused view can be added to a new parent without conflict.
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        resetView(view);
        idleViews.add(view);
        lock.writeLock().unlock();
        return true;
    }

    public void clear() {
        lock.writeLock().lock();
        // Only drops the pool's references; the views themselves are neither detached nor reset.
        clearIdle();
        clearInUse();
        lock.writeLock().unlock();
    }


    /**
     * Works like findIdleView but scans the in-use list, returning the last view of the exact
     * class or a new one.
     */
    private View findInUseView(Class className) {
        try {
            lock.readLock().lock();
            if (className == null)
                throw new NullPointerException("class is null");
            View view = null;
            for (int i = 0; i < inUseViews.size(); i++) {
                View fetchedView = inUseViews.get(i);
                if (fetchedView == null || !fetchedView.getClass().equals(className))
                    continue;
                view = fetchedView;
            }
            if (view == null) {
                view = createView(className);
            }
            return view;
        } finally {
            lock.readLock().unlock();
        }
    }

    private void addToInUse(View view) {
        lock.writeLock().lock();
        if (!inUseViews.contains(view)) {
            inUseViews.add(view);
        }
        lock.writeLock().unlock();
    }

    private void clearIdle() {
        idleViews.clear();
    }

    private void clearInUse() {
        inUseViews.clear();
    }

    private View createView(Class className) {
        View view = null;
        try {
            // Only View, direct subclasses of View, WebView, RecyclerView and ListView are built;
            // any other class yields null. Each one is built through its single-Context
            // constructor with the application context.
            if (className.equals(View.class) || className.getSuperclass().equals(View.class)
                    || className.equals(WebView.class) || className.equals(RecyclerView.class)
                    || className.equals(ListView.class)) {
                view = (View) className.getConstructor(Context.class)
                        .newInstance(UsedCarApplication.getContext());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Clears content by type with the first matching branch: text, image drawable, WebView page
     * (about:blank) or list adapter.
     */
    private void resetView(View view) {
        if (view == null) {
            return;
        }
        if(view instanceof TextView) {
            ((TextView) view).setText("");
        } else if(view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        } else if(view instanceof EditText) {
            ((EditText) view).setText("");
        } else if(view instanceof WebView) {
            ((WebView) view).loadUrl("about:blank");
        } else if(view instanceof ListView) {
            ((ListView) view).setAdapter(null);
        } else if(view instanceof RecyclerView) {
            ((RecyclerView) view).setAdapter(null);
        }
    }
}
