/*
 * Shows a web page that compares two cars. It reads the two cars, the two source values and the
 * title from the intent that ContrastMainFragment builds, then loads the contrast URL from
 * DynamicDomainBean. It registers four JS bridge handlers. These show a contact dialog, open the
 * bargain screen with tracking, track phone clicks, and give the two cars back to the page.
 * initData runs before the handlers are registered, so car1 and car2 are already set when the page
 * asks for them.
 */
package com.calbedor.usedcar.uccardetail.contrast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahview.jsbridge.JsbWebViewClient;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.BargainLauncher;
import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.calbedor.usedcar.util.AppDialogUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ContrastWebFragment extends WebFragment {

    public static final String SOURCE_KEY = "source";
    public static final String CSOURCE_KEY = "csource";

    public static final String CAR1_KEY = "car1";
    public static final String CAR2_KEY = "car2";


    private CarInfoBean car1;
    private CarInfoBean car2;
    private CarListViewFragment.SourceEnum sourceEnum;
    private ContrastMainFragment.Source csource;//对比页来源
    private String title;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();

        registerCarDetailContactDialog();
        registerAskPriceHandler();
        registerPhoneStatistics();
        registerContrastCarsIntent();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = mContext.getIntent();
        if (intent != null) {
            // The extras are cast directly, matching the types ContrastMainFragment stores under
            // these keys.
            sourceEnum = (CarListViewFragment.SourceEnum) intent.getSerializableExtra(SOURCE_KEY);
            csource = (ContrastMainFragment.Source) intent.getSerializableExtra(CSOURCE_KEY);
            car1 = (CarInfoBean) intent.getSerializableExtra(CAR1_KEY);
            car2 = (CarInfoBean) intent.getSerializableExtra(CAR2_KEY);
            title = intent.getStringExtra("title");
        }

        // Nothing is loaded when no contrast URL is available.
        mLoadUrl = DynamicDomainBean.getContrastCarUrl();
        if (mLoadUrl != null) {

            loadUrl(mLoadUrl);
        }
    }

    private void registerCarDetailContactDialog() {
        mJsb.registerHandler("showCarDetailContactDialog", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object name, JsbWebViewClient.JsCallback callback) {
                // The payload must be a JSONObject; any other payload is ignored.
                if (name != null && name instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) name;
                    final String dalerName = jsonObject.optString("title");

                    final String wechatNo = jsonObject.optString("wechatcode");
                    final String qq = jsonObject.optString("salesqq");
                    final String wechatimg = jsonObject.optString("wechatpic");
                    // The dialog is shown on the UI thread, where Android requires view work to
                    // run.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppDialogUtils.showContactDialog(mContext, dalerName, qq, wechatNo, wechatimg);
                        }
                    });
                }


            }
        });
    }

    private void registerAskPriceHandler() {
        mJsb.registerHandler("contrastIntentToAskPriceView", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object name, JsbWebViewClient.JsCallback callback) {

                 if (null != name && name instanceof JSONObject){
                     // The whole payload is parsed as one CarInfoBean; if parsing gives null,
                     // nothing is tracked or opened.
                     String carInfoStr = name.toString();
                     CarInfoBean mCarInfo = JsonUtil.fromJson(carInfoStr, CarInfoBean.class);
                     if (mCarInfo == null) {
                         return;
                     }

                     String sourceName = BuyCarStatistics.getContrastSourceName(csource);
                     // The tracking label is the source name plus a fixed suffix. The local title
                     // hides the field, so the page title is passed as
                     // ContrastWebFragment.this.title.
                     String title = sourceName + "-对比-我要砍价" ;
                     BuyCarStatistics.trackAllSalesLeadsClick(mContext,getClass().getSimpleName(),sourceEnum,mCarInfo, title,ContrastWebFragment.this.title);

                    BargainLauncher.start(mContext, mCarInfo,"50");
                }
            }
        });

    }

    private void registerPhoneStatistics() {
        mJsb.registerHandler("phoneStatisticsOnContrast", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object name, JsbWebViewClient.JsCallback callback) {

                if (null != name && name instanceof JSONObject){
                    try {
                        // getJSONObject throws when "carinfo" is missing; the catch only prints
                        // the error, so nothing is tracked.
                        String carInfo = ((JSONObject) name).getJSONObject("carinfo").toString();
                        CarInfoBean phoneCarInfo = new Gson().fromJson(carInfo, CarInfoBean.class);
                        String sourceName = BuyCarStatistics.getContrastSourceName(csource);
                        String pageName = sourceName + "-对比-电话";
                        BuyCarStatistics.trackAllSalesLeadsClick(mContext,getClass().getSimpleName(),sourceEnum,phoneCarInfo, pageName,title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void registerContrastCarsIntent() {
        mJsb.registerHandler("intentContrastCarsToContrastView", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object name, JsbWebViewClient.JsCallback callback) {

                // The page's payload is ignored, and the reply always carries both cars serialized
                // to JSON.
                JSONObject result = new JSONObject();
                try {
                    result.put("carinfo1",new JSONObject(JsonUtil.toJson(car1)));
                    result.put("carinfo2",new JSONObject(JsonUtil.toJson(car2)));
                    callback.respond(result);
                } catch (JSONException e) {
                    // When serialization fails, no reply is sent, so the page's callback is never
                    // answered.
                    e.printStackTrace();
                }

            }
        });

    }
}
