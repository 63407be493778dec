package com.calbedor.rnkitnative.utils;

/**
 * Download state of an RN asset bundle: not started, downloading, ready, failed.
 */
public enum AssetsDownloadState {
    NORMAL,
    LOADING,
    SUCCESS,
    FAILURE
}
