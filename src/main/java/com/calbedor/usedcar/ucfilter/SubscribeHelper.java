/*
 * Drives the subscription flow on top of SubscribeApi: collectFilterKeywords turns the current
 * filter selection into readable labels, showSubscribeChooser shows them in a confirm dialog, and
 * confirming calls subscribeCar with the builder's selection map. updateSubscription and
 * cancelSubscription change or remove an existing subscription by id. Each network call shows a
 * LoadingDialog first and dismisses it in both the success and failure callbacks, toasts server
 * messages, stays silent on cancellation, and reaches the SubscribeCallback only on success, or
 * with null when cancelSubscription gets id 0. Which statistics are sent depends on the source
 * string and the optional SubscribeSource.
 */
package com.calbedor.usedcar.ucfilter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.FilterParamUtils;
import com.calbedor.ucfilter.bean.FilterMSpec;
import com.calbedor.ucfilter.bean.FilterResult;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uccarlist.bean.SubscribeResultBean;
import com.calbedor.rnkitnative.view.alert.LoadingDialog;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.ucview.dialog.SubscribeDialog;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubscribeHelper {
    /**
     * Source labels passed as sourceType; subscribeCar compares them against FILTER_SOURCE,
     * SOURCE_CAR_LIST and SOURCE_SEARCH to decide which statistics to send.
     */
    public static final String FILTER_SOURCE = "筛选";
    public static final String BRAND_SELECT = "选择品牌";
    public static final String SOURCE_CAR_LIST = "买车列表";
    public static final String SOURCE_SEARCH = "搜索车源";
    public static final String SCHEME_LIST = "Scheme列表";
    public static int subscribeCount = 0;
    public static int displayMode = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceDef {
    }

    /**
     * 弹出订阅对话框
     *
     * @param activity       context对象
     * @param subscribeType  订阅来源
     * @param filterBuilder  筛选builder对象
     * @param subscribeCallback 订阅回调
     */
    public static void showSubscribeChooser(@NonNull final Context activity, final String subscribeType,
                                            @NonNull final FilterBuilder filterBuilder,
                                            @NonNull final SubscribeCallback subscribeCallback) {
        // The labels are gathered before the dialog is built, so they show the selection at the
        // moment it opens; the selection map sent on confirm is built later, at click time.
        final ArrayList<String> resultAnd = new ArrayList<>();
        collectFilterKeywords(filterBuilder, resultAnd, subscribeType);
        //弹出对话框
        SubscribeDialog dialog = new SubscribeDialog(activity).setNegativeClickListener(new SubscribeDialog.OnDialogClickListener() {
            @Override
            public void onClick(SubscribeDialog dialog) {
                // 不做处理
            }
        }).setPositiveClickListener(new SubscribeDialog.OnDialogClickListener() {
            @Override
            public void onClick(SubscribeDialog dialog) {
                FilterAnalytics.trackSubscriptionPrompt(activity, SubscribeHelper.class.getSimpleName());
                // No SubscribeSource is passed, so isOicDrivedFilter in subscribeCar is false on
                // this path.
                subscribeCar(activity, filterBuilder
                        .buildSelectionMap(activity), subscribeType, null, subscribeCallback);
            }
        });
        dialog.setSourceType(subscribeType);
        dialog.setConditions(resultAnd).show();
    }

    /**
     * 订阅车源
     *
     * @param sourceType 订阅来源
     * @param maps       请求参数
     */
    public static void subscribeCar(final Context context, @NonNull Map<String, String> maps,
                                    String sourceType, SubscribeSource subscribeSource, SubscribeCallback subscribeCallback ) {
        // A null map returns before any dialog appears, so the callback never fires.
        if (maps == null) {
            return;
        }
        // Shown before the request and dismissed in both response paths.
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.concern_tv));
        dialog.show();
        // Append-confirm statistics go out for the car-list and search sources before the request,
        // whatever its outcome.
        if ((SOURCE_CAR_LIST.equals(sourceType) || SOURCE_SEARCH.equals(sourceType))) {
            BuyCarStatistics.trackAppendConfirm(context, SubscribeHelper.class.getSimpleName(), maps);
        }
        if(maps.containsKey("keywords") && !TextUtils.isEmpty(maps.get("keywords"))){
            // The map and its keyword text go to FilterParamUtils.putBrandSeriesByName before the
            // map is sent.
            FilterParamUtils.putBrandSeriesByName(maps, maps.get("keywords"));
        }
        SubscribeApi.subscribe(context, maps,

                new BaseRequest.ResponseCallback<SubscribeResultBean>() {
                    @Override
                    public void onSuccess(HttpRequest httpRequest, ResponseBean<SubscribeResultBean> bean) {
                        dialog.dismiss();
                        // A null bean only dismisses the dialog; no toast and no callback follow.
                        if (bean == null) {
                            return;
                        }
                        // True only for BUY_CAR_WISH or LIST; a null source gives false.
                        final boolean isOicDrivedFilter = subscribeSource != null && (SubscribeSource.BUY_CAR_WISH.equals(subscribeSource) ||
                                SubscribeSource.LIST.equals(subscribeSource));
                        if (bean.isSuccess()) {
                            // An empty server message falls back to a fixed success text.
                            ToastUtil.show(context, TextUtils.isEmpty(bean.message) ?
                                    "订阅成功，有车源会通知您" : bean.message);
                            // Success statistics need a BUY_CAR_WISH or LIST source, so
                            // subscriptions confirmed from the chooser dialog are not counted
                            // here.
                            if (isOicDrivedFilter) {
                                //订阅成功统计
                                BuyCarStatistics.trackSubscribeSuccess(context, SubscribeHelper.class.getSimpleName(),
                                        sourceType, subscribeSource);
                            }

                            if (subscribeCallback != null) {
                                subscribeCallback.onResult(bean.result);
                            }
                        } else if (!TextUtils.isEmpty(bean.message)) {
                            //订阅是否达到上限
                            if (bean.returncode == 2049523 && !(FILTER_SOURCE.equals(sourceType) && !isOicDrivedFilter)) {
                                // Returncode 2049523 is sent to trackSubscribeLimit unless
                                // sourceType is FILTER_SOURCE with isOicDrivedFilter false; e.g.
                                // 筛选 with a null source gives !(true && true) = false, so only the
                                // toast shows, while 买车列表 with LIST sends the event.
                                BuyCarStatistics.trackSubscribeLimit(context, context.getClass().getSimpleName(), "买车右下角订阅", subscribeSource);
                            } else if (bean.returncode == 2049526 && !(FILTER_SOURCE.equals(sourceType) && !isOicDrivedFilter)) {
                                // Returncode 2049526 follows the same source rule but goes to
                                // trackSubscribeRepeat.
                                BuyCarStatistics.trackSubscribeRepeat(context, context.getClass().getSimpleName(), "买车右下角订阅", subscribeSource);
                            }
                            // Any failed reply with a message is toasted whether or not statistics
                            // were sent; a failed reply with an empty message shows nothing.
                            ToastUtil.show(context, bean.message);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                        dialog.dismiss();
                        // A cancelled request dismisses the dialog without a toast; every other
                        // error shows the connection-error toast.
                        if (HttpRequest.HttpError.CANCEl != httpError) {
                            ToastUtil.showWithIcon(context, context.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                        }

                    }
                });

    }

    /**
     * 订阅车源编辑
     *
     * @param filterBuilder 刷选builder
     */
    public static void updateSubscription(final Context context, @NonNull final FilterBuilder filterBuilder, String sourceType
            , SubscribeCallback subscribeCallback) {
        // Id 0 means there is no existing subscription, so the call returns with no dialog and no
        // callback.
        if (filterBuilder == null || filterBuilder.subscriptionId == 0) {
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.concern_tv));
        dialog.show();
        HashMap<String, String> requestMap = new HashMap<>();
        // The id is put first and the selection map copied over it, so a selection entry named id
        // would replace it; the id key makes SubscribeApi choose the update endpoint.
        requestMap.put("id", String.valueOf(filterBuilder.subscriptionId));
        requestMap.putAll(filterBuilder.buildSelectionMap(context));
        SubscribeApi.subscribe(context, requestMap, new BaseRequest.ResponseCallback<SubscribeResultBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<SubscribeResultBean> bean) {
                dialog.dismiss();
                // Only a non-null successful bean reaches the callback; an empty message falls
                // back to a fixed edit-success text.
                if (bean != null && bean.isSuccess()) {
                    ToastUtil.show(context, TextUtils.isEmpty(bean.message) ? "修改成功" : bean.message);

                    if (subscribeCallback != null) {
                        subscribeCallback.onResult(bean.result);
                    }
                } else if (bean != null && !TextUtils.isEmpty(bean.message)) {
                    ToastUtil.show(context, bean.message);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                dialog.dismiss();
                if (httpError != HttpRequest.HttpError.CANCEl) {
                    ToastUtil.showWithIcon(context, context.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                }
            }
        });

    }

    /**
     * 删除车源订阅
     *
     * @param id subscribeId
     */
    public static void cancelSubscription(final Context context, int id, final SubscribeCallback subscribeCallback) {
        // Id 0 reports null to the callback at once without calling the server, so the callback
        // still fires exactly once.
        if (0 == id) {
            if (subscribeCallback != null) {
                subscribeCallback.onResult(null);
            }
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.concern_tv));
        dialog.show();
        SubscribeApi.unsubscribe(context, id, new BaseRequest.ResponseCallback<SubscribeResultBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<SubscribeResultBean> bean) {
                dialog.dismiss();
                // Success passes the result on without a toast; a failed reply with a message is
                // toasted instead.
                if (bean != null && bean.isSuccess()) {
                    if (subscribeCallback != null) {
                        subscribeCallback.onResult(bean.result);
                    }
                } else if (bean != null && !TextUtils.isEmpty(bean.message)) {
                    ToastUtil.show(context, bean.message);
                }

            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                dialog.dismiss();
                if (httpError != HttpRequest.HttpError.CANCEl) {
                    ToastUtil.showWithIcon(context, context.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                }
            }
        });
    }


    /**
     * 收集用户筛选栏搜索条件
     *
     * @param filterBuilder 筛选builder
     * @param resultContent 搜索条件
     * @param sourceType  订阅来源
     */
    public static void collectFilterKeywords(FilterBuilder filterBuilder, ArrayList<String> resultContent,
                                             String sourceType) {
        // Either null argument makes this a no-op; labels are appended to resultContent, which is
        // not cleared first.
        if (filterBuilder == null || resultContent == null) {
            return;
        }
        Map<String, FilterResult> resultFilters = filterBuilder.getSelResultMap();
        if (resultFilters == null || resultFilters.values() == null) {
            return;
        }
        for (FilterResult filterResult : resultFilters.values()) {
            if (filterResult == null) {
                continue;
            }
            String result = filterResult.title;

            // The brand group is expanded from the builder's brand, series and specs, not from its
            // titleValue.
            if ("品牌".equals(result)) {
                // Each name is added only if its id passes SelectedCityHelper.isValidId and the
                // name is non-empty.
                if (filterBuilder.getBrand() != null && SelectedCityHelper.isValidId(filterBuilder.getBrand().getBrandId())
                        && !TextUtils.isEmpty(filterBuilder.getBrand().getBrandName())) {
                    resultContent.add(filterBuilder.getBrand().getBrandName());
                }
                if (filterBuilder.getSeries() != null && SelectedCityHelper.isValidId(filterBuilder.getSeries().getSeriesId())
                        && !TextUtils.isEmpty(filterBuilder.getSeries().getSeriesName())) {
                    resultContent.add(filterBuilder.getSeries().getSeriesName());
                }

                if (filterBuilder.getSpecs() != null && !filterBuilder.getSpecs().isEmpty()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Spec names are joined with commas into one label; e.g. specs A, B and C
                    // where only B fails the check give A,C once the trailing comma is cut.
                    for (FilterMSpec filterMSpec : filterBuilder.getSpecs()) {
                        if (SelectedCityHelper.isValidId(filterMSpec.getSpecId()) && !TextUtils.isEmpty(filterMSpec.getSpecName())) {
                            stringBuilder.append(filterMSpec.getSpecName());
                            stringBuilder.append(",");
                        }
                    }
                    String specNames = stringBuilder.toString();
                    if (!TextUtils.isEmpty(specNames)) {
                        // Every append leaves a trailing comma, so the last character is removed
                        // before the label is added.
                        if (specNames.endsWith(",")) {
                            specNames = specNames.substring(0, specNames.length() - 1);
                        }
                        resultContent.add(specNames);
                    }
                }
            } else if (!"所在地".equals(result) && !"排序".equals(result)
                    && !"查看无图车源".equals(result) && filterResult.titleValue != null) {
                // Location, sort order and the no-photo switch are skipped; every other group adds
                // each selected title except 不限 and empty strings.
                for (String var : filterResult.titleValue) {
                    if (!"不限".equals(var) && !"".equals(var)) {
                        resultContent.add(var);
                    }
                }
            }
        }
    }

    /**
     * Receives the server result on success, or null when cancelSubscription is given id 0.
     */
    public interface SubscribeCallback {
        void onResult(SubscribeResultBean subscribeResultBean);
    }

    /**
     * Only these two values make isOicDrivedFilter true in subscribeCar.
     */
    public enum SubscribeSource{
        BUY_CAR_WISH,
        LIST
    }

}
