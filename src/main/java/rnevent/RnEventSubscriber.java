package rnevent;

import java.util.List;

import rncallback.RnEventCallback;

/**
 * A native subscription to RN events: the RN modules (bundle names) it listens to and its callback.
 */
public class RnEventSubscriber {
    public List<String> modules;
    public RnEventCallback listener;
}
