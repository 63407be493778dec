package com.calbedor.ahkit.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * What an {@link com.calbedor.ahkit.network.download.HttpDownloader} download reports, on the main
 * thread: the start, the progress, and the whole body in memory or the failure.
 */
public abstract class ResponseHandler {
    private ByteArrayOutputStream mBuffer;

    /** Called before the first byte is asked for; override to show the start. */
    public void onStart() {
    }

    /** Bytes received so far of the total (the total is -1 when the server does not say). */
    public void onProgress(long bytesWritten, long totalSize) {
    }

    public abstract void onSuccess(byte[] bytes);

    public abstract void onFailure(Throwable throwable);

    /** Where the downloader writes the body: memory here, a file in FileResponseHandler. */
    public OutputStream openOutput() throws IOException {
        mBuffer = new ByteArrayOutputStream();
        return mBuffer;
    }

    /** The body has been written in full. */
    public void deliverSuccess() {
        onSuccess(mBuffer != null ? mBuffer.toByteArray() : new byte[0]);
    }

    public void deliverFailure(Throwable throwable) {
        onFailure(throwable);
    }
}
