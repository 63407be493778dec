package rncallback;

import com.calbedor.rnkitnative.listener.EventListener;

/**
 * Native receiver of an event that RN pages send (see RnKitManager.registerEvent).
 */
public interface RnEventCallback extends EventListener {
}
