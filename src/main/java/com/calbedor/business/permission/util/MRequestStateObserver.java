package com.calbedor.business.permission.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells registered listeners how each runtime permission request ended. */
public class MRequestStateObserver {

    public interface StateListener {
        void onSucceed(List<String> permissions);

        void onFailed(List<String> requested, List<String> denied);
    }

    private static final MRequestStateObserver INSTANCE = new MRequestStateObserver();
    private final List<StateListener> mListeners = new CopyOnWriteArrayList<>();

    public static MRequestStateObserver getInstance() {
        return INSTANCE;
    }

    public void addListener(StateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(StateListener listener) {
        mListeners.remove(listener);
    }

    public void callbackSucceed(List<String> permissions) {
        for (StateListener listener : mListeners) {
            listener.onSucceed(permissions);
        }
    }

    public void callbackFailed(List<String> requested, List<String> denied) {
        for (StateListener listener : mListeners) {
            listener.onFailed(requested, denied);
        }
    }
}
