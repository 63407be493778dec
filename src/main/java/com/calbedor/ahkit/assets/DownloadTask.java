/*
 * Downloads one URL to a file over HTTP, keeping partial data beside the target with a .tmp suffix
 * and renaming it to the target only once it is complete. perform() runs the whole transfer on the
 * calling thread and reports through DownloadListener: onStart first, onProgress after each
 * written chunk, then an onFinish carrying a DownloadStatus. Tasks order themselves by priority
 * and then by creation order, so sorting them puts higher priorities first and equal priorities
 * first-come first-served.
 */
package com.calbedor.ahkit.assets;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadTask implements Comparable<DownloadTask> {

    /**
     * Shared by every task; each new instance takes the next value as mSerial, giving a creation
     * order that breaks priority ties.
     */
    private static AtomicInteger COUNTER = new AtomicInteger(0);

    private int mSerial = COUNTER.getAndIncrement();
    private int     mPriority = 0;
    private String  mUrl;
    private String  mSavePath;
    private Object  mTag;

    /**
     * Expected final file size in bytes for the current perform() run, or -1 when the server sent
     * no length; onProgress receives it as the total.
     */
    private int                 mTotalLength;
    private DownloadListener    mDownloadListener;

    public enum DownloadStatus {
        DONE,
        ARGUMENT_EXCEPTION,
        FILE_EXCEPTION,
        IO_EXCEPTION,
        RANGE_EXCEPTION
    }

    /**
     * Callbacks run on the thread that calls perform(), and each one receives the task, so a
     * single listener can tell several tasks apart, for example by getTag().
     */
    public interface DownloadListener {
        void onStart(DownloadTask task);
        void onProgress(DownloadTask task, int total, int progress);
        void onFinish(DownloadTask task, DownloadStatus status);
    }

    public DownloadTask(String url, String savePath, DownloadListener downloadListener) {
        this(url, savePath, downloadListener, 0);
    }

    /**
     * A larger priority value sorts earlier; see compareTo.
     */
    public DownloadTask(String url, String savePath, DownloadListener downloadListener, int priority) {
        mPriority = priority;
        mUrl = url;
        mSavePath = savePath;
        mDownloadListener = downloadListener;
    }

    // Download file and notify listener
    public void perform() {
        if (mDownloadListener != null) {
            mDownloadListener.onStart(this);
        }

        // An empty URL or save path ends the run right after onStart, so listeners still get a
        // matching onFinish with ARGUMENT_EXCEPTION.
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mSavePath)) {
            if (mDownloadListener != null) {
                mDownloadListener.onFinish(this, DownloadStatus.ARGUMENT_EXCEPTION);
            }
            return;
        }

        // If the .tmp file already exists, its length becomes the resume offset; otherwise an
        // empty file is created and the offset starts at 0.
        File localTmpFile = new File(mSavePath + ".tmp");
        if (!localTmpFile.exists()) {
            File parentDir = localTmpFile.getParentFile();
            if (!parentDir.exists() || !parentDir.isDirectory()) {
                parentDir.mkdirs();
            }

            boolean isSucceed = false;
            try {
                isSucceed = localTmpFile.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Both a false return from createNewFile and a caught IOException leave isSucceed
            // false, and either one ends the run with FILE_EXCEPTION.
            if (!isSucceed) {
                if (mDownloadListener != null) {
                    mDownloadListener.onFinish(DownloadTask.this, DownloadStatus.FILE_EXCEPTION);
                }
                return;
            }
        }

        RandomAccessFile localTmpRaf = null;
        HttpURLConnection urlConn = null;
        InputStream iStream = null;
        boolean isSaveSucceed = false;
        try {
            localTmpRaf = new RandomAccessFile(localTmpFile, "rw");
            /** Fetch file by specified url, resuming from the temporary file length */
            URL url = new URL(mUrl);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestProperty("User-Agent", "UsedCar Download");
            // Requests the bytes from the current .tmp length onward; for example, with 4096 bytes
            // already saved the header is bytes=4096-.
            urlConn.setRequestProperty("RANGE", "bytes=" + localTmpFile.length() + "-");
            // HTTP 416 means the server cannot satisfy the requested range, so the .tmp file is
            // deleted and the next run requests from offset 0.
            if (urlConn.getResponseCode() == 416) {
                localTmpFile.delete();
                if (mDownloadListener != null) {
                    mDownloadListener.onFinish(DownloadTask.this, DownloadStatus.RANGE_EXCEPTION);
                }
                return;
            }

            // A 200 response carries the whole file, so any partial data is dropped first.
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                localTmpRaf.setLength(0);
            }

            int serverLen = urlConn.getContentLength();
            // The expected total is the bytes already on disk plus the bytes sent now. For
            // example, 4096 + 6000 = 10096, and progress reports the file length against that
            // total. Without a length (a chunked answer) the total is unknown, -1.
            mTotalLength = serverLen < 0 ? -1 : (int) localTmpRaf.length() + serverLen;
            byte[] buf = new byte[1024];
            iStream = urlConn.getInputStream();
            int len = -1;
            while ((len = iStream.read(buf, 0, buf.length)) > 0) {
                // Seeking to the end before each write appends after whatever is on disk,
                // including bytes kept from an earlier run when the server answered with a partial
                // response.
                localTmpRaf.seek(localTmpRaf.length());
                localTmpRaf.write(buf, 0, len);
                if (mDownloadListener != null) {
                    // Progress is the total length of the file on disk, not the number of bytes
                    // received in this run.
                    mDownloadListener.onProgress(DownloadTask.this, mTotalLength, (int) localTmpRaf.length());
                }
            }
            // The file is renamed only when its length matches the expected total, or when the
            // total is unknown and the stream has ended. Otherwise the .tmp file is discarded and
            // the next run restarts. An existing target is removed first so the rename does not
            // collide with it.
            if (mTotalLength < 0 || mTotalLength == localTmpRaf.length()) {
                File targetFile = new File(mSavePath);
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                isSaveSucceed = localTmpFile.renameTo(targetFile);
            } else {
                localTmpFile.delete();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (urlConn != null) {
                urlConn.disconnect();
            }
            if (localTmpRaf != null) {
                try {
                    localTmpRaf.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // isSaveSucceed is true only after a successful rename, so a caught IOException, a length
        // mismatch or a failed rename each report IO_EXCEPTION.
        if (mDownloadListener != null) {
            mDownloadListener.onFinish(DownloadTask.this, isSaveSucceed ? DownloadStatus.DONE : DownloadStatus.IO_EXCEPTION);
        }
    }

    @Override
    public int compareTo(DownloadTask another) {
        // For equal priorities the lower serial sorts first: serials 3 and 7 give -1 for task 3.
        // Otherwise the larger priority sorts first: priority 5 against 2 gives -1.
        if (mPriority == another.mPriority) {
            return mSerial > another.mSerial ? 1 : -1;
        } else {
            return mPriority < another.mPriority ? 1 : -1;
        }
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public void setSavePath(String savePath) {
        mSavePath = savePath;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}
