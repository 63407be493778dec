/*
 * Declares one callback that receives a boolean filled flag on each state change.
 */
package com.calbedor.usedcar.ucpublishcar;

public interface SellCarStateListener {

    void onStateChanged(boolean filled);
}
