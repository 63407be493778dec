/*
 * Wraps the favourites endpoints of the used-car service as static calls. The calls list saved
 * cars page by page, add a car, delete one or many, check whether one car is saved, clear and
 * count invalid entries, and fetch recommendations from a car's id and the browsed-car history.
 * Each method fills a TreeMap, which keeps its keys in sorted order, runs it through
 * ApiParams.signParams and hands it to the inherited request. Some calls pass a Gson TypeToken and
 * the caller's typed callback straight through; the others wrap the callback in a StringCallback
 * that parses the body with fromJson and forwards success or failure. No state is kept between
 * calls, so they can be made in any order.
 */
package com.calbedor.usedcar.uccarlist.collect;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.collect.DeleteResultBean;
import com.calbedor.usedcar.uccarlist.CarIdHistory;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.PersonCollectGetListBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class CollectApi extends BaseRequest {

    /**
     * Protected rather than private, so code in this package or a subclass can call this endpoint
     * with params built by buildCollectListParams.
     */
    protected static final String PERSON_COLLECT_LIST_URL =
            "https://appapi.usedcars.example/phone/v56/ucenter/PersonCollectGetList.ashx";

    private static final String PERSON_COLLECT_DELETE_URL =
            "https://appapi.usedcars.example/phone/v50/ucenter/personcollectdelete.ashx";

    private static final String PERSON_COLLECT_ADD_URL =
            "https://appapi.usedcars.example/phone/v50/ucenter/personcollectadd.ashx";

    private static final String PERSON_COLLECT_IS_FAVORITE_URL =
            "https://appapi.usedcars.example/phone/v50/ucenter/PersonCollectIsFavorite.ashx";

    private static final String FAVORITE_RECOMMEND_URL =
            "https://appapi.usedcars.example/phone/v56/ucenter/FavoriteRecommend.ashx";

    /**
     * One endpoint serves more than one operation; batchDeleteCollect picks its operation through
     * the action parameter.
     */
    private static final String COLLECTION_URL = "https://api2.usedcars.example/v1/user/Collection";

    private static final String CLEAR_INVALID_COLLECTION_URL =
            "https://api2.usedcars.example/v1/user/clearinvalidcollection";

    private static final String INVALID_COLLECTION_COUNT_URL =
            "https://api2.usedcars.example/v1/user/getcollectioninvalidcount";

    /**
     * Sends every id in one POST as a single string, passed on unchanged. The anonymous TypeToken
     * subclass keeps the generic type ResponseBean<DeleteResultBean> at runtime, so the inherited
     * request can parse the body into it and call the callback directly.
     */
    public static void batchDeleteCollect(Context context, String ids,
                                          ResponseCallback<DeleteResultBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("action", "batchdelete");
        params.put("ids", ids);
        request(context, "POST", COLLECTION_URL, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<DeleteResultBean>>() {
                }, callback);
    }

    /**
     * Adds no parameters of its own; the empty map still goes through signParams, so the GET
     * carries only what signing puts in.
     */
    public static void clearInvalidCollect(Context context,
                                           ResponseCallback<DeleteResultBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        request(context, "GET", CLEAR_INVALID_COLLECTION_URL,
                ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<DeleteResultBean>>() {
                }, callback);
    }

    /**
     * Same shape as clearInvalidCollect but against the count endpoint, and its result is also
     * read into DeleteResultBean.
     */
    public static void getInvalidCollectCount(Context context,
                                              ResponseCallback<DeleteResultBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        request(context, "GET", INVALID_COLLECTION_COUNT_URL,
                ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<DeleteResultBean>>() {
                }, callback);
    }

    /**
     * Removes one saved car by id. The body is parsed with the raw ResponseBean class, so no
     * generic data type is given to the parser.
     */
    public static void deleteCollect(Context context, long carId,
            final ResponseCallback<ResponseBean> callback) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("carid", String.valueOf(carId));
        request(context, "GET", PERSON_COLLECT_DELETE_URL,
                ApiParams.signParams(context, params), new StringCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String response) {
                        // With a null callback the response is neither parsed nor passed on; every
                        // StringCallback in this class follows the same pattern for both success
                        // and failure.
                        if (callback != null) {
                            ResponseBean responseBean = fromJson(
                                    response, ResponseBean.class);
                            callback.onSuccess(request, responseBean);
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
     * Unlike the other calls, this returns the HttpRequest from request, so the caller keeps a
     * handle on the pending recommendation fetch.
     */
    public static HttpRequest getFavoriteRecommend(Context context, long carId, long cid,
            final ResponseCallback<CarInfoListBean> callback) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("carid", String.valueOf(carId));

        // The browsed-car history is sent with everything from its last comma onward removed, e.g.
        // "12,34," becomes "12,34"; an empty or null history is sent as an empty string.
        String carIds = CarIdHistory.getCarIds();
        // drop the trailing separator
        params.put("carids",
                TextUtils.isEmpty(carIds) ? "" : carIds.substring(0, carIds.lastIndexOf(",")));
        params.put("cid", String.valueOf(cid));
        return request(context, "GET", FAVORITE_RECOMMEND_URL,
                ApiParams.signParams(context, params), new StringCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String response) {
                        if (callback != null) {
                            // The anonymous TypeToken yields the full generic type, so the parser
                            // is told the data is a CarInfoListBean.
                            Type type = new TypeToken<ResponseBean<CarInfoListBean>>() {}.getType();
                            ResponseBean responseBean = (ResponseBean) fromJson(response, type);
                            callback.onSuccess(request, responseBean);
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
     * A first-level list with isSelled 0, which buildCollectListParams turns into no isselled
     * parameter at all.
     */
    public static void getCollectList(Context context, int pageIndex, int pageSize,
            final ResponseCallback<PersonCollectGetListBean> callback) {
        getCollectPage(context, 0, pageIndex, pageSize, callback);
    }

    /**
     * Builds and signs the list query. isselled is put only when non-zero, so 0 leaves the filter
     * out; e.g. (1, 2, 20) sends isselled=1 plus the paging keys CarListApi.putPageParams adds for
     * page 2 of size 20. Signing comes last so it covers the paging keys.
     */
    protected static TreeMap buildCollectListParams(Context context, int isSelled, int pageIndex,
            int pageSize) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        if (isSelled != 0) {
            params.put("isselled", String.valueOf(isSelled));
        }
        CarListApi.putPageParams(params, pageIndex, pageSize);
        return ApiParams.signParams(context, params);
    }

    /**
     * Fetches one page of saved cars; the parsed ResponseBean<PersonCollectGetListBean> goes to
     * the callback, and failures pass through unchanged.
     */
    public static void getCollectPage(Context context, int isSelled, int pageIndex, int pageSize,
            final ResponseCallback<PersonCollectGetListBean> callback) {
        request(context, "GET", PERSON_COLLECT_LIST_URL,
                buildCollectListParams(context, isSelled, pageIndex, pageSize),
                new StringCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String response) {
                        if (callback != null) {
                            Type type = new TypeToken<ResponseBean<PersonCollectGetListBean>>() {}
                                    .getType();
                            ResponseBean responseBean = (ResponseBean) fromJson(response, type);
                            callback.onSuccess(request, responseBean);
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
     * Saves one car; carid and isafteraudit are sent as decimal text, and the reply is read as an
     * untyped ResponseBean.
     */
    public static void addCollect(Context context, long carId, int isAfterAudit,
            final ResponseCallback<ResponseBean> callback) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("carid", String.valueOf(carId));
        params.put("isafteraudit", String.valueOf(isAfterAudit));
        request(context, "GET", PERSON_COLLECT_ADD_URL,
                ApiParams.signParams(context, params), new StringCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String response) {
                        if (callback != null) {
                            ResponseBean responseBean = fromJson(
                                    response, ResponseBean.class);
                            callback.onSuccess(request, responseBean);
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
     * Asks whether one car is in the favourites; the reply is parsed as an untyped ResponseBean
     * and passed to the callback as is.
     */
    public static void checkIsFavorite(Context context, long carId,
            final ResponseCallback<Boolean> callback) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("carid", String.valueOf(carId));
        request(context, "GET", PERSON_COLLECT_IS_FAVORITE_URL,
                ApiParams.signParams(context, params), new StringCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String response) {
                        if (callback != null) {
                            ResponseBean responseBean = fromJson(
                                    response, ResponseBean.class);
                            callback.onSuccess(request, responseBean);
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
