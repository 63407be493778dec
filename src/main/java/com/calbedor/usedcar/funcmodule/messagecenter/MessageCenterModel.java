/*
 * Wraps the four message-center HTTP calls: load a page of push records, ask whether new messages
 * exist, mark every message read, and mark one message read. Each static method builds a sorted
 * parameter map, passes it through APIHelper.toSigndMap with the application context, creates an
 * HttpRequest with method code 0 or 1, attaches an anonymous listener and starts the request. On
 * success the raw response string is parsed by the inherited fromJson into a ResponseBean and
 * handed to the caller's callback together with the request. On error the HttpError goes to
 * onFailure instead. No state is kept between calls.
 */
package com.calbedor.usedcar.funcmodule.messagecenter;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.PushRecordListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class MessageCenterModel extends BaseModel {

    /**
     * Each endpoint constant is used by exactly one method below.
     */
    private static final String URL_GET_PUSHRECORDLIST = "https://appapi.usedcar.example/phone/v54/messagecenter/getpushrecordlist.ashx";
    private static final String URL_GET_HASNEWMESSAGE = "https://appapi.usedcar.example/phone/v54/messagecenter/HasNewMessage.ashx";
    private static final String URL_POST_SETALLMESSAGEREAD = "https://appapi.usedcar.example/phone/v54/messagecenter/SetAllMessageRead.ashx";
    private static final String URL_POST_SETMESSAGEREAD = "https://appapi.usedcar.example/phone/v54/messagecenter/SetMessageRead.ashx";

    /**
     * pageIndex and pageSize are added to the query by APIHelper.appendPageNumData, and the reply
     * is parsed as a ResponseBean holding a PushRecordListBean.
     */
    public static void getPushRecordList(int pageIndex, int pageSize, OnModelRequestCallback<PushRecordListBean> listener) {

        // A TreeMap iterates in key order, so toSigndMap receives the parameters sorted by name.
        TreeMap<String, String> params = new TreeMap<String, String>();
        APIHelper.appendPageNumData(params, pageIndex, pageSize);

        // 0: GET
        final HttpRequest request = new HttpRequest(0, URL_GET_PUSHRECORDLIST, APIHelper
                .toSigndMap(UsedCarApplication.getContext(), params), null);

        // Copied into a final local so the anonymous listener can capture it; a null callback
        // means the response is parsed nowhere and silently dropped.
        final OnModelRequestCallback<PushRecordListBean> $listener = listener;
        HttpRequest.HttpRequestListener l = new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String strdata) {
                if ($listener != null) {
                    // The anonymous TypeToken subclass keeps the generic argument at runtime, so
                    // Gson builds a PushRecordListBean for the payload instead of a plain map.
                    Type type = new TypeToken<ResponseBean<PushRecordListBean>>() {
                    }.getType();
                    ResponseBean<PushRecordListBean> responseBean = (ResponseBean<PushRecordListBean>) fromJson(strdata, type);
                    // The callback receives the same request object built above alongside the
                    // parsed bean.
                    $listener.onSuccess(request, responseBean);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                if ($listener != null) {
                    $listener.onFailure(request, error);
                }
            }
        };

        request.setHttpRequestListener(l);
        request.start();
    }

    /**
     * Sends no parameters of its own beyond what toSigndMap adds; the reply payload is read as an
     * Integer.
     */
    public static void getHasNewMessage(OnModelRequestCallback<Integer> listener) {

        TreeMap<String, String> params = new TreeMap<String, String>();

        // 0: GET
        final HttpRequest request = new HttpRequest(0, URL_GET_HASNEWMESSAGE, APIHelper
                .toSigndMap(UsedCarApplication.getContext(), params), null);

        final OnModelRequestCallback<Integer> $listener = listener;
        HttpRequest.HttpRequestListener l = new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String strdata) {
                if ($listener != null) {
                    Type type = new TypeToken<ResponseBean<Integer>>() {
                    }.getType();
                    ResponseBean<Integer> responseBean = (ResponseBean<Integer>) fromJson(strdata, type);
                    $listener.onSuccess(request, responseBean);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                if ($listener != null) {
                    $listener.onFailure(request, error);
                }
            }
        };

        request.setHttpRequestListener(l);
        request.start();
    }

    /**
     * POST with an empty parameter map apart from whatever toSigndMap adds.
     */
    public static void postSetAllMessageread(OnModelRequestCallback<Boolean> listener) {
        TreeMap<String, String> params = new TreeMap<String, String>();

        // 1: POST
        final HttpRequest request = new HttpRequest(1, URL_POST_SETALLMESSAGEREAD, APIHelper
                .toSigndMap(UsedCarApplication.getContext(), params), null);

        final OnModelRequestCallback<Boolean> $listener = listener;
        HttpRequest.HttpRequestListener l = new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String strdata) {
                if ($listener != null) {
                    // Parsed with the raw ResponseBean class and no type token, so the payload is
                    // not bound to Boolean by Gson.
                    ResponseBean responseBean = fromJson(strdata, ResponseBean.class);
                    $listener.onSuccess(request, responseBean);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                if ($listener != null) {
                    $listener.onFailure(request, error);
                }
            }
        };

        request.setHttpRequestListener(l);
        request.start();
    }

    /**
     * Same flow as postSetAllMessageread, but the target message is named by pushid.
     */
    public static void postSetMessageread(long pushid, OnModelRequestCallback<Boolean> listener) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // The id is sent as its decimal text, so 42 becomes "42".
        params.put("pushid", String.valueOf(pushid));

        // 1: POST
        final HttpRequest request = new HttpRequest(1, URL_POST_SETMESSAGEREAD, APIHelper
                .toSigndMap(UsedCarApplication.getContext(), params), null);

        final OnModelRequestCallback<Boolean> $listener = listener;
        HttpRequest.HttpRequestListener l = new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String strdata) {
                if ($listener != null) {
                    ResponseBean responseBean = fromJson(strdata, ResponseBean.class);
                    $listener.onSuccess(request, responseBean);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                if ($listener != null) {
                    $listener.onFailure(request, error);
                }
            }
        };

        request.setHttpRequestListener(l);
        request.start();
    }
}
