/*
 * Fetches the number of cars that match the current filter and turns it into button text for the
 * caller. The filter map is sent to the car search, and the row count is stored in the builder as
 * the local count. If that count is zero, a second request reads the count of the selected search
 * tab and stores it as the around count. Text reaches the caller through TextCallback only after a
 * count is known; an unsuccessful first response calls back nothing.
 */
package com.calbedor.usedcar.search;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uccarlist.bean.SearchTabOrderBean;
import com.calbedor.usedcar.ucview.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarCountHelper extends BaseRequest {

    /**
     * 回调接口
     */
    public interface TextCallback {
        /**
         * Receives the finished button text; every call site first checks the callback for null.
         */
        void showText(String text);
    }

    public static void loadCarCount(final Context context, final FilterBuilder builder, final TextCallback callback) {
        // The selection is copied into its own map so the zero-result branch can send the same
        // parameters to the tab-order request.
        final Map<String, String> map = new HashMap<>();
        map.putAll(builder.buildSelectionMap(context));
        //不要车源信息，只要count
        CarListApi.searchCarsWithCpc(context, map, 1, 1, 0, new ResponseCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> response) {
                // A null or unsuccessful response ends silently, without calling the callback.
                if (null == response || !response.isSuccess())
                    return;
                // A null result shows the server message as a toast, if there is one, and also
                // leaves the callback uncalled.
                if (null != response.result)
                    applyTabCount(context, builder, callback, map, response.result.getRowcount());
                else {
                    if (!TextUtils.isEmpty(response.message))
                        ToastUtil.showToast(context, response.message);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // Cancelled requests show no error toast; every other failure does.
                if (error != HttpRequest.HttpError.CANCEl) {
                    ToastUtil.showToastWithIcon(context, context.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                }
            }
        });
    }

    private static void applyTabCount(final Context context, final FilterBuilder builder, final TextCallback callback, final Map<String, String> map, int carCount) {
        // With no local matches both counts are reset first, so a failed tab request still leaves
        // the around count at 0 and shows the plain confirm text.
        if (carCount == 0) {
            builder.setLocalCarCount(0);
            builder.setAroundCarCount(0);
            CarListApi.getSearchTabOrder(context, map, new ResponseCallback<List<SearchTabOrderBean>>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<List<SearchTabOrderBean>> response) {
                    if (response != null && response.result != null) {
                        List<SearchTabOrderBean> tabList = response.result;
                        if (tabList != null && tabList.size() > 0) {
                            for (SearchTabOrderBean tabOrderBean : tabList) {
                                // The first tab marked select == 1 supplies the around count;
                                // later selected tabs are ignored.
                                if (tabOrderBean != null && tabOrderBean.select == 1) {
                                    builder.setAroundCarCount(tabOrderBean.count);
                                    break;
                                }
                            }
                        }

                    }
                    showResult();
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                    showResult();

                }

                // The text is the plain confirm text unless the around count is positive. For
                // example, 35 produces "无结果，全国35条车源 >".
                private void showResult() {
                    String text = "确定";
                    if (builder.getAroundCarCount() > 0) {
                        text = "无结果，全国" +
                                builder.getAroundCarCount() +
                                "条车源 >";
                    }
                    if (callback != null) {
                        callback.showText(text);
                    }
                }
            });

        } else {
            // A nonzero count is shown directly, so 12 gives "查看12条车源 >", and the around count is
            // cleared.
            builder.setLocalCarCount(carCount);
            builder.setAroundCarCount(0);
            if (callback != null) {
                callback.showText("查看" +
                        builder.getLocalCarCount() +
                        "条车源 >");
            }
        }
    }
}
