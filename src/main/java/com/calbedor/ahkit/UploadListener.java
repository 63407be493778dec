package com.calbedor.ahkit;

/** The upload listener under its top-level name; one type with {@link BaseRequest.UploadListener}. */
public interface UploadListener extends BaseRequest.UploadListener {
}
