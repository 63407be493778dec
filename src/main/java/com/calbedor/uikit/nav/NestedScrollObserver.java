/*
 * Keeps the last scroll offset and scroll state and broadcasts each update to the registered
 * ScrollListeners, replaying the current values to a listener when it registers.
 */
package com.calbedor.uikit.nav;

import com.calbedor.uikit.navtool.ScrollListener;

import java.util.ArrayList;
import java.util.List;

public final class NestedScrollObserver {

    public int currentScrollState = 0;
    public int currentY;

    public int getCurrentScrollState() {
        return currentScrollState;
    }

    public int getCurrentY() {
        return currentY;
    }

    private List<ScrollListener> listeners = new ArrayList<>();

    public void notify(int y) {
        this.currentY = y;
        for (ScrollListener listner : listeners) {
            listner.onScrollTo(y);
        }
    }

    /**
     * Listeners hear a state only when it differs from the stored one; the stored state starts at
     * 0, so an initial state of 0 is never broadcast.
     */
    public void notifyScrollState(int scrollState) {
        if (currentScrollState != scrollState) {
            currentScrollState = scrollState;
            for (ScrollListener listner : listeners) {
                listner.onScrollState(scrollState);
            }
        }
    }

    /**
     * 向观察者集合中添加一个观察者
     *
     * @param observer 观察者
     */
    public void register(ScrollListener observer) {
        // Values are replayed only once the offset is nonzero, and a state of -1 is not replayed.
        // The list accepts duplicates, so a listener registered twice gets two calls per event.
        if (currentY != 0) {
            observer.onScrollTo(currentY);
            if (currentScrollState != -1) {
                observer.onScrollState(currentScrollState);
            }
        }
        listeners.add(observer);
    }

    /**
     * 向观察者集合中移除一个观察者
     *
     * @param observer 观察者
     */
    public void unregister(ScrollListener observer) {
        this.listeners.remove(observer);
    }
}
