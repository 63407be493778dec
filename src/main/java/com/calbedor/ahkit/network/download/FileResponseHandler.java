package com.calbedor.ahkit.network.download;

import com.calbedor.ahkit.network.ResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A download into a file: the body is written to the file as it comes; a failed download leaves
 * no partial file behind.
 */
public abstract class FileResponseHandler extends ResponseHandler {
    private final File mFile;

    public FileResponseHandler(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    public abstract void onSuccess(File file);

    public abstract void onFailure(Throwable throwable, File file);

    @Override
    public void onSuccess(byte[] bytes) {
        onSuccess(mFile);
    }

    @Override
    public void onFailure(Throwable throwable) {
        onFailure(throwable, mFile);
    }

    @Override
    public OutputStream openOutput() throws IOException {
        File parent = mFile.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        return new FileOutputStream(mFile, false);
    }

    @Override
    public void deliverSuccess() {
        onSuccess(mFile);
    }

    @Override
    public void deliverFailure(Throwable throwable) {
        if (mFile.isFile()) {
            mFile.delete();
        }
        onFailure(throwable, mFile);
    }
}
