package com.calbedor.ahnetwork;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the network changes that {@link NetworkStateReceiver} hears on to the listeners
 * registered here.
 */
public class NetworkStateNotifier {

    public interface NetworkStateListener {
        void onNetworkChanged();
    }

    private static final NetworkStateNotifier INSTANCE = new NetworkStateNotifier();

    private final List<NetworkStateListener> mListeners = new CopyOnWriteArrayList<>();

    public static NetworkStateNotifier getInstance() {
        return INSTANCE;
    }

    public void register(NetworkStateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(NetworkStateListener listener) {
        mListeners.remove(listener);
    }

    public void onNetworkChanged() {
        for (NetworkStateListener listener : mListeners) {
            listener.onNetworkChanged();
        }
    }
}
