package com.calbedor.ums.oaid;

/**
 * Receives the device's open advertising id (OAID) once it is known.
 */
public interface OaidCallback {

    void onResult(String oaid, boolean isSupport);
}
