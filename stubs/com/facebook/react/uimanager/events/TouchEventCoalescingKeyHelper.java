// Stand-in for React Native's event API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.uimanager.events;

import android.util.SparseIntArray;

/** Counts the move events of each gesture (keyed by its down time) so they coalesce per gesture. */
public class TouchEventCoalescingKeyHelper {
    private final SparseIntArray downTimeToCoalescingKey = new SparseIntArray();

    public void addCoalescingKey(long downTime) {
        downTimeToCoalescingKey.put((int) downTime, 0);
    }

    public void incrementCoalescingKey(long downTime) {
        int current = downTimeToCoalescingKey.get((int) downTime, -1);
        if (current == -1) {
            throw new RuntimeException("Tried to increment non-existent cookie");
        }
        downTimeToCoalescingKey.put((int) downTime, current + 1);
    }

    public short getCoalescingKey(long downTime) {
        int current = downTimeToCoalescingKey.get((int) downTime, -1);
        if (current == -1) {
            throw new RuntimeException("Tried to get non-existent cookie");
        }
        return (short) (0xffff & current);
    }

    public void removeCoalescingKey(long downTime) {
        downTimeToCoalescingKey.delete((int) downTime);
    }

    public boolean hasCoalescingKey(long downTime) {
        return downTimeToCoalescingKey.get((int) downTime, -1) != -1;
    }
}
