/*
 * Sends two upload-related HTTP requests, one to fetch a video token and one to check a video, and
 * routes both through a single shared response handler. The token request builds a key-sorted
 * parameter set from the local file and device, signs it with toSign and posts it to a fixed URL.
 * The check request sends the caller's check parameters to a caller-supplied base URL. doRequest
 * parses each body into a BaseResult of the expected type and reports to a ResponseCallback:
 * success only for return code 0, otherwise failure with either the server's code or
 * REQUEST_FAILED_CODE.
 */
package com.melrilio.atcvideokit.upload.model;

import com.calbedor.ahkit.utils.DigestUtil;
import com.calbedor.ahkit.utils.ListUtil;
import com.calbedor.ahkit.utils.NetworkUtil;
import com.melrilio.ahnetwork.http.HttpUtil;
import com.melrilio.ahnetwork.http.callback.Failed;
import com.melrilio.ahnetwork.http.callback.Success;
import com.calbedor.usedcar.funcmodule.im.exception.BaseApiException;
import com.melrilio.ahnetwork.http.exception.BaseHttpException;
import com.melrilio.atclibrary.provider.ContextProvider;
import com.melrilio.atclibrary.utils.GsonUtil;
import com.melrilio.atcvideokit.base.NetConstant;
import com.melrilio.atcvideokit.upload.VideoUploadUtils;
import com.melrilio.atcvideokit.upload.bean.BaseResult;
import com.melrilio.atcvideokit.upload.bean.VideoCheckBean;
import com.melrilio.atcvideokit.upload.bean.VideoCheckParams;
import com.melrilio.atcvideokit.upload.bean.VideoTokenBean;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import retrofit2.Call;

public class UploadModel {

    /**
     * Code passed to failed() for local problems, an unparseable body or a transport error, as
     * opposed to a code returned by the server.
     */
    public static final int REQUEST_FAILED_CODE = -2;

    private static final String URL_GET_VIDEO_TOKEN = "https://api.video-service.example/100/video/getvideotoken";
    private static final String PATH_VIDEO_CHECK = "/api/media/resume/check";

    public static void getVideoToken(String tag, String videoPath, String vehicleId, ResponseCallback<VideoTokenBean> callback) {
        HttpUtil.Builder builder = new HttpUtil.Builder();
        builder.tag(tag)
                .url(URL_GET_VIDEO_TOKEN)
                .method(HttpUtil.Method.POST)
                .params(getCreateVideoTokenParams(videoPath, vehicleId));
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so GsonUtil can
        // build a BaseResult<VideoTokenBean> rather than a raw BaseResult.
        Type type = new TypeToken<BaseResult<VideoTokenBean>>() {
        }.getType();
        doRequest(builder, callback, type);
    }

    public static void checkVideo(String tag, String baseUrl, VideoCheckParams checkParams,
                                  ResponseCallback<VideoCheckBean> callback) {
        HttpUtil.Builder builder = new HttpUtil.Builder();
        builder.tag(tag)
                .url(baseUrl + PATH_VIDEO_CHECK);
        // A null checkParams still sends the request, just with no parameters, instead of failing.
        if (checkParams != null) {
            Map<String, String> params = checkParams.toMap();
            builder.params(params);
        }
        Type type = new TypeToken<BaseResult<VideoCheckBean>>() {
        }.getType();
        doRequest(builder, callback, type);
    }


    /**
     * When no file exists at videoPath this returns an empty, unsigned map, and getVideoToken
     * still sends the request with it.
     */
    private static Map<String, String> getCreateVideoTokenParams(String videoPath, String vehicleId) {
        // A TreeMap keeps the keys sorted, so toSign walks them in the same alphabetical order
        // every time the same keys are present.
        TreeMap<String, String> params = new TreeMap<>();
        File file = new File(videoPath);
        if (file.exists()) {
            params.put("pcpopclub", vehicleId);
            params.put("title", new File(videoPath).getName());
            params.put("filesize", String.valueOf(file.length()));
            params.put("filename", file.getName());
            params.put("duration", String.valueOf(VideoUploadUtils.getDuration(videoPath)));
            params.put("md5", VideoUploadUtils.fileMD5(videoPath));
            params.put("_appid", "YOUR_APP_ID");
            // The timestamp and random UUID make every signed parameter set differ from the one
            // before.
            params.put("_timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("_random", UUID.randomUUID().toString());
            params.put("netmode", NetworkUtil.getNetworkType(ContextProvider.getContext()));
            params.put("imei", VideoUploadUtils.getIMEI(ContextProvider.getContext()));
            params.put("autohomeua", NetConstant.USER_AGENT);
            // The signature is computed before _sign is inserted, so it covers every other
            // parameter but not itself.
            String sign = toSign(params);
            params.put("_sign", sign);
        }

        return params;
    }

    /**
     * Concatenates SIGN_KEY, then each key followed by its value in key order, then SIGN_KEY
     * again, digests the text and uppercases it; for example {a=1, b=2} digests SIGN_KEY + "a1b2"
     * + SIGN_KEY. An empty map gives "" with no digest.
     */
    public static String toSign(TreeMap<String, String> params) {
        if (ListUtil.isEmpty(params)) {
            return "";
        }
        final String SIGN_KEY = "YOUR_SIGN_KEY";
        StringBuilder builder = new StringBuilder();
        builder.append(SIGN_KEY);
        Set<Map.Entry<String, String>> entrys = params.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            builder.append(entry.getKey());
            builder.append(entry.getValue());
        }
        builder.append(SIGN_KEY);
        String sign = DigestUtil.digest(builder.toString()).toUpperCase();
        return sign;
    }

    /**
     * Attaches a success handler and a failure handler to the builder and then starts the request;
     * each path skips the callback if it is null.
     */
    private static <T> void doRequest(HttpUtil.Builder builder, final ResponseCallback<T> callback, final Type type) {
        builder.success(new Success() {
                    @Override
                    public void success(Call call, String response) {
                        BaseResult<T> result = GsonUtil.fromJson(response, type);
                        // A null parse result is reported as a JSON parse failure with
                        // REQUEST_FAILED_CODE.
                        if (result == null) {
                            if (callback != null) {
                                callback.failed(REQUEST_FAILED_CODE,
                                        new BaseApiException(BaseHttpException.TypeException.JSON_PARSE_FAILED));
                            }
                        } else if (result.getReturncode() == 0) {
                            // A return code of 0 is the only case treated as success, and only the
                            // inner result field is handed on.
                            if (callback != null) {
                                callback.success(result.result);
                            }
                        } else {
                            if (callback != null) {
                                // A nonzero return code is forwarded unchanged, with the server's
                                // message wrapped in the exception.
                                callback.failed(result.returncode, new BaseApiException(result.message));
                            }
                        }
                    }
                })
                .failed(new Failed() {
                    @Override
                    public void failed(Call call, BaseHttpException exception) {
                        // Cancelled requests are dropped silently, so neither success nor failed
                        // reaches the callback for them.
                        if (exception.getTypeException() != BaseHttpException.TypeException.CANCEL) {
                            if (callback != null) {
                                callback.failed(REQUEST_FAILED_CODE,
                                        new BaseApiException(exception.getTypeException()));
                            }
                        }
                    }
                })
                .doRequest(false);
    }

    /**
     * A request that does not end in cancellation gets exactly one of these calls; a cancelled
     * request gets neither.
     */
    public interface ResponseCallback<T> {

        void success(T result);

        void failed(int code, BaseApiException exception);
    }
}
