/*
 * Keeps a process-wide registry of listeners keyed by action and delivers events to those whose
 * file list contains a given file name. Callers add and remove AssetsListenerBean entries per
 * action. sendEvent converts a JS map to a Bundle and passes it to dispatchEvent, which calls each
 * matching listener in registration order.
 */
package com.calbedor.rnkitnative.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.rnkitnative.bean.AssetsListenerBean;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dispatches events to the listeners registered for an action and a file name.
 */
public class EventDispatcher2 {

    /**
     * Maps each action to its listeners in registration order; a list is created on the first add
     * and stays in the map even when emptied.
     */
    private HashMap<String, List<AssetsListenerBean>> listeners = new HashMap<>();

    private EventDispatcher2() {}

    private static final class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the JVM's class
         * initialization creates the single instance lazily and once.
         */
        private static final EventDispatcher2 instance = new EventDispatcher2();
    }

    public static EventDispatcher2 getInstance() {
        return InstanceHolder.instance;
    }

    public void addListener(String action, AssetsListenerBean bean) {
        if (TextUtils.isEmpty(action) || bean == null) {
            return;
        }

        List<AssetsListenerBean> beans = listeners.get(action);
        if (beans == null) {
            beans = new ArrayList<>();
            listeners.put(action, beans);
        }

        // A bean already present by equals is not added a second time, so one event reaches it
        // only once.
        if (!beans.contains(bean)) {
            beans.add(bean);
        }
    }

    public void removeListener(String action, AssetsListenerBean bean) {
        if (TextUtils.isEmpty(action) || bean == null) {
            return;
        }

        List<AssetsListenerBean> beans = listeners.get(action);
        if (beans != null && beans.contains(bean)) {
            beans.remove(bean);
        }
    }

    public void sendEvent(String action, String fileName, ReadableMap eventData) {
        Bundle data = Arguments.toBundle(eventData);
        dispatchEvent(action, fileName, data);
    }

    public void dispatchEvent(String action, String fileName, Bundle data) {
        // Events without an action or a file name are discarded before any lookup.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(fileName)) {
            return;
        }

        List<AssetsListenerBean> beans = listeners.get(action);
        if (beans != null) {
            // A copy: listeners unregister themselves on their first event (AskPriceCardView).
            for (AssetsListenerBean bean : new ArrayList<>(beans)) {
                // A listener receives the event only if its files collection contains this exact
                // file name; beans without a file list never match.
                if (bean != null && bean.files != null && bean.files.contains(fileName)) {
                    if (bean.listener != null) {
                        bean.listener.onReceiveEvent(action, data);
                    }
                }
            }
        }
    }
}
