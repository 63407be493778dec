package com.calbedor.ahkit.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calbedor.ahnetwork.AppHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * A string request on the shared Volley queue ({@link HttpRequestQueue}). The method is Volley's
 * {@code Request.Method} (0 GET, 1 POST...). GET params go into the query string, other methods
 * send them as a form body. Before it is queued, the URL passes through the application's URL hook
 * {@link AppHolder.HostListener#resolveUrl(String)} when one is set. Results reach the
 * {@link HttpRequestListener} on the main thread, unless the request was made with an
 * {@link HttpContextWrapper} whose Activity is finishing.
 */
public class HttpRequest {

    public enum HttpError {
        CANCEl, NETWORK_ERROR, PARSE_ERROR, SERVERERROR, REPEAT, NOCONNECTION, TIMEOUT
    }

    public interface HttpRequestListener<T> {
        void onSuccess(T response);

        void onError(HttpError error);
    }

    private final int mMethod;
    private final String mUrl;
    private final Map<String, String> mParams;
    private final Map<String, String> mHeaders;
    private final HttpContextWrapper mContextWrapper;
    private HttpRequestListener<String> mListener;
    private DefaultRetryPolicy mRetryPolicy;
    private StringRequest mRequest;
    private String mRequestUrl;
    private int mStatusCode;
    private VolleyError mVolleyError;
    private boolean mRunning;
    private boolean mCanceled;

    public HttpRequest(int method, String url, Map<String, String> params, Map<String, String> headers) {
        this(method, url, params, headers, null);
    }

    public HttpRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                       HttpContextWrapper contextWrapper) {
        if (url == null) {
            throw new IllegalArgumentException("url must have value");
        }
        mMethod = method;
        mUrl = url;
        mParams = params;
        mHeaders = headers;
        mContextWrapper = contextWrapper;
    }

    public HttpRequest setHttpRequestListener(HttpRequestListener<String> listener) {
        mListener = listener;
        return this;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        if (mRequest != null) {
            mRequest.setRetryPolicy(retryPolicy);
        }
    }

    /** Queues the request; a second start while it is still running reports REPEAT. */
    public void start() {
        if (mRunning) {
            deliverError(HttpError.REPEAT);
            return;
        }
        mCanceled = false;
        mStatusCode = 0;
        mVolleyError = null;
        mRequestUrl = resolveUrl(buildUrl());
        mRequest = new StringRequest(mMethod, mRequestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mRunning = false;
                if (mCanceled || isContextGone()) {
                    return;
                }
                if (mListener != null) {
                    mListener.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRunning = false;
                mVolleyError = error;
                if (error != null && error.networkResponse != null) {
                    mStatusCode = error.networkResponse.statusCode;
                }
                if (mCanceled || isContextGone()) {
                    return;
                }
                deliverError(toHttpError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mMethod == Method.GET ? null : mParams;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return mHeaders != null ? mHeaders : new HashMap<String, String>();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                mStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        if (mRetryPolicy != null) {
            mRequest.setRetryPolicy(mRetryPolicy);
        }
        if (mContextWrapper != null) {
            mRequest.setTag(mContextWrapper);
        }
        mRunning = true;
        Context context = mContextWrapper != null ? mContextWrapper.getApplicationContext() : null;
        HttpRequestQueue.getQueue(context).add(mRequest);
    }

    /** Stops the request; the listener hears CANCEl once. */
    public void cancel() {
        if (mRequest != null && mRunning) {
            mRequest.cancel();
            mRunning = false;
            mCanceled = true;
            deliverError(HttpError.CANCEl);
        }
    }

    private void deliverError(HttpError error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    private boolean isContextGone() {
        return mContextWrapper != null && mContextWrapper.isFinishing();
    }

    private String buildUrl() {
        if (mMethod != Request.Method.GET || mParams == null || mParams.isEmpty()) {
            return mUrl;
        }
        Uri.Builder builder = Uri.parse(mUrl).buildUpon();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (entry.getKey() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The application's URL hook may point the request elsewhere; an empty answer keeps the URL. */
    private static String resolveUrl(String url) {
        AppHolder.HostListener listener = AppHolder.getListener();
        if (listener != null) {
            String resolved = listener.resolveUrl(url);
            if (!TextUtils.isEmpty(resolved)) {
                return resolved;
            }
        }
        return url;
    }

    static HttpError toHttpError(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return HttpError.NOCONNECTION;
        }
        if (error instanceof TimeoutError) {
            return HttpError.TIMEOUT;
        }
        if (error instanceof ParseError) {
            return HttpError.PARSE_ERROR;
        }
        if (error instanceof ServerError || error instanceof AuthFailureError) {
            return HttpError.SERVERERROR;
        }
        return HttpError.NETWORK_ERROR;
    }

    public VolleyError getVolleyError() {
        return mVolleyError;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    /** The URL the request went to (after params and the URL hook), or the given one before start. */
    public String getUrl() {
        return mRequestUrl != null ? mRequestUrl : mUrl;
    }

    /** The params as "k=v&k=v" text. */
    public String getParam() {
        if (mParams == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
