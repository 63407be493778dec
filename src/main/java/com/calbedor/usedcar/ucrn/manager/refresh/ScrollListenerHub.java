package com.calbedor.usedcar.ucrn.manager.refresh;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of a nested scroll container: each hears the child layout offset as it scrolls,
 * and the header state at a bound (0 expanded, 1 collapsed).
 */
public class ScrollListenerHub {

    public interface ScrollListener2 {
        void onOffsetChanged(int offset);

        void onScrollStateChanged(int state);
    }

    private final List<ScrollListener2> listeners = new ArrayList<>();

    public void addListener(ScrollListener2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScrollListener2 listener) {
        listeners.remove(listener);
    }

    public void dispatchOffsetChanged(int offset) {
        for (ScrollListener2 listener : new ArrayList<>(listeners)) {
            listener.onOffsetChanged(offset);
        }
    }

    public void dispatchScrollStateChanged(int state) {
        for (ScrollListener2 listener : new ArrayList<>(listeners)) {
            listener.onScrollStateChanged(state);
        }
    }
}
