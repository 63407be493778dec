/*
 * Callback that receives an event type string together with its data in a Bundle.
 */
package com.calbedor.rnkitnative.listener;

import android.os.Bundle;

public interface EventListener {
    void onReceiveEvent(String eventType, Bundle eventData);
}
