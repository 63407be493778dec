/*
 * Downloads a URL to a file path through HttpUtil's builder and maps its progress, success and
 * failure callbacks onto one DownloadListener. Both arguments are checked before any request is
 * built. Each callback checks the listener for null on its own, so the download still runs with a
 * null listener, just without notifications.
 */
package com.melrilio.ahnetwork.download;

import com.melrilio.ahnetwork.http.HttpUtil;
import com.melrilio.ahnetwork.http.callback.Failed;
import com.melrilio.ahnetwork.http.callback.Progress;
import com.melrilio.ahnetwork.http.callback.Success;
import com.melrilio.ahnetwork.http.exception.BaseHttpException;

import retrofit2.Call;

/**
 * 下载工具类
 */
public class DownloadUtil {

    /**
     * 从url下载文件
     *
     * @param tag   请求的tag
     * @param url   下载路径
     * @param path  文件保存路径
     * @param listener 下载监听
     */
    public static void download(Object tag, String url, final String path, final DownloadListener listener) {
        // An empty string also throws NullPointerException, not only null.
        if (url == null || "".equals(url)) {
            throw new NullPointerException("download url can not be null");
        }
        if (path == null || "".equals(path)) {
            throw new NullPointerException("file path can not be null");
        }
        // The tag goes to HttpUtil unchanged, and the response body is saved to path.
        new HttpUtil.Builder().tag(tag)
                .method(HttpUtil.Method.GET).url(url).savePath(path)
                .progress(new Progress() {
                    @Override
                    public void progress(long total, long byteCount) {
                        if (listener != null) {
                            listener.progress(total, byteCount);
                        }
                    }
                }).success(new Success() {
                    @Override
                    public void success(Call call, String result) {
                        if (listener != null) {
                            // The result string from HttpUtil is forwarded as it is.
                            listener.success(result);
                        }
                    }
                }).failed(new Failed() {
                    @Override
                    public void failed(Call call,
                                       BaseHttpException baseHttpException) {
                        // The call and the exception are dropped, so listeners learn only that the
                        // download failed.
                        if (listener != null) {
                            listener.failed();
                        }
                    }
                }).download(false);
    }

    /**
     * 下载监听接口
     */
    public interface DownloadListener {
        /**
         * 下载过程中
         * @param current 当前下载了多少
         * @param total 总大小
         */
        void progress(long current, long total);

        /**
         * 下载成功
         * @param path 文件存放路径
         */
        void success(String path);

        /**
         * 下载失败
         */
        void failed();
    }
}
