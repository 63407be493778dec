/*
 * Wraps four message-center HTTP endpoints as static calls: fetching a page of push records,
 * checking for new messages, marking every message read, and marking one message read. Each call
 * builds a sorted parameter map, signs it with the application context, and hands it to the
 * inherited request() with its URL and verb. The response text comes back through a
 * StringCallback, which parses it into a ResponseBean and forwards it to the caller's
 * ResponseCallback. Failures are passed on unchanged. No state is shared between calls apart from
 * the constant URLs.
 */
package com.calbedor.usedcar.uccontent.messagecenter;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.bean.PushRecordListBean;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class MessageCenterApi extends BaseRequest {
    private static final String pushRecordListUrl = "https://appapi.example/phone/v54/messagecenter/getpushrecordlist.ashx";
    private static final String hasNewMessageUrl = "https://appapi.example/phone/v54/messagecenter/HasNewMessage.ashx";
    private static final String setAllReadUrl = "https://appapi.example/phone/v54/messagecenter/SetAllMessageRead.ashx";
    private static final String setReadUrl = "https://appapi.example/phone/v54/messagecenter/SetMessageRead.ashx";

    public static void getPushRecordList(int pageIndex, int pageSize,
                                         final ResponseCallback<PushRecordListBean> callback) {
        // A TreeMap keeps the keys in natural sorted order when the map is handed to signParams.
        TreeMap<String, String> params = new TreeMap<String, String>();
        // The page index and size are written into the map by the shared helper that the car-list
        // requests use, so both endpoints get the same paging keys.
        CarListApi.putPageParams(params, pageIndex, pageSize);

        request("GET", pushRecordListUrl,
                ApiParams.signParams(UsedCarApplication.getContext(), params),
                new StringCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String responseString) {
                        // The request is always sent, but with a null callback the response is
                        // dropped without being parsed.
                        if (callback != null) {
                            // The anonymous TypeToken subclass captures the full generic type, so
                            // the parser builds a PushRecordListBean payload rather than an
                            // untyped structure.
                            ResponseBean<PushRecordListBean> result = fromJson(responseString,
                                    new TypeToken<ResponseBean<PushRecordListBean>>() {
                                    }.getType());
                            callback.onSuccess(request, result);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (callback != null) {
                            // The error object is forwarded as received, with no retry or
                            // translation.
                            callback.onFailure(request, error);
                        }
                    }
                });

    }

    /**
     * Sends no parameters of its own, only what signParams adds; the payload is read as an
     * Integer.
     */
    public static void hasNewMessage(final ResponseCallback<Integer> callback) {
        TreeMap<String, String> params = new TreeMap<String, String>();

        request("GET", hasNewMessageUrl,
                ApiParams.signParams(UsedCarApplication.getContext(), params),
                new StringCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String responseString) {
                        if (callback != null) {
                            ResponseBean<Integer> result = fromJson(responseString,
                                    new TypeToken<ResponseBean<Integer>>() {
                                    }.getType());
                            callback.onSuccess(request, result);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (callback != null) {
                            callback.onFailure(request, error);
                        }
                    }
                });

    }

    /**
     * Uses POST with only the signed parameters, and unlike the two GET calls it parses against
     * the raw ResponseBean class rather than a TypeToken.
     */
    public static void setAllMessageRead(final ResponseCallback<Boolean> callback) {
        TreeMap<String, String> params = new TreeMap<String, String>();

        request("POST", setAllReadUrl,
                ApiParams.signParams(UsedCarApplication.getContext(), params),
                new StringCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String responseString) {
                        if (callback != null) {
                            ResponseBean<Boolean> result = fromJson(responseString,
                                    ResponseBean.class);
                            callback.onSuccess(request, result);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (callback != null) {
                            callback.onFailure(request, error);
                        }
                    }
                });
    }

    public static void setMessageRead(long pushId, final ResponseCallback<Boolean> callback) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // The id is sent as its decimal string under the key "pushid", for example 1234 becomes
        // "1234".
        params.put("pushid", String.valueOf(pushId));

        request("POST", setReadUrl,
                ApiParams.signParams(UsedCarApplication.getContext(), params),
                new StringCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String responseString) {
                        if (callback != null) {
                            ResponseBean<Boolean> result = fromJson(responseString,
                                    ResponseBean.class);
                            callback.onSuccess(request, result);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (callback != null) {
                            callback.onFailure(request, error);
                        }
                    }
                });
    }
}
