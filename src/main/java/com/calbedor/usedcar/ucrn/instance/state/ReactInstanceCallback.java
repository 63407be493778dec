package com.calbedor.usedcar.ucrn.instance.state;

import com.facebook.react.ReactInstanceManager;

/**
 * Receives the React instance an RnInstanceBuilder creates.
 */
public interface ReactInstanceCallback {
    void onCreated(ReactInstanceManager instance);
}
