/*
 * Posts log data over HttpURLConnection and returns the response body as a UTF-8 string, or "" on
 * a non-200 status or any exception. Both postData overloads first pass the URL through
 * resolveUrl, which lets an app-wide listener swap in another address. They gzip the request body
 * when sIsGzip is set. A gzip-encoded response is unwrapped before readInputStream collects it,
 * and an opened connection is disconnected in finally.
 */
package com.calbedor.analytics.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class HttpUtil {

    private static final String URL_BASE = "https://collectionpv.site-a.example";

    //上传地址
    public static final String URL_BROWSE_LOG = URL_BASE + "/App/flow_log.ashx";

    //错误日志
    public static final String URL_ERROR_LOG = URL_BASE + "/App/error_log.ashx";

    //事件统计 (埋点)
    public static final String URL_EVENT_LOG = URL_BASE + "/App/event_log.ashx";

    //启动日志
    public static final String URL_START_LOG = URL_BASE + "/App/start_log.ashx";

    //数据获取策略
    public static final String URL_START_STRATEGY = URL_BASE + "/App/strategy.ashx";
    /**
     * Shared static switch read by every post; when true, the body is gzip-compressed and gzip is
     * requested through Accept-Encoding. setGzipNeeded changes it for all later calls.
     */
    public static boolean sIsGzip = true;

    /** The application's URL hook (as for the app's own requests) may point the post elsewhere; an empty answer keeps the URL. */
    static String resolveUrl(String url) {
        com.calbedor.ahnetwork.AppHolder.HostListener listener = com.calbedor.ahnetwork.AppHolder.getListener();
        if (listener != null) {
            String resolved = listener.resolveUrl(url);
            if (!TextUtils.isEmpty(resolved)) {
                return resolved;
            }
        }
        return url;
    }

    public static void setGzipNeeded(boolean isGzip) {
        sIsGzip = isGzip;
    }

    /**
     * 提交数据
     *
     * @param url    地址
     * @param params 提交数据
     * @return 返回信息
     */
    public static String postData(String url, String params) {
        // Stays "" unless a 200 response is read; any error is swallowed and also gives "".
        String response = "";
        URL realurl;
        HttpURLConnection connection = null;
        try {
            realurl = new URL(resolveUrl(url));
            connection = (HttpURLConnection) realurl
                    .openConnection();
            // Connect and read limits of ten seconds each, in milliseconds, bound how long a
            // background upload can block.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            OutputStream os;
            if (sIsGzip) {
                connection.setRequestProperty("Accept-Encoding", "gzip");
                // Body bytes pass through the gzip stream, which compresses them before they reach
                // the connection.
                os = new GZIPOutputStream(connection.getOutputStream());
            } else {
                os = connection.getOutputStream();
            }

            // PrintWriter encodes params with the platform default charset; closing the writer
            // also closes os, which finishes the gzip data before the response is requested.
            PrintWriter writer = new PrintWriter(os);
            writer.print(params);
            writer.flush();
            writer.close();
            os.close();

            // getResponseCode completes the request and blocks until the status line arrives, so
            // it has to come after the body stream is closed.
            int responseCode = connection.getResponseCode();

            if (responseCode == 200) {
                InputStream inputStream = connection.getInputStream();
                String contentEncoding = connection.getHeaderField("Content-Encoding");
                // Only an explicit gzip Content-Encoding turns on decompression; otherwise the raw
                // stream is read.
                if (!TextUtils.isEmpty(contentEncoding) && "gzip".equalsIgnoreCase(contentEncoding)) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                return readInputStream(inputStream);
            }
        } catch (IOException e) {

        } catch (Exception e) {

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * 提交数据
     *
     * @param url       地址
     * @param outputByt 提交数据 byte[]
     * @return 返回信息
     */
    public static String postData(String url, byte[] outputByt) {
        // Same flow as the String overload, but writes the given bytes unchanged with no charset
        // conversion.
        String response = "";
        URL realurl;
        HttpURLConnection connection = null;
        try {
            realurl = new URL(resolveUrl(url));
            connection = (HttpURLConnection) realurl
                    .openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            OutputStream os;
            if (sIsGzip) {
                connection.setRequestProperty("Accept-Encoding", "gzip");
                os = new GZIPOutputStream(connection.getOutputStream());
            } else {
                os = connection.getOutputStream();
            }
            // 创建对象
            DataOutputStream dataOutputStream = new DataOutputStream(os);

            dataOutputStream.write(outputByt);
            // Closing the DataOutputStream closes os and, when gzip is on, writes the gzip trailer
            // so the server receives a complete stream.
            dataOutputStream.close();
            os.close();

            int responseCode = connection.getResponseCode();

            if (responseCode == 200) {
                InputStream inputStream = connection.getInputStream();
                String contentEncoding = connection.getHeaderField("Content-Encoding");
                if (!TextUtils.isEmpty(contentEncoding) && "gzip".equalsIgnoreCase(contentEncoding)) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                return readInputStream(inputStream);
            }
        } catch (IOException e) {

        } catch (Exception e) {

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    //读取数据
    private static String readInputStream(InputStream inputStream) {
        // Copies the stream into memory in 1024-byte chunks and decodes the whole body as UTF-8; a
        // read error closes the stream and returns "".
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] temp = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(temp)) != -1) {
                bos.write(temp, 0, len);
            }
            byte[] resultArrays = bos.toByteArray();
            bos.close();
            inputStream.close();
            return new String(resultArrays, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return "";
    }
}
