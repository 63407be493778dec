/*
 * Requests a share URL for the current car-list search and, on success, sets up share content for
 * it through ShareUtil. startShare shows a progress dialog, cleans the caller's search map and
 * copies it into a TreeMap. It then adds list parameters and paging, signs the map and sends it
 * with HttpRequest. Both listener outcomes dismiss the dialog. Only a non-empty result URL leads
 * to building share data for the default target and Weibo. The context passed in must be an
 * Activity, because the success path casts it.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.bean.ShareData;
import com.calbedor.ahkit.network.HttpContextWrapper;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.CarListShareBean;
import com.calbedor.usedcar.bean.CarListShareUrlBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.ShareUtil;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.widget.CustomProgressDialog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CarListShareModel extends BaseModel {

    private static final String CAR_LIST_SHARE = "https://api.example/phone/v55/cars/GetSearchShareUrl.ashx";

    /**
     * 车单分享
     */
    public static void startShare(Context aContext,
                                  Map<String, String> _SearchMap, int pageSize, int currentPage) {
        // A final copy, so the anonymous listener can use it.
        final Context _Context = aContext;

        final CustomProgressDialog _ProgressDialog = new CustomProgressDialog(
                _Context);
        _ProgressDialog.setMessage("努力加载中...");
        _ProgressDialog.show();

        // A naturally ordered TreeMap throws NullPointerException on remove(null), so the null key
        // is removed only from other map types. The literal "null" key is removed from every map.
        // Both removals change the caller's map.
        if (!(_SearchMap instanceof TreeMap<?, ?>)) {
            _SearchMap.remove(null);
        }
        _SearchMap.remove("null");
        // Copying into a TreeMap orders the parameters by key before the list and paging
        // parameters are added.
        TreeMap<String, String> _TreeMap = new TreeMap<String, String>();
        _TreeMap.putAll(_SearchMap);
        APIHelper.handleCarListMap(_TreeMap);
        com.calbedor.usedcar.funcmodule.APIHelper.appendPageNumData(
                _TreeMap, currentPage, pageSize);
        // Paging is added before toSignedMap, so the page values are part of the map it signs.
        Map<String, String> _lastParamsMap = com.calbedor.usedcar.funcmodule.APIHelper
                .toSignedMap(false, _TreeMap);

        final HttpRequest _HttpRequest = new HttpRequest(0,
                CAR_LIST_SHARE, _lastParamsMap, null,
                new HttpContextWrapper(aContext));

        _HttpRequest
                .setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                    @Override
                    public void onError(HttpRequest.HttpError e) {
                        // On error the dialog is only dismissed, and no share is set up.
                        _ProgressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String aResult) {
                        _ProgressDialog.dismiss();
                        final CarListShareUrlBean _ShareBean = JsonParser
                                .fromJson(aResult, CarListShareUrlBean.class);
                        // A null parse result or an empty result URL skips sharing without notice.
                        if (_ShareBean != null && !TextUtils.isEmpty(_ShareBean.getResult())) {
                            try {
                                CarListShareBean _CLSB = new CarListShareBean();
                                // The default entry and the Weibo entry share the same title and
                                // image. Only the Weibo content carries the URL inside its text.
                                CarListShareBean.Data _QZone = new CarListShareBean.Data();
                                _QZone.setTitle("买辆车不容易，终于找到个靠谱的！");
                                _QZone.setContent("这些车都不错哦，帮我参谋一下吧");
                                _QZone.setImageurl("https://img.example/2scapp/icon/appicon.png");
                                _QZone.setUrl(_ShareBean.getResult());
                                _CLSB.setDefaultX(_QZone);

                                CarListShareBean.Data _Weibo = new CarListShareBean.Data();
                                _Weibo.setTitle("买辆车不容易，终于找到个靠谱的！");
                                _Weibo.setContent("这些车都不错哦，帮我参谋一下吧 #二手车之家# " + _ShareBean.getResult());
                                _Weibo.setImageurl("https://img.example/2scapp/icon/appicon.png");
                                _Weibo.setUrl(_ShareBean.getResult());
                                _CLSB.setWeibo(_Weibo);

                                // The bean is serialized and parsed again because ShareData is
                                // built from a JSONObject. A JSONException is printed, and no
                                // share is configured.
                                String _ShareJson = JsonParser.toJson(_CLSB);
                                JSONObject _JSONObject = new JSONObject(_ShareJson);
                                ShareData _ShareData = new ShareData(_JSONObject);
                                // The cast throws ClassCastException if the context given to
                                // startShare is not an Activity.
                                ShareUtil.initShare((Activity) _Context, false);
                                ShareUtil.setConfigs((Activity) _Context,
                                        _ShareData);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
        _HttpRequest.start();
    }

}
