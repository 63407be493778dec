/*
 * Implementations must also be Serializable, and they get one callback for each of three status
 * changes.
 */
package com.calbedor.rnkitnative.listener;

import java.io.Serializable;

/**
 * Surface的生命周期监听。
 */
public interface SurfaceStatusListener extends Serializable {
    void onPause();
    void onResume();
    void onBootResume();
}
