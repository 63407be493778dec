package com.melrilio.ahnetwork.http;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 网络请求接口
 */
public interface HttpService {
    /**
     * get请求
     * @param headers 头部
     * @param url 请求bu的
     * @param fields 字段
     * @return 返回call
     */
    @GET
    Call<String> get(@HeaderMap Map<String, String> headers,@Url String url, @QueryMap Map<String, String> fields);

    /**
     * post请求
     * @param headers 头部
     * @param url 请求bu的
     * @param fields 字段
     * @return 返回call
     */
    @POST
    @FormUrlEncoded
    Call<String> post(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, String> fields);

    /**
     * 上传单张文件
     * @param url 请求bu的
     * @param body body
     * @return 返回call
     */
    @POST()
    Call<String> upload(@Url String url, @Body MultipartBody body);

    /**
     * 文件下载
     * @param headers 头部
     * @param url 请求bu的
     * @param fields 字段
     * @return 返回call
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@HeaderMap Map<String, String> headers, @Url String url,@QueryMap Map<String, String> fields);
}
