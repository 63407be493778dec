/*
 * Static helpers that build an HttpRequest, add common headers, attach the caller's callback and
 * start the request at once, returning it so callers keep a handle. Through ApiParams, each
 * request gets the user key, a fresh udid, WebView cookies and a new trace id as headers. The
 * callback wrappers drop every result when the given context is a finishing Activity. Typed calls
 * parse the response text into ResponseBean<T> using the given TypeToken. The string, download and
 * upload variants pass the response's string form through.
 */
package com.calbedor.ahkit;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahnetwork.NetworkConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest {

    protected static <T> T fromJson(String json, Class<T> classOfT) {
        return JsonUtil.fromJson(json, classOfT);
    }

    protected static <T> T fromJson(String json, Type typeOfT) {
        return JsonUtil.fromJson(json, typeOfT);
    }

    protected static String toJson(Object object) {
        String jsonString;
        jsonString = JsonUtil.toJson(object);
        return jsonString;
    }

    /**
     * A null context falls back to NetworkConfig's context; if that is also null, the request goes
     * out without these headers. Headers already on the request are kept and extended.
     */
    private static void addHeaderCommonParams(Context context, HttpRequest request) {
        if (request == null) {
            return;
        }
        if (context == null) {
            context = NetworkConfig.getContext();
        }
        if (context != null) {
            Map<String, String> headers = request.getHeaders();
            if (headers == null) {
                headers = new HashMap<>();
            }
            // Each header is set only when available: userkey when non-empty, udid when encryption
            // yields a value, Cookie when the WebView has cookies; traceid is always set, with a
            // new value per request.
            ApiParams.addUserKey(context, headers);
            ApiParams.addUdid(context, headers);
            ApiParams.addCookie(headers);
            ApiParams.addTraceId(headers);
            request.setHeaders(headers);
        }
    }

    /**
     * Passes a null context, so shouldCancel never suppresses the callbacks and the headers use
     * NetworkConfig's context.
     */
    protected static <T> HttpRequest request(final String method, final String url,
                                             final Map<String, String> params,
                                             final TypeToken<ResponseBean<T>> typeToken,
                                             final ResponseCallback<T> callback) {
        return request(null, method, url, params, typeToken, callback);
    }

    protected static <T> HttpRequest request(final Context context, final String method, final String url,
                                             final Map<String, String> params,
                                             final TypeToken<ResponseBean<T>> typeToken,
                                             final ResponseCallback<T> callback) {
        HttpRequest request = new HttpRequest(method, url, params);
        addHeaderCommonParams(context, request);
        // Without a callback the request still starts, and its result is discarded.
        if (callback != null) {
            request.setHttpRequestListener(new HttpRequest.ResponseListener() {

                @Override
                public void onSuccess(HttpRequest request, Object response) {
                    // A result that arrives after the Activity began finishing is dropped
                    // silently, so neither callback method runs.
                    if (shouldCancel(context)) {
                        return;
                    }
                    ResponseBean<T> responseBean = null;
                    if (response != null) {
                        // A null response gives the callback a null bean; otherwise the text is
                        // parsed with the token's full generic type, so a nested T such as a List
                        // keeps its element type.
                        responseBean = fromJson(response.toString(), typeToken.getType());
                        // Both the raw response and the re-serialized bean are logged under the
                        // ReqDebug tag on every success.
                        Log.d("ReqDebug", "response = " + response);
                        Log.d("ReqDebug", "responseBean = " + toJson(responseBean));
                    }
                    callback.onSuccess(request, responseBean);
                }

                @Override
                public void onError(HttpRequest request, HttpRequest.HttpError error) {
                    if (shouldCancel(context)) {
                        return;
                    }
                    callback.onFailure(request, error);
                }
            });
        }
        // The listener is attached before start, so no result can arrive without it.
        request.start();

        return request;
    }

    protected static HttpRequest request(final String method, final String url,
                                             final Map<String, String> params,
                                             final StringCallback callback) {
        // Delegates with a null context and, through the next overload, with no custom headers.
        return request(null, method, url, params, callback);
    }

    protected static <T> HttpRequest request(final Context context, final String method, final String url,
                                             final Map<String, String> params,
                                             final StringCallback callback) {
        return request(context, method, url, params, null, callback);
    }

    protected static <T> HttpRequest request(final Context context, final String method, final String url,
                                             final Map<String, String> params,
                                             final Map<String, String> customHeaders,
                                             final StringCallback callback) {
        HttpRequest request = new HttpRequest(method, url, params);
        addHeaderCommonParams(context, request);
        // An empty map is ignored; otherwise the custom headers are added to the common headers
        // set before.
        if (customHeaders != null && customHeaders.size() > 0) {
            Map<String, String> headers = request.getHeaders();
            if (headers == null) {
                headers = new HashMap<>();
            }
            // Custom headers are added last, so a custom Cookie or traceid replaces the common
            // value.
            headers.putAll(customHeaders);
            request.setHeaders(headers);
        }
        if (callback != null) {
            request.setHttpRequestListener(new HttpRequest.ResponseListener() {

                @Override
                public void onSuccess(HttpRequest request, Object response) {
                    if (shouldCancel(context)) {
                        return;
                    }
                    // A null response reaches onSuccess as null, not as the text "null".
                    callback.onSuccess(request, (response != null) ? response.toString() : null);
                }

                @Override
                public void onError(HttpRequest request, HttpRequest.HttpError error) {
                    if (shouldCancel(context)) {
                        return;
                    }
                    callback.onFailure(request, error);
                }
            });
        }
        request.start();

        return request;
    }


    /**
     * Downloads with GET into filePath; onSuccess2 receives the response object's string form, or
     * null.
     */
    protected static HttpRequest requestFile(final Context context, final String url,
                                                 final String filePath,
                                                 final DownloadListener2 callback) {
        HttpRequest request = new HttpRequest("GET", url);
        addHeaderCommonParams(context, request);
        request.setSavePath(filePath);
        if (callback != null) {
            // Progress events go through the same finishing check as the final result.
            request.setHttpRequestListener(new HttpRequest.ProgressListener() {
                @Override
                public void onProgress(HttpRequest request, long byteCount, long totalByteCount) {
                    if (shouldCancel(context)) {
                        return;
                    }
                    callback.onProgress(request, byteCount, totalByteCount);
                }

                @Override
                public void onSuccess(HttpRequest request, Object response) {
                    if (shouldCancel(context)) {
                        return;
                    }
                    callback.onSuccess2(request, (response != null) ? response.toString() : null);
                }

                @Override
                public void onError(HttpRequest request, HttpRequest.HttpError error) {
                    if (shouldCancel(context)) {
                        return;
                    }
                    callback.onFailure2(request, error);
                }
            });
        }
        request.start();

        return request;
    }

    /**
     * POSTs the given bytes with the MIME type, with params as the request parameters; results go
     * to onSuccess3 or onFailure3.
     */
    protected static HttpRequest requestUpload(final Context context, final String url,
                                                     final byte[] data, final HttpRequest.MimeType mimeType,
                                                     final Map<String, String> params, final UploadListener callback) {
        HttpRequest request = new HttpRequest("POST", url, params);
        addHeaderCommonParams(context, request);
        request.setUploadDataType(data, mimeType);
        if (callback != null) {
            request.setHttpRequestListener(new HttpRequest.ProgressListener() {
                @Override
                public void onProgress(HttpRequest request, long byteCount, long totalByteCount) {
                    if (shouldCancel(context)) {
                        return;
                    }
                    callback.onProgress(request, byteCount, totalByteCount);
                }

                @Override
                public void onSuccess(HttpRequest request, Object response) {
                    if (shouldCancel(context)) {
                        return;
                    }
                    callback.onSuccess3(request, (response != null) ? response.toString() : null);
                }

                @Override
                public void onError(HttpRequest request, HttpRequest.HttpError error) {
                    if (shouldCancel(context)) {
                        return;
                    }
                    callback.onFailure3(request, error);
                }
            });
        }
        request.start();

        return request;
    }

    /**
     * Same as the byte upload, except that the body is read from filePath.
     */
    protected static HttpRequest requestUpload(final Context context, final String url,
                                                     final String filePath, final HttpRequest.MimeType mimeType,
                                                     final Map<String, String> params,
                                                     final UploadListener callback) {
        HttpRequest request = new HttpRequest("POST", url, params);
        addHeaderCommonParams(context, request);
        request.setUploadPathType(filePath, mimeType);
        if (callback != null) {
            request.setHttpRequestListener(new HttpRequest.ProgressListener() {
                @Override
                public void onProgress(HttpRequest request, long byteCount, long totalByteCount) {
                    if (shouldCancel(context)) {
                        return;
                    }
                    callback.onProgress(request, byteCount, totalByteCount);
                }

                @Override
                public void onSuccess(HttpRequest request, Object response) {
                    if (shouldCancel(context)) {
                        return;
                    }
                    callback.onSuccess3(request, (response != null) ? response.toString() : null);
                }

                @Override
                public void onError(HttpRequest request, HttpRequest.HttpError error) {
                    if (shouldCancel(context)) {
                        return;
                    }
                    callback.onFailure3(request, error);
                }
            });
        }
        request.start();

        return request;
    }

    /**
     * Only a finishing Activity cancels; a null context or any non-Activity context, such as an
     * Application, returns false.
     */
    protected static boolean shouldCancel(Context context) {
        if (context == null) {
            return false;
        }

        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // 是否关闭
                if (activity == null || activity.isFinishing()) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }


    /**
     * 回调接口
     **/
    public interface ResponseCallback<T> {

        /**
         * responseBean is null when the response object was null.
         */
        void onSuccess(HttpRequest request, ResponseBean<T> responseBean);

        void onFailure(HttpRequest request, HttpRequest.HttpError error);
    }

    public interface StringCallback {

        /**
         * Receives the raw response text, or null when the response object is null.
         */
        void onSuccess(HttpRequest request, String response);

        void onFailure(HttpRequest request, HttpRequest.HttpError error);
    }

    public interface DownloadListener2 {

        void onSuccess2(HttpRequest request, String filePath);

        void onFailure2(HttpRequest request, HttpRequest.HttpError error);

        /**
         * Reports the bytes received so far against the total; onSuccess2 gets the response's
         * string form.
         */
        void onProgress(HttpRequest request, long currentByteCount, long totalByteCount);
    }

    public interface UploadListener {

        void onSuccess3(HttpRequest request, String response);

        void onFailure3(HttpRequest request, HttpRequest.HttpError error);

        /**
         * Reports the bytes sent so far; this has the same signature as
         * DownloadListener2.onProgress, so a class implementing both interfaces handles both with
         * one method.
         */
        void onProgress(HttpRequest request, long sendByteCount, long totalByteCount);
    }

}
