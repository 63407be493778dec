/*
 * Wraps BaseRequest for a single HTTP call. The constructor records the method, URL and parameters
 * in a sorted map. start() then adds device, user, cookie and trace headers, signs the parameters,
 * sends the request and relays the outcome to one HttpRequestListener. The listener must be set
 * before start(), which otherwise returns without sending anything.
 */
package com.calbedor.plugin.usedcarhome.network;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.usedcarhome.ahnetwork.AHNetWork;

import java.util.Map;
import java.util.TreeMap;

public class HttpRequest extends BaseRequest {
    public interface HttpRequestListener{
        void onSuccess(HttpRequest request, String response);
        void onError(HttpRequest request, AHError error);
    }

    /**
     * Read once when the object is created; if it is null, start() sends nothing.
     */
    private Context mContext = AHNetWork.getApplicationContext();

    private TreeMap<String, String> mParams;
    private String mUrl;
    private String mMethod;
    /**
     * Lets the anonymous callback below hand this wrapper, rather than the library's request
     * object, to the listener.
     */
    private HttpRequest mRequest = this;
    private HttpRequestListener mHttpRequestListener;

    public HttpRequest(String type, String url, Map<String, String> params) {
        mMethod = type;
        mUrl = url;
        // A TreeMap argument is kept as the same object, so later changes the caller makes to it
        // reach the request. Other maps are copied into sorted order, and a null map leaves
        // mParams null.
        if (params instanceof TreeMap) {
            mParams = (TreeMap<String, String>) params;
        }else if (params != null){
            mParams = new TreeMap<String, String>();
            mParams.putAll(params);
        }
    }

    public void start(){
        if (mContext == null || TextUtils.isEmpty(mUrl) || mHttpRequestListener == null) return;
        TreeMap<String, String> headers = new TreeMap<>();
        ApiParams.addUdid(mContext,headers);
        ApiParams.addUserKey(mContext,headers);
        ApiParams.addCookie(headers);
        ApiParams.addTraceId(headers);
        // The parameters are signed after the headers are built, and the signed map, not mParams,
        // is what gets sent.
        TreeMap<String, String> params = ApiParams.signParamsOptional(mContext, false, mParams);
        request(mContext, mMethod, mUrl, params, headers, new StringCallback() {
            @Override
            public void onSuccess(com.calbedor.ahnetwork.HttpRequest request, String response) {
                if (mHttpRequestListener != null){
                    mHttpRequestListener.onSuccess(mRequest, response);
                }
            }
            @Override
            public void onFailure(com.calbedor.ahnetwork.HttpRequest request,
                    com.calbedor.ahnetwork.HttpRequest.HttpError error) {
                if(mHttpRequestListener != null){
                    AHError aherror = new AHError();
                    // Every failure reaches the listener with this same fixed message, and the
                    // library's error object is not passed on.
                    aherror.errorMsg = "网络请求取消";
                    mHttpRequestListener.onError(mRequest,aherror);
                }
            }
        });
    }

    public void setHttpRequestListener(HttpRequestListener httpRequestListener) {
        mHttpRequestListener = httpRequestListener;
    }
}
