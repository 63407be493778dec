/*
 * Implements the filter module's FilterLauncher. Tracking calls go to AnalyticsAgent and
 * UsedCarEventTracker, subscription actions go to SubscribeHelper, and result counts come from
 * CarListApi. Each subscription method wraps the caller's ResultCallback: a null
 * SubscribeResultBean is passed on as null, and any other result is converted to a
 * FilterResultBean by a JSON round trip through JsonUtil. openSeriesSelector first runs a search
 * to get the total; only when that total is zero does it make a second request for the search tab
 * order. Every path ends in notifyCallback, which reports a pair of total and selected-tab count.
 */
package com.calbedor.usedcar.ucfilter;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.ResponseCallback;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.api.FilterLauncher;
import com.calbedor.ucfilter.bean.FilterItem;
import com.calbedor.ucfilter.bean.FilterResultBean;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uccarlist.bean.SearchTabOrderBean;
import com.calbedor.usedcar.uccarlist.bean.SubscribeResultBean;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.util.UsedCarEventTracker;

import java.util.List;
import java.util.Map;

public class FilterActionHandler implements FilterLauncher {

    @Override
    public void trackFilterEvent(Context context, String life, int source, String eventId, Map<String, Object> params) {
        // The three tracking methods differ only in the AnalyticsAgent variant used: session, ref,
        // or plain params.
        AnalyticsAgent.logEventWithSession(context, life, source, eventId, params);
    }

    @Override
    public void trackClickEvent(Context context, String life, int source, String eventId, Map<String, Object> params) {
        AnalyticsAgent.logEventWithRef(context, life, source, eventId, params);
    }

    @Override
    public void trackExposeEvent(Context context, String life, int source, String eventId, Map params) {
        AnalyticsAgent.logEventWithParams(context, life, source, eventId, params);
    }

    @Override
    public void applyFilterItem(Context context, FilterItem item, int subscriptionId) {
        // Only records the click through UsedCarEventTracker; no filter state is changed here.
        UsedCarEventTracker.clickFilterItem(context, item, subscriptionId);
    }

    @Override
    public void openBrandSelector(final Context context, int subscriptionId, final ResultCallback resultCallback) {
        // Cancels the subscription with the given id through SubscribeHelper and reports the
        // outcome.
        SubscribeHelper.cancelSubscription(context, subscriptionId, new SubscribeHelper.SubscribeCallback() {
            @Override
            public void onResult(SubscribeResultBean result) {
                // With a null ResultCallback the cancellation still runs, but its result is
                // discarded.
                if (resultCallback != null) {
                    if (result == null) {
                        resultCallback.onResult(null);
                    } else {
                        // The types are converted by serializing to JSON and parsing back rather
                        // than by copying fields directly.
                        resultCallback.onResult(JsonUtil.fromJson(JsonUtil.toJson(result), FilterResultBean.class));
                    }
                }
            }
        });
    }

    @Override
    public void openResultPage(Context context, Map<String, String> params, int currentIndex, final ResultCallback resultCallback) {
        // The subscribe source depends on the index. If currentIndex equals
        // SubscribeHelper.displayMode it is BUY_CAR_WISH, and every other index gives LIST; for
        // example, with displayMode 2, index 2 gives BUY_CAR_WISH and index 0 gives LIST.
        SubscribeHelper.subscribeCar(context, params, "筛选", (currentIndex == SubscribeHelper.displayMode) ? SubscribeHelper.SubscribeSource.BUY_CAR_WISH : SubscribeHelper.SubscribeSource.LIST, new SubscribeHelper.SubscribeCallback() {
            @Override
            public void onResult(SubscribeResultBean result) {
                if (resultCallback != null) {
                    if (result == null) {
                        resultCallback.onResult(null);
                    } else {
                        resultCallback.onResult(JsonUtil.fromJson(JsonUtil.toJson(result), FilterResultBean.class));
                    }
                }
            }
        });
    }

