package com.calbedor.location.main;

import com.calbedor.location.model.AHLocation;

/** The answer to an {@link AHLocationClient#locationRequest}: the location, or an error code and text. */
public interface IAHLocationListener {
    void onLocationSuccess(AHLocation location);

    void onLocationError(int code, String message);
}
