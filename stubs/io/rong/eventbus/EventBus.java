// Stand-in for RongCloud IM SDK's io.rong.eventbus.EventBus (its own copy of EventBus 2): the
// served de.greenrobot EventBus 2 does the work, with the kit's own default bus.
package io.rong.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {
    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) defaultInstance = new EventBus();
            }
        }
        return defaultInstance;
    }
}