    @Override
    public void openFilterSelector(Context context, FilterBuilder builder, final ResultCallback resultCallback) {
        // Updates the subscription from the builder's current state, labelled with the same "筛选"
        // string used by the other subscription calls.
        SubscribeHelper.updateSubscription(context, builder, "筛选", new SubscribeHelper.SubscribeCallback() {
            @Override
            public void onResult(SubscribeResultBean result) {
                if (resultCallback != null) {
                    if (result == null) {
                        resultCallback.onResult(null);
                    } else {
                        resultCallback.onResult(JsonUtil.fromJson(JsonUtil.toJson(result), FilterResultBean.class));
                    }
                }
            }
        });
    }

    @Override
    public void refreshFilter(Context context, FilterBuilder builder, final ResultCallback resultCallback) {
        // Delegates to SubscribeHelper's subscribe chooser for the builder; the result is
        // converted the same way as in the other subscription methods.
        SubscribeHelper.showSubscribeChooser(context, "筛选", builder, new SubscribeHelper.SubscribeCallback() {
            @Override
            public void onResult(SubscribeResultBean result) {
                if (resultCallback != null) {
                    if (result == null) {
                        resultCallback.onResult(null);
                    } else {
                        resultCallback.onResult(JsonUtil.fromJson(JsonUtil.toJson(result), FilterResultBean.class));
                    }
                }
            }
        });
    }

    @Override
    public void openSeriesSelector(final Context context, final Map<String, String> params, final ChangeCallback resultCallback) {
        CarListApi.searchCarsWithCpc(context, params, 1, 1, 0, new ResponseCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> responseBean) {
                // The count stage is reached only when the response exists, reports success and
                // carries a result.
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
                    loadSelectedTabCount(context, params, responseBean.result.getTotalCount(), resultCallback);
                } else {
                    // A server message is shown only when one is present; either way the callback
                    // receives (0, 0).
                    if (responseBean != null && !TextUtils.isEmpty(responseBean.message)) {
                        ToastUtil.show(context, responseBean.message);
                    }
                    notifyCallback(resultCallback, 0, 0);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                // A cancelled request shows no toast, but the callback is still notified with (0,
                // 0) in every failure case.
                if (httpError != HttpRequest.HttpError.CANCEl) {
                    ToastUtil.show(context, context.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                }
                notifyCallback(resultCallback, 0, 0);
            }
        });

    }

    /**
     * A nonzero total is reported at once as (total, 0) without another request. A zero total
     * triggers a tab-order request, and its selected tab's count is reported as (0, count).
     */
    private void loadSelectedTabCount(final Context context, final Map<String, String> params, int results, final ChangeCallback resultCallback) {
        if (results == 0) {
            CarListApi.getSearchTabOrder(context, params, new ResponseCallback<List<SearchTabOrderBean>>() {
                @Override
                public void onSuccess(HttpRequest httpRequest, ResponseBean<List<SearchTabOrderBean>> responseBean) {
                    int count = 0;
                    if (responseBean != null && responseBean.result != null) {
                        List<SearchTabOrderBean> list = responseBean.result;
                        if (list != null && list.size() > 0) {
                            // The first bean with select == 1 wins. For example, beans {select 0,
                            // count 5}, {select 1, count 3} and {select 1, count 7} report 3. An
                            // empty or null list, or no selected bean, reports 0.
                            for (SearchTabOrderBean bean : list) {
                                if (bean != null && bean.select == 1) {
                                    count = bean.count;
                                    break;
                                }
                            }
                        }
                    }
                    notifyCallback(resultCallback, 0, count);
                }

                @Override
                public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                    // A failed tab-order request reports (0, 0) without a toast, unlike the first
                    // request.
                    notifyCallback(resultCallback, 0, 0);
                }
            });

        } else {
            notifyCallback(resultCallback, results, 0);
        }
    }


    /**
     * All results go through here so a null ChangeCallback is skipped in one place.
     */
    private void notifyCallback(ChangeCallback resultCallback, int results, int selectedCount) {
        if (resultCallback != null) {
            resultCallback.onChanged(results, selectedCount);
        }
    }
}
