package com.calbedor.rnkitnative.manager;

import android.os.Bundle;

import com.calbedor.rnkitnative.bean.AssetsListenerBean;

import java.util.HashMap;
import java.util.Map;

import rnevent.RnEventSubscriber;

/**
 * Native side of the RN event bus: native code subscribes to events RN pages send
 * (AHRNEventDispatcherModule.sendEvent) and sends events to RN pages, through EventDispatcher2.
 */
public class RnKitManager {
    private static final RnKitManager INSTANCE = new RnKitManager();

    private final Map<String, Map<RnEventSubscriber, AssetsListenerBean>> eventSubscriptions = new HashMap<>();

    public static RnKitManager getInstance() {
        return INSTANCE;
    }

    /** Subscribes to the event from the subscriber's modules; registering again replaces it. */
    public synchronized void registerEvent(String event, RnEventSubscriber subscriber) {
        unregisterEvent(event, subscriber);
        AssetsListenerBean bean = new AssetsListenerBean();
        bean.listener = subscriber.listener;
        bean.files = subscriber.modules;
        Map<RnEventSubscriber, AssetsListenerBean> beans = eventSubscriptions.get(event);
        if (beans == null) {
            beans = new HashMap<>();
            eventSubscriptions.put(event, beans);
        }
        beans.put(subscriber, bean);
        EventDispatcher2.getInstance().addListener(event, bean);
    }

    public synchronized void unregisterEvent(String event, RnEventSubscriber subscriber) {
        Map<RnEventSubscriber, AssetsListenerBean> beans = eventSubscriptions.get(event);
        AssetsListenerBean bean = beans == null ? null : beans.remove(subscriber);
        if (beans != null && beans.isEmpty()) {
            eventSubscriptions.remove(event);
        }
        if (bean != null) {
            EventDispatcher2.getInstance().removeListener(event, bean);
        }
    }

    /** Sends the event to the listeners of the module (bundle) fileName. */
    public void sendEvent(String action, String fileName, Bundle data) {
        EventDispatcher2.getInstance().dispatchEvent(action, fileName, data);
    }
}
